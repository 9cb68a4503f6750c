/*
 * Gives out one shared scale driver that is created lazily and reads the scale's Bluetooth address
 * from device preferences. The driver is created only when its preference value is set, so callers
 * get null until then.
 */
package com.ixvoro.android.zsww.base.weightor;

import android.content.Context;

import com.ixvoro.android.v5.v5comm.DeviceUtils;

/**
 * 电子秤 管理器
 */
public class WeightManager {
    static iWeightor mInstance = null;   //单例电子秤设备

    public static iWeightor getWeightor(Context mContext) {
        // Once created, the cached instance is returned on every later call without checking the
        // preference again.
        if (mInstance == null) {
            String address = DeviceUtils.getPreferences(mContext).getString("BluetoothWeightorName", null);
            if (address != null) { //配置了电子秤设备
                mInstance = new YaoHuaC61();
            }
        }

        return mInstance;
    }

    /**
     * 获取蓝牙电子秤设备所配置在本机上的蓝牙MAC地址
     */
    public static String getWeightorAddress(Context mContext) {
        return DeviceUtils.getPreferences(mContext).getString("BluetoothWeightor", null);
    }
}
