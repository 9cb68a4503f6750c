/*
 * Extends OrderItemForAndroid with one site-exception record and two nullable Double weight
 * limits.
 */
package com.ixvoro.android.zsww.base.model.orderItem;

public class OrderItemForQuery extends OrderItemForAndroid {

    public SiteExceptionInfo siteExceptionInterceptionVo;
    public Double dispSiteWeightLimit;
    public Double dispSiteWeightLimitMin;

}
