/*
 * Retrofit endpoint for the server clock, answering with a Date in BaseResModel.
 */
package com.ixvoro.android.zsww.usualbiz.service.newService.common;

import com.ixvoro.android.zsww.base.model.BaseResModel;

import java.util.Date;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import rx.Observable;

/**
 * Form-encoded; the JSON request goes in the single "req" field.
 */
public interface iServerTimeApi {
    /**
     * 获取服务器当前时间
     */
    @FormUrlEncoded
    @POST("common/getServerTime")
    Observable<BaseResModel<Date>> getServerTime(@Field("req") String req);
}
