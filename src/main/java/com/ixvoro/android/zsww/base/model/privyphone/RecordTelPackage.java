package com.ixvoro.android.zsww.base.model.privyphone;

/**
 * Area codes are kept as strings, so leading zeros are preserved.
 */
public class RecordTelPackage {
    public String code;//短信验证码号码

    public String customerPhone;//手机号码
    public String customerType;//手机类型

    public String customerName;//收寄人名称
    public String customerAddress;//收寄人地址

    public String phoneAreaCode;//客户区号
    public String numberXAreaCode;//X区号
    public String expressCode;//运单号

    public String process;//流程
}
