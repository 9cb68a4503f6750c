/*
 * Runs a Bluetooth scale continuously. initWeightor stores the callback, creates the Bluetooth
 * object on first use with procData as its receive handler, and starts ConnectTask to open the
 * link in the background. Each packet is parsed into a weight and passed to weightGot with a
 * stability flag. That flag comes from shared state: a Timer started by
 * startWeightorChangeListener copies the latest value mValue1 into mValue2 every 100 ms, so a
 * reading equal to the last copied value counts as stable.
 */
package com.ixvoro.android.zsww.base.weightor;

import android.os.AsyncTask;

import com.ixvoro.android.zsww.base.printer.Bluetooth;
import com.ixvoro.android.zsww.base.printer.iBluetoothCallback;

import java.util.Timer;
import java.util.TimerTask;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 尧华C61蓝牙电子秤
 */

public class YaoHuaC61 implements iWeightor {
    Bluetooth bluetooth; //蓝牙连接实例
    private double mValue1; //电子秤上采集到的重量值

    /**
     * 记录上一次的重量数值，本次获取的数值与此值进行比较，
     * 如相同则认为已达到稳定（不随时间变化而变化）
     */
    private double mValue2;

    private iWeightCallback mCallback;
    /**
     * 定时器，用来定时记录上一次的重量值
     */
    Timer timer;

    //字符串逆序
    private String reversString(String str) {
        byte[] bb = str.getBytes();
        int len = bb.length;
        byte[] reb = new byte[len];
        int j = 0;

        for (int i = len - 1; i >= 0; i--) {
            reb[j++] = bb[i];
        }
        String result = new String(reb);
        return result;
    }

    @Override
    public void initWeightor(String blueToothNum, iWeightCallback callback) {
        mCallback = callback;
        if (bluetooth == null) {
            //创建电子秤的蓝牙连接对象
            bluetooth = new Bluetooth();
            //设置电子秤的数据接收函数（会在子线程中回调）
            bluetooth.setOnDataReceived(new iBluetoothCallback() {
                @Override
                public void DataArrive(byte[] data) {
                    procData(data);
                }

                @Override
                public void onError(String err) {
                    if (mCallback != null)
                        mCallback.connectListener(iWeightCallback.CONNSTATUS.ERROR);
                }
            });
        }

        // The connection is opened off the main thread, and onPreExecute reports CONNECTING before
        // the attempt starts.
        new ConnectTask().execute(blueToothNum); //已配置电子秤的地址
    }

    public void procData(byte[] bb) {
        //0x3D 31 37 2E 36 36 3D 0A 3D 2B 30 31 31 37 33  2E 36 36 3D 0A
        String str = new String(bb, 0, 20);

        // Only the first '='-delimited value within the first 20 bytes is used, and the rest of
        // the packet is ignored.
        Pattern pt = Pattern.compile("=([^=]+?)=");
        Matcher matcher = pt.matcher(str);
        if (matcher.find()) {
            String str1 = matcher.group(1);
            str1 = reversString(str1);   //32.781  28.544

            try {
                Double w1 = Double.parseDouble(str1);

                mValue1 = w1;
                if (mCallback != null)
                    mCallback.weightGot(mValue1, mValue1 == mValue2);
            } catch (Exception ex) {
                // Text that cannot be parsed is only logged, and no callback is made for that
                // packet.
                ex.printStackTrace();
            }

        }
    }

    @Override
    public void release() {
        if (bluetooth != null) {
            bluetooth.close();
            bluetooth = null;
        }
    }

    @Override
    public void startWeightorChangeListener() {
        // This guard keeps a single timer running, and repeat calls do nothing until
        // stopWeightorChangeListener clears the timer.
        if (timer != null) return;
        timer = new Timer();
        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                if (mValue1 != mValue2) {
                    mValue2 = mValue1;
                }
            }
        };
        // The first run comes after 1 ms and later runs every 100 ms, all on the Timer's own
        // thread.
        timer.schedule(task, 1, 100);
    }

    @Override
    public void stopWeightorChangeListener() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        // With the callback cleared, no further weight or status calls are made, but the Bluetooth
        // link stays open until release.
        mCallback = null;
    }

    /**
     * 连接到蓝牙设备
     */
    class ConnectTask extends AsyncTask<String, Void, iWeightCallback.CONNSTATUS> {
        @Override
        protected void onPreExecute() {
            if (mCallback != null)
                mCallback.connectListener(iWeightCallback.CONNSTATUS.CONNECTING);
        }

        @Override
        protected iWeightCallback.CONNSTATUS doInBackground(String... strings) {
            String deviceAddress = strings[0];
            // release may have cleared the connection object before this runs, and that case is
            // reported as ERROR.
            if (bluetooth == null) {
                return iWeightCallback.CONNSTATUS.ERROR;
            }
            boolean isOk = bluetooth.openBlueTooth(deviceAddress); //蓝牙连接
            if (!isOk) {
                // On failure the link is closed but the object is kept, so a later initWeightor
                // reuses it.
                bluetooth.close();
                return iWeightCallback.CONNSTATUS.ERROR;
            } else {
                // CONNECTED is reported here from the background thread and again from
                // onPostExecute, so a listener receives it twice.
                if (mCallback != null)
                    mCallback.connectListener(iWeightCallback.CONNSTATUS.CONNECTED);
                return iWeightCallback.CONNSTATUS.CONNECTED;
            }
        }

        @Override
        protected void onPostExecute(iWeightCallback.CONNSTATUS connStatus) {
            if (mCallback != null)
                mCallback.connectListener(connStatus);
        }
    }
}
