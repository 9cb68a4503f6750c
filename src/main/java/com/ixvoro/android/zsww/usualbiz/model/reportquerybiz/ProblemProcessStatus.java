/*
 * Problem workflow states, from waiting through processing to finished or voided, each with a
 * display name.
 */
package com.ixvoro.android.zsww.usualbiz.model.reportquerybiz;

/**问题件流程状态
 */

public enum ProblemProcessStatus {
    WAITING_PROCESS("待处理"),
    PROCESSING("处理中"),
    FINISHED("已完结"),
    CANCEL("已作废");
    private String name;

    ProblemProcessStatus(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
