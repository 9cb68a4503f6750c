/*
 * Fetches the unread Q&A message count by posting the vo as a JSON body, and delivers the
 * BaseResModel3 result to a ServiceHandler3.
 */
package com.ixvoro.android.zsww.usualbiz.service.newService.aichat;

import com.ixvoro.android.zsww.base.model.BaseResModel3;
import com.ixvoro.android.zsww.base.newService2.BaseService2;
import com.ixvoro.android.zsww.base.newService2.ServiceHandler3;
import com.ixvoro.android.zsww.base.service.ApiUtils;
import com.ixvoro.android.zsww.usualbiz.model.aichat.DingDingUnReadVo;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class DingDingService extends BaseService2 {

    private iDingDingApi getService() {
        // Passes true as the second argument, as PadBuyApiUtils does, unlike the form-encoded
        // services that omit it.
        return ApiUtils.getApiService(iDingDingApi.class, true);
    }

    /**
     * The handler is called once on the main thread; a transport error arrives as a failed
     * result carrying the error message.
     */
    public void getDingDingUnReadMsgCount(DingDingUnReadVo vo, ServiceHandler3<BaseResModel3<DingDingUnReadVo>> handler) {
        // Subscribes directly instead of through callService. The request runs on io, and an error
        // becomes a failed result from createErrorResult, so the handler sees both outcomes
        // through requestComplete.
        getService().getDingDingUnReadMsgCount(vo)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(handler::requestComplete,
                        throwable -> handler.requestComplete(createErrorResult(throwable.getMessage())));
    }
}
