package com.ixvoro.android.zsww.base.model.advertising;

import android.graphics.drawable.Drawable;

import java.util.List;

/**
 * 广告请求响应实体vo
 */

public class AdvertisingVo {

    /**
     * 地址
     */
    public String url;

    /**
     * 静态域名ID
     */
    public String fileUrl;

    /**
     * 位置（1,2,3）
     */
    public int position;

    /**
     * 封装成一个对象
     */
    public Drawable drawable;

    /**
     * cookie
     */
    public List<CookieInfo> cookieForAndroids;


}
