/*
 * Attendance outcomes of a vehicle run, each with a fixed label held in the public final desc
 * field.
 */
package com.ixvoro.android.zsww.usualbiz.model.siteJob;

/**
 * 车次出勤情况
 */
public enum AttendanceStatus {
    ARRIVE_LATE("迟到"),
    LEAVE_EARLY("提前离港"),
    LEAVE_LATE("晚点离港"),
    UNCHECKED("未打卡"),
    DONE("已完成"),
    CHECK_IN_TIMEOUT("打卡超时");

    public final String desc;

    AttendanceStatus(String desc) {
        this.desc = desc;
    }
}
