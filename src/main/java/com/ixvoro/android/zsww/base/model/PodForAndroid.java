/*
 * Proof-of-delivery record for one order. It holds dispatch and send sites, sender and recipient
 * contacts, product, pod code and sub-order, the signing requirement and result, fee, amounts,
 * dates and signature images. getPodFromOrder seeds it from an OrderItemForAndroid; the rest is
 * filled through setters or the public fields, which write the same state. It also carries
 * keyWords, currentPage and pageSize. getOtherRequire derives what is left of the signing
 * requirement after removing three fixed entries.
 */
package com.ixvoro.android.zsww.base.model;

import android.text.TextUtils;

import com.ixvoro.android.zsww.base.model.orderItem.OrderItemForAndroid;

import java.util.Date;
import java.util.List;

/**
 * @description Pod数据
 */

public class PodForAndroid {
    public String dispSiteCode;// 网点编码
    public String dispSiteName;// 网点名称
    public Long dispSiteId;// 网点id
    /** 网点派件时间 */
    public Date dispRecDate;
    public String dispRecPerson;// 网点派件员
    public String sendSiteCode;
    public String sendSiteName;
    /** 寄件网点Id (最大取件网点id return前) */
    public Long sendSiteId;
    public String sendPhone;
    public String sendAddress;
    public String acceptAddress;
    public String acceptPerson;
    public String acceptPhone;
    public String keyWords;
    public Long productId;
    public String productName;
    /** 单号 */
    public String transOrderCode;
    public String customerName;
    public String recipientVirtualNumber;
    /**
     * currentPage and pageSize are primitive ints, so they read 0 rather than null when never set.
     */
    public int currentPage;
    public int pageSize;
    public String podCode;
    public String reMark;
    public String podRoute;
    public String checkOrder; // 子单号
    public Long checkOrderId; // 子单号id
    public String podSignRequired;// pod签收要求
    public String podStatus;// 签收结果
    public Long podStatusId;
    /** 是否已上传 */
    public String printFlag;
    /**
     * amount is a boxed Integer, so getAmount returns null when it was never set.
     */
    public Integer amount;
    public Date sendRecDate;

    /**
     * These podRoute accessors sit apart from the others but are plain field access.
     */
    public String getPodRoute() {
        return podRoute;
    }

    public void setPodRoute(String podRoute) {
        this.podRoute = podRoute;
    }

    /** 是否确认签收 */
    public Boolean confirm;
    public Double podFee;// pod金额
    public Boolean podDispReturnStatusBefore;// 派件详情页中的“返单处理”状态寄件站是否修改
    /**
     * podAmount is separate from amount; getPodFromOrder fills amount only and leaves podAmount
     * null.
     */
    public Integer podAmount;
    /** 签收图片 */
    public List<AttachmentModel> signatureFileList;

    public String getAcceptAddress() {
        return acceptAddress;
    }

    /** 获取数据构造器 */
    public static PodForAndroid getPodFromOrder(OrderItemForAndroid order) {
        // Copies thirteen fields from the order through the setters; order must be non-null
        // because its fields are read directly. Site codes and names, pod status, dates,
        // podAmount, confirm and signatureFileList keep their defaults.
        PodForAndroid podForAndroid = new PodForAndroid();
        podForAndroid.setDispSiteId(order.dispSiteId);
        podForAndroid.setSendSiteId(order.sendSiteId);
        // The order's code is stored as transOrderCode.
        podForAndroid.setTransOrderCode(order.code);
        podForAndroid.setPodCode(order.podCode);
        podForAndroid.setCheckOrder(order.checkOrder);
        podForAndroid.setCheckOrderId(order.checkOrderId);
        podForAndroid.setPodFee(order.podFee);
        // This copied requirement string is the input that getOtherRequire later strips.
        podForAndroid.setPodSignRequired(order.podSignRequired);
        podForAndroid.setAcceptPhone(order.acceptPhone);
        podForAndroid.setAcceptAddress(order.acceptAddress);
        podForAndroid.setAcceptPerson(order.acceptPerson);
        podForAndroid.setPodRoute(order.podRoute);
        podForAndroid.setAmount(order.amount);
        return podForAndroid;
    }

    public String getAcceptPerson() {
        return acceptPerson;
    }

    public String getAcceptPhone() {
        return acceptPhone;
    }

    public Integer getAmount() {
        return amount;
    }

    public String getCheckOrder() {
        return checkOrder;
    }

    public Long getCheckOrderId() {
        return checkOrderId;
    }

