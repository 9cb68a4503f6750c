/*
 * Callback through which a scanner driver such as Eastaeon delivers decoded text.
 */
package com.ixvoro.android.zsww.base.scanner.laser;

public interface LaserScannerCallback {
    void onCallback(String data);
}
