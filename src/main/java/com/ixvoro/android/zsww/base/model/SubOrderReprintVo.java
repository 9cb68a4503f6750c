/*
 * Carries the data for one reprint request of a sub-order label. That data is the sub-order and
 * waybill codes, the print center, the reason, the sending and destination sites, the inbound and
 * outbound centers, the pickup address, the operator and a remark. Each private field has a plain
 * getter and setter with no checks or conversion, so a value reads back exactly as it was last
 * set. Every field is an object type and starts as null.
 */
package com.ixvoro.android.zsww.base.model;

/**
 * SubOrderReprintVo
 */
public class SubOrderReprintVo extends AbstractBo {
    /**
     * 二级单号
     */
    private String subCode;

    /**
     * 运单号
     */
    private String code;

    /**
     * 打印中心Id
     */
    private Long printCenterId;
    /**
     * 打印中心名称
     */
    private String printCenterName;

    /**
     * 打印中心编码
     */
    private String printCenterCode;

    /**
     * 申请原因ID
     */
    private Long printReasonId;

    /**
     * 申请原因描述
     */
    private String printResonDesc;

    /**
     * 寄方网点ID
     */
    private Long sendSiteId;

    /**
     * 寄方网点名称
     */
    private String sendSiteName;

    /**
     * 寄方网点编码
     */
    private String sendSiteCode;

    /**
     * 目的网点ID
     */
    private Long dispSiteId;

    /**
     * 目的网点名称
     */
    private String disSiteName;

    /**
     * 目的网点编码
     */
    private String disSiteCode;

    /**
     * 进港中心ID
     */
    private Long inletCenterId;

    /**
     * 进港中心名称
     */
    private String inletCenterName;

    /**
     * 进港中心编码
     */
    private String inletCenterCode;

    /**
     * 出港中心ID
     */
    private Long outletCenterId;

    /**
     * 出港中心名称
     */
    private String outletCenterName;

    /**
     * 出港中心编码
     */
    private String outletCenterCode;

    /**
     * 揽收地址
     */
    private String acceptAddress;

    /**
     * 操作人
     */
    private String operatePerson;

    /**
     * 备注
     */
    private String reMark;

    /**
     * Returns the sub-order code. It and the waybill code below are separate fields, so setting
     * one never changes the other.
     */
    public String getSubCode() {
        return subCode;
    }

    /**
     * Stores the reference as given and accepts null or an empty string.
     */
    public void setSubCode(String subCode) {
        this.subCode = subCode;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    /**
     * The print center is held as three independent fields: ID, name and code. Nothing keeps them
     * consistent, so a caller that changes one must set the other two as well.
     */
    public Long getPrintCenterId() {
        return printCenterId;
    }

    /**
     * The ID is a boxed Long, so null means unset. Unboxing a null ID into a primitive long throws
     * NullPointerException.
     */
    public void setPrintCenterId(Long printCenterId) {
        this.printCenterId = printCenterId;
    }

    public String getPrintCenterName() {
        return printCenterName;
    }

    public void setPrintCenterName(String printCenterName) {
        this.printCenterName = printCenterName;
    }

    public String getPrintCenterCode() {
        return printCenterCode;
    }

    public void setPrintCenterCode(String printCenterCode) {
        this.printCenterCode = printCenterCode;
    }

    /**
     * The reason ID is not tied to the description field, which can hold text for a different
     * reason if the two are set separately.
     */
    public Long getPrintReasonId() {
        return printReasonId;
    }

    public void setPrintReasonId(Long printReasonId) {
        this.printReasonId = printReasonId;
    }

    public String getPrintResonDesc() {
        return printResonDesc;
    }

    public void setPrintResonDesc(String printResonDesc) {
        this.printResonDesc = printResonDesc;
    }

    /**
     * The sending site follows the same ID, name and code pattern as the print center, with each
     * part set on its own.
     */
    public Long getSendSiteId() {
        return sendSiteId;
    }

    public void setSendSiteId(Long sendSiteId) {
        this.sendSiteId = sendSiteId;
    }

    public String getSendSiteName() {
        return sendSiteName;
    }

    public void setSendSiteName(String sendSiteName) {
        this.sendSiteName = sendSiteName;
    }

    public String getSendSiteCode() {
        return sendSiteCode;
    }

    public void setSendSiteCode(String sendSiteCode) {
        this.sendSiteCode = sendSiteCode;
    }

    /**
     * Destination site ID. Like every boxed ID here, it stays null until set.
     */
    public Long getDispSiteId() {
        return dispSiteId;
    }

    public void setDispSiteId(Long dispSiteId) {
        this.dispSiteId = dispSiteId;
    }

    public String getDisSiteName() {
        return disSiteName;
    }

    public void setDisSiteName(String disSiteName) {
        this.disSiteName = disSiteName;
    }

    public String getDisSiteCode() {
        return disSiteCode;
    }

    public void setDisSiteCode(String disSiteCode) {
        this.disSiteCode = disSiteCode;
    }

    /**
     * The inbound center group (ID, name and code) is independent of the outbound group below.
     * Both, either or neither may be filled.
     */
    public Long getInletCenterId() {
        return inletCenterId;
    }

    public void setInletCenterId(Long inletCenterId) {
        this.inletCenterId = inletCenterId;
    }

    public String getInletCenterName() {
        return inletCenterName;
    }

    public void setInletCenterName(String inletCenterName) {
        this.inletCenterName = inletCenterName;
    }

    public String getInletCenterCode() {
        return inletCenterCode;
    }

    public void setInletCenterCode(String inletCenterCode) {
        this.inletCenterCode = inletCenterCode;
    }

    public Long getOutletCenterId() {
        return outletCenterId;
    }

    public void setOutletCenterId(Long outletCenterId) {
        this.outletCenterId = outletCenterId;
    }

    public String getOutletCenterName() {
        return outletCenterName;
    }

    public void setOutletCenterName(String outletCenterName) {
        this.outletCenterName = outletCenterName;
    }

    public String getOutletCenterCode() {
        return outletCenterCode;
    }

    public void setOutletCenterCode(String outletCenterCode) {
        this.outletCenterCode = outletCenterCode;
    }

    /**
     * Returns the pickup address exactly as stored, with no trimming or formatting.
     */
    public String getAcceptAddress() {
        return acceptAddress;
    }

    public void setAcceptAddress(String acceptAddress) {
        this.acceptAddress = acceptAddress;
    }

    /**
     * The operator is a free-form string rather than an ID, unlike the site and center fields.
     */
    public String getOperatePerson() {
        return operatePerson;
    }

    public void setOperatePerson(String operatePerson) {
        this.operatePerson = operatePerson;
    }

    /**
     * Like every other field, the remark is optional as far as this class goes, since nothing
     * rejects null.
     */
    public String getReMark() {
        return reMark;
    }

    public void setReMark(String reMark) {
        this.reMark = reMark;
    }
}
