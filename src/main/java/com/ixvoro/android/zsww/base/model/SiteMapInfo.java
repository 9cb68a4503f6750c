/*
 * Describes one site's area on the map and tracks the polygon drawn for it. getAreaLats and
 * getCenter parse the stored coordinate strings and shift them by fixed offsets. setPolygon draws
 * on an AMap and keeps the handle so that clearPolygon can remove it later.
 */
package com.ixvoro.android.zsww.base.model;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Polygon;
import com.amap.api.maps.model.PolygonOptions;

import java.util.ArrayList;

public class SiteMapInfo {

    public int id;
    public int siteId;
    public String siteCode;
    public String siteName;
    public int lockVersion;
    public String leftLongitude;
    public String rightLongitude;
    public String topLatitude;
    public String bottomLatitude;
    private String paths;
    private String centerLongitude;
    private String centerLatitude;
    public String mapType;


    /**
     * Handle of the shape currently on the map; it is null when nothing has been drawn or after it
     * has been cleared.
     */
    private Polygon siteAreaPolygon;

    /**
     * Removing the shape and nulling the field makes repeat calls do nothing.
     */
    public void clearPolygon() {
        if (siteAreaPolygon != null) {
            siteAreaPolygon.remove();
            siteAreaPolygon = null;
        }
    }

    private static final float LAT_OFFSET = 0.0058f;
    private static final float LNG_OFFSET = 0.0064f;

    public ArrayList<LatLng> getAreaLats() {
        ArrayList<LatLng> list = new ArrayList<>();
        // Requires a non-null paths held as pipe-separated pairs, each pair giving longitude
        // first, then latitude.
        String[] paths = this.paths.split("\\|");
        for (String item : paths) {
            String[] location = item.split(",");
            // Index 1 is latitude and index 0 is longitude, so "120.0,30.0" becomes LatLng of
            // about 30.0058, 120.0064.
            list.add(new LatLng(Double.valueOf(location[1]) + LAT_OFFSET, Double.valueOf(location[0]) + LNG_OFFSET));
        }
        return list;
    }

    public LatLng getCenter() {
        // Both strings must parse as numbers, or Double.valueOf throws NumberFormatException.
        double lat = Double.valueOf(centerLatitude) + LAT_OFFSET;
        double lng = Double.valueOf(centerLongitude) + LNG_OFFSET;
        return new LatLng(lat, lng);
    }

    public Polygon getPolygon() {
        return siteAreaPolygon;
    }

    /**
     * Replaces the stored handle without removing an earlier polygon, so call clearPolygon first
     * or the old shape stays drawn.
     */
    public Polygon setPolygon(AMap map, PolygonOptions polygonOptions) {
        siteAreaPolygon = map.addPolygon(polygonOptions);
        return siteAreaPolygon;
    }
}
