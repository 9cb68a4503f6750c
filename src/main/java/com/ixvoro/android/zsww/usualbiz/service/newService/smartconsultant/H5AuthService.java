/*
 * Obtains tokens for embedded web pages. It wraps a request envelope, serializes it to JSON and
 * posts it through H5AuthApi, and the base class then delivers the reply to the handler.
 */
package com.ixvoro.android.zsww.usualbiz.service.newService.smartconsultant;

import com.ixvoro.android.v5.v5comm.JsonUtils;
import com.ixvoro.android.zsww.base.newService.BaseService;
import com.ixvoro.android.zsww.base.newService.ServiceHandler;
import com.ixvoro.android.zsww.base.service.ApiUtils;
import com.ixvoro.android.zsww.base.utils.HttpUtils;
import com.ixvoro.android.zsww.usualbiz.model.user.CRMEmbeddedPageVo;

/**
 * 获取h5页面需要的token参数
 */

public class H5AuthService extends BaseService {
    private H5AuthApi getService() {
        return ApiUtils.getApiService(H5AuthApi.class);
    }

    public void getToken(ServiceHandler<String> handler){
        callService(getService().getIntelligentToken(JsonUtils.toJson(HttpUtils.setRequest())),handler);
    }

    /**
     * Unlike getToken, the vo travels inside the envelope as payload, and the reply is parsed into
     * the same type.
     */
    public void getCrmToken(CRMEmbeddedPageVo vo, ServiceHandler<CRMEmbeddedPageVo> handler){

        callService(getService().getTokenBySystemType(JsonUtils.toJson(HttpUtils.setRequest(vo))),handler);
    }
}
