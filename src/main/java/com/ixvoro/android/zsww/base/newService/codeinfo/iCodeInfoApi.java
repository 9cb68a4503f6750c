package com.ixvoro.android.zsww.base.newService.codeinfo;

import com.ixvoro.android.zsww.base.greendao.entity.CodeInfo;
import com.ixvoro.android.zsww.base.model.BaseResModel;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import rx.Observable;

/**
 * Retrofit declaration that posts the serialised query as the url-encoded form field req to
 * codeInfo/searchCodeInfo.
 */
public interface iCodeInfoApi {
    @FormUrlEncoded
    @POST("codeInfo/searchCodeInfo")
    Observable<BaseResModel<CodeInfo>> searchCodeInfo(@Field("req") String reqData);
}
