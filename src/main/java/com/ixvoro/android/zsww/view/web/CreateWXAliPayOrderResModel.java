package com.ixvoro.android.zsww.view.web;

/**
 * Order payload that reaches onCreateOrderSuccess as responseData only when the server sets
 * isSuccess.
 */
public class CreateWXAliPayOrderResModel {

    public String result;
    public String res;
    public Double amonut;
    public Double moneyCharge;
    public String serialNumber;
    public String qrCodeImageUrl;
    public Double chargeFee;
}
