package com.ixvoro.android.zsww.base.scanner.laisao;

/**
 * 数据监听接口
 */
public interface ScanGunListener {
    /**
     * 状态改变时调用该方法
     *
     * @param state 状态
     */
    public void onBluetoothStateChange(int state);

    /**
     * 扫描枪 Scan 指令操作成功后调用该方法
     *
     * @param barcodes 条码数组
     */
    public void onScanSuccess(final String[] barcodes);

    /**
     * 扫描枪 Scan 指令操作成功后调用该方法
     *
     * @param barcode 条码
     */
    public void onScanSuccess(String barcode);

    /**
     * 发生错误时调用该方法
     *
     * @param errorMessage 错误信息
     */
    public void onError(String errorMessage);

}
