/*
 * QR-code payment state on arrival: trade and serial numbers, buyer, code, times, paid flag,
 * amount, image URL, and the operating site and user.
 */
package com.ixvoro.android.zsww.usualbiz.model.accept;

import com.ixvoro.android.zsww.base.model.accept.PaymentChannelType;

import java.util.Date;

public class ArriveQRPayInfo {
    //订单号
    public String tradeNO;
    public String buyerId;
    //条码
    public String code;
    public String deviceId;
    //创建时间
    public Date gmtCreate;
    //付款时间
    public Date gmtPayment;
    //是否已支付
    public Boolean isPaidFinished;
    /**
     * Boxed Double, so an unset amount is null rather than 0.
     */
    public Double money;
    public String qrcodeImgUrl;
    //收货人ID
    public String receiverId;
    public String serialNumber;
    public Long operSiteId;
    public String operSiteName;
    public Long operUserId;
    public String operUserName;
    //商品标题
    public String subject;

    public PaymentChannelType type;
}
