/*
 * Plain holder for a user's payout account: card number, bank name and code, owner name and system
 * user.
 */
package com.ixvoro.android.zsww.usualbiz.model.mine;

public class AccountInfo {

    /**
     * Code and name for the Alipay case of bankCode and bankName.
     */
    public static final String BANK_CODE_ALIPAY = "ALIPAY";
    public static final String BANK_NAME_ALIPAY = "支付宝";

    /**
     * 主键
     */
    public Long id;
    /**
     * 账号
     */
    public String cardNo;
    /**
     * 银行名称
     */
    public String bankName;
    /**
     * 用户名(开户人姓名)
     */
    public String ownerUserName;
    /**
     * 银行code
     */
    public String bankCode;
    /**
     * 系统用户名
     */
    public String userId;

}
