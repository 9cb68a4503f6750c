/*
 * Call reservation states with Chinese labels; CALL_ERROR and CN_FAIL share one label, so getName
 * alone can't tell them apart.
 */
package com.ixvoro.android.zsww.base.model;

/**
 * @description 预约枚举
 */

public enum CallStatus {
    NONE("未预约"),
    PROCESSING("预约中"),
    CALL_ERROR("预约失败"),
    CN_SUCCESS("预约成功"),
    CN_FAIL("预约失败");

    private String name;

    CallStatus(String name) {
        this.name = name;
    }

    public String getName() {

        return name;
    }
}
