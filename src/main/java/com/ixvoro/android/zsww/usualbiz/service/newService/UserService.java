/*
 * Builds and dispatches the user-account requests: login by password, SMS code or WeiXin identity,
 * login-site listing and switching, registration codes, and sync of site, code and canton data.
 * Each network method wraps its argument with HttpUtils.setRequest and serializes it with
 * V5JsonUtils. It passes the string to the matching method of UserApiUtils.getService() and hands
 * the resulting Observable, with the caller's ServiceHandler, to the inherited callService.
 * getRsaStringEncrypt is the only method that makes no request; it encrypts a string locally.
 */
package com.ixvoro.android.zsww.usualbiz.service.newService;

import com.ixvoro.android.zsww.base.greendao.entity.CantonInfo;
import com.ixvoro.android.zsww.base.greendao.entity.CodeInfo;
import com.ixvoro.android.zsww.base.model.BaseResModel;
import com.ixvoro.android.zsww.base.model.UserRegisterModel;
import com.ixvoro.android.zsww.base.newService.BaseService;
import com.ixvoro.android.zsww.base.newService.ServiceHandler;
import com.ixvoro.android.zsww.base.service.ApiUtils;
import com.ixvoro.android.zsww.base.utils.HttpUtils;
import com.ixvoro.android.zsww.base.utils.V5JsonUtils;
import crypto.Base64;
import crypto.RsaUtil;
import com.ixvoro.android.zsww.usualbiz.model.user.CantonInfoSyncModel;
import com.ixvoro.android.zsww.usualbiz.model.user.DataSyncModel;
import com.ixvoro.android.zsww.usualbiz.model.user.EmployeeRegisterModel;
import com.ixvoro.android.zsww.usualbiz.model.user.LoginReqModel;
import com.ixvoro.android.zsww.usualbiz.model.user.LoginResModel;
import com.ixvoro.android.zsww.usualbiz.model.user.SMSUserInfo;
import com.ixvoro.android.zsww.usualbiz.model.user.SMSUserLogin;
import com.ixvoro.android.zsww.usualbiz.model.user.SelectLoginSite;
import com.ixvoro.android.zsww.usualbiz.model.user.SysSiteModel;
import com.ixvoro.android.zsww.usualbiz.model.user.UserMobileUpdateModel;
import com.ixvoro.android.zsww.usualbiz.model.user.WeiXinBindVo;
import com.ixvoro.android.zsww.usualbiz.model.user.WeiXinUser;
import com.ixvoro.android.zsww.usualbiz.model.user.WeiXinUserInfo;
import com.ixvoro.android.zsww.usualbiz.service.user.UserApiUtils;

import rx.Observable;

/**
 * 用户相关接口网络请求
 */
public class UserService extends BaseService {

    /**
     * Requests an SMS code for login, reusing the mobile-update model as the payload; the reply is
     * typed as SMSUserInfo.
     */
    public void loginForVerifyCode(UserMobileUpdateModel model
            , ServiceHandler<SMSUserInfo> handler) {
        String reqJson = V5JsonUtils.toJson(HttpUtils.setRequest(model));
        Observable<BaseResModel<SMSUserInfo>> observable = UserApiUtils.getService().loginForVerifyCode(reqJson);
        callService(observable, handler);
    }


    /**
     * Password login; the handler receives a LoginResModel, the same result type that smsLogin,
     * wxLogin and changeUserLogin deliver.
     */
    public void login(LoginReqModel req, ServiceHandler<LoginResModel> handler) {
        String reqJson = V5JsonUtils.toJson(HttpUtils.setRequest(req));
        Observable<BaseResModel<LoginResModel>> observable = UserApiUtils.getService().loginService(reqJson);
        callService(observable, handler);
    }

    /**
     * 获取用户登录的|网点以及客户信息
     */
    public void getByLoginList(SelectLoginSite model, ServiceHandler<SelectLoginSite> handler) {
        // The same SelectLoginSite type serves as request and reply, so an entry from the returned
        // list has the type changeUserLogin accepts.
        String reqJson = V5JsonUtils.toJson(HttpUtils.setRequest(model));
        Observable<BaseResModel<SelectLoginSite>> observable = UserApiUtils.getService().getUserList(reqJson);
        callService(observable, handler);
    }

