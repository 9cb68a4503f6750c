/*
 * Handling record on a waybill: the recording site, the process text and when it was created. It
 * inherits an id, an operation type, a lock version and spare fields from AbstractBo.
 */
package com.ixvoro.android.zsww.usualbiz.model.reportquerybiz;

import java.util.Date;

public class TransDeal extends AbstractBo {

    private Date createdTime;

    private String process;

    private Long recordSiteId;

    private String recordSiteName;

    /**
     * Spelled transorderCode, unlike transOrderCode in TransAlter, so any mapping by field name
     * must use this exact spelling.
     */
    private String transorderCode;

    public Date getCreatedTime() {
        return createdTime;
    }

    public String getProcess() {
        return process;
    }

    public Long getRecordSiteId() {
        return recordSiteId;
    }

    public String getRecordSiteName() {
        return recordSiteName;
    }

    public String getTransorderCode() {
        return transorderCode;
    }

    public void setCreatedTime(Date createdTime) {
        this.createdTime = createdTime;
    }

    public void setProcess(String process) {
        this.process = process;
    }

    public void setRecordSiteId(Long recordSiteId) {
        this.recordSiteId = recordSiteId;
    }

    public void setRecordSiteName(String recordSiteName) {
        this.recordSiteName = recordSiteName;
    }

    public void setTransorderCode(String transorderCode) {
        this.transorderCode = transorderCode;
    }
}
