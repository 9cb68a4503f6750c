/*
 * Payment record on arrival: operating site and user, time, order code, channel and amount.
 * Amounts are kept as strings.
 */
package com.ixvoro.android.zsww.usualbiz.model.accept;

import com.ixvoro.android.zsww.base.model.accept.PaymentChannelType;

import java.util.Date;

public class ArrivePaymentInfo {
    public Long operSiteId;
    public String operSiteName;
    public Long operUserId;
    public String operUserName;
    public Date operTime;
    // 单号
    public String code;
    //支付方式
    public PaymentChannelType type;
    //支付金额
    public String money;
    //实收现金 type为现金时才回传
    public String receivedMoney;
}
