/*
 * Five pickup states, each with a Chinese description read through getDesc: waiting, picking,
 * updating, failed and succeeded.
 */
package com.ixvoro.android.zsww.usualbiz.model.pickorder;

/**
 * Description: 提货状态
 */
public enum PickUpStatuses {
    WAIT_PICK_UP("待提货接单"),
    PICKING("提货中"),
    UPDATING("提货修改中"),
    CLOSE("提货失败"),
    FINISH("提货成功");

    private String desc;

    PickUpStatuses(String desc) {
        this.desc = desc;
    }

    public String getDesc() {
        return desc;
    }
}
