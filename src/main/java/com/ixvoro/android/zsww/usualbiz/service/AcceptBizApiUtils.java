/*
 * Static accessors that get the accept-business API and the arrive-pay API from
 * ApiUtils.getApiService, passing the interface class. Each call asks ApiUtils again, so any
 * caching or reuse of the service instance is up to ApiUtils.
 */
package com.ixvoro.android.zsww.usualbiz.service;

import com.ixvoro.android.zsww.base.service.ApiUtils;
import com.ixvoro.android.zsww.usualbiz.service.newService.accept.AcceptBizApiService;
import com.ixvoro.android.zsww.usualbiz.service.newService.accept.ArrivePayBizApi;

public class AcceptBizApiUtils {
    public static AcceptBizApiService getService() {
        return ApiUtils.getApiService(AcceptBizApiService.class);
    }

    public static ArrivePayBizApi getArrivePayService(){
        return ApiUtils.getApiService(ArrivePayBizApi.class);
    }
}
