package com.ixvoro.android.zsww.service;

import com.ixvoro.android.zsww.base.service.ApiUtils;

public class PadBuyApiUtils {

    /**
     * Each call asks ApiUtils for the PadBuyApiService implementation. Its requests carry no
     * request envelope, so they go through the app channel, whose headers name the user.
     */
    public static PadBuyApiService getService() {
        return ApiUtils.getApiService(PadBuyApiService.class, true);
    }
}
