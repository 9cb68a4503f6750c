/*
 * Loads the menus granted to a user through iMenuNewApi and hands them to the handler via
 * callService.
 */
package com.ixvoro.android.zsww.usualbiz.service.newService.menu;

import com.ixvoro.android.v5.v5comm.JsonUtils;
import com.ixvoro.android.zsww.base.newService.BaseService;
import com.ixvoro.android.zsww.base.newService.ServiceHandler;
import com.ixvoro.android.zsww.base.service.ApiUtils;
import com.ixvoro.android.zsww.base.utils.HttpUtils;
import com.ixvoro.android.zsww.usualbiz.model.menu.SysMenuModel;

/**
 * 用户菜单服务
 */
public class MenuNewService extends BaseService {

    private iMenuNewApi getService() {
        return ApiUtils.getApiService(iMenuNewApi.class);
    }

    /**
     * The handler gets the user's menus in responseDataList.
     */
    public void getMenusForUser(Long userId, ServiceHandler<SysMenuModel> handler) {
        // The bare userId is the request data, so it is serialized as a plain JSON value, not an
        // object with a field.
        callService(getService().getMenusForUser(JsonUtils.toJson(HttpUtils.setRequest(userId))), handler);
    }
}
