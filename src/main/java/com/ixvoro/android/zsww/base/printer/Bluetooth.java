/*
 * Manages one RFCOMM serial link to a paired Bluetooth device. SPPOpen connects a socket and
 * starts a 20 ms poll timer that drives readData, which hands fixed-size frames to the registered
 * callback or arms a 5 s timeout when too few bytes are waiting. Writes go straight to the
 * socket's output stream, and SPPReadTimeout offers a polled, blocking read as an alternative to
 * the callback. Every public open method funnels into SPPOpen and close into SPPClose. Failures
 * return false and leave a readable message in ErrorMessage instead of throwing.
 */
package com.ixvoro.android.zsww.base.printer;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.InvocationTargetException;
import java.util.Timer;
import java.util.TimerTask;

public class Bluetooth {

    /**
     * Holds the text of the last failure. Failing methods set it, success paths never reset it,
     * and several catch blocks overwrite it with an empty string.
     */
    public String ErrorMessage = "No_Error_Message";
    public boolean TextPosWinStyle = false;

    private BluetoothAdapter myBluetoothAdapter;
    private BluetoothDevice myDevice;
    private OutputStream myOutStream = null;
    private InputStream myInStream = null;
    private BluetoothSocket mySocket = null;

    /**
     * timer1 polls the input stream every 20 ms while connected. timer2 is a one-shot 5 s timeout,
     * armed while fewer than callBackTriggerLen bytes are waiting.
     */
    private Timer timer1, timer2;
    iBluetoothCallback callback;
    private iBluetoothCallback mCallback;

    /**
     * Also the length of every buffer passed to DataArrive.
     */
    private int callBackTriggerLen = 20;    // 触发事件字节数 ,默认20个字节


    public void close() {
        SPPClose();
    }


    /**
     * Returns SPPOpen's result; on false, the reason is left in ErrorMessage.
     */
    public boolean open(BluetoothAdapter btAdapter, BluetoothDevice btDev) {
        if (SPPOpen(btAdapter, btDev) == false) {
            return false;
        }
        return true;
    }

    /**
     * Without a callback, readData returns at once, so the poll timer consumes nothing and no
     * timeout is ever armed.
     */
    public void setOnDataReceived(iBluetoothCallback callback) {
        mCallback = callback;
    }


    /**
     * The timeout timer is stopped before the 1 s pause and the poll timer after it, then the
     * timeout timer again in case a poll during the pause armed a new one. Each flush or
     * close failure is swallowed so the remaining resources are still released, and the result is
     * always true. Fields are nulled so a later SPPOpen starts a fresh poll timer, because it only
     * creates timer1 when that field is null.
     */
    private boolean SPPClose() {
        if (timer2 != null) {
            timer2.cancel();
            timer2 = null;
        }
        try {
            Thread.sleep(1000);
        } catch (Exception e) {
            ErrorMessage = "";
        }
        if (timer1 != null) {
            timer1.cancel();
            timer1 = null;
        }
        if (timer2 != null) {
            timer2.cancel();
            timer2 = null;
        }
        if (myOutStream != null) {
            try {
                myOutStream.flush();
            } catch (IOException e) {
                ErrorMessage = "";
            }
            try {
                myOutStream.close();
            } catch (IOException e) {
                ErrorMessage = "";
            }
            myOutStream = null;
        }
        if (myInStream != null) {
            try {
                myInStream.close();
            } catch (IOException e) {
                ErrorMessage = "";
            }
            myInStream =  null;
        }
        if (mySocket != null) {
            try {
                mySocket.close();
            } catch (IOException e) {
                ErrorMessage = "";
            }
            mySocket = null;
        }
        try {
            Thread.sleep(200);
        } catch (Exception e) {
            ErrorMessage = "";
        }
        return true;
    }

    // 可读数据达到callBackTriggerLen个字节才触发数据接收事件，不足时启动5秒超时，超时后回调onError
    private void readData()
    {
        if(mCallback == null) {
            return;
        }
        try {
            byte[] readBuf = new byte[callBackTriggerLen];
            // available() reports the bytes readable without blocking; the decision below uses
            // this one snapshot, and bytes arriving later wait for the next 20 ms tick.
            long len = myInStream.available();
            if (len < callBackTriggerLen) {
                // Only one timeout is armed at a time: later short ticks see timer2 non-null and
                // keep the first deadline, so onError fires 5 s after the first short tick.
                // Because the task does not clear timer2, it fires once per stretch of short
                // reads.
                if (timer2 == null) {
                    timer2 = new Timer();
                    TimerTask task = new TimerTask() {
                        @Override
                        public void run() {
                            if (mCallback !=null) {
                                mCallback.onError("操作超时");
                            }
                        }
                    };
                    timer2.schedule(task, 5000);
                }
            } else {
                if (timer2 != null) {
                    /** 有数据来的时候，停止超时器 **/
                    timer2.cancel();
                    timer2 = null;
                }
                myInStream.read(readBuf, 0, callBackTriggerLen);
                // With the default trigger of 20 and 35 bytes waiting, 20 are read into the frame
                // and the other 15 skipped, so DataArrive sees only the oldest 20 and the rest are
                // discarded.
                if (len > callBackTriggerLen) {
                    myInStream.skip(len - 20);
                }
                // readBuf is allocated fresh on each tick, so the callback may keep the array.
                mCallback.DataArrive(readBuf);
            }
        } catch (Exception e) {
            ErrorMessage = "读取蓝牙数据失败";
            e.printStackTrace();
            mCallback.onError(ErrorMessage);
        }
    }
    //数据接收
    public boolean SPPReadTimeout(byte[] readBuf, int ReadLen, int TimeOut) {
        int count = TimeOut / 50;
        for (int i = 0; i < count; i++) {
            try {
                if (myInStream.available() >= ReadLen) {
                    myInStream.available();
                    // Read the data from the port
                    myInStream.read(readBuf, 0, ReadLen);
                    return true;
                }
            } catch (IOException e) {
                ErrorMessage = "读取蓝牙数据失败";
                return false;
            }
            try {
                Thread.sleep(50);
            } catch (Exception e) {

                ErrorMessage = "读取蓝牙数据失败";
                return false;
            }
        }
        ErrorMessage = "蓝牙读数据超时";
        return false;
    }


