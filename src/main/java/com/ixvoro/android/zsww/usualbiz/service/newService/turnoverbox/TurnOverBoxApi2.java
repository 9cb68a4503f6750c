/*
 * Declares the turnover box endpoints as POSTs that send TurnOverBoxBindVo as the request body,
 * not as a form field; replies come inside BaseResModel2.
 */
package com.ixvoro.android.zsww.usualbiz.service.newService.turnoverbox;

import com.ixvoro.android.zsww.base.model.BaseResModel2;
import com.ixvoro.android.zsww.base.model.turnoverbox.TurnOverBoxBindVo;
import com.ixvoro.android.zsww.usualbiz.model.receive.CostCalcResult;

import retrofit2.http.Body;
import retrofit2.http.POST;

import rx.Observable;

public interface TurnOverBoxApi2 {
    @POST("turnoverBox/bind")
    Observable<BaseResModel2<Object>> turnOverBoxBind(@Body TurnOverBoxBindVo vo);
    @POST("turnoverBox/calcFee")
    Observable<BaseResModel2<CostCalcResult>> turnOverBoxCalcFee(@Body TurnOverBoxBindVo vo);
}
