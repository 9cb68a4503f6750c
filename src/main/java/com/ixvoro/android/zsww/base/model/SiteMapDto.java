/*
 * Builds map bounds from one point by subtracting fixed longitude and latitude offsets;
 * SiteMapInfo adds the same offsets to the coordinates it reads.
 */
package com.ixvoro.android.zsww.base.model;

import com.amap.api.services.core.LatLonPoint;

public class SiteMapDto {

    private static final float LAT_OFFSET = 0.0058f;
    private static final float LNG_OFFSET = 0.0064f;
    public double leftLongitude;
    public double rightLongitude;
    public double topLatitude;
    public double bottomLatitude;

    /**
     * With longitude 120.0, left and right both become about 119.9936; with latitude 30.0, top and
     * bottom both become about 29.9942.
     */
    public SiteMapDto(LatLonPoint latLonPoint) {
        this.leftLongitude = latLonPoint.getLongitude() - LNG_OFFSET;
        this.rightLongitude = latLonPoint.getLongitude() - LNG_OFFSET;
        this.topLatitude = latLonPoint.getLatitude() - LAT_OFFSET;
        this.bottomLatitude = latLonPoint.getLatitude() - LAT_OFFSET;
    }
}
