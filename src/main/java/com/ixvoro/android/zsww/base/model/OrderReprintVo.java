/*
 * Label reprint record built on AbstractBo. It carries the order code and sub-code, a tag, the
 * print reason, the outlet, inlet and print centers, the send and dispatch sites, and the
 * receiving address. Most fields are private and are reached only through getter and setter pairs.
 * codeTypeId and tag are public fields with no accessors. TAG_SEND and TAG_RETURN are fixed label
 * names, but nothing in this class compares tag or codeTypeId against them.
 */
package com.ixvoro.android.zsww.base.model;

/**
 * @description 补打标签实体
 */

public class OrderReprintVo extends AbstractBo {
    /** 扫描补打标签*/
    public static final String TAG_SEND = "寄出标签";
    /** 扫描补打返回*/
    public static final String TAG_RETURN = "返回标签";

    /** 交接单单号 */
    private String code;
    /** 扫描补打标签 */
    public Long codeTypeId;
    /** 标签打印中心code */
    private String printCenterCode;
    /** 封包中心名称 */
    private String outletCenterName;
    /** 封包中心id */
    private Long outletCenterId;
    /** 操作人 */
    private String operatePerson;
    /** 操作备注 */
    private String reMark;
    /** 派件网点id */
    private Long dispSiteId;
    /** 派件站id */
    private Long sendSiteId;
    /** 派件站code */
    private String sendSiteCode;
    /** 标签中拆包中心id */
    private Long inletCenterId;
    /** 标签中拆包中心code */
    private String inletCenterCode;
    /** 标签打印中心名称 */
    private String printCenterName;
    /** 标签打印中心id */
    private Long printCenterId;
    /** 标签中封包中心code */
    private String outletCenterCode;
    /** 标签中拆包中心名称 */
    private String inletCenterName;

    /** 下段区县code */
    private String disSiteCode;
    /** 下段区县名称 */
    private String disSiteName;
    /** 收件地址 */
    private String acceptAddress;

    /**标签打印原因*/
    private Long printReasonId;
    /**
     * Description that goes with printReasonId; the two are set separately and nothing here keeps
     * them in step.
     */
    private String printResonDesc;

    /** 交接单单号 */
    private String  subCode;

    /**
     * 子单号。交接单单号扫描时传入，前端最终视同子单号处理
     */
    public String tag;

    /**
     * The accessors below are plain reads and writes with no checks or defaults, so any reference
     * field never set reads back as null.
     */
    public String getAcceptAddress() {
        return acceptAddress;
    }

    /**
     * Returns only code; subCode is a separate field read through getSubCode, and the public tag
     * field is separate again.
     */
    public String getCode() {
        return code;
    }

    public String getDisSiteCode() {
        return disSiteCode;
    }

    public String getDisSiteName() {
        return disSiteName;
    }

    public Long getDispSiteId() {
        return dispSiteId;
    }

    public String getInletCenterCode() {
        return inletCenterCode;
    }

    public Long getInletCenterId() {
        return inletCenterId;
    }

    public String getInletCenterName() {
        return inletCenterName;
    }

    public String getOperatePerson() {
        return operatePerson;
    }

    public String getOutletCenterCode() {
        return outletCenterCode;
    }

    public Long getOutletCenterId() {
        return outletCenterId;
    }

    public String getOutletCenterName() {
        return outletCenterName;
    }

    public String getPrintCenterCode() {
        return printCenterCode;
    }

    public Long getPrintCenterId() {
        return printCenterId;
    }

    public String getPrintCenterName() {
        return printCenterName;
    }

    /**
     * Returns the reason id alone; read getPrintResonDesc for its text.
     */
    public Long getPrintReasonId() {
        return printReasonId;
    }

    public String getPrintResonDesc() {
        return printResonDesc;
    }

    public String getReMark() {
        return reMark;
    }

    public String getSendSiteCode() {
        return sendSiteCode;
    }

    public Long getSendSiteId() {
        return sendSiteId;
    }

    /**
     * Reads sendSiteName, which is declared just below this method; in Java, where a field is
     * declared does not limit access to it.
     */
    public String getSendSiteName() {
        return sendSiteName;
    }

    /** 派出记录站 */
    private String sendSiteName;


    /**
     * Sub-code kept apart from code; setting either one leaves the other unchanged.
     */
    public String getSubCode() {
        return subCode;
    }

    public void setAcceptAddress(String acceptAddress) {
        this.acceptAddress = acceptAddress;
    }

    /**
     * Stores the value as given, with no trimming or validation, so an empty or null code is kept.
     */
    public void setCode(String code) {
        this.code = code;
    }

    public void setDisSiteCode(String disSiteCode) {
        this.disSiteCode = disSiteCode;
    }

    public void setDisSiteName(String disSiteName) {
        this.disSiteName = disSiteName;
    }

    /**
     * dispSiteId and sendSiteId are independent; setting one leaves the other unchanged.
     */
    public void setDispSiteId(Long dispSiteId) {
        this.dispSiteId = dispSiteId;
    }

    /**
     * The inlet center's code, id and name are stored independently, so a caller switching centers
     * has to set all three for them to match.
     */
    public void setInletCenterCode(String inletCenterCode) {
        this.inletCenterCode = inletCenterCode;
    }

    public void setInletCenterId(Long inletCenterId) {
        this.inletCenterId = inletCenterId;
    }

    public void setInletCenterName(String inletCenterName) {
        this.inletCenterName = inletCenterName;
    }

    public void setOperatePerson(String operatePerson) {
        this.operatePerson = operatePerson;
    }

    /**
     * Outlet center code, id and name follow the same rule: each setter touches one field only.
     */
    public void setOutletCenterCode(String outletCenterCode) {
        this.outletCenterCode = outletCenterCode;
    }

    public void setOutletCenterId(Long outletCenterId) {
        this.outletCenterId = outletCenterId;
    }

    public void setOutletCenterName(String outletCenterName) {
        this.outletCenterName = outletCenterName;
    }

    /**
     * Print center code, id and name are likewise updated one field at a time.
     */
    public void setPrintCenterCode(String printCenterCode) {
        this.printCenterCode = printCenterCode;
    }

    public void setPrintCenterId(Long printCenterId) {
        this.printCenterId = printCenterId;
    }

    public void setPrintCenterName(String printCenterName) {
        this.printCenterName = printCenterName;
    }

    /**
     * Sets only the id; printResonDesc keeps its old value until setPrintResonDesc is called.
     */
    public void setPrintReasonId(Long printReasonId) {
        this.printReasonId = printReasonId;
    }

    public void setPrintResonDesc(String printResonDesc) {
        this.printResonDesc = printResonDesc;
    }

    public void setReMark(String reMark) {
        this.reMark = reMark;
    }

    public void setSendSiteCode(String sendSiteCode) {
        this.sendSiteCode = sendSiteCode;
    }

    public void setSendSiteId(Long sendSiteId) {
        this.sendSiteId = sendSiteId;
    }

    /**
     * Writes the field that is declared after getSendSiteName.
     */
    public void setSendSiteName(String sendSiteName) {
        this.sendSiteName = sendSiteName;
    }

    public void setSubCode(String subCode) {
        this.subCode = subCode;
    }

}
