/*
 * Plain record of one schedule in an operating day: its dispatch type, hub, site, times and
 * sequence number, plus the site ids and departure time used for multi-frequency lines.
 */
package com.ixvoro.android.zsww.usualbiz.model.siteJob;

import java.util.Date;
import java.util.List;

/**
 * 拼所得班次信息
 */
public class ScheculeInOperationDay {

    public Long id;

    /**
     * Whether the schedule picks up or hands over parcels; null when unset.
     */
    public SiteJobDispatchType type;

    public Long hubId;

    public String hubName;

    public String hubCode;

    public Long siteId;

    public String siteName;

    public String siteCode;

    public Date arriveDate;

    public Date leaveDate;

    public Long seqNum;

    //多频线路时使用，多个派车申请的网点id
    public List<Long> applySiteIdList;

    //多频线路时，多个车次的计划出发时间使用
    public Date dispatchingDate;
}
