/*
 * Models one scan event in a waybill's trace and the time it was made, plus constants for
 * scan-type ids and hub ids. The scan-type constants are fixed ids, one per kind of scan step. -1
 * marks a sign scan created in the app, and as the only negative value it cannot match any of the
 * positive ids. The scan data sits in private fields read and written through plain getters and
 * setters, with no checks or conversions. The pickup and routing details after them are public
 * fields set directly. The class holds no logic and no shared state besides its static constants.
 */
package com.ixvoro.android.zsww.usualbiz.model.reportquerybiz;

import com.ixvoro.android.zsww.base.model.CourierStationTrace;

import java.util.Date;

/**
 * 运单扫描及对应的时间对象
 */
public class TransScan {

    /*揽件*/
    public static final long SCAN_TYPE_PICK_UP = 7000;
    /*签收*/
    public static final long SCAN_TYPE_SIGN = 2897;
    /*接收*/
    public static final long SCAN_TYPE_RECEIVE = 103;
    /*收入待发*/
    public static final long SCAN_TYPE_KEEP = 108;
    /*问题件*/
    public static final long SCAN_TYPE_PROBLEM = 107;
    /*app创建的签收*/
    public static final long SCAN_TYPE_APP_CREATED_SIGN = -1;
    /*发出*/
    public static final long SCAN_TYPE_SEND = 104;
    /*装车*/
    public static final long SCAN_TYPE_LOAD = 2715;
    /*到达*/
    public static final long SCAN_TYPE_ARRIVAL = 105;
    /*正在派件*/
    public static final long SCAN_TYPE_DELIVERY = 106;
    /*入仓*/
    public static final long SCAN_TYPE_STORAGE_IN = 2848;
    /*出仓*/
    public static final long SCAN_TYPE_STORAGE_OUT = 2849;
    /*备货*/
    public static final long SCAN_TYPE_PREPARE_SEND = 3895;
    /*拦截中*/
    public static final long SCAN_TYPE_INTERCEPTING = 1253;
    /*拦截成功*/
    public static final long SCAN_TYPE_INTERCEPT_SUCCESS = 1254;
    /*拦截失败*/
    public static final long SCAN_TYPE_INTERCEPT_FAIL = 1255;
    /*义乌集团点公司*/
    public static final long YD_ID = 69;
    /*华东集团点公司*/
    public static final long HD_ID = 72;
    /*珠三角集团点公司*/
    public static final long ZD_ID = 73;

    private String code;
    /**
     * The id fields here are boxed Long, so they stay null until set, and unboxing an unset one
     * throws NullPointerException.
     */
    private Long codeTypeId;
    /**
     * getCreatedTime returns this same Date object, so changing it through the getter also changes
     * this record.
     */
    private Date createdTime;
    private String scanCode;
    private String scanPerson;
    private Long scanPersonId;
    private String scanSiteCode;
    private Long scanSiteId;
    private String scanSiteName;
    /**
     * Kept as a boxed Long, so comparing it with a long SCAN_TYPE constant unboxes it and throws
     * if it is still null.
     */
    private Long scanTypeId;
    private String scanTypeName;
    private String siteCode;
    private Long siteId;
    private String siteName;
    private Double amount;

    /**
     * The fields from here on are public and are read and written directly, not through getters
     * and setters like the private fields above.
     */
    public String reMark;/**物品类型*/
    public String domainName;//域信息
    public String pickupMemo;/**揽件备注*/
    public String person;/**揽件人*/
    public String personPhone;/**揽件人电话*/
    public String speakMethod;/**揽件方式*/
    public String shuttleNo;/**航班号*/
    public String origin;/**接单来源（CTS,KTC等）*/
    /**
     * Boxed Boolean, so it can be null as well as true or false, and unboxing a null value throws
     * NullPointerException.
     */
    public Boolean hubSendScanToASite;/**是否为航空线班，航班发出扫描数据直接登录到A网点*/
    public CourierStationTrace courierStationTraceVo;/**宅配揽签网点信息*/

    public String getCode() {
        return code;
    }

    public Long getCodeTypeId() {
        return codeTypeId;
    }

    public Date getCreatedTime() {
        return createdTime;
    }

    public String getScanCode() {
        return scanCode;
    }

    public String getScanPerson() {
        return scanPerson;
    }

    public Long getScanPersonId() {
        return scanPersonId;
    }

    public String getScanSiteCode() {
        return scanSiteCode;
    }

    public Long getScanSiteId() {
        return scanSiteId;
    }

    public String getScanSiteName() {
        return scanSiteName;
    }

    public Long getScanTypeId() {
        return scanTypeId;
    }

    public String getScanTypeName() {
        return scanTypeName;
    }

    public String getSiteCode() {
        return siteCode;
    }

    public Long getSiteId() {
        return siteId;
    }

    public String getSiteName() {
        return siteName;
    }

    /**
     * Each setter stores its argument as given, with no null, range or format check.
     */
    public void setCode(String code) {
        this.code = code;
    }

    public void setCodeTypeId(Long codeTypeId) {
        this.codeTypeId = codeTypeId;
    }

    public void setCreatedTime(Date createdTime) {
        this.createdTime = createdTime;
    }

    public void setScanCode(String scanCode) {
        this.scanCode = scanCode;
    }

    public void setScanPerson(String scanPerson) {
        this.scanPerson = scanPerson;
    }

    public void setScanPersonId(Long scanPersonId) {
        this.scanPersonId = scanPersonId;
    }

    public void setScanSiteCode(String scanSiteCode) {
        this.scanSiteCode = scanSiteCode;
    }

    public void setScanSiteId(Long scanSiteId) {
        this.scanSiteId = scanSiteId;
    }

    public void setScanSiteName(String scanSiteName) {
        this.scanSiteName = scanSiteName;
    }

    public void setScanTypeId(Long scanTypeId) {
        this.scanTypeId = scanTypeId;
    }

    public void setScanTypeName(String scanTypeName) {
        this.scanTypeName = scanTypeName;
    }

    public void setSiteCode(String siteCode) {
        this.siteCode = siteCode;
    }

    public void setSiteId(Long siteId) {
        this.siteId = siteId;
    }

    public void setSiteName(String siteName) {
        this.siteName = siteName;
    }
}
