/*
 * Holds one site exception: its type, handling mode, active date range, remark and whether to
 * remind.
 */
package com.ixvoro.android.zsww.base.model;

import java.util.Date;

public class SiteExceptionInfo {
    //异常类型
    public String exceptionType;
    //处理方式
    public SiteExceptionHandleType handleType;
    //生效日期
    public Date startDate ;
    //失效日期
    public Date endDate ;
    //备注
    public String reMark ;
    //是否提醒
    public Boolean ifRemind ;
}
