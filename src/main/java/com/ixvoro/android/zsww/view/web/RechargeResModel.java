/*
 * Recharge result passed to rechargeSuccess when the server reports isSuccess.
 */
package com.ixvoro.android.zsww.view.web;

public class RechargeResModel {

    public String result;
    public String res;
    public Double amonut;
    public Double moneyCharge;
    public String serialNumber;
    public Double chargeFee;
}
