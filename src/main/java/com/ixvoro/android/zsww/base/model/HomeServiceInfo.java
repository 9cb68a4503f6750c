/*
 * Home service type code and its count.
 */
package com.ixvoro.android.zsww.base.model;

/**
 * @description 上门服务
 */

public class HomeServiceInfo {
    public String homeServiceType;//UNPACKING 拆包服务   HOME_DECORATION  家装服务
    public Integer homeServiceCount;

    /**
     * Maps UNPACKING and HOME_DECORATION to Chinese labels and returns any other code unchanged;
     * homeServiceType must be non-null because equals is called on it.
     */
    public String getDesc() {
        if (homeServiceType.equals("UNPACKING")) {
            return "拆包服务";
        } else if (homeServiceType.equals("HOME_DECORATION")) {
            return "家装服务";
        }
        return homeServiceType;
    }
}
