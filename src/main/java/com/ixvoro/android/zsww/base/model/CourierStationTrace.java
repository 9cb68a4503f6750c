/*
 * Courier station details attached to a trace: station id, name, address, phone and source, plus
 * partner, city, description and remark, all held as strings.
 */
package com.ixvoro.android.zsww.base.model;

public class CourierStationTrace {
    /**
     * 快递站点		接单网点
     */
    public String stationId;

    /**
     * 快递站点名称		接单网点
     */
    public String stationName;
    public String stationAddress;
    public String stationPhone;
    public String stationSource;
    /**
     * 接单员
     */
    public String partnerName;
    /**
     * 城市
     */
    public String operateCity;
    /**
     * 操作描述
     */
    public String description;
    /**
     * 备注
     */
    public String remark;

}
