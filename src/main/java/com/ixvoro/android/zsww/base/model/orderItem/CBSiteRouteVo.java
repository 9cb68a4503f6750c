/*
 * Describes a site route: path strings, then id, code and name for the send and dispatch sites,
 * their first sites, and the inlet and outlet centers, a center route and per-route cargo areas.
 */
package com.ixvoro.android.zsww.base.model.orderItem;

import java.util.List;

public class CBSiteRouteVo {
    public String path;
    public String pathCode;
    /**
     * Ids are boxed Long, so an absent id stays null rather than zero.
     */
    public Long sendSiteId;
    public String sendSiteCode;
    public String sendSiteName;
    public Long dispSiteId;
    public String dispSiteCode;
    public String dispSiteName;
    public Long dispFirstSiteId;
    public String dispFirstSiteCode;
    public String dispFirstSiteName;
    public Long sendFirstSiteId;
    public String sendFirstSiteCode;
    public String sendFirstSiteName;
    public Long inletCenterId;
    public String inletCenterCode;
    public String inletCenterName;
    public Long outletCenterId;
    public String outletCenterCode;
    public String outletCenterName;
    public String centerRoute;
    public List<SiteCargoArea> routeCargoAreaVoList;
}
