/*
 * Reads and saves the current user's bank card through MineServiceUtils, and looks up code-table
 * entries such as the bank list through iCodeInfoApi. Each call wraps its data in the common
 * request, sends it as JSON and lets callService deliver the result to the handler.
 */
package com.ixvoro.android.zsww.usualbiz.service.api;

import com.ixvoro.android.v5.v5comm.JsonUtils;
import com.ixvoro.android.zsww.base.greendao.entity.CodeInfo;
import com.ixvoro.android.zsww.base.newService.BaseService;
import com.ixvoro.android.zsww.base.newService.ServiceHandler;
import com.ixvoro.android.zsww.base.newService.codeinfo.iCodeInfoApi;
import com.ixvoro.android.zsww.base.service.ApiUtils;
import com.ixvoro.android.zsww.base.utils.HttpUtils;
import com.ixvoro.android.zsww.usualbiz.model.mine.BankInfo;
import com.ixvoro.android.zsww.usualbiz.service.mine.MineServiceUtils;

/**
 * 用户银行卡信息的读取与保存，以及开户行列表（代码表）查询
 */
public class BankService extends BaseService {

    /**
     * Code entries matching the query's typeCode (and code, when set).
     */
    public void queryCodeInfos(CodeInfo query, ServiceHandler<CodeInfo> handler) {
        // Goes to the shared code-info API rather than the mine service.
        callService(ApiUtils.getApiService(iCodeInfoApi.class)
                .searchCodeInfo(JsonUtils.toJson(HttpUtils.setRequest(query))), handler);
    }

    /**
     * The current user's card; the response data is null when none was saved yet.
     */
    public void getBankInfo(ServiceHandler<BankInfo> handler) {
        // setRequest() with no argument sends only the common request fields.
        callService(MineServiceUtils.getService()
                .getUserBankCardInfo(JsonUtils.toJson(HttpUtils.setRequest())), handler);
    }

    /**
     * Its handler is typed for CodeInfo, not BankInfo.
     */
    public void saveBankInfo(BankInfo bankInfo, ServiceHandler<CodeInfo> handler) {
        callService(MineServiceUtils.getService()
                .saveUserBankCardInfo(JsonUtils.toJson(HttpUtils.setRequest(bankInfo))), handler);
    }
}