    /**
     * Writes the first len bytes of Msg. Any exception, including the NullPointerException thrown
     * when no stream is open, becomes false with ErrorMessage set.
     */
    public boolean SPPWrite(byte[] Msg, int len) {
        try {
            myOutStream.write(Msg, 0, len);
            return true;
        } catch (Exception e) {
            ErrorMessage = "发送蓝牙数据失败";
            return false;
        }
    }

    /**
     * Same as the two-argument form, but writes the whole array.
     */
    public boolean SPPWrite(byte[] Msg) {
        try {
            myOutStream.write(Msg);
            return true;
        } catch (Exception e) {
            ErrorMessage = "发送蓝牙数据失败";
            return false;
        }
    }


    // 打开蓝牙
    private boolean SPPOpen(BluetoothAdapter bTpAdapter, BluetoothDevice bTpDev) {

        myBluetoothAdapter = bTpAdapter;
        myDevice = bTpDev;

        // Fails before any socket is created if Bluetooth is switched off.
        if (myBluetoothAdapter.isEnabled() == false) {
            ErrorMessage = "蓝牙适配器没有打开";
            return false;
        }

        // let's connect to our device
        try {
            // Creates the socket through createRfcommSocket(int), looked up by name through
            // reflection, on RFCOMM channel 1 instead of a service UUID. Every reflection failure
            // maps to the same port error.
            mySocket = (BluetoothSocket) myDevice.getClass().getMethod("createRfcommSocket", new Class[]{int.class})
                    .invoke(myDevice, Integer.valueOf(1));
        } catch (SecurityException e) {
            mySocket = null;
            ErrorMessage = "蓝牙端口错误";
            return false;
        } catch (NoSuchMethodException e) {
            mySocket = null;
            ErrorMessage = "蓝牙端口错误";
            return false;
        } catch (IllegalArgumentException e) {
            mySocket = null;
            ErrorMessage = "蓝牙端口错误";
            return false;
        } catch (IllegalAccessException e) {
            mySocket = null;
            ErrorMessage = "蓝牙端口错误";
            return false;
        } catch (InvocationTargetException e) {
            mySocket = null;
            ErrorMessage = "蓝牙端口错误";
            return false;
        }
        try {
            // connect() blocks until the link is made or fails, so SPPOpen holds its calling
            // thread for that time.
            mySocket.connect();
        } catch (IOException e) {
            ErrorMessage = "连接蓝牙出错";
            mySocket = null;
            return false;
        }
        // Both streams are requested even if the first fails, and hasError records either failure.
        boolean hasError = false;
        try {
            myOutStream = mySocket.getOutputStream();

        } catch (IOException e) {
            myOutStream = null;
            hasError = true;
        }

        try {
            myInStream = mySocket.getInputStream();
        } catch (IOException e) {
            myInStream = null;
            hasError = true;
        }

        // Polling starts only when an input stream exists, and the null check keeps a repeated
        // open from stacking a second timer. It runs before the hasError check, so SPPClose below
        // cancels it again on failure.
        if (myInStream != null && timer1 == null) {
            timer1 = new Timer();
            TimerTask task = new TimerTask() {
                @Override
                public void run() {
                    readData();
                }
            };
            // First run after 1 ms, then every 20 ms on the Timer's own background thread, so
            // callbacks arrive off the UI thread.
            timer1.schedule(task, 1, 20);
        }
        if (hasError) {
            SPPClose();
            return false;
        }
        return true;
    }


    /* ----------------------------------------- zp ------------------------------------- */


    public boolean openBlueTooth(String address) {
        // Rejects an empty address before touching the adapter.
        if ("".equals(address)) {
            ErrorMessage = "没有可用的蓝牙设备";
            return false;
        }
        // The default adapter is null on hardware without Bluetooth.
        myBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();

        if (myBluetoothAdapter == null) {
            ErrorMessage = "蓝牙系统错误";
            return false;
        }
        myDevice = myBluetoothAdapter.getRemoteDevice(address);

        if (myDevice == null) {
            ErrorMessage = "读取蓝牙设备错误";
            return false;
        }

        if (SPPOpen(myBluetoothAdapter, myDevice) == false) {
            return false;
        }

        return true;
    }

    /**
     * Behaves exactly like open.
     */
    public boolean zp_open(BluetoothAdapter btAdapter, BluetoothDevice btDev) {
        if (SPPOpen(btAdapter, btDev) == false) {
            return false;
        }
        return true;
    }

}
