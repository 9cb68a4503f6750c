/*
 * Pairs a pick order item with its attachment count limits.
 */
package com.ixvoro.android.zsww.usualbiz.model.pickorder;

import com.ixvoro.android.zsww.usualbiz.model.receive.OrderItemForPick;

public class PickupInfoWithPicLimit {
    public OrderItemForPick orderItemVo;
    public AttachmentLimitVo vo;
}
