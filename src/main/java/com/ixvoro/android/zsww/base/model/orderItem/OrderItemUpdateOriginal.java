/*
 * A two-valued enum. OrderItemForAndroid.updateOriginal holds one of its values or null.
 */
package com.ixvoro.android.zsww.base.model.orderItem;

public enum OrderItemUpdateOriginal {
    SERVICE_EMP,
    SPOT_EMP
}
