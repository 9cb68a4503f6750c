/*
 * Plain record of one dispatch frequency between a hub and a site, with arrival and leave times,
 * audit fields and rate. It has only public fields and no logic.
 */
package com.ixvoro.android.zsww.usualbiz.model.siteJob;

import java.util.Date;

public class FrequencyVo {

    public Long id;

    public Long hubId;

    public String hubName;

    public String hubCode;

    public Long siteId;

    public String siteName;

    public String siteCode;

    public Date arriveDate;

    public Date leaveDate;

    /**
     * Boxed Integer, so it is null when the record carries no version.
     */
    public Integer lockVersion;

    public Date createdTime;

    public Date updatedTime;

    public Long creatorId;

    public String creatorName;

    public Long updatorId;

    public String updatorName;
    //0 1次单频  2次双频 。。。。
    public String rateDispatch;
    /**
     * Kept apart from arriveDate and leaveDate; both pairs are stored, and any of them may be
     * null.
     */
    public Date siteArriveDate;
    public Date siteLeaveDate;

}