    /**
     * 点击网点切换,重新登录或切换登录
     */
    public void changeUserLogin(SelectLoginSite model, ServiceHandler<LoginResModel> handler) {
        // Logs in again under the chosen site; the reply is a LoginResModel, as for a fresh login.
        String reqJson = V5JsonUtils.toJson(HttpUtils.setRequest(model));
        Observable<BaseResModel<LoginResModel>> observable = UserApiUtils.getService().changeUserLogin(reqJson);
        callService(observable, handler);
    }

    /**
     * Completes login with the SMS code carried in SMSUserLogin, using the service method
     * veifyCodeLogin.
     */
    public void smsLogin(SMSUserLogin smsuserLogin, ServiceHandler<LoginResModel> handler) {
        String reqJson = V5JsonUtils.toJson(HttpUtils.setRequest(smsuserLogin));
        Observable<BaseResModel<LoginResModel>> observable = UserApiUtils.getService().veifyCodeLogin(reqJson);
        callService(observable, handler);
    }

    /**
     * Despite its name, this method posts to generateVerifyCodeForUserRegister, the registration
     * code request, not a login one.
     */
    public void sendSmsVerifyCode(EmployeeRegisterModel model, ServiceHandler<LoginResModel> handler) {
        String reqJson = V5JsonUtils.toJson(HttpUtils.setRequest(model));
        Observable<BaseResModel<LoginResModel>> observable = UserApiUtils.getService().generateVerifyCodeForUserRegister(reqJson);
        callService(observable, handler);
    }

    /**
     * The handler is a raw type, so the compiler does not check that it expects the LoginResModel
     * the Observable carries.
     */
    public void generateVerifyCodeForV5AppLogin(EmployeeRegisterModel model, ServiceHandler handler) {
        String reqJson = V5JsonUtils.toJson(HttpUtils.setRequest(model));
        Observable<BaseResModel<LoginResModel>> observable = UserApiUtils.getService().generateVerifyCodeForV5AppLogin(reqJson);
        callService(observable, handler);
    }

    /**
     * Submits the registration; the server replies with a UserRegisterModel.
     */
    public void createUserRegister(UserRegisterModel userRegister, ServiceHandler<UserRegisterModel> handler){
        String reqJson = V5JsonUtils.toJson(HttpUtils.setRequest(userRegister));
        Observable<BaseResModel<UserRegisterModel>> observable = UserApiUtils.getService().createUserRegister(reqJson);
        callService(observable, handler);
    }

    /**
     * Verifies a registration code; like generateVerifyCodeForV5AppLogin it takes a raw handler,
     * so the result type goes unchecked.
     */
    public void checkVerifyCode(EmployeeRegisterModel model, ServiceHandler handler) {
        String reqJson = V5JsonUtils.toJson(HttpUtils.setRequest(model));
        Observable<BaseResModel<LoginResModel>> observable = UserApiUtils.getService().checkVerifyCodeForUserRegister(reqJson);
        callService(observable, handler);
    }


    /**
     * rsa 加密
     *
     * @return BASE64加密后的RSA密文
     */
    public String getRsaStringEncrypt(String plainText) {
        // Public key as Base64 text, passed unchanged to RsaUtil.encryptByPublicKey.
        String base64Key = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQC855XltNFb9LA8ybFE6CJYxmXDBFBsCI+R/q6v5QZax5SIH3PTzY4dGrICDvuqC+k29N9U3gqHKUzBFfct2Zwxymv1Ms/Pr+EsLH/IyYGvSkfuZsZlrF+LcwVhSVgpsbSKi8Mpr2e0b+GQx1nIEzzPo3m2gptZP164+z+ZzZixwwIDAQAB";
        byte[] encrypt = RsaUtil.encryptByPublicKey(plainText, base64Key);//公钥加密
        // The ciphertext is raw bytes, so it is Base64-encoded to travel as text inside a JSON
        // request; only the holder of the matching private key can recover plainText.
        return Base64.encode(encrypt);
    }

