/*
 * Holds one bank-card record from the bank-info request. getLastFourBankNumber shows only the
 * card's last four characters, and toRechargeReqModel copies the card and site details into a
 * recharge request.
 */
package com.ixvoro.android.zsww.view.web;

import com.ixvoro.android.zsww.base.utils.StringUtils;

public class BankInfoResModel {
    public Long siteId;
    public Long companyId;
    public String siteName;
    public String companyName;
    public Double chargeFee;
    public String bankName;
    public String cardNo;
    public String ownerName;
    public String idcard;

    /**
     * Returns null when cardNo is empty or shorter than four characters. For example, "6222001234"
     * has length 10, so substring(6, 10) gives "1234".
     */
    public String getLastFourBankNumber() {
        if (StringUtils.isEmpty(cardNo) || cardNo.length() < 4)
            return null;
        int bankLength = cardNo.length();
        return cardNo.substring(bankLength - 4, bankLength);
    }


    /**
     * Copies every field except chargeFee; the new request's amonut and udf1 stay null.
     */
    public RechargeReqModel toRechargeReqModel() {
        RechargeReqModel rechargeReqModel = new RechargeReqModel();
        rechargeReqModel.siteId = siteId;
        rechargeReqModel.siteName = siteName;
        rechargeReqModel.companyId = companyId;
        rechargeReqModel.companyName = companyName;
        rechargeReqModel.bankName = bankName;
        rechargeReqModel.cardNo = cardNo;
        rechargeReqModel.ownerName = ownerName;
        rechargeReqModel.idcard = idcard;
        return rechargeReqModel;
    }
}
