/*
 * Holds one order item as a plain data object. Every field is public and mutable. Many fields also
 * have a matching getter and setter, and each of these only reads or writes its field, with no
 * check, conversion or copy. There is no constructor logic, validation or derived value, and the
 * only field given an initial value is lockVersion, set to 0. OrderItemForCreate,
 * OrderItemForQuery and PaggingOrderItem extend this class, so adding, renaming or retyping a
 * field here changes all three. No call order is needed: any field can be set or read at any time,
 * and an object field left unset stays null.
 */
package com.ixvoro.android.zsww.base.model.orderItem;

import com.ixvoro.android.zsww.base.model.CodOrderType;
import com.ixvoro.android.zsww.base.model.OperateType;
import com.ixvoro.android.zsww.base.model.SpecialItem;
import com.ixvoro.android.zsww.base.model.turnoverbox.TurnOverBox;

import java.util.Date;
import java.util.List;

/**
 * Declares no equals, hashCode or toString, so two instances with the same field values are equal
 * only when they are the same object, and hash-based collections keep both.
 */
public class OrderItemForAndroid {
    /**
     * 收件人地址
     */
    public String acceptAddress;
    /**
     * Has no getter or setter. Like every field here without an accessor pair, it is reached only
     * by direct field access, so code that copies an item through getters and setters alone drops
     * it.
     */
    public String acceptAddressDetail;
    public String acceptCanton;
    /**
     * 收件公司
     */
    public String acceptCompany;
    public String acceptParseType;
    /**
     * 收件联系人
     */
    public String acceptPerson;
    /**
     * 收件人手机
     */
    public String acceptPhone;
    public String acceptStatus;
    /**
     * Boolean rather than boolean, so it has three states. Null means never set, and unboxing null
     * into a boolean throws NullPointerException.
     */
    public Boolean actionSelected;
    /**
     * 实际重量
     */
    public Double actualWeight;
    public String addressEncrypt;
    public String addressParseAccuracyMark;
    public String aliServiceType;
    // 是否允许修改寄件方客户号码
    public Boolean allowChangeCode;
    /**
     * 货物数量
     */
    public Integer amount;
    /**
     * No list is created by default. This and every other List field here stays null until
     * assigned, so callers must check for null before iterating or adding.
     */
    public List<TurnOverBox> boxDetails;
    public CBSiteRouteVo boxReturnRoute;
    public Boolean canNotPrintSubOrder;
    public String cargo;
    public List<SiteCargoArea> cargoAreaVos;
    public Long cargoId;
    // 大网路由
    public String centerRoute;
    public String certificateNo;
    public String certificateTypeName;
    public String checkOrder;
    public Long checkOrderId;
    public Boolean checkedCargo;
    /**
     * Date values are mutable and stored by reference. Changing a Date after assigning it also
     * changes what this item holds, and the same applies to each Date field below.
     */
    public Date clCreateTime;
    /**
     * 代收货款金额
     */
    public Double codMoney;
    public String code;
    public Long courierId;
    public String courierName;
    public Date createdTime;
    public Double cubic;
    public Long cusGradeId;
    public String cusGradeName;
    public String customerCode;
    public CouponVo customerCouponVo;
    public Long customerId;
    public String customerName;
    public String deviceId;
    public Long dispFirstSiteId;
    public String dispFirstSiteName;
    public Long dispParentId;
    public String dispParentName;
    // 是否允许修改分拣网点信息
    public Boolean dispSiteAllowModify;
    public Integer dispSiteChangeCount;
    public String dispSiteCode;
    /**
     * Site id, code and name are separate fields. Setting one never updates the others, so a
     * caller that changes the site must set all three to keep them matching.
     */
    public Long dispSiteId;
    public String dispSiteName;
    public String dispatcherServiceCode;
    public String entryType;
    public Long entryTypeId;
    /**
     * 自定义错误信息
     */
    public String errorMsg;
    public String errorType;
    public Date exceptionEndDate;
    public Date exceptionStartDate;
    public Date expectAcceptDate;
    public OrderItemExtendInfo extendInfo;
    /**
     * freightFee, paymentFee, podFee, recordFee, insurance and codMoney are independent Double
     * values. This class computes no total and does no rounding, so any sum or currency rounding
     * must be done by the caller.
     */
    public Double freightFee;
    public String gpsJson;
    public Double grossWeight;
    public String handleReason;
    public SiteExceptionHandleType handleType;
    public Boolean haveInstall;
    /**
     * A Long, so a fresh instance reports null rather than 0. Check for null before unboxing, as
     * with every Long, Integer and Double field here.
     */
    public Long id;
    public Boolean ifRemind;
    /**
     * 保价费
     */
    public Double insurance;
    /**
     * 保价类型描述
     */
    public String insuranceType;
    /**
     * 保价编码
     */
    public Long insuranceTypeId;
    /**
     * Stored independently of insurance and insuranceTypeId. Nothing here derives the fee from
     * this amount or checks one against the other.
     */
    public Double insureAmount;
    /**
     * Kept as a String, not a Boolean. The getter returns the raw text, and no parsing or
     * allowed-value check happens in this class.
     */
    public String isSpotOrder;
    public String largeType;
    public Long largeTypeId;
    public String mattressDetail;
    public Long networkProductId;
    public OperateType operateType;
    public String orderItemNo;
    public CodOrderType orderType;
    public Long originId;
    public String originName;
    public Boolean overduePrint;
    /**
     * 货物包装
     */
    public String pack;
    public Long packId;
    public Long packManId;
    public String packManName;
    /**
     * 解析出来的服务模式内容
     */
    public ServiceModeInfo parseResult;
    public Double paymentFee;
    public String paymentType;
    public Long paymentTypeId;
    public Long pickupSiteId;
    /**
     * 揽收网点名称
     */
    public String pickupSiteName;
    public Double platformPrice;
    public Integer podAmount;
    public String podCode;
    public Double podFee;
    /**
     * 派送线路
     */
    public String podRoute;
    public String podSignRequired;
    public String printAdv;
    public Date printDate;
    public String printFlag;
    public String printQRContent;
    public String printSource;
    /**
     * Holds one of the twelve OrderItemProcessStatus constants or null. The enum has no transition
     * rules, so any status can be set directly at any time, including moving back from a later
     * state.
     */
    public OrderItemProcessStatus processStatus;
    public Long productId;
    public String productName;
    public String promotionRecordCode;
    public String reMark;
    public ReceiptRecord receiptRecordVo;
    /**
     * A nullable Long, unlike unfinishOrderItemNum, which is a primitive and reads 0 when unset.
     * Code that reads both must handle null only for this one.
     */
    public Long recentlyUnFinishNum;
    public String recipientVirtualNumber;
    public String recordCode;
    public Double recordFee;
    public String releaseGoodsRecordCode;
    public String reliableMessage;
    public String sendAddress;
    public Long sendCompanyId;
    public Date sendDate;
    public Long sendParentId;
    public String sendParentName;
    public String sendPerson;
    public String sendPhone;
    public String sendSiteCode;
    public Long sendSiteId;
    public String sendSiteName;
    // 服务保障
    public String serviceGuarantee;
    /**
     * 产品名称(描述)
     */
    public String serviceMode;
    /**
     * 产品编码
     */
    public Long serviceModeId;
    /**
     * Holds a list of exception records, while OrderItemForQuery adds a single
     * siteExceptionInterceptionVo. Nothing links the two, so the single record need not appear in
     * this list.
     */
    public List<SiteExceptionInfo> siteExceptionInterceptionVoList;
    public String sortingText;
    public List<OrderItemSpecialArea> specialAreaList;
    /**
     * Holds one chosen area as an id and dispatch detail type, separate from specialAreaList.
     * Nothing checks that the chosen id matches any entry in that list.
     */
    public OrderItemSpecialAreaForSubmit specialAreaVo;
    public List<SpecialItem> specialItemVos;
    public OrderItemSpecialServiceVo specialServiceVo;
    public List<String> subCodeList;
    public TagPrintVo tagPrintVo;
    public Long townId;
    public String townName;
    public String transOrderUnFinishInfo;
    /**
     * udf1 to udf4 are four free-form String slots. No meaning or format is given to them in this
     * class.
     */
    public String udf1;
    public String udf2;
    public String udf3;
    public String udf4;
    /**
     * A primitive long, so it is 0 on a new instance and can never be null. This differs from the
     * wrapper-typed counts such as amount and dispSiteChangeCount.
     */
    public long unfinishOrderItemNum;
    /**
     * Holds SERVICE_EMP, SPOT_EMP or null. No default is set, so a fresh item reports null.
     */
    public OrderItemUpdateOriginal updateOriginal;
    public String uploadSource;
    public String upstairsType;
    public Long upstairsTypeId;
    /**
     * weight, actualWeight and grossWeight are three unrelated Doubles. No code here copies one
     * into another or compares them.
     */
    public Double weight;
    public Long weightProductId;
    public String weightProductName;
    /**
     * The only field with an initial value, so a new instance reports 0 instead of null. Assigning
     * null, directly or through setLockVersion, removes that default.
     */
    public Long lockVersion = 0L;

