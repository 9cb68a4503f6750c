/*
 * Enumerates five payment channels, each with a Chinese label such as cash or POS machine.
 */
package com.ixvoro.android.zsww.base.model.accept;

public enum PaymentChannelType {
    ALIPAY("支付宝"),
    WX("微信"),
    POS("POS机"),
    CASH("现金"),
    SAND("杉德");

    private String desc;

    private PaymentChannelType(String desc) {
        this.desc = desc;
    }
}
