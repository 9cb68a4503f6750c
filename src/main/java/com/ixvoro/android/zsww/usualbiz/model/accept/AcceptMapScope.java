/*
 * Sign location for one code, with a business type and a service mode.
 */
package com.ixvoro.android.zsww.usualbiz.model.accept;

public class AcceptMapScope {
    public Double acceptLatitude;
    public Double acceptLongitude;
    public String code;
    public String bizType;

    // 服务方式id
    public Long serviceModeId;

    /**
     * bizType is a plain String, so these constants are not enforced.
     */
    public static final String BIZ_TYPE_ACCEPT = "ACCEPT";

    public static final String BIZ_TYPE_STATION = "STATION";
}
