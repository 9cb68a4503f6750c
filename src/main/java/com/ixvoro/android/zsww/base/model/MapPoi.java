/*
 * A map point: GPSLocation data plus a code string.
 */
package com.ixvoro.android.zsww.base.model;

/**
 * @description 地址
 */

public class MapPoi extends GPSLocation {
    public String code;
}
