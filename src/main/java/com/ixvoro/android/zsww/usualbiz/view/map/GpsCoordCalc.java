/*
 * Static helpers for two LatLng points: the initial bearing in whole degrees and the distance in
 * meters.
 */
package com.ixvoro.android.zsww.usualbiz.view.map;

import android.location.Location;

import com.amap.api.maps.model.LatLng;

public class GpsCoordCalc {
    /**
     * Great-circle initial bearing, clockwise from north, moved into 0–359 and truncated. From (0,
     * 0) to (0, 1) the atan2 arguments are (sin 1°, 0), giving 90.
     */
    public static int getAngle(LatLng startPoint, LatLng endPoint) {
        double x = Math.toRadians(startPoint.latitude);
        double y = Math.toRadians(startPoint.longitude);
        double x_end = Math.toRadians(endPoint.latitude);
        double y_end = Math.toRadians(endPoint.longitude);

        double l = y_end - y;//经度差值

        double angle = 0;

        angle = Math.toDegrees(Math.atan2(Math.sin(l) * Math.cos(x_end), Math.cos(x) * Math.sin(x_end) - Math.sin(x) * Math.cos(x_end) * Math.cos(l)));

        if (angle < 0)
            angle += 360;

        return (int) angle;
    }

    /**
     * 根据两点间经纬度坐标（double值），计算两点间距离，单位为米
     *
     * @return 两点间距离，单位为米
     */
    public static float getDistance(LatLng point1, LatLng point2) {
        float[] results = new float[1];
        Location.distanceBetween(point1.latitude, point1.longitude, point2.latitude, point2.longitude, results);
        return results[0];
    }
}
