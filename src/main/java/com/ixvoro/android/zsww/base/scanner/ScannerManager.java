/*
 * Picks a hardware scanner for the device model and forwards activity lifecycle calls to it.
 * onCreate must run first: it chooses and registers the device, and every later call does nothing
 * when no scanner matched the model. onResume opens the scanner, onPause closes it, onDestory
 * unregisters it, and setCallBack passes scan results to a LaserScannerCallback.
 */
package com.ixvoro.android.zsww.base.scanner;

import android.content.Context;

import com.ixvoro.android.v5.v5comm.DeviceUtils;
import com.ixvoro.android.zsww.base.scanner.laser.Eastaeon;
import com.ixvoro.android.zsww.base.scanner.laser.LaserScannerCallback;

/**
 * 扫描枪统一管理
 * 针对目前使用的扫描设备，统一初始化管理，降低业务处理复杂度
 */
public class ScannerManager {

    private iScanner mDevice;

    public iScanner getScanner(Context context) {
        String model = DeviceUtils.getModel();
        iScanner device = null;
        // Only models whose name starts with IWRIST i9 get an Eastaeon scanner; any other model
        // yields null.
        if (model.startsWith("IWRIST i9")) {
            device = new Eastaeon();
        }
        return device;
    }

    public void onCreate(Context context) {
        mDevice = getScanner(context);
        if (mDevice != null)
            mDevice.register(context);

    }

    public boolean isSupport() {
        return mDevice != null;
    }

    public void onDestory(Context context) {
        if (mDevice != null) {
            mDevice.unregister(context);
        }
    }

    public void onPause(Context context) {
        if (mDevice != null) {
            mDevice.closeScaner(context);
        }

    }

    public void onResume(Context context) {
        if (mDevice != null) {
            mDevice.openScaner(context);
        }

    }

    /**
     * 统一回调
     */
    public void setCallBack(LaserScannerCallback callback) {
        if (mDevice != null) {
            mDevice.setCallback(callback);
        }
    }

}
