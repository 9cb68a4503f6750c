/*
 * Describes one special area with its name, address, fee text and dispatch choices, and defines
 * two groups of string constants. Both groups contain the literal DISP. As a result,
 * DISPATCH_TYPE_DETAIL_DISP and DISP_TYPE_DISP are equal strings, and comparing a value cannot
 * show which group it was taken from.
 */
package com.ixvoro.android.zsww.base.model.orderItem;

import java.util.List;

public class OrderItemSpecialArea {
    public static final String DISPATCH_TYPE_DETAIL_DISP = "DISP"; /*派送*/
    public static final String DISPATCH_TYPE_DETAIL_ENTRY_PICK_UP = "ENTRY_PICK_UP"; /*入口自提*/
    public static final String DISPATCH_TYPE_DETAIL_DOOR_PICK_UP = "DOOR_PICK_UP"; /*上门自提*/
    public static final String DISPATCH_TYPE_DETAIL_TOWN_SELF = "TOWN_SELF";
    public static final String DISPATCH_TYPE_DETAIL_DOOR_SELF = "DOOR_SELF";
    public static final String DISPATCH_TYPE_DETAIL_SITE_SELF = "SITE_SELF";   /*网点自提*/

    public static final String DISP_TYPE_DISP = "DISP";
    public static final String DISP_TYPE_SELF_PICK = "SELF_PICK";
    public static final String DISP_TYPE_DISP_AND_SELF_PICK = "DISP_AND_SELF_PICK";

    public Long id;
    public String dispatchDetailType;
    public String specialAreaName;
    public String standardAddress;
    public String remark;
    public String chargesStandard; /*收费标准*/
    public String cpDispatchType;
    public List<String> selectDispatchDetailTypes; /*选择派送方式*/

}
