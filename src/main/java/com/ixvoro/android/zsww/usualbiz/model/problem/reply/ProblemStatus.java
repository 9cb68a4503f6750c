/*
 * Four processing states of a problem record, each carrying a Chinese label.
 */
package com.ixvoro.android.zsww.usualbiz.model.problem.reply;

/**
 * 问题件的处理状态
 */
public enum ProblemStatus {
    WAITING_PROCESS("待处理"),
    PROCESSING("处理中"),
    FINISHED("已完结"),
    CANCEL("已作废");
    private String desc;

    ProblemStatus(String desc) {
        this.desc = desc;
    }

    /**
     * Returns the Chinese label instead of the constant name, while name() and valueOf still use
     * constant names such as FINISHED.
     */
    @Override
    public String toString() {
        return desc;
    }
}
