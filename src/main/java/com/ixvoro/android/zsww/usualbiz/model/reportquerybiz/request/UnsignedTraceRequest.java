package com.ixvoro.android.zsww.usualbiz.model.reportquerybiz.request;

import java.util.Date;

/**
 * 日报查询未签收信息request
 */

public class UnsignedTraceRequest {
    /**
     * 结果数量
     */
    public int pageSize;
    /**
     * 发出时间(结束时间)
     */
    public Date recordDateEnd;
    /**
     * 发出时间(起始时间)
     */
    public Date recordDateStart;
    /**
     * 第几页
     */
    public int currentPage;
    /**
     * 发件人姓名
     */
    public String customerName;
    /**
     * 发件人电话
     */
    public String customerCode;
    /**
     * 是否只显示已接单运单
     */
    public boolean acceptStatus;

    /**
     * 发件网点ID
     */
    public long sendSiteId;
}
