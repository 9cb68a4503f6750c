/*
 * Supplies the iAdvertisingBizApi proxy to advertising callers by delegating to
 * ApiUtils.getApiService with that interface class.
 */
package com.ixvoro.android.zsww.usualbiz.service.newService;

import com.ixvoro.android.zsww.base.service.ApiUtils;

/**
 * 描述 广告业务的网络请求
 */
public class AdvertisingApiUtil {
    public static iAdvertisingBizApi getService() {
        return ApiUtils.getApiService(iAdvertisingBizApi.class);
    }
}
