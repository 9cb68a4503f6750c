package com.ixvoro.android.zsww.service.newService;

import com.ixvoro.android.zsww.base.model.BaseResModel;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import rx.Observable;

/**
 * Form-encoded; the JSON request travels in the single field "req".
 */
public interface iMenuApi {

    /**
     * 向新手机号发送修改手机号的验证码
     */
    @FormUrlEncoded
    @POST("verifyCode/generateVerifyCodeForUpdateMobile")
    Observable<BaseResModel<String>> sendVerfyCodeForUpdateMobile(@Field("req") String req);

    /**
     * 校验验证码，通过后更新用户手机号
     */
    @FormUrlEncoded
    @POST("verifyCode/checkVerifyCodeForUpdateMobile")
    Observable<BaseResModel<String>> checkVerifyCodeForUpdateMobile(@Field("req") String req);
}
