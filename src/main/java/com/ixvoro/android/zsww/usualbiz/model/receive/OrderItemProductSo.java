/*
 * Flat waybill search and submit object with sender, receiver, cargo, fee, service, customer and
 * courier fields. Every field is boxed or a String, so an unset value is null rather than zero.
 */
package com.ixvoro.android.zsww.usualbiz.model.receive;

/**
 * 描述：运单搜索对象
 */
public class OrderItemProductSo {

    public String code;

    public String sendPerson;

    public String sendPhone;

    public String sendAddress;

    public String acceptPerson;

    public String acceptPhone;

    public String acceptAddressDetail;

    public String acceptCanton;

    public Long townId;

    public Integer amount;

    public Double actualWeight;

    public String cargo;

    public String pack;

    public String reMark;

    public Double cubic;

    public Long dispSiteId;

    public Double freightFee;

    public Double insureAmount;

    public Long basicServiceId;

    public Long paymentTypeId;

    public Long customerId;

    public String customerName;

    public Long insuranceTypeId;

    public Long courierId;

    public String courierName;

    public String releaseGoodsRecordCode;

    public String promotionRecordCode;

    public String recordCode;

    public Double paymentFee;

    /**
     * Both parse-related fields are free strings; this class puts no limit on the values they may
     * hold.
     */
    public String addressParseAccuracyMark;
    public String acceptParseType;
}
