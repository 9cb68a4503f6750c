/*
 * For one transfer order code, whether all of it has arrived; allArrived may be null.
 */
package com.ixvoro.android.zsww.base.model.scan;

public class ScanOrderInfo {
    public String transOrderCode;//邮件号(中转单号)
    public Boolean allArrived;//是否配齐
}
