/*
 * Looks up phone info for a site id. The Long is wrapped by HttpUtils.setRequest, serialized with
 * V5JsonUtils, posted through SitePhoneBizApi and delivered to the handler via the inherited
 * callService.
 */
package com.ixvoro.android.zsww.base.newService.site_phone;

import com.ixvoro.android.zsww.base.model.sitephone.SitePhoneInfo;
import com.ixvoro.android.zsww.base.newService.BaseService;
import com.ixvoro.android.zsww.base.newService.ServiceHandler;
import com.ixvoro.android.zsww.base.service.ApiUtils;
import com.ixvoro.android.zsww.base.utils.HttpUtils;
import com.ixvoro.android.zsww.base.utils.V5JsonUtils;

public class SitePhoneService extends BaseService{

    public void getSitePhone(Long id, ServiceHandler<SitePhoneInfo> serviceHandler){
        String request = V5JsonUtils.toJson(HttpUtils.setRequest(id));
        callService(getService().getSitePhone(request), serviceHandler);
    }

    /**
     * Fetches the Retrofit proxy from ApiUtils on each call rather than caching it.
     */
    private SitePhoneBizApi getService(){
        return ApiUtils.getApiService(SitePhoneBizApi.class);
    }



}