    /**
     * Each getter here returns its field as stored. No default is substituted for null and nothing
     * is trimmed or copied.
     */
    public String getAcceptAddress() {
        return acceptAddress;
    }

    public String getAcceptCanton() {
        return acceptCanton;
    }

    public String getAcceptCompany() {
        return acceptCompany;
    }

    public String getAcceptParseType() {
        return acceptParseType;
    }

    public String getAcceptPerson() {
        return acceptPerson;
    }

    public String getAcceptPhone() {
        return acceptPhone;
    }

    public Double getActualWeight() {
        return actualWeight;
    }

    public Integer getAmount() {
        return amount;
    }

    public String getCargo() {
        return cargo;
    }

    public Long getCargoId() {
        return cargoId;
    }

    public String getCenterRoute() {
        return centerRoute;
    }

    public String getCheckOrder() {
        return checkOrder;
    }

    public Long getCheckOrderId() {
        return checkOrderId;
    }

    public Double getCodMoney() {
        return codMoney;
    }

    public String getCode() {
        return code;
    }

    public Long getCourierId() {
        return courierId;
    }

    public String getCourierName() {
        return courierName;
    }

    public Double getCubic() {
        return cubic;
    }

    public String getCustomerCode() {
        return customerCode;
    }

    public Long getCustomerId() {
        return customerId;
    }

