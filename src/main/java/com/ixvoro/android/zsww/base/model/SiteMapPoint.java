/*
 * Copies the longitude and latitude of a LatLonPoint unchanged, with none of the offsets that
 * SiteMapDto applies.
 */
package com.ixvoro.android.zsww.base.model;

import com.amap.api.services.core.LatLonPoint;

public class SiteMapPoint {

    double lng;
    double lat;

    public SiteMapPoint(LatLonPoint latLonPoint) {
        this.lng = latLonPoint.getLongitude();
        this.lat = latLonPoint.getLatitude();
    }
}
