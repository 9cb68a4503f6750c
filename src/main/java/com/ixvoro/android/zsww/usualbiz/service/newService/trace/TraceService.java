/*
 * Fetches an order's trace through TraceApiService, obtained from ApiUtils with an extra false
 * argument. Both methods hit the same endpoint and differ only in how the request string is built.
 */
package com.ixvoro.android.zsww.usualbiz.service.newService.trace;

import com.ixvoro.android.zsww.base.newService.BaseService;
import com.ixvoro.android.zsww.base.newService.ServiceHandler;
import com.ixvoro.android.zsww.base.service.ApiUtils;
import com.ixvoro.android.zsww.base.utils.HttpUtils;
import com.ixvoro.android.zsww.base.utils.V5JsonUtils;
import com.ixvoro.android.zsww.usualbiz.model.reportquerybiz.Trace;
import com.ixvoro.android.zsww.usualbiz.service.reportquerybiz.TraceApiService;

public class TraceService extends BaseService {

    private TraceApiService getService() {
        return ApiUtils.getApiService(TraceApiService.class, false);
    }

    public void getTrace(String orderCode, ServiceHandler<Trace> handler) {
        // Wraps the bare order code in the request envelope and serializes it with V5JsonUtils,
        // not JsonUtils.
        callService(getService().getOrderTrace(V5JsonUtils.toJson(HttpUtils.setRequest(orderCode))), handler);
    }

    /**
     * The string is sent unchanged, so the caller must supply an already serialized request.
     */
    public void getTraceByRawReq(String rawReq, ServiceHandler<Trace> handler) {
        callService(getService().getOrderTrace(rawReq), handler);
    }

}
