/*
 * Lookup key for site exceptions: basic service, delivery area and delivery site ids.
 */
package com.ixvoro.android.zsww.usualbiz.model.orderItemDetail;

public class SiteExceptionSo {
    /**
     * 商家服务ID
     */
    public Long basicServiceId;
    /**
     * 派送区划ID
     */
    public Long townId;
    /**
     * 派送网点
     */
    public Long dispSiteId;
}
