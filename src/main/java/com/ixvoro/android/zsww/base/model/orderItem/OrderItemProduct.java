/*
 * Describes one product with an id, name, code, optional discount, spare volume and estimated sign
 * date, all public and null until set.
 */
package com.ixvoro.android.zsww.base.model.orderItem;

import java.util.Date;

public class OrderItemProduct {
    /**
     * 产品Id
     */
    public Long id;
    /**
     * 产品名称
     */
    public String name;
    /**
     * 产品代码
     */
    public String code;

    /**
     * 折扣
     */
    public OrderItemProductDiscount discount;
    public Integer spareVolume;
    /**
     *  预计签收时间
     */
    public Date estimateSignDate;
}
