/*
 * Request for handling a waybill: its code, a process value and the recording site.
 */
package com.ixvoro.android.zsww.usualbiz.model.reportquerybiz.request;

/**
 * 运单关联处理
 */
public class TransOrderDealRequest {
    public String transorderCode;
    public String process;
    public Long recordSiteId;
    public String recordSiteName;
}
