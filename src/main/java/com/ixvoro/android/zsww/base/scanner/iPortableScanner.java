package com.ixvoro.android.zsww.base.scanner;

/**
 * 便携式扫描头
 */
public interface iPortableScanner {
    /*
     * 初始化扫描设备
     */
    public int initDevice();

    /*
     * 释放扫描设备
     * */
    public int dispose();

    /*
     * 开启扫描头
     * */
    public void active();

    /*
     * 关闭扫描头
     * */
    public void deActive();

    /*
     * 设置扫描监听
     * */
    public void setScanerListener(iPortableScannerListener listener);
}
