/*
 * Click record reported when a user taps a marked entry; source tells where the tap came from, and
 * domain decides how the udf1 to udf8 slots are read.
 */
package com.ixvoro.android.zsww.usualbiz.model.coupon;

import java.util.Date;
import java.util.List;

/**
 * description:点击蓝点信息记录model
 */
public class LogCountReport {
    /**
     * Values stored in source; SOURCE_V5APP_POP_ADV holds the string V5APP_POP_ADV_CLICK, so
     * compare stored values with the constant rather than with its name.
     */
    public static final String SOURCE_V5APP_UM="V5APP_UM";//moreActivity"点击我的优惠券"
    public static final String SOURCE_V5APP_VIEW_LIST="V5APP_VIEW_LIST";//点击"V5APP_VIEW_LIST"有gif图对应的View
    public static final String SOURCE_V5APP_SCROLL_ADV="V5APP_SCROLL_ADV";//点击滚动图标获取uri
    public static final String SOURCE_V5APP_POP_ADV="V5APP_POP_ADV_CLICK";//手机首页弹窗
    public static final String SOURCE_V5APP_UM_CLICK="V5APP_UM_CLICK";//集散大厅点击我的优惠券
    public static final String SOURCE_V5APP_SMS_CLICK="V5APP_SMS_CLICK";//短信模板


    //app升降级点击类型
    public static final String DOMAIN_AD_PRECISION="AD_PRECISION";
    public static final String DOMAIN_PRECISION="PRECISION";
    public static final String DOMAIN_MEASURE="MEASURE";


    /**
     * Audit fields identifying the record, who created it and when, and the reporting site.
     */
    public Long id;
    public Long createId;
    public String creatorName;
    public Date createdTime;
    public Long siteId;
    public String siteName;
    public String siteCode;
    //MoreActivity.java类对应"我的优惠券"  SOURCE_V5APP_UM
    // V5APPViewPagerStartImage.java类对应"SOURCE_V5APP_VIEW_LIST"
    //ScrollAdvViewUtils.AdClickListener类对应为"SOURCE_V5APP_SCROLL_ADV"
    public String source;
    public List<String> operations;//点击优惠券跳转url
    public String operateIp;//操作从哪个ip来
    /**
     * Takes one of the DOMAIN constants, which fixes the meaning of each udf slot.
     */
    public String domain;
    public String reMark;


    /**
     domain=AD_PRECISION时,udf1-8    广告id, 对应的openId ,网点信息
     domain=PRECISION时,udf1-8     广告id, 网点信息, 广告链接
     */
    public String udf1;
    /**
     * Further slots read according to domain, as described on udf1; they have no fixed meaning of
     * their own.
     */
    public String udf2;
    public String udf3;
    public String udf4;
    public String udf5;
    public String udf6;
    public String udf7;
    public String udf8;

}
