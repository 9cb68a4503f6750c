/*
 * Fetches the contacts tied to the current site. An empty standard request envelope from HttpUtils
 * is serialized to JSON and posted through iSiteContactApi, and the resulting stream goes with the
 * caller's handler to the base class.
 */
package com.ixvoro.android.zsww.usualbiz.service.newService.sitecontact;

import com.ixvoro.android.v5.v5comm.JsonUtils;
import com.ixvoro.android.zsww.base.newService.BaseService;
import com.ixvoro.android.zsww.base.newService.ServiceHandler;
import com.ixvoro.android.zsww.base.service.ApiUtils;
import com.ixvoro.android.zsww.base.utils.HttpUtils;
import com.ixvoro.android.zsww.usualbiz.model.mine.SiteContactVo;

public class SiteContactService extends BaseService {

    private iSiteContactApi getService() {
        return ApiUtils.getApiService(iSiteContactApi.class);
    }

    /**
     * 获取网点相关联系人信息(联系人 我的url)
     */
    public void getMineContacts(ServiceHandler<SiteContactVo> handler) {
        callService(this.getService().getMineContacts(JsonUtils.toJson(HttpUtils.setRequest())), handler);
    }
}
