/*
 * Asks the server whether the login site takes part in a trial feature, and passes the TryScope
 * answer to the handler.
 */
package com.ixvoro.android.zsww.usualbiz.service.newService.codeinfoconfig;

import com.ixvoro.android.v5.v5comm.JsonUtils;
import com.ixvoro.android.zsww.base.newService.BaseService;
import com.ixvoro.android.zsww.base.newService.ServiceHandler;
import com.ixvoro.android.zsww.base.service.ApiUtils;
import com.ixvoro.android.zsww.base.utils.HttpUtils;
import com.ixvoro.android.zsww.usualbiz.model.tryscope.TryScope;

public class TryScopeService extends BaseService {

    private iTryScopeApi getService() {
        return ApiUtils.getApiService(iTryScopeApi.class);
    }

    /**
     * so.key names the trial (TryScope.CONFIG_TYPE_*); the handler gets the login site's setting
     * for it.
     */
    public void getTryScope(TryScope so, ServiceHandler<TryScope> handler) {
        // The query object is serialized by JsonUtils inside the common request and posted as the
        // "req" field.
        callService(getService().getTryScope(JsonUtils.toJson(HttpUtils.setRequest(so))), handler);
    }
}
