/*
 * Coupon whose actual discount amount is kept as a string, not a number.
 */
package com.ixvoro.android.zsww.base.model.orderItem;

public class CouponVo {
    public String actualOffAmount;
}
