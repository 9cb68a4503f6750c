/*
 * Four processing states for a new problem record, each with a Chinese label read through getName.
 * toString is not overridden, so string conversion gives the constant name.
 */
package com.ixvoro.android.zsww.usualbiz.model.problem;

/**
 * 新建问题单的 状态
 */
public enum ProblemNewProcessStatus {
    WAITING_PROCESS("待处理"),
    PROCESSING("处理中"),
    FINISHED("已完结"),
    CANCEL("已作废");
    private String name;

    ProblemNewProcessStatus(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
