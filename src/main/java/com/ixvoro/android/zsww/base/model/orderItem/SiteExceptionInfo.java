/*
 * Describes an exception on a destination site: its type, handling mark, remark, active date range
 * and remind flag.
 */
package com.ixvoro.android.zsww.base.model.orderItem;

import java.util.Date;

public class SiteExceptionInfo {
    public String destSiteNamePath;
    public String exceptionType;
    public SiteExceptionHandleType handleType;
    public String reMark;
    public Date startDate;
    public Date endDate;
    public Boolean ifRemind;
}
