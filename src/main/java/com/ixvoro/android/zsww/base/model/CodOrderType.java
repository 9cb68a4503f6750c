/*
 * Order types for cash-on-delivery handling, each with a Chinese display label returned by
 * getName().
 */
package com.ixvoro.android.zsww.base.model;

/**
 * @description 代收货款订单类型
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
