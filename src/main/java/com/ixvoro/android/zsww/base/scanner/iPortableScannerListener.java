/*
 * Callbacks from a portable scanner: the scanned code text and changes in availability.
 */
package com.ixvoro.android.zsww.base.scanner;

public interface iPortableScannerListener {
    /*
     * 扫描成功，返回信息
     * */
    public void scanSuccess(String code);

    /*
     * 扫描头可用状态变化
     * */
    public void availabeChanged(boolean isAvailable);
}
