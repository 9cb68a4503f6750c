/*
 * Pickup type choices with display text in desc; NOT_CARE shows a please-select prompt.
 */
package com.ixvoro.android.zsww.usualbiz.model.pickorder;

public enum PickUpTypeEnum {

    NOT_CARE("请选择"),
    PICK_UP("上门取件"),
    CUS_SELF("客户自送");

    private PickUpTypeEnum(String desc) {
        this.desc = desc;
    }

    public String desc;
}
