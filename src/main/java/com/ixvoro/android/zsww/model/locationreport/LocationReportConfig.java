package com.ixvoro.android.zsww.model.locationreport;

/**
 * Value of the ACTION_REPORT_CONFIG code entry: the daily report window and the interval.
 */
public class LocationReportConfig {
    /**
     * 上报开始时间, yyyy-MM-dd HH:mm:ss (only the time of day is used)
     */
    public String fromTime;
    /**
     * 上报结束时间, yyyy-MM-dd HH:mm:ss (only the time of day is used)
     */
    public String toTime;
    /**
     * 上报间隔（分钟）
     */
    public int gapTime;
}
