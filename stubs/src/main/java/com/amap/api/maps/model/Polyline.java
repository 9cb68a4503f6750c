// Stand-in for the AMap 3D map SDK's Polyline (com.amap:3dmap), whose served form is drawn by the
// native map engine (see com.amap.api.maps.MapView); the stand-in map draws no shapes.
package com.amap.api.maps.model;

public final class Polyline {
}
