/*
 * Declares a single Retrofit call that posts a JSON "req" string to create sub-order reprints in a
 * batch. It emits the OrderReprintVo reply wrapped in BaseResModel.
 */
package com.ixvoro.android.zsww.usualbiz.service.receive;

import com.ixvoro.android.zsww.base.model.BaseResModel;
import com.ixvoro.android.zsww.base.model.OrderReprintVo;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import rx.Observable;

public interface SubOrderAPI {

    @FormUrlEncoded
    @POST("subOrderReprint/createSubOrderReprintBatch")
    Observable<BaseResModel<OrderReprintVo>> createSubOrderReprintBatch(@Field("req") String request);
}
