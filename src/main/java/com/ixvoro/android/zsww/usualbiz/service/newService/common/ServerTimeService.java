/*
 * Fetches the server's current time as a Date for the handler.
 */
package com.ixvoro.android.zsww.usualbiz.service.newService.common;

import com.ixvoro.android.zsww.base.newService.BaseService;
import com.ixvoro.android.zsww.base.newService.ServiceHandler;
import com.ixvoro.android.zsww.base.service.ApiUtils;
import com.ixvoro.android.zsww.base.utils.HttpUtils;
import com.ixvoro.android.zsww.base.utils.V5JsonUtils;

import java.util.Date;

/**
 * 服务器时间: labels carry the server's date rather than the device clock.
 */
public class ServerTimeService extends BaseService {

    public void getServiceTime(ServiceHandler<Date> handler) {
        // Sends an empty common request through V5JsonUtils; asking for the time needs no other
        // data.
        callService(ApiUtils.getApiService(iServerTimeApi.class)
                .getServerTime(V5JsonUtils.toJson(HttpUtils.setRequest())), handler);
    }
}
