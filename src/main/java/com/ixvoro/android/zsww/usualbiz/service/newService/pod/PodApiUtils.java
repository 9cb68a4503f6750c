/*
 * Gives PodService static access to the Retrofit iPodApi proxy from ApiUtils.
 */
package com.ixvoro.android.zsww.usualbiz.service.newService.pod;

import com.ixvoro.android.zsww.base.service.ApiUtils;

public class PodApiUtils {
    public static iPodApi getService() {
        return ApiUtils.getApiService(iPodApi.class);
    }
}
