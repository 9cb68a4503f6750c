/*
 * Holds one problem record as a flat, mutable bag of values: identifiers, declared and measured
 * quantities, registration and processing details, status and error text, and several free string
 * slots. Data enters in one of three ways: through the all-arguments constructor, through the
 * empty constructor followed by setters, or by writing the public fields directly. It leaves
 * through the matching getters or the fields themselves. No method validates, converts or copies
 * anything, so whatever a caller stores, including null, is exactly what later readers get back.
 */
package com.ixvoro.android.zsww.base.greendao.entity;

import java.util.Date;

/**
 * Every field is public and also wrapped by a getter and setter, so code may read or write either
 * way. Both paths share the same storage, so a direct field write is seen by the getter at once.
 */
public class ProblemNewEntity {

    /**
     * Boxed Long, so it can hold null; unboxing a null value into a primitive, for example long x
     * = getId(), throws NullPointerException.
     */
    public Long id;

    public String code;

    public String tag;

    public String localPictures;

    /**
     * The declared amount, weight and cubic are kept as strings, while the measured actualWeight
     * and actualCubic below are Doubles. Any numeric comparison between them needs the caller to
     * parse these strings first; nothing in this class does so.
     */
    public String amount;

    public String weight;

    public String cubic;

    public Double actualWeight;

    public Double actualCubic;

    /**
     * Registration details are grouped as person id and name, remark, site id, code and name, plus
     * a time. The process fields further down mirror the same shape for the processing side.
     */
    public Long registerPersonId;

    public String registerPersonName;

    public String registerRemark;

    public Long registerSiteId;

    public String registerSiteCode;

    public String registerSiteName;

    /**
     * Stored by reference: the constructor and setRegisterTime keep the caller's Date object, so
     * changing that Date afterwards with setTime also changes this record's value. The same holds
     * for processTime and firstSaveTime.
     */
    public java.util.Date registerTime;

    public String processRemark;

    public Long processorId;

    public String processorName;

    public Long processSiteId;

    public String processSiteCode;

    public String processSiteName;

    public java.util.Date processTime;

    public String scanCode;

    public Date firstSaveTime;

    /**
     * This and the next field each carry a value flattened into one String. The class neither
     * parses nor checks its format, so encoding and decoding are left to whoever sets and reads
     * it.
     */
    public String strproblemTypeIdList;

    public String strproblemNewDetailVos;

    public Long valueId;

    public String dealStatus;

    public String inputType;

    public String errorType;

    public String errorMsg;

    public String uploadSource;

    /**
     * Kept as raw text; no parsing happens in this class.
     */
    public String gpsJson;

    /**
     * udf1 to udf4 are plain String slots with no behavior attached here.
     */
    public String udf1;

    public String udf2;

    public String udf3;

    public String udf4;

    public String reMark;

    /**
     * Assigns its 39 arguments one for one to the fields of the same names. Arguments are
     * positional and many neighbours share a type; for example, registerSiteCode and
     * registerSiteName are both String. Passing two of them in swapped order compiles without
     * error and silently stores each value in the other field.
     */
    public ProblemNewEntity(Long id, String code, String tag, String localPictures, String amount, String weight,
                            String cubic, Double actualWeight, Double actualCubic, Long registerPersonId, String registerPersonName,
                            String registerRemark, Long registerSiteId, String registerSiteCode, String registerSiteName,
                            Date registerTime, String processRemark, Long processorId, String processorName, Long processSiteId,
                            String processSiteCode, String processSiteName, Date processTime, String scanCode, Date firstSaveTime,
                            String strproblemTypeIdList, String strproblemNewDetailVos, Long valueId, String dealStatus,
                            String inputType, String errorType, String errorMsg, String uploadSource, String gpsJson, String udf1,
                            String udf2, String udf3, String udf4, String reMark) {
        this.id = id;
        this.code = code;
        this.tag = tag;
        this.localPictures = localPictures;
        this.amount = amount;
        this.weight = weight;
        this.cubic = cubic;
        this.actualWeight = actualWeight;
        this.actualCubic = actualCubic;
        this.registerPersonId = registerPersonId;
        this.registerPersonName = registerPersonName;
        this.registerRemark = registerRemark;
        this.registerSiteId = registerSiteId;
        this.registerSiteCode = registerSiteCode;
        this.registerSiteName = registerSiteName;
        this.registerTime = registerTime;
        this.processRemark = processRemark;
        this.processorId = processorId;
        this.processorName = processorName;
        this.processSiteId = processSiteId;
        this.processSiteCode = processSiteCode;
        this.processSiteName = processSiteName;
        this.processTime = processTime;
        this.scanCode = scanCode;
        // firstSaveTime is taken from the argument like every other field; the constructor does
        // not stamp the current time itself.
        this.firstSaveTime = firstSaveTime;
        this.strproblemTypeIdList = strproblemTypeIdList;
        this.strproblemNewDetailVos = strproblemNewDetailVos;
        this.valueId = valueId;
        this.dealStatus = dealStatus;
        this.inputType = inputType;
        this.errorType = errorType;
        this.errorMsg = errorMsg;
        this.uploadSource = uploadSource;
        this.gpsJson = gpsJson;
        this.udf1 = udf1;
        this.udf2 = udf2;
        this.udf3 = udf3;
        this.udf4 = udf4;
        this.reMark = reMark;
    }

    /**
     * Leaves every field null, since all fields are reference types; callers then fill in values
     * through setters or the public fields.
     */
    public ProblemNewEntity() {
    }

    /**
     * Getters follow in alphabetical order rather than field order; each returns the stored
     * reference unchanged, which may be null.
     */
    public Double getActualCubic() {
        return actualCubic;
    }

    public Double getActualWeight() {
        return actualWeight;
    }

