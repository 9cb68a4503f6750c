/*
 * Time range query for work records, with Joda DateTime start and end bounds.
 */
package com.ixvoro.android.zsww.usualbiz.model.mine;

import org.joda.time.DateTime;

public class WorkRecordReqModel {
    public DateTime createTimeBegin;
    /**
     * 结束时间
     */
    public DateTime createTimeEnd;
}
