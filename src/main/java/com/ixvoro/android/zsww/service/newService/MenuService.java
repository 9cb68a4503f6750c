/*
 * Sends and checks the SMS code for changing the user's mobile. Each method wraps the model in the
 * common request from HttpUtils.setRequest, serializes it with JsonUtils, and posts it as the
 * "req" form field through iMenuApi. callService then passes the response to the caller's handler.
 * The send step comes before the check.
 */
package com.ixvoro.android.zsww.service.newService;

import com.ixvoro.android.v5.v5comm.JsonUtils;
import com.ixvoro.android.zsww.base.newService.BaseService;
import com.ixvoro.android.zsww.base.newService.ServiceHandler;
import com.ixvoro.android.zsww.base.service.ApiUtils;
import com.ixvoro.android.zsww.base.utils.HttpUtils;
import com.ixvoro.android.zsww.usualbiz.model.user.UserMobileUpdateModel;

/**
 * 首页启动任务用到的服务：短信校验更新手机号
 */
public class MenuService extends BaseService {

    /**
     * Looked up on each call rather than cached in a field.
     */
    private iMenuApi getService() {
        return ApiUtils.getApiService(iMenuApi.class);
    }

    /**
     * model carries the user id, device id and the new mobile.
     */
    public void sendVerfyCodeForUpdateMobile(UserMobileUpdateModel model, ServiceHandler<String> handler) {
        callService(getService().sendVerfyCodeForUpdateMobile(JsonUtils.toJson(HttpUtils.setRequest(model))), handler);
    }

    /**
     * model also carries the verify code the user typed.
     */
    public void checkVerifyCodeForUpdateMobile(UserMobileUpdateModel model, ServiceHandler<String> handler) {
        callService(getService().checkVerifyCodeForUpdateMobile(JsonUtils.toJson(HttpUtils.setRequest(model))), handler);
    }
}
