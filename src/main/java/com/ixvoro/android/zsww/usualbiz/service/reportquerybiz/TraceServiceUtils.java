/*
 * Static helpers for report queries. Each public method turns its argument into the "req" JSON
 * with toReq, gets the call from TraceApiService and passes it to subscribe. The caller's
 * Subscriber receives onNext with the BaseResModel, or onError, and can unsubscribe to drop the
 * request.
 */
package com.ixvoro.android.zsww.usualbiz.service.reportquerybiz;

import com.ixvoro.android.zsww.base.model.BaseResModel;
import com.ixvoro.android.zsww.base.service.ApiUtils;
import com.ixvoro.android.zsww.base.utils.HttpUtils;
import com.ixvoro.android.zsww.base.utils.V5JsonUtils;
import com.ixvoro.android.zsww.usualbiz.model.reportquerybiz.SignImageUrl;
import com.ixvoro.android.zsww.usualbiz.model.reportquerybiz.Trace;
import com.ixvoro.android.zsww.usualbiz.model.reportquerybiz.TransDeal;
import com.ixvoro.android.zsww.usualbiz.model.reportquerybiz.TransInfo;
import com.ixvoro.android.zsww.usualbiz.model.reportquerybiz.request.TransOrderDealRequest;
import com.ixvoro.android.zsww.usualbiz.model.reportquerybiz.request.UnsignedTraceRequest;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 报表查询请求: each call wraps its data in the common request, runs on the io scheduler and
 * answers the subscriber on the main thread.
 */
public class TraceServiceUtils {

    private static TraceApiService getService() {
        return ApiUtils.getApiService(TraceApiService.class);
    }

    /**
     * Serializes the common request with V5JsonUtils, not JsonUtils.
     */
    private static String toReq(Object data) {
        return V5JsonUtils.toJson(HttpUtils.setRequest(data));
    }

    /**
     * subscribeOn(io) keeps network work off the main thread, and observeOn(mainThread) lets
     * subscribers touch views. unsubscribeOn(io) runs the teardown of a cancelled call off the
     * main thread.
     */
    private static <T> void subscribe(Observable<T> observable, Subscriber<T> subscriber) {
        observable.subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    /**
     * 查询签收图片下载地址
     */
    public static void querySignImageUrl(String transOrderCode, Subscriber<BaseResModel<SignImageUrl>> subscriber) {
        // The waybill code is the bare request data, serialized as a JSON string rather than an
        // object.
        subscribe(getService().querySignImageUrl(toReq(transOrderCode)), subscriber);
    }

    /**
     * 创建运单处理记录
     */
    public static void createTransOrderDeal(TransOrderDealRequest req, Subscriber<BaseResModel<TransDeal>> subscriber) {
        subscribe(getService().createTransOrderDeal(toReq(req)), subscriber);
    }

    /**
     * 查询顾客未签收运单列表
     */
    public static void queryCustomerTraceList(UnsignedTraceRequest req, Subscriber<BaseResModel<Trace>> subscriber) {
        // This call and queryUnsignedList take the same request type but return different models.
        subscribe(getService().queryCustomerTraceList(toReq(req)), subscriber);
    }

    /**
     * 查询顾客未签收数量列表
     */
    public static void queryUnsignedList(UnsignedTraceRequest req, Subscriber<BaseResModel<TransInfo>> subscriber) {
        subscribe(getService().queryUnsignedList(toReq(req)), subscriber);
    }
}
