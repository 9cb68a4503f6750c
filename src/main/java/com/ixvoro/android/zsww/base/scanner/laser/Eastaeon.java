/*
 * Drives a laser scanner by sending broadcast intents to a scan service and reading its state from
 * a content provider. register installs one receiver for scan results, failures, control replies
 * and key presses, and openScaner starts the service. When the service broadcasts
 * "onDecoderServiceReady", the receiver answers with "connect", so register must be called before
 * openScaner or that reply is missed. Results reach the callback trimmed, and key broadcasts
 * trigger single or continuous scans only while the scanner is open. closeScaner sends
 * "disconnect", and unregister removes the receiver.
 */
package com.ixvoro.android.zsww.base.scanner.laser;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.text.TextUtils;

import com.ixvoro.android.zsww.base.scanner.iScanner;

/**
 * Eastaeon 扫码驱动
 */
public class Eastaeon implements iScanner {
    public static final String MODEL = "IWRIST i9";

    /**
     * Set by openScaner and cleared by closeScaner, so repeated opens or closes send nothing more;
     * the receiver also ignores key broadcasts while it is false.
     */
    private boolean mOpened;

    private static final String SCANER_ACTION_CONTROL = "com.eastaeon.scan_service_control_action";
    private static final String SCANER_ACTION_SUCCESS = "com.android.receive_scan_action";
    private static final String SCANER_ACTION_FAIL = "com.android.receive_scan_fail_action";
    private static final String SCANER_ACTION_RECEIVE_CONTROL = "com.eastaeon.receive_scan_control_action";
    private static final String SCANER_DATA = "data";
    private static final String SCANER_ACTION_KEY = "com.eastaeon.scankey.KEY_DOWN";
    private static final int G_SCANKEY_1 = 286;
    private static final int G_SCANKEY_2 = 284;
    private static final int G_SCANKEY_3 = 285;

    /**
     * Provider polled by isScaning and isDisconnect for the service state.
     */
    private Uri scanUri = Uri.parse("content://com.eastaeon.scandecoderservice.ScanServiceContentProvider");

    /**
     * Total milliseconds isDisconnect has slept since the last closeScaner, which resets it to 0.
     */
    private long maxSleepTime=0;

    /**
     * May be null; scan results are then dropped.
     */
    private LaserScannerCallback callback;

    public Eastaeon() {
    }

    @Override
    public void setCallback(LaserScannerCallback callback) {
        this.callback = callback;
    }

    @Override
    public void closeScaner(Context mContext) {
        if(mOpened){
            mOpened = false;
            Intent intent = new Intent(SCANER_ACTION_CONTROL);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("command","disconnect");
            intent.putExtra("packageName",mContext.getPackageName());
            mContext.sendBroadcast(intent);

            maxSleepTime=0;
        }
    }

    /**
     * 判断是否断开
     *
     * @param mContext
     */
    @Override
    public boolean isDisconnect(Context mContext) {
        // A scanning service counts as connected, and no time is spent sleeping.
        if (isScaning(mContext)) {
            return false;
        }

        // The check runs before the increment, so calls 1 to 501 each sleep 10 ms (0, 10, …, 5000
        // all pass), and from call 502 on the method returns true at once until closeScaner resets
        // the budget.
        if (maxSleepTime <= 5000) {
            try {
                maxSleepTime += 10;
                Thread.sleep(10);
            }catch (Exception e){

            }
            ContentResolver resolver = mContext.getContentResolver();
            // A first entry of "0" means connected; a null or empty array falls through to the
            // final true.
            String[] states = resolver.getStreamTypes(scanUri, "1");
            if (states != null && states.length > 0) {
                return !"0".equals(states[0]);
            }
        }
        return true;

    }

