/*
 * Collection payment details per the field comments: amount, account and bank data, payee, and the
 * service type as text plus an int id.
 */
package com.ixvoro.android.zsww.base.model.orderItem;

public class CodInfo {
    public Double codMoney;//代收货款金额

    public String accountType;//账户类型
    public String codBankCode;         // 银行编码
    public String codBankName;         // 银行名称
    public String codBankBranchCode;   //支行编码
    public String codBankBranchName;   //支行名称
    public String codCardNumber;
    public String codPayee;
    public String codServiceType;//服务类型
    /**
     * Primitive int, so it reads 0 when unset, unlike the nullable codMoney.
     */
    public int codServiceTypeId;
}
