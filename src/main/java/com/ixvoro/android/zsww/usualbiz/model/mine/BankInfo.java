package com.ixvoro.android.zsww.usualbiz.model.mine;

/**
 * 用户银行卡信息
 */
public class BankInfo {
    /**
     * 主键
     */
    public Long id;
    /**
     * 持有人姓名
     */
    public String ownerUserName;
    /**
     * 身份证号
     */
    public String identity;
    /**
     * 银行卡号
     */
    public String cardNo;
    /**
     * 开户行code
     */
    public String bankCode;
    /**
     * 开户行名称
     */
    public String bankName;
    /**
     * 支行名称
     */
    public String branchBankName;
}
