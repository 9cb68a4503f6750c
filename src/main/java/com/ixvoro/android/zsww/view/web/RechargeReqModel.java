/*
 * Recharge request serialized to JSON by rechargeRequest. toRechargeReqModel fills every field
 * except amonut and udf1.
 */
package com.ixvoro.android.zsww.view.web;

public class RechargeReqModel {
    public Long siteId;
    public String siteName;
    public Long companyId;
    public String companyName;
    public Double amonut;
    public String bankName;
    public String cardNo;
    public String ownerName;
    public String idcard;
    public String udf1;
}
