/*
 * Retrofit declaration of three arrive-pay endpoints. Each is a form-encoded POST whose only
 * field, req, carries a JSON string built by the caller, and each reply is an RxJava Observable of
 * a BaseResModel wrapper.
 */
package com.ixvoro.android.zsww.usualbiz.service.newService.accept;

import com.ixvoro.android.zsww.base.model.BaseResModel;
import com.ixvoro.android.zsww.usualbiz.model.accept.ArrivePaymentInfo;
import com.ixvoro.android.zsww.usualbiz.model.accept.ArriveQRPayInfo;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import rx.Observable;

public interface ArrivePayBizApi {
    // 创建支付二维码
    @FormUrlEncoded
    @POST("arrivePay/createArrivePayInfo")
    Observable<BaseResModel<ArriveQRPayInfo>> createArrivePayInfo(@Field("req") String request);

    // 查询二维码支付结果
    @FormUrlEncoded
    @POST("arrivePay/queryPayInfoResult")
    Observable<BaseResModel<ArriveQRPayInfo>> queryPayInfoResult(@Field("req") String request);


    //现场支付成功后提交现场交款的金额
    @FormUrlEncoded
    @POST("arrivePay/submitArrivePaymentInfo")
    Observable<BaseResModel<ArrivePaymentInfo>> submitArrivePaymentInfo(@Field("req") String request);
}
