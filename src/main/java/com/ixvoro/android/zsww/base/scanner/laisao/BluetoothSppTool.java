package com.ixvoro.android.zsww.base.scanner.laisao;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.text.TextUtils;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.UUID;

/**
 * 用于处理 SPP 蓝牙数据
 * 蓝牙扫描枪监听类
 */
public class BluetoothSppTool {
    private static final String TAG = "BluetoothSppTool";
    /**
     * macAddress and mDeviceName are set by each new ConnectThread on the caller's thread, so they
     * describe the latest requested device even before it connects.
     */
    public  String macAddress;
    public  String mDeviceName;
    private BluetoothDevice mmDevice;
    private ConnectThread mConnectThread;

    /**
     * Volatile because the connect thread reads the listener while setScanGunIView may replace it
     * from another thread.
     */
    private volatile ScanGunListener listener = null;


    public static final int STATE_NONE = 0; // we're doing nothing 状态：无
    public static final int STATE_CONNECTING = 1; // now initiating an outgoing connection 状态：连接中
    public static final int STATE_CONNECTED = 2; // now connected to a remote device 状态：已连接

    private final BluetoothAdapter mAdapter;
    // 当前状态
    private int mState;
    // 新状态，在发回UI活动后更新
    private int mNewState;

    public BluetoothSppTool() {
        mAdapter = BluetoothAdapter.getDefaultAdapter();
        mState = STATE_NONE;
        mNewState = mState;
    }

    /**
     * 获得 BluetoothAdapter
     */
    public BluetoothAdapter getAdapter() {
        return mAdapter;
    }

    public boolean isConnceted(BluetoothDevice device) {
        // Only a device in STATE_CONNECTED counts, and TextUtils.equals tolerates a null address
        // on either side.
        return device != null && getConnectedDevice() != null
                && TextUtils.equals(getConnectedDevice().getAddress(), device.getAddress());
    }

    /**
     * 将字节数组转为16进制字符串
     *
     * @param bytes
     * @return 16进制字符串，数组为空时返回 null
     */
    private String byteToHexString(byte[] bytes) {
        if (bytes != null && bytes.length > 0) {
            StringBuilder stringBuilder = new StringBuilder(bytes.length);
            for (byte byteChar : bytes) {
                // Each byte becomes two upper-case hex digits and a space, so {0x0A, (byte) 0xFF}
                // gives "0A FF ".
                stringBuilder.append(String.format("%02X ", byteChar));
            }
            return stringBuilder.toString();
        }
        return null;
    }

    /**
     * 连接失败
     */
    private void connectionFailed() {
        // Send a failure message back to the listener
        if (listener != null) {
            listener.onError("无法连接设备");
        }
        mState = STATE_NONE;
        updateUserInterfaceTitle();
    }

    /**
     * 连接丢失
     */
    private void connectionLost() {
        // Send a failure message back to the listener
        if (listener != null) {
            listener.onError("设备连接丢失");
        }
        mState = STATE_NONE;
        updateUserInterfaceTitle();
    }

    /**
     * 更新状态
     */
    private synchronized void updateUserInterfaceTitle() {
        // mState is re-read through the reentrant lock, and mNewState keeps the old value only for
        // this log. The listener is called while this lock is held, on whichever thread changed
        // the state.
        mState = getState();
        Log.d(TAG, "updateUserInterfaceTitle() " + mNewState + " -> " + mState);
        mNewState = mState;
        if (listener != null) {
            listener.onBluetoothStateChange(mNewState);
            Log.d(TAG, "onBluetoothStateChange() " + mNewState + " -> " + mState);
        }

    }

    /**
     * 连接指定设备
     */
    public synchronized void connect(BluetoothDevice device) {
        Log.d(TAG, "connect to: " + device);
        // Cancel any thread currently running a connection
        if (mConnectThread != null) {
            // Only one ConnectThread may own a socket and read loop. Cancelling closes its streams
            // so its blocking read or connect ends.
            mConnectThread.cancel();
            mConnectThread = null;
        }
        // Start the thread to connect with the given device
        mState = STATE_CONNECTING;
        // CONNECTING is reported before the thread starts, so listeners see it ahead of CONNECTED
        // or a failure.
        updateUserInterfaceTitle();
        mConnectThread = new ConnectThread(device);
        mConnectThread.start();
    }

    /**
     * 获取与之连接的对象
     */
    public BluetoothDevice getConnectedDevice() {
        if (getState() == BluetoothSppTool.STATE_CONNECTED) {
            return mmDevice;
        }
        return null;
    }

    /**
     * 返回当前连接状态
     */
    public synchronized int getState() {
        return mState;
    }

    /**
     * 设置监听类
     */
    public synchronized void setScanGunIView(ScanGunListener listener) {
        this.listener = listener;
    }

    /**
     * 停止所有线程
     */
    public synchronized void stop() {
        Log.d(TAG, "stop");
        // Closing the streams can make the read loop's blocked read throw, and connectionLost then
        // reports an error and STATE_NONE a second time.
        if (mConnectThread != null) {
            mConnectThread.cancel();
            mConnectThread = null;
        }
        mState = STATE_NONE;
        updateUserInterfaceTitle();
    }


    /**
     * 写
     * 在未同步的情况下调用 ConnectThread
     *
     * @param out 写入数据
     */
    public void write(byte[] out) {
        ConnectThread thread;
        // Synchronize a copy of the ConnectThread
        synchronized (this) {
            // Writes are dropped without notice unless connected.
            if (mState != STATE_CONNECTED) {
                return;
            }
            // Only the reference is taken under the lock, so the write, which may block, runs
            // without holding it.
            thread = mConnectThread;
        }
        // Perform the write unsynchronized
        thread.write(out);
    }

