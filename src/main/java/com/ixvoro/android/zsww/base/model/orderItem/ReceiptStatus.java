/*
 * Lists receipt payment states, covering waiting, paying, cancelled, failed, price-difference and
 * refund stages; each constant stores a fixed display description that getDesc returns unchanged.
 */
package com.ixvoro.android.zsww.base.model.orderItem;

public enum ReceiptStatus {
    UN_PAY("待支付"),
    DURING_PAY("支付中"),
    DURING_PAYING("扣款中"),
    CANCEL_PAY("取消支付"),
    SUCCESS_PAY("已支付"),
    FAIL_PAY("支付失败"),
    UN_CHECK("未发起"),
    CHANGE_PAY("差价调整"),
    CHANGE_PAY_BACK("退差价"),
    PAY_BACK("已退款"),
    PAYING_BACK("退款中");

    private String desc;

    ReceiptStatus(String desc) {
        this.desc = desc;
    }

    public String getDesc() {
        return desc;
    }

}
