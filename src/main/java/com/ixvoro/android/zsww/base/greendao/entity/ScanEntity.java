/*
 * A mutable record of one scan: every field is public and also has a plain getter and setter pair,
 * and neither path checks, converts or copies anything, so writing a field directly and through
 * its setter have the same effect. Ids, type ids and most numbers are boxed and may be null.
 * weight is the one primitive and reads 0.0 when never set, so a zero weight and a missing one
 * look the same. Apart from the no-argument constructor and the accessors it has no behaviour.
 */
package com.ixvoro.android.zsww.base.greendao.entity;

import java.util.Date;

/**
 * One scan record of SCAN_ENTITY, kept until it is uploaded; errorType tells why an upload failed.
 */
public class ScanEntity {
    /**
     * Boxed so that null can mark a record that has not been given an id yet; nothing in this
     * class assigns one.
     */
    public Long id;
    public String errorType;
    public String errorMsg;
    public String uploadSource;
    /**
     * Kept as raw text; this class neither parses it nor checks that it holds JSON.
     */
    public String gpsJson;
    /**
     * udf1 to udf4 are free text with no rule attached in this class.
     */
    public String udf1;
    public String udf2;
    public String udf3;
    public String udf4;
    public String code;
    public Long scanTypeId;
    public Long codeTypeId;
    public String carNo;
    public Long siteId;
    /**
     * Primitive double, unlike cubic: it cannot hold null, defaults to 0.0, and setWeight has no
     * way to clear it.
     */
    public double weight;
    public Long scanSiteId;
    public Long scanUserId;
    /**
     * scanDate and uploadTime are mutable Date objects stored by reference, so a caller that
     * changes a Date after passing it in also changes this record.
     */
    public Date scanDate;
    public Date uploadTime;
    public String remark;
    public String siteCode;
    public String siteName;
    public String scanSiteCode;
    public String scanSiteName;
    public String scanUserName;
    public String person;
    public Long personId;
    public String origin;
    /**
     * Boxed Double, so unlike weight it can be null; unboxing a null cubic into a double throws
     * NullPointerException.
     */
    public Double cubic;

    /**
     * Leaves every reference field null and weight at 0.0; the record is filled afterwards through
     * setters or the public fields.
     */
    public ScanEntity() {
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getErrorType() {
        return errorType;
    }

    public void setErrorType(String errorType) {
        this.errorType = errorType;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }

    public String getUploadSource() {
        return uploadSource;
    }

    public void setUploadSource(String uploadSource) {
        this.uploadSource = uploadSource;
    }

    public String getGpsJson() {
        return gpsJson;
    }

    public void setGpsJson(String gpsJson) {
        this.gpsJson = gpsJson;
    }

    public String getUdf1() {
        return udf1;
    }

    public void setUdf1(String udf1) {
        this.udf1 = udf1;
    }

    public String getUdf2() {
        return udf2;
    }

    public void setUdf2(String udf2) {
        this.udf2 = udf2;
    }

    public String getUdf3() {
        return udf3;
    }

    public void setUdf3(String udf3) {
        this.udf3 = udf3;
    }

    public String getUdf4() {
        return udf4;
    }

    public void setUdf4(String udf4) {
        this.udf4 = udf4;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public Long getScanTypeId() {
        return scanTypeId;
    }

    public void setScanTypeId(Long scanTypeId) {
        this.scanTypeId = scanTypeId;
    }

    public Long getCodeTypeId() {
        return codeTypeId;
    }

    public void setCodeTypeId(Long codeTypeId) {
        this.codeTypeId = codeTypeId;
    }

    public String getCarNo() {
        return carNo;
    }

    public void setCarNo(String carNo) {
        this.carNo = carNo;
    }

    public Long getSiteId() {
        return siteId;
    }

    public void setSiteId(Long siteId) {
        this.siteId = siteId;
    }

    public double getWeight() {
        return weight;
    }

    public void setWeight(double weight) {
        this.weight = weight;
    }

    public Long getScanSiteId() {
        return scanSiteId;
    }

    public void setScanSiteId(Long scanSiteId) {
        this.scanSiteId = scanSiteId;
    }

    public Long getScanUserId() {
        return scanUserId;
    }

    public void setScanUserId(Long scanUserId) {
        this.scanUserId = scanUserId;
    }

    /**
     * Returns the stored Date itself, not a copy, so changing the returned object changes this
     * record's scan time.
     */
    public Date getScanDate() {
        return scanDate;
    }

    public void setScanDate(Date scanDate) {
        this.scanDate = scanDate;
    }

    public Date getUploadTime() {
        return uploadTime;
    }

    public void setUploadTime(Date uploadTime) {
        this.uploadTime = uploadTime;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getSiteCode() {
        return siteCode;
    }

    public void setSiteCode(String siteCode) {
        this.siteCode = siteCode;
    }

    public String getSiteName() {
        return siteName;
    }

    public void setSiteName(String siteName) {
        this.siteName = siteName;
    }

    public String getScanSiteCode() {
        return scanSiteCode;
    }

    public void setScanSiteCode(String scanSiteCode) {
        this.scanSiteCode = scanSiteCode;
    }

    public String getScanSiteName() {
        return scanSiteName;
    }

    public void setScanSiteName(String scanSiteName) {
        this.scanSiteName = scanSiteName;
    }

    public String getScanUserName() {
        return scanUserName;
    }

    public void setScanUserName(String scanUserName) {
        this.scanUserName = scanUserName;
    }

    public String getPerson() {
        return person;
    }

    public void setPerson(String person) {
        this.person = person;
    }

    public Long getPersonId() {
        return personId;
    }

    public void setPersonId(Long personId) {
        this.personId = personId;
    }

    public String getOrigin() {
        return origin;
    }

    public void setOrigin(String origin) {
        this.origin = origin;
    }

    public Double getCubic() {
        return cubic;
    }

    public void setCubic(Double cubic) {
        this.cubic = cubic;
    }
}
