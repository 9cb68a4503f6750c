/*
 * Hands out a CreateOrderAPI implementation obtained from ApiUtils.getApiService on each call.
 */
package com.ixvoro.android.zsww.usualbiz.service.receive;

import com.ixvoro.android.zsww.base.service.ApiUtils;

public class CreateOrderApiUtils {
    public static CreateOrderAPI getService() {
        return ApiUtils.getApiService(CreateOrderAPI.class);
    }
}
