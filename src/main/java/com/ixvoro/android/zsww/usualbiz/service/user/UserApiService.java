/*
 * Declares the Retrofit endpoints for user accounts: password and SMS-code login, registration,
 * password reset, account switching, reference-data sync, privacy-policy signing and WeChat login
 * and phone binding. Every method sends a form-url-encoded POST with one field named "req", so
 * callers must pack the whole request into that single string. Relative paths such as "user/login"
 * resolve against the base URL of whichever Retrofit instance builds the interface. Each call
 * returns an RxJava 1 Observable of BaseResModel, and with Retrofit's Rx adapter nothing is sent
 * until it is subscribed. resetPassword alone uses a raw BaseResModel, so its payload is untyped.
 */
package com.ixvoro.android.zsww.usualbiz.service.user;

import com.ixvoro.android.zsww.base.greendao.entity.CantonInfo;
import com.ixvoro.android.zsww.base.greendao.entity.CodeInfo;
import com.ixvoro.android.zsww.base.model.BaseResModel;
import com.ixvoro.android.zsww.base.model.UserModel;
import com.ixvoro.android.zsww.base.model.UserRegisterModel;
import com.ixvoro.android.zsww.usualbiz.model.user.DataSyncModel;
import com.ixvoro.android.zsww.usualbiz.model.user.EmployeeRegisterModel;
import com.ixvoro.android.zsww.usualbiz.model.user.LoginResModel;
import com.ixvoro.android.zsww.usualbiz.model.user.SMSUserInfo;
import com.ixvoro.android.zsww.usualbiz.model.user.SelectLoginSite;
import com.ixvoro.android.zsww.usualbiz.model.user.SysSiteModel;
import com.ixvoro.android.zsww.usualbiz.model.user.WeiXinBindVo;
import com.ixvoro.android.zsww.usualbiz.model.user.WeiXinUser;
import com.ixvoro.android.zsww.usualbiz.model.user.WeiXinUserInfo;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import rx.Observable;

/**
 * The path strings, not the method names, decide which server action runs: for example getCode
 * posts to the reset-password code generator, and renaming a method changes nothing on the wire.
 */
public interface UserApiService {

    //v5App添加关注
    @FormUrlEncoded
    @POST("user/haveAttention")
    Observable<BaseResModel<Boolean>> haveAttention(@Field("req") String req);

    //登陆接口
    @FormUrlEncoded
    @POST("user/login")
    Observable<BaseResModel<LoginResModel>> loginService(@Field("req") String req);

    //用户验证码登录
    @FormUrlEncoded
    @POST("user/veifyCodeLogin")
    Observable<BaseResModel<LoginResModel>> veifyCodeLogin(@Field("req") String req);

    //重置密码
    @FormUrlEncoded
    @POST("user/resetPasswordForV5App")
    Observable<BaseResModel> resetPassword(@Field("req") String req);

    //切换登录账号信息
    @FormUrlEncoded
    @POST("user/changeUserLogin")
    Observable<BaseResModel<LoginResModel>> changeUserLogin(@Field("req") String req);

    //通过验证码登录 - 验证验证码
    @FormUrlEncoded
    @POST("user/loginForVerifyCode")
    Observable<BaseResModel<SMSUserInfo>> loginForVerifyCode(@Field("req") String req);

    //验证码登录信息 - 生成验证码
    @FormUrlEncoded
    @POST("verifyCode/generateVerifyCodeForV5AppLogin")
    Observable<BaseResModel<LoginResModel>> generateVerifyCodeForV5AppLogin(@Field("req") String req);

    //验证码登录信息 - 生成注册验证码
    @FormUrlEncoded
    @POST("verifyCode/generateVerifyCodeForUserRegister")
    Observable<BaseResModel<LoginResModel>> generateVerifyCodeForUserRegister(@Field("req") String req);

    //验证码登录信息 - 验证注册码
    @FormUrlEncoded
    @POST("verifyCode/checkVerifyCodeForUserRegister")
    Observable<BaseResModel<LoginResModel>> checkVerifyCodeForUserRegister(@Field("req") String req);

    //验证码登录信息 - 生成重置密码验证码
    @FormUrlEncoded
    @POST("verifyCode/generateVerifyCodeForV5AppResetPassword")
    Observable<BaseResModel<EmployeeRegisterModel>> getCode(@Field("req") String req);

    //验证码登录信息 - 验证验证码并获取用户列表
    @FormUrlEncoded
    @POST("verifyCode/checkVerifyCodeForV5AppResetPasswordAndGetUserList")
    Observable<BaseResModel<UserModel>> checkVerifyCodeForV5AppResetPasswordAndGetUserList(@Field("req") String req);

    /**
     * The response wraps the records in DataSyncModel, whose element type is the CodeInfo greenDAO
     * entity, so results can go straight into local storage.
     */
    @FormUrlEncoded
    @POST("codeInfo/sync")
    Observable<BaseResModel<DataSyncModel<CodeInfo>>> syncCodeInfoService(@Field("req") String req);

    /**
     * Same DataSyncModel wrapper as the code sync, but each element is a SysSiteModel.
     */
    @FormUrlEncoded
    @POST("site/sync")
    Observable<BaseResModel<DataSyncModel<SysSiteModel>>> syncSiteService(@Field("req") String req);

    /**
     * Unlike the other two sync calls, this response holds a single CantonInfo directly rather
     * than a DataSyncModel wrapper.
     */
    @FormUrlEncoded
    @POST("cantonInfoService/syncCantonInfoForV5App")
    Observable<BaseResModel<CantonInfo>> syncCantonInfoService(@Field("req") String req);

    /**
     * Returns the created registration as a UserRegisterModel.
     */
    @FormUrlEncoded
    @POST("userRegister/createUserRegister")
    Observable<BaseResModel<UserRegisterModel>> createUserRegister(@Field("req") String req);

    /**
     * Shares the UserRegisterModel response type with createUserRegister, though the path is under
     * userSign.
     */
    @FormUrlEncoded
    @POST("userSign/v5app/privacyPolicy")
    Observable<BaseResModel<UserRegisterModel>> signPrivacyPolicy(@Field("req") String req);

    /**
     * The returned SelectLoginSite carries the accounts or sites offered for login selection.
     */
    @FormUrlEncoded
    @POST("user/getUserList")
    Observable<BaseResModel<SelectLoginSite>> getUserList(@Field("req") String req);

    /*
     * 微信登录接口
     * */
    //微信登录 - 通过微信信息直接登录
    @FormUrlEncoded
    @POST("user/wxLogin")
    Observable<BaseResModel<LoginResModel>> wxLogin(@Field("req") String req);

    //微信登录 - 获取手机验证码
    @FormUrlEncoded
    @POST("verifyCode/getPhoneVerifyCode")
    Observable<BaseResModel<WeiXinUser>> wxGetPhoneVerifyCode(@Field("req") String req);

    //微信登录 - 微信绑定手机号码
    @FormUrlEncoded
    @POST("user/wxBindPhone")
    Observable<BaseResModel<WeiXinBindVo>> wxBindPhone(@Field("req") String req);

    //微信登录
    @FormUrlEncoded
    @POST("user/wxPrepareLoginByWXCode")
    Observable<BaseResModel<WeiXinUserInfo>> wxPrepareLoginByWXCode(@Field("req") String req);

}
