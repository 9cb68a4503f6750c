/*
 * Wraps one nullable Double discount, reached through OrderItemProduct.discount.
 */
package com.ixvoro.android.zsww.base.model.orderItem;

public class OrderItemProductDiscount {
    /**
     * 折扣
     */
    public Double discount;
}
