/*
 * Connects a Bluetooth SPP barcode scanner whose address is saved under the "PortableScanner"
 * preference, and relays its events to an iPortableScannerListener. initDevice loads that address
 * and creates the handler, so it must run before active, and connectDevice returns early while the
 * address is empty. BluetoothSppTool reports back through the ScanGunListener callbacks here. Each
 * of these posts its listener call to the handler. After a disconnect, a reconnect is scheduled
 * unless deActive has set pending.
 */
package com.ixvoro.android.zsww.base.scanner.laisao;

import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import com.ixvoro.android.v5.v5comm.DeviceUtils;
import com.ixvoro.android.zsww.base.BaseContext;
import com.ixvoro.android.zsww.base.scanner.iPortableScanner;
import com.ixvoro.android.zsww.base.scanner.iPortableScannerListener;

public class PortableScannerImplLaiSao implements iPortableScanner, ScanGunListener {
    BluetoothSppTool bluetoothTool;
    private String savePortableScannerAddress;
    private Context mContext;
    private Handler handler;
    private iPortableScannerListener mListener;
    private int connectRetryCount;
    private boolean pending;

    @Override
    public void setScanerListener(iPortableScannerListener scanerListener) {
        mListener = scanerListener;
    }

    private void connectDevice() {
        if (TextUtils.isEmpty(savePortableScannerAddress)) {
            return;
        }
        // Runs again only after dispose has cleared the tool, because a non-empty address means
        // initDevice has already run.
        if (bluetoothTool == null) initDevice();
        BluetoothDevice device = bluetoothTool.getAdapter().getRemoteDevice(savePortableScannerAddress);
        bluetoothTool.setScanGunIView(this);
        bluetoothTool.connect(device);
    }

    @Override
    public void active() {
        pending = false;
        connectDevice();
    }

    @Override
    public void deActive() {
        // Must be set before stop(), because stop reports STATE_NONE and autoConnect would
        // otherwise queue another reconnect.
        pending = true;
        if (handler != null) handler.removeCallbacks(reconnect);
        if (bluetoothTool == null) return;
        bluetoothTool.stop();
    }

    @Override
    public int initDevice() {
        mContext = BaseContext.getContext();
        // The handler is bound to the Looper of the thread calling initDevice, so posted listener
        // calls run there rather than on the connect thread.
        handler = new Handler();
        savePortableScannerAddress = DeviceUtils.getPreferences(mContext).getString("PortableScanner", "");
        if (TextUtils.isEmpty(savePortableScannerAddress)) return -1;
        try {
            if (bluetoothTool == null) {
                bluetoothTool = new BluetoothSppTool();
            }
        } catch (Exception e) {
            Log.w(getClass().getName(), e.getMessage());
            return -1;
        }
        return 0;
    }

    @Override
    public int dispose() {
        bluetoothTool = null;
        return 0;
    }


    private void autoConnect() {
        if (pending) return;
        // The check comes before the increment, so counts 0 to 3 pass: at most four retries, each
        // 5 seconds apart, until a connection resets the counter.
        if (connectRetryCount > 3) return;
        connectRetryCount++;
        handler.postDelayed(reconnect, 5 * 1000);
    }

    private final Runnable reconnect = new Runnable() {
        @Override
        public void run() {
            if (pending) return;
            connectDevice();
        }
    };


    @Override
    public void onBluetoothStateChange(int state) {
        switch (state) {
            case BluetoothSppTool.STATE_CONNECTING:
                Log.d("来扫", "正连接来扫");
                break;
            case BluetoothSppTool.STATE_CONNECTED:
                Log.d("来扫", "已连接来扫");
                if (mListener != null)
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            mListener.availabeChanged(true);
                        }
                    });
                // A successful connection restores the full retry allowance for the next drop.
                connectRetryCount = 0;
                break;
            case BluetoothSppTool.STATE_NONE:
                if (mListener != null)
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            mListener.availabeChanged(false);
                        }
                    });
                // STATE_NONE comes from a failed connect, a lost link or stop(), and only the
                // first two lead to a retry, because stop is preceded by pending = true.
                autoConnect();
                break;
        }
    }

    @Override
    public void onScanSuccess(String[] codes) {}

    @Override
    public void onScanSuccess(final String barcode) {
        if (mListener != null)
            handler.post(new Runnable() {
                @Override
                public void run() {
                    mListener.scanSuccess(barcode);
                }
            });
    }

    @Override
    public void onError(String errorMessage) {
    }
}
