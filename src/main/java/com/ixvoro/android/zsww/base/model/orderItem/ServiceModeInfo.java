/*
 * Defines dispatch-type codes and holds one in dispatchType. Each constant sets a different single
 * bit (0x01, 0x02, 0x08, 0x10, 0x20), so no two of them overlap when tested with bitwise AND.
 */
package com.ixvoro.android.zsww.base.model.orderItem;

public class ServiceModeInfo {

    /**
     * 普通趟次
     */
    public static final int DISP_TYPE_NORMAL_DISPATCH =0x01;

    /**
     * 自提
     */
    public static final int DISP_TYPE_TOWN_PICKUP = 0x02;


    /**
     * 县区自提
     */
    public static final int DISP_TYPE_COUNTY_PICKUP = 0x08;

    /**
     * 网点自提
     */
    public static final int DISP_TYPE_SITE_PICKUP = 0x10;

    /**
     * 镇配送
     */
    public static final int DISP_TYPE_TOWN_DELIVERY = 0x20;

    public int dispatchType;
}
