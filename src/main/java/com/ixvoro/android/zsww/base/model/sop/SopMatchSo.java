/*
 * Query fields for matching SOPs: main and sub process, sending site, order code and order source.
 */
package com.ixvoro.android.zsww.base.model.sop;

public class SopMatchSo {
    public Long mainProcessId;
    public String mainProcessName;
    public Long subProcessId;

    public Long sendSiteId;
    /**
     * 订单号(运单号)
     */
    public String orderCode;
    /**
     * 订单来源ID
     */
    public Long orderOriginId;
}
