/*
 * Location fix: longitude and latitude as strings, a Float accuracy, and the city code and address
 * parts.
 */
package com.ixvoro.android.zsww.base.model;

public class GPSInfo {
    /*
    经度
     */
    public String longitude;
    /*
    纬度
     */
    public String latitude;
    /*
    精确度
     */
    public Float accuracy;
    /*
    城市编码
     */
    public String code;
    public String city;
    public String province;
    public String county;
    public String detailAddress;
}
