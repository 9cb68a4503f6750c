/*
 * Declares three Retrofit POST endpoints for self-help acceptance, cash-on-delivery amount checks
 * and pickup-address listing. Each takes its model as a request body, turned into the body by
 * Retrofit's configured converter instead of a pre-serialized form field. Each returns an rx
 * Observable of a BaseResModel2 wrapper.
 */
package com.ixvoro.android.zsww.usualbiz.service.newService.accept;

import com.ixvoro.android.zsww.base.model.BaseResModel2;
import com.ixvoro.android.zsww.base.model.TransorderInfoModel;
import com.ixvoro.android.zsww.usualbiz.model.accept.AcceptRelayStation;
import com.ixvoro.android.zsww.usualbiz.model.accept.CheckCashAlterMoneyVo;
import com.ixvoro.android.zsww.usualbiz.model.accept.SelfHelpAcceptInboundVo;

import retrofit2.http.Body;
import retrofit2.http.POST;

import rx.Observable;

public interface AcceptBizApiNew {
    @POST("arrivePay/checkCashAlterMoney")
    Observable<BaseResModel2<CheckCashAlterMoneyVo>> checkCashAlterMoney(@Body TransorderInfoModel orderInfo);

    /**
     * Object as the payload type leaves the inbound reply's content untyped for callers.
     */
    @POST("dispPickupOrder/inbound")
    Observable<BaseResModel2<Object>> inbound(@Body SelfHelpAcceptInboundVo inboundVo);

    /**
     * AcceptRelayStation serves both as the query sent and as the type of the returned data.
     */
    @POST("dispPickupOrder/listDispPickupAddress")
    Observable<BaseResModel2<AcceptRelayStation>> listDispPickupAddress(@Body AcceptRelayStation station);
}
