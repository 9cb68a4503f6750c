package com.ixvoro.android.zsww.base.model;

import com.amap.api.maps.model.LatLng;

/**
 * A named point on the map: title, address and its coordinates.
 */
public class GPSLocation {
    public String title;
    public String address;
    /**
     * 纬度
     */
    public Double latitude;
    /**
     * 经度
     */
    public Double longitude;

    /**
     * A missing coordinate counts as 0.
     */
    public LatLng toLatLng() {
        return new LatLng(latitude == null ? 0d : latitude, longitude == null ? 0d : longitude);
    }
}
