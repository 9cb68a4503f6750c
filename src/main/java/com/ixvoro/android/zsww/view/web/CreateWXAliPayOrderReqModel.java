/*
 * Request fields that createOrderRequest serializes to JSON before calling the order service.
 */
package com.ixvoro.android.zsww.view.web;

public class CreateWXAliPayOrderReqModel {
    public long siteId;
    public String siteName;
    public Double amonut;
    public String payType;
    public Double chargeFee;
}
