/*
 * Pairs a list of process statuses with a creation date range.
 */
package com.ixvoro.android.zsww.base.model.orderItem;

import java.util.Date;
import java.util.List;

public class OrderItemSo {
    public List<OrderItemProcessStatus> processStatusList;
    public Date createDateStart;
    public Date createDateEnd;
}