    /**
     * 是否正在扫描
     *
     * @param mContext
     */
    @Override
    public boolean isScaning(Context mContext) {
        ContentResolver resolver = mContext.getContentResolver();
        resolver.query(scanUri, null, null, null, null);
        // Any type other than "0", including null, counts as scanning.
        return !TextUtils.equals("0", resolver.getType(scanUri));
    }

    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // A null or empty "data" extra is delivered as "", and any other value is trimmed.
            if (callback != null && SCANER_ACTION_SUCCESS.equals(action)) {
                String data = intent.getExtras().getString(SCANER_DATA);
                callback.onCallback(TextUtils.isEmpty(data) ? "" : data.trim());
            }
            if (callback != null && SCANER_ACTION_FAIL.equals(action)) {
                //读取失败类型与详情，未作处理
                intent.getIntExtra("failType", 0);
                intent.getStringExtra("failDetail");
            }

            if (SCANER_ACTION_RECEIVE_CONTROL.equals(action)) {
                String command = intent.getStringExtra("command");
                // The service reports it is ready, and this replies with "connect" plus the
                // package name; no open check is made here.
                if (TextUtils.equals(command, "onDecoderServiceReady")) {//解码服务已经准备好，开始连接
                    Intent intent2 = new Intent(SCANER_ACTION_CONTROL);
                    intent2.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent2.putExtra("command", "connect");
                    intent2.putExtra("packageName", context.getPackageName());
                    context.sendBroadcast(intent2);
                }
            }

            // Hardware key broadcasts only act after openScaner.
            if (mOpened && SCANER_ACTION_KEY.equals(action)) {
                int keyCode = intent.getIntExtra("keycode", 0);
                switch (keyCode) {
                    case G_SCANKEY_2:
                    case G_SCANKEY_3: //单次扫描
                        startScanOneTimes(context);
                        break;
                    case G_SCANKEY_1: //连续扫描
                        // This key toggles continuous scanning, using the provider state to choose
                        // start or stop.
                        if (!isScaning(context)) {
                            startScan(context);
                        } else {
                            stopScan(context);
                        }
                        break;
                    default:
                        break;
                }
            }
        }
    };

    @Override
    public void openScaner(Context mContext) {
        if (!mOpened) {
            mOpened = true;

            Intent intent = new Intent();
            // Starts the service by explicit component; the connection itself follows later, when
            // the ready broadcast reaches the receiver.
            intent.setComponent(new ComponentName("com.eastaeon.scandecoderservice", "com.eastaeon.scandecoderservice.ScanService"));
            mContext.startService(intent);
        }
    }

    @Override
    public void register(Context mContext) {
        IntentFilter filter2 = new IntentFilter();
        filter2.addAction(SCANER_ACTION_SUCCESS);
        filter2.addAction(SCANER_ACTION_FAIL);
        filter2.addAction(SCANER_ACTION_RECEIVE_CONTROL);
        filter2.addAction(SCANER_ACTION_KEY);
        // Each call registers the same receiver again; unregister must use the same context.
        mContext.registerReceiver(receiver, filter2);
    }

    @Override
    public void startScan(Context mContext) { //持续扫描
        Intent intent = new Intent(SCANER_ACTION_CONTROL);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("command", "startScan");
        intent.putExtra("packageName", mContext.getPackageName());
        mContext.sendBroadcast(intent);
    }

    private long sTime = 0;

    @Override
    public void startScanOneTimes(Context mContext) {//单次扫描
        // Presses within 300 ms of the last accepted one are ignored: calls at t=1000 and t=1200
        // send one command, since 200 < 300, and sTime moves only on accepted calls.
        if (System.currentTimeMillis() - sTime < 300) return;
        sTime = System.currentTimeMillis();

        Intent intent = new Intent(SCANER_ACTION_CONTROL);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("command", "startScanOneTimes");
        intent.putExtra("packageName", mContext.getPackageName());
        mContext.sendBroadcast(intent);
    }

    @Override
    public void stopScan(Context mContext) {
        Intent intent = new Intent(SCANER_ACTION_CONTROL);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("command", "stopScan");
        intent.putExtra("packageName", mContext.getPackageName());
        mContext.sendBroadcast(intent);
    }

    @Override
    public void unregister(Context mContext) {
        // unregisterReceiver throws when the receiver is not registered; that exception is
        // swallowed, so calling this twice or before register does nothing.
        try{
            mContext.unregisterReceiver(receiver);
        }catch (Exception e){

        }

    }
}
