/*
 * Carries one chosen special area id and its dispatch detail type.
 */
package com.ixvoro.android.zsww.base.model.orderItem;

public class OrderItemSpecialAreaForSubmit {
    public Long specialAreaId;
    public String dispatchDetailType;
}
