/*
 * Receives barcode broadcasts from the device's scan service and hands the text to one listener at
 * a time. A single instance, created when the class loads, is registered and unregistered through
 * the static methods, while text fields swap themselves in and out as its listener. A scan that
 * arrives with no listener set, or with empty data, is logged and dropped.
 */
package com.ixvoro.android.androidlibs.common.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

/**
 *  接收PDA扫描设备(广播数据)信息
 *
 */
public class ScannerReceiver extends BroadcastReceiver {

    private static final String TAG = "ScannerReceiver";

    private ScannerReceiver(){
        Log.d(TAG,"create");
    }

    private static final ScannerReceiver instance = new ScannerReceiver();

    private static final byte[] LOCK = new byte[1];

    public static void register(Context context){
        IntentFilter filter  = new IntentFilter(ScanConstants.ACTION);
        // The PDA's scan service is another app, so the receiver is exported.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            context.registerReceiver(ScannerReceiver.getInstance(), filter, Context.RECEIVER_EXPORTED);
        } else {
            context.registerReceiver(ScannerReceiver.getInstance(),filter);
        }
        Log.d(TAG,"registerReceiver");
    }

    /**
     * Errors such as unregistering a receiver that was never registered are caught and logged; a
     * null context only logs.
     */
    public static void unregister(Context context){
        try {
            if(context!=null){
                context.unregisterReceiver(ScannerReceiver.getInstance());
            }
            Log.d(TAG,"unregisterReceiver");
        } catch (Exception e) {
            e.printStackTrace();
            Log.e(TAG,"unregistReceiver error" , e) ;
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String data = intent.getStringExtra(ScanConstants.SCAN_DATA_KEY);
        Log.d(TAG,"receive data:"+ data) ;
        // Missing or empty data is dropped, so listeners never get null or an empty string.
        if (listener != null && !TextUtils.isEmpty(data)) {
            listener.onReceiveScanData(data);
        }
    }

    public static ScannerReceiver getInstance() {
        return instance;
    }

    /**
     * One slot: setting a listener replaces the previous one without telling it.
     */
    private OnScanDataListener listener;

    public void setListener(OnScanDataListener listener) {
        this.listener = listener;
    }

    public OnScanDataListener getListener() {
        return listener;
    }

    public interface OnScanDataListener {
        void onReceiveScanData(String data);
    }
}
