/*
 * Enum of the parties that can create a run, each tagged with a label string.
 */
package com.ixvoro.android.zsww.usualbiz.model.siteJob;

public enum CargoBoardCreateType {
    SITE_CREATE("网点创建"),
    HUB_CREATE("分拨创建"),
    REQUEST("网点请车");
    private String desc;

    CargoBoardCreateType(String desc) {
        this.desc = desc;
    }
}
