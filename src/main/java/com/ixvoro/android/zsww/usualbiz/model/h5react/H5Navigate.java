/*
 * Destination name and coordinates for a navigation request; the coordinates are boxed and may be
 * null.
 */
package com.ixvoro.android.zsww.usualbiz.model.h5react;

public class H5Navigate {
    public Double longitude; //--经度
    public Double latitude; //--纬度
    public String destination; //--导航对象
}
