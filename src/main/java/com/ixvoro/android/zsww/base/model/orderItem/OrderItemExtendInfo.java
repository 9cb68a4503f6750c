/*
 * Extra order item option holding one nullable Boolean, hideWeightCubic.
 */
package com.ixvoro.android.zsww.base.model.orderItem;

public class OrderItemExtendInfo {
    public Boolean hideWeightCubic;
}
