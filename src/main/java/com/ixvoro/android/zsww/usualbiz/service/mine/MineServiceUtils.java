/*
 * Hands out the MineServiceApi Retrofit proxy by delegating to ApiUtils.getApiService with that
 * interface.
 */
package com.ixvoro.android.zsww.usualbiz.service.mine;

import com.ixvoro.android.zsww.base.service.ApiUtils;

/**
 * 描述 「我的」模块使用网络请求方式的工具类
 */
public class MineServiceUtils {
    public static MineServiceApi getService() {
        return ApiUtils.getApiService(MineServiceApi.class);
    }
}
