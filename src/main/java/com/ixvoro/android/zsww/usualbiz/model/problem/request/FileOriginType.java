package com.ixvoro.android.zsww.usualbiz.model.problem.request;

/**
 * Enum of origin types, each carrying a display label; getName() returns that label, while the
 * built-in name() returns the constant, such as "GT_PROBLEM".
 */
public enum FileOriginType {

    GT_SHUTTLE_BUS("网点班车"),
    GT_PROBLEM("问题件"),
    GT_COMPLAINTNEW("网点投诉"),
    GT_ALTER_TRANS_ORDER("更改单"),
    GT_USER("用户"),
    GT_PROBLEM_NEW("差错");

    private String name;

    FileOriginType(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
