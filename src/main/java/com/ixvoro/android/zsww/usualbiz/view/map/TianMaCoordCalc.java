/*
 * Shifts coordinates by fixed offsets of 0.0058° latitude and 0.0064° longitude, e.g. (30.0,
 * 120.0) becomes (30.0058, 120.0064).
 */
package com.ixvoro.android.zsww.usualbiz.view.map;

import com.amap.api.maps.model.LatLng;

public class TianMaCoordCalc {
    final double LNG_OFFSET = 0.0064d;
    final double LAT_OFFSET = 0.0058d;

    public TianMaCoordCalc() {
    }

    public LatLng tianMa2GaoDe(double latitude, double longitude) {
        return new LatLng(latitude+LAT_OFFSET, longitude+LNG_OFFSET);
    }
}
