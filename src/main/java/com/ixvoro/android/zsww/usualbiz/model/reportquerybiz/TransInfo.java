/*
 * Holds one record's worth of values as a mutable bean: private fields, each reached only through
 * a matching getter and setter that store or return the value as given, with no checks, conversion
 * or copying. The fields fall into groups by name prefix (accept, send, disp, sign, customer,
 * insurance and others), and two paging values, currentPage and pageSize, sit on the same object.
 * No method reads or writes any field but its own, so setters can be called in any order. A field
 * never set stays null for object types, 0 or 0.0 for int and double, and false for boolean.
 */
package com.ixvoro.android.zsww.usualbiz.model.reportquerybiz;

import com.ixvoro.android.zsww.base.model.SpecialItem;

import java.util.Date;
import java.util.List;

/**
 * Extends AbstractBo, so whatever state or behaviour that type defines comes along with these
 * fields; nothing in this class overrides or calls into it.
 */
public class TransInfo extends AbstractBo {

    private String acceptAddress;
    private String acceptAddressDetail;
    private String acceptCompany;
    /**
     * acceptLatitude and acceptLongitude are held as String, while latitude and longitude further
     * down are Double; no method here converts between the two forms, so a caller needing a number
     * must parse this text itself and handle null or non-numeric values.
     */
    private String acceptLatitude;
    private String acceptLongitude;
    private String acceptPerson;
    private String acceptPhone;
    /**
     * acceptStatus and actionSelected are primitive boolean, so they can never be null and read
     * false until set; their getters use the is prefix rather than get.
     */
    private boolean acceptStatus;
    private boolean actionSelected;
    /**
     * actualWeight is a boxed Double that stays null until set, unlike weight at the end of the
     * field list, which is a primitive double reading 0.0 when unset; code that compares the two
     * must tell an absent actualWeight apart from a real zero.
     */
    private Double actualWeight;
    private AlterStatus alterStatus;
    /**
     * amount and unAcceptAmount are boxed Integer values, so either can be null; unboxing one into
     * an int, as in int n = info.getAmount(), throws NullPointerException when it was never set.
     */
    private Integer amount;
    private String cargo;
    private String checkOrder;
    private Long checkOrderId;
    private Double codMoney;
    private String code;
    private Date createdTime;
    private Double cubic;
    /**
     * currentPage and pageSize are primitive int, so a fresh object reports page 0 with size 0
     * rather than null; a caller that treats 0 as "not given" cannot tell it from an explicit 0.
     */
    private int currentPage;
    private String customerCode;
    private Long customerId;
    private String customerName;
    private Long dispParentId;
    private String dispParentName;
    private String dispSiteCode;
    private Long dispSiteId;
    private String dispSiteName;
    private Long dispatcherId;
    private String dispatcherName;
    private String dispatcherNameCN;
    private String entryType;
    private Long entryTypeId;
    private String insuranceType;
    private Long insuranceTypeId;
    /**
     * The field is named isVirtualDispSite but its accessors are getVirtualDispSite and
     * setVirtualDispSite, so JavaBeans introspection sees a property called virtualDispSite; being
     * a boxed Boolean it holds three states: true, false or null.
     */
    private Boolean isVirtualDispSite;
    private String largeType;
    private Long largeTypeId;
    private Double latitude;
    private Double longitude;
    private String mattressDetail;
    private CodOrderType orderType;
    private String pack;
    private int pageSize;
    private Double paymentFee;
    private String podCode;
    private String podSignRequired;
    private String productId;
    private String productName;
    private String reMark;
    private String sendAddress;
    private String sendCompany;
    private Date sendDate;
    private Long sendParentId;
    private String sendParentName;
    private String sendPerson;
    private String sendPhone;
    private String sendSiteCode;
    private Long sendSiteId;
    private String sendSiteName;
    private String serviceMode;
    private Long serviceModeId;
    private Date signDate;
    private String signPerson;
    private Long signSiteId;
    private String signSiteName;
    /**
     * specialItemVos and subCodeList are kept as the exact list instances handed to their setters,
     * so a list shared with another holder changes here too whenever either side adds or removes
     * items.
     */
    private List<SpecialItem> specialItemVos;
    private TransOrderState state;
    private String stateName;
    private List<String> subCodeList;
    private String transferCode;
    private Integer unAcceptAmount;
    private String upstairsType;
    private Long upstairsTypeId;
    /**
     * Primitive double, so it reads 0.0 until set and cannot carry null, unlike the boxed
     * actualWeight and cubic.
     */
    private double weight;

    public String getAcceptAddress() {
        return acceptAddress;
    }

    public String getAcceptAddressDetail() {
        return acceptAddressDetail;
    }

    public String getAcceptCompany() {
        return acceptCompany;
    }

    public String getAcceptLatitude() {
        return acceptLatitude;
    }

    public String getAcceptLongitude() {
        return acceptLongitude;
    }

