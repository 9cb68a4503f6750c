/*
 * Transaction type of an order: normal, collect payment, or ALI_POW, each with a display name.
 */
package com.ixvoro.android.zsww.usualbiz.model.reportquerybiz;

/**
 *交易信息类型
 */

public enum CodOrderType {
    NORMAL("普通订单"),
    COD("代收货款订单"),
    ALI_POW("实力商家");

    private String name;

    CodOrderType(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
