/*
 * Takes a single weight reading over Bluetooth and reports it once through a listener.
 * connectAndReadValue creates the Bluetooth object on first use, reads the configured address and
 * queues the connect job on TaskQueue2. Incoming data goes to procData, which takes the first
 * '='-delimited value, closes the link, reverses the text and parses it. Results are posted
 * through a Handler to the thread that constructed this object, and valueHasRead drops later
 * packets until the next connectAndReadValue call.
 */
package com.ixvoro.android.zsww.base.weightor;

import android.content.Context;
import android.os.Handler;

import com.ixvoro.android.v5.v5comm.DeviceUtils;
import com.ixvoro.android.zsww.base.printer.Bluetooth;
import com.ixvoro.android.zsww.base.printer.iBluetoothCallback;
import com.ixvoro.android.zsww.base.utils.taskqueue2.TaskItem;
import com.ixvoro.android.zsww.base.utils.taskqueue2.TaskQueue2;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 电子秤
 */
public class Weightor2 {
    public String mAddress;
    OnStatusChangedListener listener;
    private Context mContext;
    private double mValue1; //电子秤上采集到的重量值
    Bluetooth bluetooth;
    TaskQueue2 taskQueue;
    Handler handler;
    /**
     * Set as soon as a value is matched and cleared at the start of each connectAndReadValue, so
     * packets arriving after the first match are ignored.
     */
    boolean valueHasRead;

    public Weightor2(Context context, OnStatusChangedListener listener) {
        mContext = context;
        this.listener = listener;
        taskQueue = new TaskQueue2();
        handler = new Handler();
    }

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

    public void closeAndRelease() {
        if (bluetooth != null) {
            bluetooth.close();
            bluetooth = null;
        }
    }

    public void connectAndReadValue() {
        valueHasRead = false;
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
                    postResult(WeightorStatus.ERR_BLUETOOTH, err, null);
                }
            });
        }

        mAddress = DeviceUtils.getPreferences(mContext).getString("BluetoothWeightor", null);
        if (mAddress == null) {
            // This result reaches the listener directly on the caller's thread, unlike the other
            // results, which go through postResult.
            listener.done(WeightorStatus.ERR_NOT_CONFIGURED, "未配置蓝牙称", null);
            return;
        }
        // The job calls commitOne on both the failure path and the success path before it returns.
        taskQueue.addJob2Pool("connectBt", true, (TaskItem taskItem) -> {
            //已配置电子秤的地址
            boolean isOk = bluetooth.openBlueTooth(mAddress); //蓝牙连接
            if (!isOk) {
                closeAndRelease();
                postResult(WeightorStatus.ERR_BLUETOOTH, "连接蓝牙设备出错", null);
                taskQueue.commitOne();
                return;
            }
            taskQueue.commitOne();
        }).start();
    }

    //读取重量值
    public void procData(byte[] bb) {
        if (valueHasRead) {
            return;
        }
        //0x3D 31 37 2E 36 36 3D 0A 3D 2B 30 31 31 37 33  2E 36 36 3D 0A
        String str = new String(bb, 0, 20);

        // The group takes the text between the first pair of '=' characters, so "=17.81=" yields
        // "17.81".
        Pattern pt = Pattern.compile("=([^=]+?)=");
        Matcher matcher = pt.matcher(str);
        if (matcher.find()) {
            valueHasRead = true;
            // The link is closed before parsing, so it is also closed when parsing fails.
            closeAndRelease();
            String str1 = matcher.group(1);
            // The matched text is reversed byte by byte before parsing, so "17.81" becomes 18.71.
            str1 = reversString(str1);   //32.781  28.544
            try {
                Double w1 = Double.parseDouble(str1);

                mValue1 = w1;
                postResult(WeightorStatus.READY, null, mValue1);
            } catch (Exception ex) {
                postResult(WeightorStatus.ERR_VALUE_READ, ex.getMessage(), null);
            }

        }
    }

    void postResult(WeightorStatus status, String err, Double value) {
        // This moves the listener call off the Bluetooth receive thread and onto the Handler's
        // thread.
        handler.post(() -> listener.done(status, err, value));
    }

    //状态回调
    public interface OnStatusChangedListener {
        void done(WeightorStatus status, String err, Double v);
    }

    public enum WeightorStatus {
        ERR_NOT_CONFIGURED, ERR_BLUETOOTH, ERR_VALUE_READ, CONNECTING, READY
    }
}
