/*
 * Retrofit endpoint for submitting PDD waybill numbers with recipient phones, form-encoded with
 * the JSON in "req".
 */
package com.ixvoro.android.zsww.usualbiz.service.scan.pdd;

import com.ixvoro.android.zsww.base.model.BaseResModel;
import com.ixvoro.android.zsww.usualbiz.model.scan.PddSecretForAndroid;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import rx.Observable;

/**
 * Used through PddSecretService, which sends a whole list per call.
 */
public interface PddSecretApi {
    // 提交拼多多面单号与收件人电话
    @FormUrlEncoded
    @POST("pddSecret/submitPddSecret")
    Observable<BaseResModel<PddSecretForAndroid>> submitPddSecret(@Field("req") String req);
}
