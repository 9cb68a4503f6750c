/*
 * Fetches call records with one POST. The search string is wrapped by HttpUtils.setRequest,
 * serialized with JsonUtils and posted through the iRecordTelApi proxy. The returned Observable
 * goes to callService together with the caller's handler.
 */
package com.ixvoro.android.zsww.usualbiz.service.newService.recordtel;

import com.ixvoro.android.v5.v5comm.JsonUtils;
import com.ixvoro.android.zsww.base.model.BaseResModel;
import com.ixvoro.android.zsww.base.newService.BaseService;
import com.ixvoro.android.zsww.base.newService.ServiceHandler;
import com.ixvoro.android.zsww.base.service.ApiUtils;
import com.ixvoro.android.zsww.base.utils.HttpUtils;
import com.ixvoro.android.zsww.usualbiz.model.recordTel.RecordTelCallHistory;

import rx.Observable;

/**
 * RecordTelService
 *
 * @desc: 呼叫IPhone
 */
public class RecordTelService extends BaseService {


    /**
     * 获取呼叫IPhone记录
     *
     * @param searchModel
     * @param serviceHandler
     */
    public void listCallRecordBy(String searchModel, ServiceHandler<RecordTelCallHistory> serviceHandler) {
        // searchModel is a String, so a caller passes already-built search text. It is still
        // wrapped by setRequest before becoming the req form field.
        Observable<BaseResModel<RecordTelCallHistory>> homeModelObservable =
                getService().listCallRecordBy(JsonUtils.toJson(HttpUtils.setRequest(searchModel)));
        callService(homeModelObservable, serviceHandler);
    }


    /**
     * 获取service接口
     */
    private iRecordTelApi getService() {
        // The proxy is requested from ApiUtils on every call rather than kept in a field.
        return ApiUtils.getApiService(iRecordTelApi.class);
    }

}