    public int getCurrentPage() {
        return currentPage;
    }

    public String getCustomerName() {
        return customerName;
    }

    public Date getDispRecDate() {
        return dispRecDate;
    }

    public String getDispRecPerson() {
        return dispRecPerson;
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

    public String getKeyWords() {
        return keyWords;
    }

    /**
     * Matches any one of 签名, 身份证号码 or 盖章, together with a following | if one is there.
     */
    public static final String PATTERN_FOR_CHECK_REQUIRES = "(签名|身份证号码|盖章)\\|?";

    /**
     * Returns podSignRequired with those three entries removed; null or empty input gives "". For
     * example, "签名|盖章|其他" loses "签名|" and "盖章|" and yields "其他". "其他|签名" yields "其他|", because
     * only a separator that follows a match is removed.
     */
    public String getOtherRequire() {
        if (TextUtils.isEmpty(podSignRequired))
            return "";
        return podSignRequired.replaceAll(PATTERN_FOR_CHECK_REQUIRES, "");
    }

    public int getPageSize() {
        return pageSize;
    }

    public String getPodCode() {
        return podCode;
    }

    /**
     * A boxed Boolean that is null when unset, so a caller unboxing it must check for null first.
     */
    public Boolean getPodDispReturnStatusBefore() {
        return podDispReturnStatusBefore;
    }

    /**
     * podFee is a Double and is null until it is set or copied from an order.
     */
    public Double getPodFee() {
        return podFee;
    }

    public String getPodSignRequired() {
        return podSignRequired;
    }

    public String getPodStatus() {
        return podStatus;
    }

    public Long getPodStatusId() {
        return podStatusId;
    }

    public String getPrintFlag() {
        return printFlag;
    }

    public Long getProductId() {
        return productId;
    }

    public String getProductName() {
        return productName;
    }

    public String getSendAddress() {
        return sendAddress;
    }

    public String getSendPhone() {
        return sendPhone;
    }

    public Date getSendRecDate() {
        return sendRecDate;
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

    public String getTransOrderCode() {
        return transOrderCode;
    }

    public void setAcceptAddress(String acceptAddress) {
        this.acceptAddress = acceptAddress;
    }

    public void setAcceptPerson(String acceptPerson) {
        this.acceptPerson = acceptPerson;
    }

    public void setAcceptPhone(String acceptPhone) {
        this.acceptPhone = acceptPhone;
    }

    public void setAmount(Integer amount) {
        this.amount = amount;
    }

    public void setCheckOrder(String checkOrder) {
        this.checkOrder = checkOrder;
    }

    public void setCheckOrderId(Long checkOrderId) {
        this.checkOrderId = checkOrderId;
    }


    /**
     * Plain write; no lower bound is checked, so 0 or a negative page is stored as given.
     */
    public void setCurrentPage(int currentPage) {
        this.currentPage = currentPage;
    }

    public void setCustomerName(String customerName) {
        this.customerName = customerName;
    }


    public void setDispRecDate(Date dispRecDate) {
        this.dispRecDate = dispRecDate;
    }

    public void setDispRecPerson(String dispRecPerson) {
        this.dispRecPerson = dispRecPerson;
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

    public void setKeyWords(String keyWords) {
        this.keyWords = keyWords;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public void setPodCode(String podCode) {
        this.podCode = podCode;
    }


    public void setPodDispReturnStatusBefore(Boolean podDispReturnStatusBefore) {
        this.podDispReturnStatusBefore = podDispReturnStatusBefore;
    }

    public void setPodFee(Double podFee) {
        this.podFee = podFee;
    }


    /**
     * Changing this value changes what getOtherRequire returns.
     */
    public void setPodSignRequired(String podSignRequired) {
        this.podSignRequired = podSignRequired;
    }

    public void setPodStatus(String podStatus) {
        this.podStatus = podStatus;
    }

    public void setPodStatusId(Long podStatusId) {
        this.podStatusId = podStatusId;
    }

    public void setPrintFlag(String printFlag) {
        this.printFlag = printFlag;
    }

    public void setProductId(Long productId) {
        this.productId = productId;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }


    public void setSendAddress(String sendAddress) {
        this.sendAddress = sendAddress;
    }

    public void setSendPhone(String sendPhone) {
        this.sendPhone = sendPhone;
    }

    public void setSendRecDate(Date sendRecDate) {
        this.sendRecDate = sendRecDate;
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

    public void setTransOrderCode(String transOrderCode) {
        this.transOrderCode = transOrderCode;
    }

}