    public String getAmount() {
        return amount;
    }

    public String getCode() {
        return code;
    }

    public String getCubic() {
        return cubic;
    }

    public String getDealStatus() {
        return dealStatus;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public String getErrorType() {
        return errorType;
    }

    /**
     * Returns the same Date instance that is held, so a caller that mutates the result also
     * changes this record.
     */
    public Date getFirstSaveTime() {
        return firstSaveTime;
    }

    public String getGpsJson() {
        return gpsJson;
    }

    public Long getId() {
        return id;
    }

    public String getInputType() {
        return inputType;
    }

    public String getLocalPictures() {
        return localPictures;
    }

    public String getProcessRemark() {
        return processRemark;
    }

    public String getProcessSiteCode() {
        return processSiteCode;
    }

    public Long getProcessSiteId() {
        return processSiteId;
    }

    public String getProcessSiteName() {
        return processSiteName;
    }

    public Date getProcessTime() {
        return processTime;
    }

    public Long getProcessorId() {
        return processorId;
    }

    public String getProcessorName() {
        return processorName;
    }

    public String getReMark() {
        return reMark;
    }

    public Long getRegisterPersonId() {
        return registerPersonId;
    }

    public String getRegisterPersonName() {
        return registerPersonName;
    }

    public String getRegisterRemark() {
        return registerRemark;
    }

    public String getRegisterSiteCode() {
        return registerSiteCode;
    }

    public Long getRegisterSiteId() {
        return registerSiteId;
    }

    public String getRegisterSiteName() {
        return registerSiteName;
    }

    public Date getRegisterTime() {
        return registerTime;
    }

    public String getScanCode() {
        return scanCode;
    }

    public String getStrproblemNewDetailVos() {
        return strproblemNewDetailVos;
    }

    public String getStrproblemTypeIdList() {
        return strproblemTypeIdList;
    }

    public String getTag() {
        return tag;
    }

    public String getUdf1() {
        return udf1;
    }

    public String getUdf2() {
        return udf2;
    }

    public String getUdf3() {
        return udf3;
    }

    public String getUdf4() {
        return udf4;
    }

    public String getUploadSource() {
        return uploadSource;
    }

    public Long getValueId() {
        return valueId;
    }

    public String getWeight() {
        return weight;
    }

    /**
     * Setters follow, also in alphabetical order; each overwrites one field with no validation or
     * side effect, and passing null clears it.
     */
    public void setActualCubic(Double actualCubic) {
        this.actualCubic = actualCubic;
    }

    public void setActualWeight(Double actualWeight) {
        this.actualWeight = actualWeight;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setCubic(String cubic) {
        this.cubic = cubic;
    }

    public void setDealStatus(String dealStatus) {
        this.dealStatus = dealStatus;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }

    public void setErrorType(String errorType) {
        this.errorType = errorType;
    }

    public void setFirstSaveTime(Date firstSaveTime) {
        this.firstSaveTime = firstSaveTime;
    }

    public void setGpsJson(String gpsJson) {
        this.gpsJson = gpsJson;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setInputType(String inputType) {
        this.inputType = inputType;
    }

    public void setLocalPictures(String localPictures) {
        this.localPictures = localPictures;
    }

    public void setProcessRemark(String processRemark) {
        this.processRemark = processRemark;
    }

    public void setProcessSiteCode(String processSiteCode) {
        this.processSiteCode = processSiteCode;
    }

    public void setProcessSiteId(Long processSiteId) {
        this.processSiteId = processSiteId;
    }

    public void setProcessSiteName(String processSiteName) {
        this.processSiteName = processSiteName;
    }

    public void setProcessTime(Date processTime) {
        this.processTime = processTime;
    }

    public void setProcessorId(Long processorId) {
        this.processorId = processorId;
    }

    public void setProcessorName(String processorName) {
        this.processorName = processorName;
    }

    public void setReMark(String reMark) {
        this.reMark = reMark;
    }

    public void setRegisterPersonId(Long registerPersonId) {
        this.registerPersonId = registerPersonId;
    }

    public void setRegisterPersonName(String registerPersonName) {
        this.registerPersonName = registerPersonName;
    }

    public void setRegisterRemark(String registerRemark) {
        this.registerRemark = registerRemark;
    }

    public void setRegisterSiteCode(String registerSiteCode) {
        this.registerSiteCode = registerSiteCode;
    }

    public void setRegisterSiteId(Long registerSiteId) {
        this.registerSiteId = registerSiteId;
    }

    public void setRegisterSiteName(String registerSiteName) {
        this.registerSiteName = registerSiteName;
    }

    public void setRegisterTime(Date registerTime) {
        this.registerTime = registerTime;
    }

    public void setScanCode(String scanCode) {
        this.scanCode = scanCode;
    }

    public void setStrproblemNewDetailVos(String strproblemNewDetailVos) {
        this.strproblemNewDetailVos = strproblemNewDetailVos;
    }

    public void setStrproblemTypeIdList(String strproblemTypeIdList) {
        this.strproblemTypeIdList = strproblemTypeIdList;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public void setUdf1(String udf1) {
        this.udf1 = udf1;
    }

    public void setUdf2(String udf2) {
        this.udf2 = udf2;
    }

    public void setUdf3(String udf3) {
        this.udf3 = udf3;
    }

    public void setUdf4(String udf4) {
        this.udf4 = udf4;
    }

    public void setUploadSource(String uploadSource) {
        this.uploadSource = uploadSource;
    }

    public void setValueId(Long valueId) {
        this.valueId = valueId;
    }

    /**
     * Takes the declared weight as a String with no check that it holds a number; the measured
     * value goes through setActualWeight as a Double instead.
     */
    public void setWeight(String weight) {
        this.weight = weight;
    }
}
