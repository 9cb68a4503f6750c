/*
 * Runs the two network steps of password recovery through UserApiUtils: one asks for a
 * verification code, and the other checks a code and fetches matching users. Each method wraps its
 * model with HttpUtils.setRequest, turns it into JSON with V5JsonUtils, and hands the endpoint
 * call and handler to the inherited callService.
 */
package com.ixvoro.android.zsww.usualbiz.service.newService;

import com.ixvoro.android.zsww.base.model.BaseResModel;
import com.ixvoro.android.zsww.base.model.UserModel;
import com.ixvoro.android.zsww.base.newService.BaseService;
import com.ixvoro.android.zsww.base.newService.ServiceHandler;
import com.ixvoro.android.zsww.base.utils.HttpUtils;
import com.ixvoro.android.zsww.base.utils.V5JsonUtils;
import com.ixvoro.android.zsww.usualbiz.model.user.CheckCodeReqModel;
import com.ixvoro.android.zsww.usualbiz.model.user.EmployeeRegisterModel;
import com.ixvoro.android.zsww.usualbiz.service.user.UserApiUtils;

/**
 * 描述 多别名忘记密码业务的网络请求
 */
public class PwdRefoundService extends BaseService {

    /**
     * 忘记密码获取验证码
     *
     * @param orderItemForAndroid 请求数据
     */
    public void forgetRequest(EmployeeRegisterModel orderItemForAndroid, ServiceHandler<EmployeeRegisterModel> mHandler) {
        String request = V5JsonUtils.toJson(HttpUtils.setRequest(orderItemForAndroid));
        // The endpoint is getCode, and the reply comes back as an EmployeeRegisterModel.
        callService(UserApiUtils.getService().getCode(request), mHandler);
    }

    /**
     * 校验验证码 获取用户信息
     *
     * @param checkCodeReqModel 请求数据
     */
    public void checkVerifyCodeForV5AppResetPasswordAndGetUserList(CheckCodeReqModel checkCodeReqModel, ServiceHandler<UserModel> mHandler) {
        String request = V5JsonUtils.toJson(HttpUtils.setRequest(checkCodeReqModel));
        // Replies are typed as UserModel, which covers the user list this endpoint returns.
        callService(UserApiUtils.getService().checkVerifyCodeForV5AppResetPasswordAndGetUserList(request), mHandler);
    }


}
