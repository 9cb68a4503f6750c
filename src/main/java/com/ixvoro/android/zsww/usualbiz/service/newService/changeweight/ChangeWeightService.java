/*
 * Submits one sub-order's weight and volume for a batch weight change through ChangeWeightBizApi,
 * and returns the merge result to the handler via callService.
 */
package com.ixvoro.android.zsww.usualbiz.service.newService.changeweight;

import com.ixvoro.android.v5.v5comm.JsonUtils;
import com.ixvoro.android.zsww.base.model.BaseResModel;
import com.ixvoro.android.zsww.base.newService.BaseService;
import com.ixvoro.android.zsww.base.newService.ServiceHandler;
import com.ixvoro.android.zsww.base.service.ApiUtils;
import com.ixvoro.android.zsww.base.utils.HttpUtils;
import com.ixvoro.android.zsww.usualbiz.model.changeweight.ChangeWeightListItem;
import com.ixvoro.android.zsww.usualbiz.model.changeweight.ChangeWeightResult;

import rx.Observable;

/**
 * 批量改重
 */
public class ChangeWeightService extends BaseService {

    /**
     * A fresh API lookup on each call, with no cached instance.
     */
    private ChangeWeightBizApi getService() {
        return ApiUtils.getApiService(ChangeWeightBizApi.class);
    }

    /**
     * 提交一个子单的改重（子单号、重量、体积）
     */
    public void merge(ChangeWeightListItem item, ServiceHandler<ChangeWeightResult> handler) {
        // JsonUtils serializes the item inside the common request.
        String json = JsonUtils.toJson(HttpUtils.setRequest(item));
        // Building the Observable sends nothing; the Retrofit call runs when callService
        // subscribes.
        Observable<BaseResModel<ChangeWeightResult>> ob = getService().merge(json);
        callService(ob, handler);
    }
}
