/*
 * Gives callers a UserApiService instance from the shared ApiUtils helper, keyed by class.
 */
package com.ixvoro.android.zsww.usualbiz.service.user;

import com.ixvoro.android.zsww.base.service.ApiUtils;

public class UserApiUtils {

    public static UserApiService getService() {
        return ApiUtils.getApiService(UserApiService.class);
    }
}
