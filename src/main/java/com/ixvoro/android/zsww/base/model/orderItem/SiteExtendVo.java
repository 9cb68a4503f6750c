/*
 * Extra site settings: a record id and the dispatch-site maximum and minimum weight limits.
 */
package com.ixvoro.android.zsww.base.model.orderItem;

public class SiteExtendVo {
    public Long id;
    public Double dispSiteWeightLimit;
    public Double dispSiteWeightLimitMin;
}
