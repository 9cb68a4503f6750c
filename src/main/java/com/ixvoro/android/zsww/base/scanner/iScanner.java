/*
 * Contract for a built-in scanner driven by ScannerManager: register and unregister bracket its
 * use, openScaner and closeScaner follow resume and pause, and scan results go to a
 * LaserScannerCallback.
 */
package com.ixvoro.android.zsww.base.scanner;

import android.content.Context;

import com.ixvoro.android.zsww.base.scanner.laser.LaserScannerCallback;

/**
 * 扫描枪接口
 */
public interface iScanner {

    public void register(Context context);

    public void unregister(Context context);

    public void startScanOneTimes(Context context);

    public void startScan(Context context);

    public void stopScan(Context context);

    public void closeScaner(Context context);

    public void openScaner(Context context);

    public boolean isScaning(Context context);

    public boolean isDisconnect(Context context);

    public void setCallback(LaserScannerCallback callback);
}
