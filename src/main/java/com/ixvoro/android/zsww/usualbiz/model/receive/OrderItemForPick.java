/*
 * A pickup order, made of the Android order item plus an optional weight-change payload and a
 * PodForAndroid record, either of which may be null.
 */
package com.ixvoro.android.zsww.usualbiz.model.receive;

import com.ixvoro.android.zsww.base.model.PodForAndroid;
import com.ixvoro.android.zsww.base.model.orderItem.OrderItemForAndroid;
import com.ixvoro.android.zsww.usualbiz.model.pickorder.ChangePickUpOrderWeightVo;

/**
 * 描述：收件单对象
 */
public class OrderItemForPick extends OrderItemForAndroid {

    public ChangePickUpOrderWeightVo changePickUpOrderWeightVo;//修改收件单重量的数据结构

    public PodForAndroid podInfo;
}
