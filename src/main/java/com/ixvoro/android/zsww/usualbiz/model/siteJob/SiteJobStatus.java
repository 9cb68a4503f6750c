/*
 * Lifecycle states of a vehicle run, each with a public name label; the enum defines no
 * transitions between them.
 */
package com.ixvoro.android.zsww.usualbiz.model.siteJob;

/**
 * 车次状态
 */
public enum SiteJobStatus {
    DRAFT("待领取"),
    EXECUTING("执行中"),
    CANCELED("已取消"),
    DONE("已完成"),
    TERMINATED("已终止"),
    REQUEST("申请中");
    public String name;

    SiteJobStatus(String name) {
        this.name = name;
    }
}
