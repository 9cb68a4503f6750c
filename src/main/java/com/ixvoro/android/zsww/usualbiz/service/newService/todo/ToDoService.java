package com.ixvoro.android.zsww.usualbiz.service.newService.todo;

import com.ixvoro.android.v5.v5comm.JsonUtils;
import com.ixvoro.android.zsww.base.newService.BaseService;
import com.ixvoro.android.zsww.base.newService.ServiceHandler;
import com.ixvoro.android.zsww.base.service.ApiUtils;
import com.ixvoro.android.zsww.base.utils.HttpUtils;
import com.ixvoro.android.zsww.usualbiz.model.todo.ToDoCntInfo;
import com.ixvoro.android.zsww.usualbiz.model.todo.ToDoCntSo;

public class ToDoService extends BaseService {

    private iToDoApi getService() {
        return ApiUtils.getApiService(iToDoApi.class);
    }

    public void searchSiteTodoSum(ToDoCntSo so, ServiceHandler<ToDoCntInfo> handler) {
        callService(getService().searchSiteTodoSum(JsonUtils.toJson(HttpUtils.setRequest(so))), handler);
    }
}
