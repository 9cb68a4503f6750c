/*
 * Two dispatch kinds for a run request, pickup or handover, each with a public desc label.
 */
package com.ixvoro.android.zsww.usualbiz.model.siteJob;

/**
 * 派车申请时，可以创建接单及交单车次,这个枚举类型是派车申请时接交单的意思
 */
public enum SiteJobDispatchType {
    ACQUIRE("接件"),
    SUBMIT("交件");
    public String desc;

    SiteJobDispatchType(String desc) {
        this.desc = desc;
    }
}
