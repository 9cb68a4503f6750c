package com.ixvoro.android.zsww.usualbiz.model.courierstation;

public class CourierStation {
    public String stationId;	        //站点id ,用来得到站点经纬度或其它特殊需求
    public String stationName;	        //站点名称
    public String partnerName;	        //加盟商名称
    public String partnerCode;	        //加盟商platform code
    public String stationAddress;	    //站点地址
    public String stationPhone;	        //站点电话
    /**
     * Primitive floats default to 0, so an unset position reads as 0,0 rather than null.
     */
    public float latitude;		        //站点纬度
    public float longitude;		        //站点经度
    /**
     * Boxed, unlike the coordinates, so it may be null; check before unboxing.
     */
    public Float distance;		        //聚点距离站点的距离
    public String origin;		        //来自哪里：mini-sys做出来的搜索结果直接返回 ，SUCCESS/FAILED （本地数据库）
    public String fuzzyStationName;	    //本地数据库模糊搜索得到的站点name
}
