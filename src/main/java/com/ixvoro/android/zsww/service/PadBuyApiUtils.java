package com.ixvoro.android.zsww.service;

import com.ixvoro.android.zsww.base.service.ApiUtils;

public class PadBuyApiUtils {

    /**
     * Each call asks ApiUtils for the PadBuyApiService implementation.
     */
    public static PadBuyApiService getService() {
        return ApiUtils.getApiService(PadBuyApiService.class);
    }
}
