/*
 * Kinds of alteration request, each with a display name; AlterTypeUtil maps the same names, plus
 * one more, from raw strings.
 */
package com.ixvoro.android.zsww.usualbiz.model.reportquerybiz;

/**更改类型
 */

public enum  AlterType {
    CANCEL_TRANS_ORDER("取消发货"),
    ALTER_BASIC_INFO("基本信息"),
    ALTER_DISP_SITE("目的站更改"),
    ALTER_POD_DISP_SITE("回单目的站更改"),
    ALTER_WEIGHT("重量、体积大改小");

    private String name;

    AlterType(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
