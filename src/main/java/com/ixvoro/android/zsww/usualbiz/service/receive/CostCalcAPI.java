/*
 * Declares the Retrofit endpoints for trial fee calculation and for user-track reporting. Each
 * method posts a form-encoded body whose only field "req" holds a JSON string, and returns an
 * RxJava Observable of the server reply wrapped in BaseResModel.
 */
package com.ixvoro.android.zsww.usualbiz.service.receive;

import com.ixvoro.android.zsww.base.model.BaseResModel;
import com.ixvoro.android.zsww.usualbiz.model.coupon.LogCountReport;
import com.ixvoro.android.zsww.usualbiz.model.receive.CostCalcResult;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import rx.Observable;

public interface CostCalcAPI {
    //传入发件人信息、收件人信息、物品信息等进行试算价格
    @FormUrlEncoded
    @POST("transOrderMeasureCalcFee/measureCalcFeeForTransOrderNew")
    Observable<BaseResModel<CostCalcResult>> measureCalcFeeForTransOrderNew(@Field("req") String orderItem);

    //传入发件人地址、收件人地址试算价格
    @FormUrlEncoded
    @POST("transOrderMeasureCalcFee/measureCalcFeeForV5App")
    Observable<BaseResModel<CostCalcResult>> measureCalcFeeForV5App(@Field("req") String orderItem);

    /**
     * Takes the serialized track report, and its reply is typed as LogCountReport rather than
     * CostCalcResult.
     */
    @FormUrlEncoded
    @POST("behavior/collectUserTrack")
    Observable<BaseResModel<LogCountReport>> collectUserTrack(@Field("req") String userTrack);

}
