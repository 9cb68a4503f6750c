/*
 * Turns an order item's special-area records into two public result fields: whether the address
 * lies in a special area, and a text of the area name plus its dispatch method. Both fields are
 * overwritten on every parse call, so they reflect only the latest one. The list overload picks
 * the first non-null record and hands it to the single-record overload.
 */
package com.ixvoro.android.zsww.base.biz;

import android.text.TextUtils;

import com.ixvoro.android.zsww.base.model.orderItem.OrderItemSpecialArea;

import java.util.List;

/**
 * 特殊区域（末端特殊服务）解析：地址是否在特殊区域内，以及派送方式的文字说明
 */
public class SpeciaAreaBiz {

    /**
     * 最近一次解析的地址是否属于特殊区域
     */
    public boolean hasSpeciaArea = false;

    /**
     * 最近一次解析的特殊区域说明，如 "XX镇特殊区域：镇上自提"
     */
    public String selectedSpecialAreaDesc = "";

    /**
     * An area counts only when it names a real special area (an id or a name).
     */
    public void parseSpeciaArea(OrderItemSpecialArea area) {
        // A null record, or one with neither id nor name, resets the fields to false and an empty
        // text.
        hasSpeciaArea = area != null && (area.id != null || !TextUtils.isEmpty(area.specialAreaName));
        selectedSpecialAreaDesc = hasSpeciaArea ? buildDesc(area) : "";
    }

    /**
     * The address belongs to a special area when the list holds one; the first one is described.
     */
    public void parseSpeciaArea(List<OrderItemSpecialArea> areas) {
        OrderItemSpecialArea first = null;
        if (areas != null) {
            for (OrderItemSpecialArea area : areas) {
                if (area != null) {
                    first = area;
                    break;
                }
            }
        }
        // A null list, an empty list or one of only nulls passes null, which clears both fields.
        parseSpeciaArea(first);
    }

    private String buildDesc(OrderItemSpecialArea area) {
        String name = area.specialAreaName == null ? "" : area.specialAreaName;
        // Without a dispatch type only the name is shown. A null name becomes empty, so a record
        // with only an id and a type yields text such as "：派送".
        if (TextUtils.isEmpty(area.dispatchDetailType)) {
            return name;
        }
        return name + "：" + getSpeciaAreaDetailDesc(area.dispatchDetailType);
    }

    /**
     * 派送方式说明；未知类型原样返回，空返回 ""
     */
    public String getSpeciaAreaDetailDesc(String dispatchDetailType) {
        if (TextUtils.isEmpty(dispatchDetailType)) {
            return "";
        }
        switch (dispatchDetailType) {
            case OrderItemSpecialArea.DISPATCH_TYPE_DETAIL_DISP:
                return "派送";
            case OrderItemSpecialArea.DISPATCH_TYPE_DETAIL_ENTRY_PICK_UP:
                return "入口自提";
            case OrderItemSpecialArea.DISPATCH_TYPE_DETAIL_DOOR_PICK_UP:
                return "上门自提";
            case OrderItemSpecialArea.DISPATCH_TYPE_DETAIL_TOWN_SELF:
                return "镇上自提";
            case OrderItemSpecialArea.DISPATCH_TYPE_DETAIL_DOOR_SELF:
                return "门口自提";
            case OrderItemSpecialArea.DISPATCH_TYPE_DETAIL_SITE_SELF:
                return "网点自提";
            default:
                // Unknown types fall through as their raw code text.
                return dispatchDetailType;
        }
    }
}
