/*
 * Adds int page size and current page fields, both 0 until set.
 */
package com.ixvoro.android.zsww.base.model.orderItem;

public class PaggingOrderItem extends OrderItemForAndroid {
    public int pageSize;
    public int currentPage;
}
