/*
 * Plain data holder for one row of the ACCEPT_ORDER_ENTITY table, filled and read by
 * AcceptOrderEntityDao through its getters, setters and full constructor.
 */
package com.ixvoro.android.zsww.base.greendao.entity;

import java.util.Date;

public class AcceptOrderEntity {

    /**
     * Null until the row is inserted; the dao then writes the generated row id back here, and a
     * non-null value is what makes the entity count as having a key.
     */
    public Long lid; //主键id

    /**
     * 图片路径
     */
    public String picturePath;

    /**
     * 运单号
     */
    public String transOrderCode;

    /**
     * 上传来源
     */
    public String uploadSource;

    /**
     * 备注
     */
    public String reMark;

    /**
     * 异常类型
     */
    public String errorType;

    /**
     * 异常信息
     */
    public String errorMsg;

    /**
     * 任务标识
     */
    public String tag;

    /**
     * 签收时间
     */
    public Date signDate;

    /**
     * 重试次数
     */
    public Integer retryCnt;

    /**
     * This field, udf2 and retryCnt are columns that the upgrade step adds for old versions up to
     * 14, so rows written before that step read back as null.
     */
    public String udf1;

    public String udf2;

    /**
     * Used by callers building a new row; every field starts as null.
     */
    public AcceptOrderEntity() {
    }

    /**
     * The argument order follows the column indices 0 to 11 that the dao reads in readEntity, so a
     * new field has to be added in both places at the same position.
     */
    public AcceptOrderEntity(Long lid, String picturePath, String transOrderCode,
            String uploadSource, String reMark, String errorType, String errorMsg,
            String tag, Date signDate, Integer retryCnt, String udf1, String udf2) {
        this.lid = lid;
        this.picturePath = picturePath;
        this.transOrderCode = transOrderCode;
        this.uploadSource = uploadSource;
        this.reMark = reMark;
        this.errorType = errorType;
        this.errorMsg = errorMsg;
        this.tag = tag;
        this.signDate = signDate;
        this.retryCnt = retryCnt;
        this.udf1 = udf1;
        this.udf2 = udf2;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public String getErrorType() {
        return errorType;
    }

    public Long getLid() {
        return lid;
    }

    public String getPicturePath() {
        return picturePath;
    }

    public String getReMark() {
        return reMark;
    }

    public Integer getRetryCnt() {
        return retryCnt;
    }

    /**
     * Stored as epoch milliseconds in an INTEGER column; a null date becomes a NULL column.
     */
    public Date getSignDate() {
        return signDate;
    }

    public String getTag() {
        return tag;
    }

    public String getTransOrderCode() {
        return transOrderCode;
    }

    public String getUdf1() {
        return udf1;
    }

    public String getUdf2() {
        return udf2;
    }

    public String getUploadSource() {
        return uploadSource;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }

    public void setErrorType(String errorType) {
        this.errorType = errorType;
    }

    /**
     * Also called by the dao after an insert, to store the generated key.
     */
    public void setLid(Long lid) {
        this.lid = lid;
    }

    public void setPicturePath(String picturePath) {
        this.picturePath = picturePath;
    }

    public void setReMark(String reMark) {
        this.reMark = reMark;
    }

    public void setRetryCnt(Integer retryCnt) {
        this.retryCnt = retryCnt;
    }

    public void setSignDate(Date signDate) {
        this.signDate = signDate;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public void setTransOrderCode(String transOrderCode) {
        this.transOrderCode = transOrderCode;
    }

    public void setUdf1(String udf1) {
        this.udf1 = udf1;
    }

    public void setUdf2(String udf2) {
        this.udf2 = udf2;
    }

    public void setUploadSource(String uploadSource) {
        this.uploadSource = uploadSource;
    }
}
