/*
 * Declares the two SOP endpoints, process matching and read marking. Each posts JSON in the form
 * field req.
 */
package com.ixvoro.android.zsww.base.newService.sop;

import com.ixvoro.android.zsww.base.model.BaseResModel;
import com.ixvoro.android.zsww.base.model.sop.SopProcessVo;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import rx.Observable;

public interface SopBizApi {


    @FormUrlEncoded
    @POST("sop/matchProcess")
    Observable<BaseResModel<SopProcessVo>> matchProcess(@Field("req") String req);

    /**
     * The payload type is Object, so handlers of this call get no typed result.
     */
    @FormUrlEncoded
    @POST("networkSopReadRecord/read")
    Observable<BaseResModel<Object>> sopSetRead(@Field("req") String req);
}
