/*
 * Defines the four handling modes for a site exception; each constant carries a one-character
 * mark, and getDesc maps it to a two-character label.
 */
package com.ixvoro.android.zsww.base.model;

public enum SiteExceptionHandleType {
    // 无异常
    NORMAL(""),
    // 慎发
    CAUTION("慎"),
    // 停发
    DISCONTINUATION("停"),
    // 关注
    FOCUS("注");


    private String name;

    SiteExceptionHandleType(String name) {
        this.name = name;
    }

    /**
     * Only CAUTION, DISCONTINUATION and FOCUS get a label, so NORMAL falls through to the empty
     * string.
     */
    public String getDesc() {
        if (this == SiteExceptionHandleType.CAUTION)
            return "慎发";
        else if (this == SiteExceptionHandleType.DISCONTINUATION)
            return "停发";
        else if (this == SiteExceptionHandleType.FOCUS)
            return "关注";
        else
            return "";
    }

    public String getName() {
        return name;
    }

}
