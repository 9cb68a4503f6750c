/*
 * Sends SOP requests: matchProcess posts a SopMatchSo, and setSopRead posts a record id to the
 * read-record endpoint. Both payloads are wrapped by HttpUtils.setRequest, serialized with
 * V5JsonUtils and dispatched through the inherited callService.
 */
package com.ixvoro.android.zsww.base.newService.sop;

import com.ixvoro.android.zsww.base.model.sop.SopMatchSo;
import com.ixvoro.android.zsww.base.model.sop.SopProcessVo;
import com.ixvoro.android.zsww.base.newService.BaseService;
import com.ixvoro.android.zsww.base.newService.ServiceHandler;
import com.ixvoro.android.zsww.base.service.ApiUtils;
import com.ixvoro.android.zsww.base.utils.HttpUtils;
import com.ixvoro.android.zsww.base.utils.V5JsonUtils;

public class SopService extends BaseService {
    public void matchProcess(SopMatchSo so, ServiceHandler<SopProcessVo> serviceHandler){
        callService(getService().matchProcess(V5JsonUtils.toJson(HttpUtils.setRequest(so))), serviceHandler);
    }
    /**
     * The handler is typed Object because the endpoint declares an untyped payload.
     */
    public void setSopRead(Long id, ServiceHandler<Object> serviceHandler){
        callService(getService().sopSetRead(V5JsonUtils.toJson(HttpUtils.setRequest(id))),serviceHandler);
    }
    private SopBizApi getService() {
        return ApiUtils.getApiService(SopBizApi.class);
    }
}
