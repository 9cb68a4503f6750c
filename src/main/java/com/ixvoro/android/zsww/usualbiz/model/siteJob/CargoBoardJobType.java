/*
 * Whether a run is a regular or an extra one, with a label read through getName.
 */
package com.ixvoro.android.zsww.usualbiz.model.siteJob;

/**
 * 车次类型
 */
public enum CargoBoardJobType {

    REGULAR("正班"),
    TEMP("加班");

    private String name;

    CargoBoardJobType(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }


}
