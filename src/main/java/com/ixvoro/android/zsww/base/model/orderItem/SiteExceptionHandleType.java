/*
 * Marks how a site exception is handled. The constructor stores a short mark that getName returns,
 * while getDesc picks a longer label by comparing constants; NORMAL yields an empty string from
 * both.
 */
package com.ixvoro.android.zsww.base.model.orderItem;

public enum SiteExceptionHandleType {
    NORMAL(""),
    CAUTION("慎"),
    DISCONTINUATION("停"),
    FOCUS("注");

    private String name;

    SiteExceptionHandleType(String name) {
        this.name = name;
    }

    public String getDesc() {
        if (this == CAUTION) return "慎发";
        else if (this == DISCONTINUATION) return "停发";
        else if (this == FOCUS) return "关注";
        else return "";
    }

    public String getName() {
        return name;
    }
}
