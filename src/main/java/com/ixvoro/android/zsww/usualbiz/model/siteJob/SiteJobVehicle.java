package com.ixvoro.android.zsww.usualbiz.model.siteJob;

/**
 * 司机归属相关的车辆
 */
public class SiteJobVehicle {

    /**
     * Serves as a vehicle record and a paged query; currentPage and pageSize are primitives that
     * start at 0.
     */
    public Long id;
    //车牌号
    public String licensePlate;
    //车辆编号
    public String vehicleCode;
    //车辆类型ID
    public Long vehicleTypeId;
    //车辆类型
    public String vehicleType;

    //请求时的页数
    public int  currentPage;
    //单页请求数量
    public int pageSize;
    //网点ID
    public Long siteId;
    //是否常用
    public Boolean commonUse;
    //常用网点ID
    public Long commonUseSiteId;
    //类型
    public String type;

    public String typeName;
    //审核状态
    public String auditStatus;

    public String fuzzyLicensePlate;
}
