/*
 * Holds one receipt: its code, amount, ReceiptStatus, and the order item number and version.
 */
package com.ixvoro.android.zsww.base.model.orderItem;

public class ReceiptRecord {
    public String code;
    public ReceiptStatus receiptStatus;
    public Double receiptAmount;
    public String orderItemNo;
    public Long orderItemVersion;

}
