/*
 * One alteration request on a waybill. It holds the origin and accept sites, the alter type as a
 * raw string, its status, its creation time, a top-level before and after change, and a list of
 * per-property AlterDetail rows. It is a plain bean whose getters and setters do no checks.
 */
package com.ixvoro.android.zsww.usualbiz.model.reportquerybiz;

import java.util.Date;
import java.util.List;

public class TransAlter {
    private Long acceptSiteId;

    private String acceptSiteName;

    /**
     * The before, after and property name fields mirror AlterDetail at the request level, while
     * the detail list holds changes property by property.
     */
    private String alterAfter;

    private String alterBefore;

    private String alterPropertyName;

    private AlterStatus alterStatus;

    /**
     * Left null until it is set, so check it before iterating.
     */
    private List<AlterDetail> alterTransOrderDetailVoList;

    private Long alterTransOrderId;

    /**
     * Kept as a String, so it can hold codes with no AlterType constant, such as
     * BINDING_TURNOVER_BOX. Pass it to AlterTypeUtil.getDisplayName to get a label.
     */
    private String alterType;

    private Date createdTime;

    private Long originSiteId;

    private String originSiteName;

    private String transOrderCode;

    public Long getAcceptSiteId() {
        return acceptSiteId;
    }

    public String getAcceptSiteName() {
        return acceptSiteName;
    }

    public String getAlterAfter() {
        return alterAfter;
    }

    public String getAlterBefore() {
        return alterBefore;
    }

    public String getAlterPropertyName() {
        return alterPropertyName;
    }

    public AlterStatus getAlterStatus() {
        return alterStatus;
    }

    public List<AlterDetail> getAlterTransOrderDetailVoList() {
        return alterTransOrderDetailVoList;
    }

    public Long getAlterTransOrderId() {
        return alterTransOrderId;
    }

    public String getAlterType() {
        return alterType;
    }

    public Date getCreatedTime() {
        return createdTime;
    }

    public Long getOriginSiteId() {
        return originSiteId;
    }

    public String getOriginSiteName() {
        return originSiteName;
    }

    public String getTransOrderCode() {
        return transOrderCode;
    }

    public void setAcceptSiteId(Long acceptSiteId) {
        this.acceptSiteId = acceptSiteId;
    }

    public void setAcceptSiteName(String acceptSiteName) {
        this.acceptSiteName = acceptSiteName;
    }

    public void setAlterAfter(String alterAfter) {
        this.alterAfter = alterAfter;
    }

    public void setAlterBefore(String alterBefore) {
        this.alterBefore = alterBefore;
    }

    public void setAlterPropertyName(String alterPropertyName) {
        this.alterPropertyName = alterPropertyName;
    }

    public void setAlterStatus(AlterStatus alterStatus) {
        this.alterStatus = alterStatus;
    }

    public void setAlterTransOrderDetailVoList(List<AlterDetail> alterTransOrderDetailVoList) {
        this.alterTransOrderDetailVoList = alterTransOrderDetailVoList;
    }

    public void setAlterTransOrderId(Long alterTransOrderId) {
        this.alterTransOrderId = alterTransOrderId;
    }

    public void setAlterType(String alterType) {
        this.alterType = alterType;
    }

    public void setCreatedTime(Date createdTime) {
        this.createdTime = createdTime;
    }

    public void setOriginSiteId(Long originSiteId) {
        this.originSiteId = originSiteId;
    }

    public void setOriginSiteName(String originSiteName) {
        this.originSiteName = originSiteName;
    }

    public void setTransOrderCode(String transOrderCode) {
        this.transOrderCode = transOrderCode;
    }
}