    public String getCustomerName() {
        return customerName;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public Long getDispFirstSiteId() {
        return dispFirstSiteId;
    }

    public String getDispFirstSiteName() {
        return dispFirstSiteName;
    }

    public Long getDispParentId() {
        return dispParentId;
    }

    public String getDispParentName() {
        return dispParentName;
    }

    /**
     * Returns an Integer that is null until set. A caller doing arithmetic on it, for example
     * adding 1 to count a change, must first treat null as a value of its own choosing.
     */
    public Integer getDispSiteChangeCount() {
        return dispSiteChangeCount;
    }

    public String getDispSiteCode() {
        return dispSiteCode;
    }

    public Long getDispSiteId() {
        return dispSiteId;
    }

    public String getDispSiteName() {
        return dispSiteName;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public String getErrorType() {
        return errorType;
    }

    public Double getFreightFee() {
        return freightFee;
    }

    public String getGpsJson() {
        return gpsJson;
    }

    public Double getGrossWeight() {
        return grossWeight;
    }

    public Long getId() {
        return id;
    }

    public Double getInsurance() {
        return insurance;
    }

    public String getInsuranceType() {
        return insuranceType;
    }

    public Long getInsuranceTypeId() {
        return insuranceTypeId;
    }

    public Double getInsureAmount() {
        return insureAmount;
    }

    public String getIsSpotOrder() {
        return isSpotOrder;
    }

    /**
     * Returns 0 for a new instance. It returns null after setLockVersion(null), and unboxing that
     * result to long then throws NullPointerException.
     */
    public Long getLockVersion() {
        return lockVersion;
    }

    public String getMattressDetail() {
        return mattressDetail;
    }

    public OperateType getOperateType() {
        return operateType;
    }

    public String getOrderItemNo() {
        return orderItemNo;
    }

    public CodOrderType getOrderType() {
        return orderType;
    }

    public Long getOriginId() {
        return originId;
    }

    public String getOriginName() {
        return originName;
    }

    public String getPack() {
        return pack;
    }

    public Long getPackId() {
        return packId;
    }

    public Double getPaymentFee() {
        return paymentFee;
    }

    public String getPaymentType() {
        return paymentType;
    }

    public Long getPaymentTypeId() {
        return paymentTypeId;
    }

    public String getPodCode() {
        return podCode;
    }

    public Double getPodFee() {
        return podFee;
    }

    public String getPodRoute() {
        return podRoute;
    }

    public String getPodSignRequired() {
        return podSignRequired;
    }

    public OrderItemProcessStatus getProcessStatus() {
        return processStatus;
    }

    public String getReMark() {
        return reMark;
    }

    public Double getRecordFee() {
        return recordFee;
    }

    public String getSendAddress() {
        return sendAddress;
    }

    public Long getSendCompanyId() {
        return sendCompanyId;
    }

    public Long getSendParentId() {
        return sendParentId;
    }

    public String getSendParentName() {
        return sendParentName;
    }

    public String getSendPerson() {
        return sendPerson;
    }

    public String getSendPhone() {
        return sendPhone;
    }

    public String getSendSiteCode() {
        return sendSiteCode;
    }

    public Long getSendSiteId() {
        return sendSiteId;
    }

    public String getSendSiteName() {
        return sendSiteName;
    }

    public String getServiceMode() {
        return serviceMode;
    }

    public Long getServiceModeId() {
        return serviceModeId;
    }

    /**
     * Returns the stored list itself, not a copy. Adding to or clearing the returned list changes
     * this item, and the result is null if the list was never set.
     */
    public List<SpecialItem> getSpecialItemVos() {
        return specialItemVos;
    }

    public List<String> getSubCodeList() {
        return subCodeList;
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

    /**
     * Returns a primitive, so it never returns null. A new instance reports 0.
     */
    public long getUnfinishOrderItemNum() {
        return unfinishOrderItemNum;
    }

    public OrderItemUpdateOriginal getUpdateOriginal() {
        return updateOriginal;
    }

    public String getUploadSource() {
        return uploadSource;
    }

    public Double getWeight() {
        return weight;
    }

    /**
     * Each setter stores its argument as given. Null is accepted, nothing is validated, and a
     * direct write to the public field has the same effect.
     */
    public void setAcceptAddress(String acceptAddress) {
        this.acceptAddress = acceptAddress;
    }

    public void setAcceptCanton(String acceptCanton) {
        this.acceptCanton = acceptCanton;
    }

    public void setAcceptCompany(String acceptCompany) {
        this.acceptCompany = acceptCompany;
    }

    public void setAcceptParseType(String acceptParseType) {
        this.acceptParseType = acceptParseType;
    }

    public void setAcceptPerson(String acceptPerson) {
        this.acceptPerson = acceptPerson;
    }

    public void setAcceptPhone(String acceptPhone) {
        this.acceptPhone = acceptPhone;
    }

    public void setActualWeight(Double actualWeight) {
        this.actualWeight = actualWeight;
    }

    public void setAmount(Integer amount) {
        this.amount = amount;
    }

    public void setCargo(String cargo) {
        this.cargo = cargo;
    }

    public void setCargoId(Long cargoId) {
        this.cargoId = cargoId;
    }

    public void setCenterRoute(String centerRoute) {
        this.centerRoute = centerRoute;
    }

    public void setCheckOrder(String checkOrder) {
        this.checkOrder = checkOrder;
    }

    public void setCheckOrderId(Long checkOrderId) {
        this.checkOrderId = checkOrderId;
    }

    public void setCodMoney(Double codMoney) {
        this.codMoney = codMoney;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setCourierId(Long courierId) {
        this.courierId = courierId;
    }

    public void setCourierName(String courierName) {
        this.courierName = courierName;
    }

    public void setCubic(Double cubic) {
        this.cubic = cubic;
    }

    public void setCustomerCode(String customerCode) {
        this.customerCode = customerCode;
    }

    public void setCustomerId(Long customerId) {
        this.customerId = customerId;
    }

    public void setCustomerName(String customerName) {
        this.customerName = customerName;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setDispFirstSiteId(Long dispFirstSiteId) {
        this.dispFirstSiteId = dispFirstSiteId;
    }

    public void setDispFirstSiteName(String dispFirstSiteName) {
        this.dispFirstSiteName = dispFirstSiteName;
    }

    public void setDispParentId(Long dispParentId) {
        this.dispParentId = dispParentId;
    }

    public void setDispParentName(String dispParentName) {
        this.dispParentName = dispParentName;
    }

    public void setDispSiteChangeCount(Integer dispSiteChangeCount) {
        this.dispSiteChangeCount = dispSiteChangeCount;
    }

    public void setDispSiteCode(String dispSiteCode) {
        this.dispSiteCode = dispSiteCode;
    }

    public void setDispSiteId(Long dispSiteId) {
        this.dispSiteId = dispSiteId;
    }

    public void setDispSiteName(String dispSiteName) {
        this.dispSiteName = dispSiteName;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }

    public void setErrorType(String errorType) {
        this.errorType = errorType;
    }

    public void setFreightFee(Double freightFee) {
        this.freightFee = freightFee;
    }

    public void setGpsJson(String gpsJson) {
        this.gpsJson = gpsJson;
    }

    public void setGrossWeight(Double grossWeight) {
        this.grossWeight = grossWeight;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setInsurance(Double insurance) {
        this.insurance = insurance;
    }

    public void setInsuranceType(String insuranceType) {
        this.insuranceType = insuranceType;
    }

    public void setInsuranceTypeId(Long insuranceTypeId) {
        this.insuranceTypeId = insuranceTypeId;
    }

    public void setInsureAmount(Double insureAmount) {
        this.insureAmount = insureAmount;
    }

    public void setIsSpotOrder(String isSpotOrder) {
        this.isSpotOrder = isSpotOrder;
    }

    /**
     * Accepts null, which replaces the initial 0. After that, getLockVersion returns null.
     */
    public void setLockVersion(Long lockVersion) {
        this.lockVersion = lockVersion;
    }

    public void setMattressDetail(String mattressDetail) {
        this.mattressDetail = mattressDetail;
    }

    public void setOperateType(OperateType operateType) {
        this.operateType = operateType;
    }

    public void setOrderItemNo(String orderItemNo) {
        this.orderItemNo = orderItemNo;
    }

    public void setOrderType(CodOrderType orderType) {
        this.orderType = orderType;
    }

    public void setOriginId(Long originId) {
        this.originId = originId;
    }

    public void setOriginName(String originName) {
        this.originName = originName;
    }

    public void setPack(String pack) {
        this.pack = pack;
    }

    public void setPackId(Long packId) {
        this.packId = packId;
    }

    public void setPaymentFee(Double paymentFee) {
        this.paymentFee = paymentFee;
    }

    public void setPaymentType(String paymentType) {
        this.paymentType = paymentType;
    }

    public void setPaymentTypeId(Long paymentTypeId) {
        this.paymentTypeId = paymentTypeId;
    }

    public void setPodCode(String podCode) {
        this.podCode = podCode;
    }

    public void setPodFee(Double podFee) {
        this.podFee = podFee;
    }

    public void setPodRoute(String podRoute) {
        this.podRoute = podRoute;
    }

    public void setPodSignRequired(String podSignRequired) {
        this.podSignRequired = podSignRequired;
    }

    public void setProcessStatus(OrderItemProcessStatus processStatus) {
        this.processStatus = processStatus;
    }

    public void setReMark(String reMark) {
        this.reMark = reMark;
    }

    public void setRecordFee(Double recordFee) {
        this.recordFee = recordFee;
    }

    public void setSendAddress(String sendAddress) {
        this.sendAddress = sendAddress;
    }

    public void setSendCompanyId(Long sendCompanyId) {
        this.sendCompanyId = sendCompanyId;
    }

    public void setSendParentId(Long sendParentId) {
        this.sendParentId = sendParentId;
    }

    public void setSendParentName(String sendParentName) {
        this.sendParentName = sendParentName;
    }

    public void setSendPerson(String sendPerson) {
        this.sendPerson = sendPerson;
    }

    public void setSendPhone(String sendPhone) {
        this.sendPhone = sendPhone;
    }

    public void setSendSiteCode(String sendSiteCode) {
        this.sendSiteCode = sendSiteCode;
    }

    public void setSendSiteId(Long sendSiteId) {
        this.sendSiteId = sendSiteId;
    }

    public void setSendSiteName(String sendSiteName) {
        this.sendSiteName = sendSiteName;
    }

    public void setServiceMode(String serviceMode) {
        this.serviceMode = serviceMode;
    }

    public void setServiceModeId(Long serviceModeId) {
        this.serviceModeId = serviceModeId;
    }

    /**
     * Stores the caller's list by reference. Later changes the caller makes to that list show up
     * through getSpecialItemVos.
     */
    public void setSpecialItemVos(List<SpecialItem> specialItemVos) {
        this.specialItemVos = specialItemVos;
    }

    public void setSubCodeList(List<String> subCodeList) {
        this.subCodeList = subCodeList;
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

    /**
     * Takes a primitive long. Passing a null Long throws NullPointerException during unboxing at
     * the call site, before this method runs.
     */
    public void setUnfinishOrderItemNum(long unfinishOrderItemNum) {
        this.unfinishOrderItemNum = unfinishOrderItemNum;
    }

    public void setUpdateOriginal(OrderItemUpdateOriginal updateOriginal) {
        this.updateOriginal = updateOriginal;
    }

    public void setUploadSource(String uploadSource) {
        this.uploadSource = uploadSource;
    }

    public void setWeight(Double weight) {
        this.weight = weight;
    }
}
