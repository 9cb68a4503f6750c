/*
 * Status values for changing or cancelling a transfer order; each constant carries a Chinese
 * display label that getName() returns.
 */
package com.ixvoro.android.zsww.base.model;

/**
 * @description 修改交接单号状态枚举
 */

public enum AlterTransOrderStatus {
    UN_PROCESSED("待处理"),//待处理
    CANCEL_SUCCESS("取消发货成功"),//取消发货成功
    CANCEL_FAILED("取消发货失败"),//取消发货失败
    WAITING_ALTER("待更改"),//待更改
    SUCCESS("更改成功"),//更改成功
    ALTER_FAILED("更改失败"),//更改失败
    ALTER_CLOSE("更改关闭");//更改关闭
    private String name;

    AlterTransOrderStatus(String name) {
        this.name = name;
    }

    public String getName() {

        return name;
    }
}
