/*
 * Holds the state of a QR-code cash-on-delivery payment: buyer, trade number, serial number, sign
 * site, creation and payment times, deducted money and paid flags. Most fields are private and are
 * reached through plain getters and setters that copy the value in or out with no checks. Subject,
 * type, gpsJson, caCodSignService and lockVersion are public fields set directly. Boxed fields
 * start as null, and moneyDeducted is a primitive double that reads 0.0 until set.
 */
package com.ixvoro.android.zsww.usualbiz.model;

import java.util.Date;

/**
 * Getter names mirror the field names, so the flags are read with getIsAllPaidFinished and
 * getIsPaidFinished.
 */
public class CodQRPayInfo {
    private String buyerEmail;
    private String buyerId;
    private String code;
    /**
     * Deduction time is kept as text, unlike gmtCreate and gmtPayment, which are Date values.
     */
    private String deductTime;
    private String deviceId;
    private Date gmtCreate;
    private Date gmtPayment;
    /**
     * Boxed Boolean flags, where null means no value was set, so callers must check before
     * unboxing.
     */
    private Boolean isAllPaidFinished;
    private Boolean isPaidFinished;
    /**
     * Primitive double: it cannot be null and reads 0.0 when never set.
     */
    private double moneyDeducted;
    private String qrcodeImgUrl;
    private Long requestCount;
    private String serialNumber;
    private String signSiteCode;
    private Long signSiteId;
    private String signSiteName;
    private String tradeNO;
    private String tradeStatus;
    // 商品标题
    public String subject;

    // 支付类型 COD
    public String type;

    // 派件扫描签收GPS数据
    public String gpsJson;

    // 是否为CA COD签收
    public Boolean caCodSignService;

    public String getBuyerEmail() {
        return this.buyerEmail;
    }

    public String getBuyerId() {
        return this.buyerId;
    }

    public String getCode() {
        return this.code;
    }

    public String getDeductTime() {
        return this.deductTime;
    }

    public String getDeviceId() {
        return this.deviceId;
    }

    public Date getGmtCreate() {
        return this.gmtCreate;
    }

    public Date getGmtPayment() {
        return this.gmtPayment;
    }

    /**
     * Returns the boxed flag as stored, which may be null.
     */
    public Boolean getIsAllPaidFinished() {
        return this.isAllPaidFinished;
    }

    public Boolean getIsPaidFinished() {
        return this.isPaidFinished;
    }

    /**
     * Returns 0.0 rather than null when no amount was set.
     */
    public double getMoneyDeducted() {
        return this.moneyDeducted;
    }

    public String getQrcodeImgUrl() {
        return this.qrcodeImgUrl;
    }

    public Long getRequestCount() {
        return this.requestCount;
    }

    public String getSerialNumber() {
        return this.serialNumber;
    }

    public String getSignSiteCode() {
        return this.signSiteCode;
    }

    public Long getSignSiteId() {
        return this.signSiteId;
    }

    public String getSignSiteName() {
        return this.signSiteName;
    }

    public String getTradeNO() {
        return this.tradeNO;
    }

    public String getTradeStatus() {
        return this.tradeStatus;
    }

    public void setBuyerEmail(String buyerEmail) {
        this.buyerEmail = buyerEmail;
    }

    public void setBuyerId(String buyerId) {
        this.buyerId = buyerId;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setDeductTime(String deductTime) {
        this.deductTime = deductTime;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setGmtCreate(Date gmtCreate) {
        this.gmtCreate = gmtCreate;
    }

    public void setGmtPayment(Date gmtPayment) {
        this.gmtPayment = gmtPayment;
    }

    /**
     * Accepts null, which returns the flag to its unset state.
     */
    public void setIsAllPaidFinished(Boolean isAllPaidFinished) {
        this.isAllPaidFinished = isAllPaidFinished;
    }

    public void setIsPaidFinished(Boolean isPaidFinished) {
        this.isPaidFinished = isPaidFinished;
    }

    public void setMoneyDeducted(double moneyDeducted) {
        this.moneyDeducted = moneyDeducted;
    }

    public void setQrcodeImgUrl(String qrcodeImgUrl) {
        this.qrcodeImgUrl = qrcodeImgUrl;
    }

    public void setRequestCount(Long requestCount) {
        this.requestCount = requestCount;
    }

    public void setSerialNumber(String serialNumber) {
        this.serialNumber = serialNumber;
    }

    public void setSignSiteCode(String signSiteCode) {
        this.signSiteCode = signSiteCode;
    }

    public void setSignSiteId(Long signSiteId) {
        this.signSiteId = signSiteId;
    }

    public void setSignSiteName(String signSiteName) {
        this.signSiteName = signSiteName;
    }

    public void setTradeNO(String tradeNO) {
        this.tradeNO = tradeNO;
    }

    public void setTradeStatus(String tradeStatus) {
        this.tradeStatus = tradeStatus;
    }
    /**
     * Public field outside the getter and setter pattern; it starts at 0L.
     */
    public Long lockVersion = 0L;
}
