/*
 * Wraps the MineServiceApi calls for the user's ticket, order-accepting addresses and receiving
 * accounts. Each method serializes its argument, or nothing, inside the common request with
 * JsonUtils and posts it as "req". callService then delivers the typed result to the handler.
 */
package com.ixvoro.android.zsww.usualbiz.service.newService.mine;

import com.ixvoro.android.v5.v5comm.JsonUtils;
import com.ixvoro.android.zsww.base.newService.BaseService;
import com.ixvoro.android.zsww.base.newService.ServiceHandler;
import com.ixvoro.android.zsww.base.service.ApiUtils;
import com.ixvoro.android.zsww.base.utils.HttpUtils;
import com.ixvoro.android.zsww.usualbiz.model.mine.AccountInfo;
import com.ixvoro.android.zsww.usualbiz.model.mine.UserAcceptAddress;
import com.ixvoro.android.zsww.usualbiz.service.mine.MineServiceApi;

/**
 * 「我的」模块的服务：用户票据、可接单地址、收款账号
 */
public class MineService extends BaseService {

    /**
     * Looked up on each call; the API type lives in the older mine service package.
     */
    private MineServiceApi getService() {
        return ApiUtils.getApiService(MineServiceApi.class);
    }

    /**
     * Sends only the common request fields; the handler gets the user's ticket string.
     */
    public void getUserTicket(ServiceHandler<String> handler) {
        callService(getService().getUserTicket(JsonUtils.toJson(HttpUtils.setRequest())), handler);
    }

    /**
     * Sends only the common request fields.
     */
    public void getUserAcceptAddress(ServiceHandler<UserAcceptAddress> handler) {
        callService(getService().getUserAcceptAddress(JsonUtils.toJson(HttpUtils.setRequest())), handler);
    }

    /**
     * Create and update take the same model; they differ only in the endpoint called.
     */
    public void createUserAcceptAddress(UserAcceptAddress address, ServiceHandler<UserAcceptAddress> handler) {
        callService(getService().createUserAcceptAddress(JsonUtils.toJson(HttpUtils.setRequest(address))), handler);
    }

    public void updateUserAcceptAddress(UserAcceptAddress address, ServiceHandler<UserAcceptAddress> handler) {
        callService(getService().updateUserAcceptAddress(JsonUtils.toJson(HttpUtils.setRequest(address))), handler);
    }

    /**
     * Takes an AccountInfo as the query, unlike the address lookup, which sends none.
     */
    public void getUserReceiveAccount(AccountInfo query, ServiceHandler<AccountInfo> handler) {
        callService(getService().getUserReceiveAccount(JsonUtils.toJson(HttpUtils.setRequest(query))), handler);
    }

    /**
     * The same AccountInfo type serves as query, payload and result.
     */
    public void saveUserReceiveAccount(AccountInfo account, ServiceHandler<AccountInfo> handler) {
        callService(getService().saveUserReceiveAccount(JsonUtils.toJson(HttpUtils.setRequest(account))), handler);
    }
}
