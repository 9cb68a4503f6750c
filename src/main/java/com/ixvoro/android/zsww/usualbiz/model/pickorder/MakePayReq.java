/*
 * Payment request naming the waybill number and the payment type.
 */
package com.ixvoro.android.zsww.usualbiz.model.pickorder;

public class MakePayReq {
    /**
     * 商家运单号
     */
    public String orderItemNo;
    /**
     * 支付方式
     */
    public String payType;
}
