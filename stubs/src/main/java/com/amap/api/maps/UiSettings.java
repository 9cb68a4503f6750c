// Stand-in for the AMap 3D map SDK's UiSettings (com.amap:3dmap). The controls it switches are
// drawn by the native map engine (see MapView); the stand-in map draws no controls.
package com.amap.api.maps;

public final class UiSettings {
    UiSettings() {
    }

    public void setZoomControlsEnabled(boolean enabled) {
    }

    public void setRotateGesturesEnabled(boolean enabled) {
    }

    public void setMyLocationButtonEnabled(boolean enabled) {
    }
}