    public String getAcceptPerson() {
        return acceptPerson;
    }

    public String getAcceptPhone() {
        return acceptPhone;
    }

    /**
     * Returns null when no weight was set; assigning the result to a double variable unboxes it
     * and throws NullPointerException in that case.
     */
    public Double getActualWeight() {
        return actualWeight;
    }

    public AlterStatus getAlterStatus() {
        return alterStatus;
    }

    public Integer getAmount() {
        return amount;
    }

    public String getCargo() {
        return cargo;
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

    public Date getCreatedTime() {
        return createdTime;
    }

    public Double getCubic() {
        return cubic;
    }

    /**
     * Returns 0 on an object whose page was never set, since the field is a primitive int.
     */
    public int getCurrentPage() {
        return currentPage;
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

    public Long getDispParentId() {
        return dispParentId;
    }

    public String getDispParentName() {
        return dispParentName;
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

    public Long getDispatcherId() {
        return dispatcherId;
    }

    public String getDispatcherName() {
        return dispatcherName;
    }

    public String getDispatcherNameCN() {
        return dispatcherNameCN;
    }

    public String getEntryType() {
        return entryType;
    }

    public Long getEntryTypeId() {
        return entryTypeId;
    }

    public String getInsuranceType() {
        return insuranceType;
    }

    public Long getInsuranceTypeId() {
        return insuranceTypeId;
    }

    public String getLargeType() {
        return largeType;
    }

    public Long getLargeTypeId() {
        return largeTypeId;
    }

    public Double getLatitude() {
        return latitude;
    }

    public Double getLongitude() {
        return longitude;
    }

    public String getMattressDetail() {
        return mattressDetail;
    }

    public CodOrderType getOrderType() {
        return orderType;
    }

    public String getPack() {
        return pack;
    }

    public int getPageSize() {
        return pageSize;
    }

    public Double getPaymentFee() {
        return paymentFee;
    }

    public String getPodCode() {
        return podCode;
    }

    public String getPodSignRequired() {
        return podSignRequired;
    }

    public String getProductId() {
        return productId;
    }

    public String getProductName() {
        return productName;
    }

    public String getReMark() {
        return reMark;
    }

    public String getSendAddress() {
        return sendAddress;
    }

    public String getSendCompany() {
        return sendCompany;
    }

    public Date getSendDate() {
        return sendDate;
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

    public Date getSignDate() {
        return signDate;
    }

    public String getSignPerson() {
        return signPerson;
    }

    public Long getSignSiteId() {
        return signSiteId;
    }

    public String getSignSiteName() {
        return signSiteName;
    }

    /**
     * Returns the stored list itself, or null if none was set, so callers must check for null
     * before iterating and any change they make is seen through this object as well.
     */
    public List<SpecialItem> getSpecialItemVos() {
        return specialItemVos;
    }

    public TransOrderState getState() {
        return state;
    }

    public String getStateName() {
        return stateName;
    }

    public List<String> getSubCodeList() {
        return subCodeList;
    }

    public String getTransferCode() {
        return transferCode;
    }

    public Integer getUnAcceptAmount() {
        return unAcceptAmount;
    }

    public String getUpstairsType() {
        return upstairsType;
    }

    public Long getUpstairsTypeId() {
        return upstairsTypeId;
    }

    /**
     * May return null as well as true or false; writing if (info.getVirtualDispSite()) unboxes the
     * value and throws NullPointerException when the field was never set, so compare with
     * Boolean.TRUE.equals(...) to treat null as false.
     */
    public Boolean getVirtualDispSite() {
        return isVirtualDispSite;
    }

    public double getWeight() {
        return weight;
    }

    /**
     * Reads the primitive flag, so the result is false both when it was set to false and when it
     * was never set at all.
     */
    public boolean isAcceptStatus() {
        return acceptStatus;
    }

    public boolean isActionSelected() {
        return actionSelected;
    }

    public void setAcceptAddress(String acceptAddress) {
        this.acceptAddress = acceptAddress;
    }

    public void setAcceptAddressDetail(String acceptAddressDetail) {
        this.acceptAddressDetail = acceptAddressDetail;
    }

    public void setAcceptCompany(String acceptCompany) {
        this.acceptCompany = acceptCompany;
    }

    /**
     * Stores the text unchanged, with no check that it parses as a number or lies in the range of
     * a latitude.
     */
    public void setAcceptLatitude(String acceptLatitude) {
        this.acceptLatitude = acceptLatitude;
    }

    public void setAcceptLongitude(String acceptLongitude) {
        this.acceptLongitude = acceptLongitude;
    }

    public void setAcceptPerson(String acceptPerson) {
        this.acceptPerson = acceptPerson;
    }

    public void setAcceptPhone(String acceptPhone) {
        this.acceptPhone = acceptPhone;
    }

    public void setAcceptStatus(boolean acceptStatus) {
        this.acceptStatus = acceptStatus;
    }

    public void setActionSelected(boolean actionSelected) {
        this.actionSelected = actionSelected;
    }

    public void setActualWeight(Double actualWeight) {
        this.actualWeight = actualWeight;
    }

    public void setAlterStatus(AlterStatus alterStatus) {
        this.alterStatus = alterStatus;
    }

    public void setAmount(Integer amount) {
        this.amount = amount;
    }

    public void setCargo(String cargo) {
        this.cargo = cargo;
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

    /**
     * Keeps the Date reference it is given; since java.util.Date is mutable, a caller that later
     * changes that Date also changes the value this object reports.
     */
    public void setCreatedTime(Date createdTime) {
        this.createdTime = createdTime;
    }

    public void setCubic(Double cubic) {
        this.cubic = cubic;
    }

    /**
     * Takes any int, including zero or a negative number; there is no range check against pageSize
     * or anything else.
     */
    public void setCurrentPage(int currentPage) {
        this.currentPage = currentPage;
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

    public void setDispParentId(Long dispParentId) {
        this.dispParentId = dispParentId;
    }

    public void setDispParentName(String dispParentName) {
        this.dispParentName = dispParentName;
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

    public void setDispatcherId(Long dispatcherId) {
        this.dispatcherId = dispatcherId;
    }

    public void setDispatcherName(String dispatcherName) {
        this.dispatcherName = dispatcherName;
    }

    public void setDispatcherNameCN(String dispatcherNameCN) {
        this.dispatcherNameCN = dispatcherNameCN;
    }

    public void setEntryType(String entryType) {
        this.entryType = entryType;
    }

    public void setEntryTypeId(Long entryTypeId) {
        this.entryTypeId = entryTypeId;
    }

    public void setInsuranceType(String insuranceType) {
        this.insuranceType = insuranceType;
    }

    public void setInsuranceTypeId(Long insuranceTypeId) {
        this.insuranceTypeId = insuranceTypeId;
    }

    public void setLargeType(String largeType) {
        this.largeType = largeType;
    }

    public void setLargeTypeId(Long largeTypeId) {
        this.largeTypeId = largeTypeId;
    }

    public void setLatitude(Double latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(Double longitude) {
        this.longitude = longitude;
    }

    public void setMattressDetail(String mattressDetail) {
        this.mattressDetail = mattressDetail;
    }

    /**
     * Stores the CodOrderType reference as given; null is accepted and later returned by
     * getOrderType unchanged.
     */
    public void setOrderType(CodOrderType orderType) {
        this.orderType = orderType;
    }

    public void setPack(String pack) {
        this.pack = pack;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public void setPaymentFee(Double paymentFee) {
        this.paymentFee = paymentFee;
    }

    public void setPodCode(String podCode) {
        this.podCode = podCode;
    }

    public void setPodSignRequired(String podSignRequired) {
        this.podSignRequired = podSignRequired;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public void setReMark(String reMark) {
        this.reMark = reMark;
    }

    public void setSendAddress(String sendAddress) {
        this.sendAddress = sendAddress;
    }

    public void setSendCompany(String sendCompany) {
        this.sendCompany = sendCompany;
    }

    public void setSendDate(Date sendDate) {
        this.sendDate = sendDate;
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

    public void setSignDate(Date signDate) {
        this.signDate = signDate;
    }

    public void setSignPerson(String signPerson) {
        this.signPerson = signPerson;
    }

    public void setSignSiteId(Long signSiteId) {
        this.signSiteId = signSiteId;
    }

    public void setSignSiteName(String signSiteName) {
        this.signSiteName = signSiteName;
    }

    /**
     * Keeps the list reference itself, not a copy; passing null makes getSpecialItemVos return
     * null.
     */
    public void setSpecialItemVos(List<SpecialItem> specialItemVos) {
        this.specialItemVos = specialItemVos;
    }

    public void setState(TransOrderState state) {
        this.state = state;
    }

    public void setStateName(String stateName) {
        this.stateName = stateName;
    }

    public void setSubCodeList(List<String> subCodeList) {
        this.subCodeList = subCodeList;
    }

    public void setTransferCode(String transferCode) {
        this.transferCode = transferCode;
    }

    public void setUnAcceptAmount(Integer unAcceptAmount) {
        this.unAcceptAmount = unAcceptAmount;
    }

    public void setUpstairsType(String upstairsType) {
        this.upstairsType = upstairsType;
    }

    public void setUpstairsTypeId(Long upstairsTypeId) {
        this.upstairsTypeId = upstairsTypeId;
    }

    /**
     * The parameter name differs from the field name isVirtualDispSite, so the assignment needs no
     * this qualifier; null is accepted and clears the flag to its unknown state.
     */
    public void setVirtualDispSite(Boolean virtualDispSite) {
        isVirtualDispSite = virtualDispSite;
    }

    /**
     * Stores any double, including negative values, NaN or infinity, with no rounding or check.
     */
    public void setWeight(double weight) {
        this.weight = weight;
    }


}
