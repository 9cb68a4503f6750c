package com.ixvoro.android.zsww.usualbiz.model.advertising;

import android.graphics.drawable.Drawable;

import com.ixvoro.android.zsww.base.model.advertising.CookieInfo;

import java.util.List;

/**
 * description: 此处类型暂时可定义为弹窗
 */
public class AdvertisingVo {
    /**
     * 此处id为首页弹窗内容id
     */
    public Long id;

    /**
     * 此处类型为首页弹窗类型：1->普通弹框  2->广告弹框
     */
    public String typeCode;
    /**
     * fileUrl ： 资源地址
     */
    public String fileUrl;
    /**
     * url: 跳转地址
     */
    public String url;
    /**
     * position :1.图片 0 无图片，没有跳转地址  2.图片，跳转地址
     */
    public int position;
    /**
     * weekPosition  : 一段时间内展示几次  ===0 不展示  -1 一直展示
     */
    public long weekPosition;
    /**
     * 跳过广告 true false
     */
    public Boolean skipAd;

    /**
     * Holds the image as an Android Drawable object, unlike fileUrl, which holds only its address
     * as text.
     */
    public Drawable drawable;


    /**
     * cookie参数
     */
    public List<CookieInfo> cookieForAndroids;

}
