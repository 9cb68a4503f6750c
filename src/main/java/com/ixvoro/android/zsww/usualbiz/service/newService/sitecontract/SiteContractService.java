/*
 * Queries the commit-letter pop-up data. An empty request envelope is serialized to JSON and
 * posted through iSiteContractApi, and the resulting observable goes with the handler to the base
 * class.
 */
package com.ixvoro.android.zsww.usualbiz.service.newService.sitecontract;

import com.ixvoro.android.v5.v5comm.JsonUtils;
import com.ixvoro.android.zsww.base.newService.BaseService;
import com.ixvoro.android.zsww.base.newService.ServiceHandler;
import com.ixvoro.android.zsww.base.service.ApiUtils;
import com.ixvoro.android.zsww.base.utils.HttpUtils;
import com.ixvoro.android.zsww.usualbiz.model.sitecontract.SiteContract;

public class SiteContractService extends BaseService {

    private iSiteContractApi getSerivce(){

        return ApiUtils.getApiService(iSiteContractApi.class);

    }

    /**
     * The request goes to the commit-letter pop-up search endpoint, and the handler receives its
     * SiteContract payload.
     */
    public void getEmailCount(ServiceHandler<SiteContract> handler){

        callService(getSerivce().searchCommitPopUp(JsonUtils.toJson(HttpUtils.setRequest())),handler);
    }
}
