/*
 * Payload for one scanned site label box code, with its status, scan entry origin, flags, remark
 * and the order item data to create.
 */
package com.ixvoro.android.zsww.usualbiz.model.scan;

import com.ixvoro.android.zsww.base.model.orderItem.OrderItemForCreate;

public class OrderItemScanSubmit {
    /**
     * 网点标签箱号
     */
    public String code;

    /**
     * 状态：ENABLE（可用），DELETE（删除）
     */
    public String status;

    public Boolean success;

    /**
     * 扫描入口：高铁网点标签箱号入口扫描， 高铁来件准备入口扫描
     */
    public String searchOrigin;

    /**
     * Boxed Boolean, so it can be null as well as true or false, unlike the primitive flags below.
     */
    public Boolean submitFlag;

    /**
     * 入口修改标示
     */
    public boolean modifyed;

    /**
     * 窗口更新的附加信息action
     */
    public boolean actionSelect;

    /**
     * 网点标签箱造信息
     */
    public OrderItemForCreate orderItemVo;

    /**
     * 备注
     */
    public  String reason;

}
