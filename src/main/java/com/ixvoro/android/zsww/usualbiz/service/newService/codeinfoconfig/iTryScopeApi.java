/*
 * Declares one Retrofit call: a form-encoded POST to codeInfoConfig/getTryScope, with the JSON
 * request in the single field "req" and a BaseResModel holding a TryScope as the answer.
 */
package com.ixvoro.android.zsww.usualbiz.service.newService.codeinfoconfig;

import com.ixvoro.android.zsww.base.model.BaseResModel;
import com.ixvoro.android.zsww.usualbiz.model.tryscope.TryScope;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import rx.Observable;

public interface iTryScopeApi {

    /**
     * 试点范围：当前站点是否在 key 所指功能的试点中
     */
    @FormUrlEncoded
    @POST("codeInfoConfig/getTryScope")
    Observable<BaseResModel<TryScope>> getTryScope(@Field("req") String req);
}
