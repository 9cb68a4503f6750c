/*
 * Declares two form-encoded POSTs that return tokens for embedded web pages; each takes the
 * serialized request envelope in the req field.
 */
package com.ixvoro.android.zsww.usualbiz.service.newService.smartconsultant;

import com.ixvoro.android.zsww.base.model.BaseResModel;
import com.ixvoro.android.zsww.usualbiz.model.user.CRMEmbeddedPageVo;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import rx.Observable;

/**
 * 获取h5页面需要的token参数
 */
public interface H5AuthApi {

    @FormUrlEncoded
    @POST("user/getIntelligentToken")
    Observable<BaseResModel<String>> getIntelligentToken(@Field("req") String req);

    /**
     * Here the reply is a full CRMEmbeddedPageVo rather than a bare token string.
     */
    @FormUrlEncoded
    @POST("user/getTokenBySystemType")
    Observable<BaseResModel<CRMEmbeddedPageVo>> getTokenBySystemType(@Field("req") String req);
}
