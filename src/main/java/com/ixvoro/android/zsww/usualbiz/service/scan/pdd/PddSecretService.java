/*
 * Sends PDD waybill and phone pairs to the server in one batch request.
 */
package com.ixvoro.android.zsww.usualbiz.service.scan.pdd;

import com.ixvoro.android.zsww.base.newService.BaseService;
import com.ixvoro.android.zsww.base.newService.ServiceHandler;
import com.ixvoro.android.zsww.base.service.ApiUtils;
import com.ixvoro.android.zsww.base.utils.HttpUtils;
import com.ixvoro.android.zsww.base.utils.V5JsonUtils;
import com.ixvoro.android.zsww.usualbiz.model.scan.PddSecretForAndroid;

import java.util.List;

/**
 * 拼多多面单号与收件人电话的提交
 */
public class PddSecretService extends BaseService {

    /**
     * The whole list goes in one request as the "req" payload.
     */
    public void submit(List<PddSecretForAndroid> secrets, ServiceHandler<PddSecretForAndroid> serviceHandler) {
        // An empty list still sends a request. The list is serialized by V5JsonUtils, and the
        // result, typed as PddSecretForAndroid, reaches serviceHandler through callService.
        callService(ApiUtils.getApiService(PddSecretApi.class).submitPddSecret(V5JsonUtils.toJson(HttpUtils.setRequest(secrets))), serviceHandler);
    }
}