    /**
     * 这个线程发起到远程设备的连接，连接成功后持续读取数据。 如果失败，连接线程将结束。
     */
    private class ConnectThread extends Thread {

        /**
         * 输入流
         */
        private InputStream mmInStream;

        /**
         * 输出流
         **/
        private OutputStream mmOutStream;

        /**
         * 蓝牙 socket
         */
        private BluetoothSocket mmSocket;

        /**
         * 记录要连接的设备信息
         *
         * @param device
         */
        public ConnectThread(BluetoothDevice device) {

            // This runs on the caller's thread, so mmDevice is already the new device when connect
            // returns.
            mmDevice = device;
            macAddress = mmDevice.getAddress();
            mDeviceName = mmDevice.getName();

        }

        public void cancel() {
            try {
                // Closing the streams and socket is what unblocks a read or connect in run().
                // interrupt alone would not.
                if (mmInStream != null) {
                    mmInStream.close(); //有可能空指针
                }
                if (mmOutStream != null) {
                    mmOutStream.close();//有可能空指针
                }
                if (mmSocket != null) {
                    mmSocket.close();//有可能空指针
                }
                this.interrupt();
            } catch (IOException e) {
                Log.e(TAG, "close() of connect socket failed", e);
            }
        }

        @Override
        public void run() {
            // Create the SPP socket for the device
            try {
                // A failure here leaves mmSocket null, which is reported below as a connection
                // failure.
                mmSocket = mmDevice.createRfcommSocketToServiceRecord(SERIAL_UUID);
            } catch (Exception e) {
                Log.e(TAG, "Socket create() failed", e);
            }
            Log.i(TAG, "BEGIN mConnectThread ");

            setName("ConnectThread");

            // Always cancel discovery because it will slow down a connection
            mAdapter.cancelDiscovery();

            // Make a connection to the BluetoothSocket
            if (mmSocket == null) {
                connectionFailed();
                return;
            }
            try {
                // Connect the device through the socket. This will block
                // until it succeeds or throws an exception
                if (!mmSocket.isConnected()) {
                    // Blocks until connected or an exception. Any Throwable closes the socket and
                    // reports STATE_NONE.
                    mmSocket.connect();
                }
            } catch (Throwable e) {
                // Close the socket
                Log.e(TAG, "unable to connect() socket", e);
                try {
                    mmSocket.close();
                } catch (IOException e2) {
                    Log.e(TAG, "unable to close() socket during connection failure", e2);
                }
                connectionFailed();
                return;
            }
            Log.d(TAG, "socket connected ");
            // 在这里开始管理蓝牙连接

            // Get the BluetoothSocket input and output streams
            try {
                mmInStream = mmSocket.getInputStream();
                mmOutStream = mmSocket.getOutputStream();
            } catch (IOException e) {
                Log.e(TAG, "mmInStream mmOutStream not created", e);
            }
            // Set without the lock, once the streams are there, so a listener may write as soon
            // as updateUserInterfaceTitle reports STATE_CONNECTED.
            mState = STATE_CONNECTED;
            updateUserInterfaceTitle();
            Log.i(TAG, "BEGIN mConnectedThread");

            byte[] buffer = new byte[1024];
            int bytes = -1;
            StringBuilder sb = new StringBuilder();
            // The loop ends when stop() or a failure moves the state off STATE_CONNECTED, or on an
            // IOException.
            while (mState == STATE_CONNECTED) {
                try {
                    bytes = mmInStream.read(buffer);
                    if (bytes > 0) {
                        // Decoded with the platform default charset.
                        String temps = new String(buffer, 0, bytes);
                        // 以回车、换行或制表符作为一条条码的结束
                        for (int i = 0; i < temps.length(); i++) {
                            char cha = temps.charAt(i);
                            // A CR, LF or tab ends a barcode, and empty pending text is skipped,
                            // so CRLF gives one code. Text without a terminator is kept across
                            // reads: reading "AB1" and then "2\r\nC" delivers "AB12" once and
                            // holds "C".
                            if (cha == '\r' || cha == '\n' || cha == '\t') {
                                if (sb.length() != 0) {
                                    String barCode = sb.toString().trim();
                                    if (listener != null && !TextUtils.isEmpty(barCode)) {
                                        // Both overloads are called for every code, so
                                        // implementers should forward only one.
                                        listener.onScanSuccess(barCode);
                                        listener.onScanSuccess(new String[]{barCode});
                                    }
                                    sb.setLength(0);
                                }
                            } else {
                                sb.append(cha);
                            }
                        }

                    }
                } catch (IOException e) {
                    Log.e(TAG, "disconnected", e);
                    connectionLost();
                    break;
                }
            }

        }

        /**
         * Write to the connected OutStream.
         *
         * @param buffer The bytes to write
         */
        public void write(byte[] buffer) {
            try {
                mmOutStream.write(buffer);
                if (listener != null) {
                    // Success and failure both go through onError and differ only in the message.
                    listener.onError("发送指令成功");
                }
            } catch (IOException e) {
                if (listener != null) {
                    listener.onError("发送指令失败");
                }
                Log.e(TAG, "Exception during write", e);
            }
        }


    }
    /**
     * Spp 的 UUID
     **/
    UUID SERIAL_UUID = UUID.fromString("00001101-0000-1000-8000-00805f9b34fb");
}
