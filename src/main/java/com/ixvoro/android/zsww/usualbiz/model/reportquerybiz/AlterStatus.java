/*
 * Lifecycle of an alteration request, from unprocessed to a cancel or alter outcome or closed,
 * each with a display name.
 */
package com.ixvoro.android.zsww.usualbiz.model.reportquerybiz;

public enum AlterStatus {
    UN_PROCESSED("待处理"),
    CANCEL_SUCCESS("取消发货成功"),
    CANCEL_FAILED("取消发货失败"),
    WAITING_ALTER("待更改"),
    SUCCESS("更改成功"),
    ALTER_FAILED("更改失败"),
    ALTER_CLOSE("更改关闭");

    private String name;

    AlterStatus(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