    /**
     * 是否关注公众号
     */
    public void haveAttention(ServiceHandler<Boolean> handler) {
        // setRequest is called with no argument, so the envelope carries no business payload.
        String reqJson = V5JsonUtils.toJson(HttpUtils.setRequest());
        Observable<BaseResModel<Boolean>> observable = UserApiUtils.getService().haveAttention(reqJson);
        callService(observable, handler);
    }

    /**
     * The reply comes back as a WeiXinUser, the same type as the input.
     */
    public void wxGetPhoneVerifyCode(WeiXinUser weiXinUser, ServiceHandler<WeiXinUser> handler) {
        String reqJson = V5JsonUtils.toJson(HttpUtils.setRequest(weiXinUser));
        Observable<BaseResModel<WeiXinUser>> observable = UserApiUtils.getService().wxGetPhoneVerifyCode(reqJson);
        callService(observable, handler);
    }

    /**
     * Final step of the WeiXin login, returning a LoginResModel like the other login methods.
     */
    public void wxLogin(WeiXinUser weiXinUser, ServiceHandler<LoginResModel> handler) {
        String body = V5JsonUtils.toJson(HttpUtils.setRequest(weiXinUser));
        Observable<BaseResModel<LoginResModel>> observable = UserApiUtils.getService().wxLogin(body);
        callService(observable, handler);
    }

    public void wxPrepareLoginByWXCode(String weiXinCode, ServiceHandler<WeiXinUserInfo> handler) {
        // The code string itself is wrapped, not a model object, so the payload is whatever
        // setRequest makes of a plain String.
        String body = V5JsonUtils.toJson(HttpUtils.setRequest(weiXinCode));
        Observable<BaseResModel<WeiXinUserInfo>> observable = UserApiUtils.getService().wxPrepareLoginByWXCode(body);
        callService(observable, handler);
    }

    /**
     * Binding is posted to the wxBindPhone endpoint, and the reply is typed as a WeiXinBindVo.
     */
    public void bind(WeiXinBindVo weiXinBindVo, ServiceHandler<WeiXinBindVo> handler) {
        String body = V5JsonUtils.toJson(HttpUtils.setRequest(weiXinBindVo));
        Observable<BaseResModel<WeiXinBindVo>> observable = UserApiUtils.getService().wxBindPhone(body);
        callService(observable, handler);
    }

    public void syncSite(Long siteId, ServiceHandler<DataSyncModel<SysSiteModel>> handler) {
        // Changes the client timeouts before the request is built, so the site-sync call is made
        // after the change; nothing in this method restores the earlier values.
        ApiUtils.setClientTimeout(40,80);
        // siteId is a boxed Long, and a null id is passed to setRequest without a check.
        String reqJson = V5JsonUtils.toJson(HttpUtils.setRequest(siteId));
        Observable<BaseResModel<DataSyncModel<SysSiteModel>>> observable = UserApiUtils.getService().syncSiteService(reqJson);
        callService(observable, handler);
    }

    public void syncCodeInfo(DataSyncModel codeSyncModel, ServiceHandler<DataSyncModel<CodeInfo>> handler) {
        // The input DataSyncModel is a raw type while the reply is DataSyncModel<CodeInfo>, so the
        // request's element type is not checked.
        String reqJson = V5JsonUtils.toJson(HttpUtils.setRequest(codeSyncModel));
        Observable<BaseResModel<DataSyncModel<CodeInfo>>> observable = UserApiUtils.getService().syncCodeInfoService(reqJson);
        callService(observable, handler);
    }

    /**
     * Unlike syncSite and syncCodeInfo, the reply is typed as a single CantonInfo, not wrapped in
     * a DataSyncModel.
     */
    public void syncCantonInfo(CantonInfoSyncModel cantonInfoSyncModel, ServiceHandler<CantonInfo> handler) {
        String reqJson = V5JsonUtils.toJson(HttpUtils.setRequest(cantonInfoSyncModel));
        Observable<BaseResModel<CantonInfo>> observable = UserApiUtils.getService().syncCantonInfoService(reqJson);
        callService(observable, handler);
    }
}
