package com.ixvoro.android.zsww.usualbiz.model.advertising;

/**
 * description:获取首页弹窗反馈
 */
public class PopPictureFeedBack {
    /**
     * typeCode is a String, so codes such as 2 must be compared as text, as in AdvertisingVo.
     */
    public String typeCode; //首页弹窗类型->普通弹框  2->广告弹框
    public Long picId;      //首页弹窗Id
}
