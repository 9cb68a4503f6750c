package com.ixvoro.android.zsww.base.model;

/**
 * @description 语音预约
 */

public class AiCallReq extends AbstractBo {
    /** 手机号*/
    public String phoneNo;
    /** 单号*/
    public String transOrderCode;
}
