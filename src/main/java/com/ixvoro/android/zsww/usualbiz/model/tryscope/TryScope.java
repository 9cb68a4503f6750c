/*
 * Holds one configuration entry identified by key, together with a boxed flag for whether track
 * information is uploaded.
 */
package com.ixvoro.android.zsww.usualbiz.model.tryscope;

public class TryScope {

    public static final String CONFIG_TYPE_DRIVER_TRACK_REPORT = "DRIVER_TRACK_REPORT";  //司机轨迹上报

    public String key;

    public Boolean uploadTrackFlag;   //是否上报信息

}
