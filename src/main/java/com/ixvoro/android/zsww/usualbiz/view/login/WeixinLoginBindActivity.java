/*
 * Lets a user who signed in through WeChat bind a phone number. The WeChat token arrives as JSON
 * in the launching intent; the user requests an SMS code, then submits phone and code. onCreate
 * wires the views and then parses the intent, so mWeiXinJumpVo is set before either button can
 * act. Both requests send the WeChat token encrypted with the embedded RSA public key and
 * Base64-encoded, together with the phone text stripped of line breaks. A successful code request
 * starts a one-second countdown driven by handler and timerCnt, which onDestroy cancels; a
 * successful bind returns RESULT_OK and closes the screen.
 */
package com.ixvoro.android.zsww.usualbiz.view.login;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.appcompat.widget.Toolbar;

import com.ixvoro.android.androidlibs.common.view.ToastUtil;
import com.ixvoro.android.v5.v5comm.JsonUtils;
import com.ixvoro.android.v5.v5comm.UiUtils;
import com.ixvoro.android.zsww.base.model.BaseResModel;
import com.ixvoro.android.zsww.base.utils.PhoneNumberCheckOptions;
import com.ixvoro.android.zsww.base.utils.PhoneNumberCheckResult;
import com.ixvoro.android.zsww.base.utils.PhoneUtil;
import crypto.Base64;
import crypto.RsaUtil;
import com.ixvoro.android.zsww.base.view.BaseActivity;
import com.ixvoro.android.zsww.usualbiz.R;
import com.ixvoro.android.zsww.usualbiz.model.user.WeiXinBindVo;
import com.ixvoro.android.zsww.usualbiz.model.user.WeiXinUser;
import com.ixvoro.android.zsww.usualbiz.model.user.WeiXinUserJumpVo;
import com.ixvoro.android.zsww.usualbiz.service.newService.UserService;

/**
 * 微信登录-->绑定手机号
 */
public class WeixinLoginBindActivity extends BaseActivity {

    /**
     * Intent extra key whose value is the JSON form of WeiXinUserJumpVo; prepareData reads it.
     */
    public static final String INTENT_KEY_WEIXIN_USER_DATA = "weixin_user_data";

    EditText etMobile;
    EditText etVerifyCode;
    Button btnGetVerifyCode;
    Button btnSubmit;
    UserService userService;
    private WeiXinUserJumpVo mWeiXinJumpVo;
    /**
     * Created in onCreate on the main thread, so posted countdown ticks run on that thread and may
     * update views.
     */
    private Handler handler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_weixin_login_bind);
        userService = new UserService();
        handler = new Handler();
        initView();
        prepareData();
    }

    void initView() {
        setToolbar((Toolbar) findViewById(R.id.activity_weixin_login_bind_toolbar));
        etMobile = (EditText) findViewById(R.id.activity_weixin_login_bind_phone_number);
        etVerifyCode = (EditText) findViewById(R.id.activity_weixin_login_bind_verify_code);
        btnGetVerifyCode = (Button) findViewById(R.id.activity_weixin_login_bind_get_verify_code);
        btnSubmit = (Button) findViewById(R.id.activity_weixin_login_bind_btn_done);
        btnGetVerifyCode.setOnClickListener(onClickListener);
        btnSubmit.setOnClickListener(onClickListener);
    }

    /**
     * The field initializer runs at construction, so the listener exists before initView attaches
     * it to both buttons; it routes a click by comparing view ids.
     */
    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId() == btnGetVerifyCode.getId()) {
                getVerifyCode();
            } else if (v.getId() == btnSubmit.getId()) {
                goBind();
            }
        }
    };

    void prepareData() {
        String json = getIntent().getStringExtra(INTENT_KEY_WEIXIN_USER_DATA);
        mWeiXinJumpVo = JsonUtils.fromJson(json, WeiXinUserJumpVo.class);
    }

    private boolean checkForGetVerifyCode() {
        // Clears any earlier error first so a number that is now valid does not keep the old
        // message.
        etMobile.setError(null);
        String mobile = UiUtils.stripLineBreaks(etMobile.getText());
        if (TextUtils.isEmpty(mobile)) {
            UiUtils.setEditTextError(etMobile, "请输入手机号码");
            return false;
        }

        // Accepts only mobile numbers, not fixed lines, and treats the number as required; on
        // failure the helper's errorMessage is shown on the field.
        PhoneNumberCheckOptions options = new PhoneNumberCheckOptions();
        options.allowFixPhoneNumber = false;
        options.allowMobileNumber = true;
        options.isMandary = true;
        PhoneNumberCheckResult phoneNumberCheckResult = PhoneUtil.checkPhoneNumber(mobile, options);
        if (!phoneNumberCheckResult.isSuccess) {
            UiUtils.setEditTextError(etMobile, phoneNumberCheckResult.errorMessage);
            return false;
        }

        return true;
    }

    /**
     * Full check before binding: reuses the phone check, then requires a code that is non-empty
     * after stripping line breaks, stopping at the first failing field.
     */
    private boolean checkInput() {
        if (!checkForGetVerifyCode()) {
            return false;
        }

        etVerifyCode.setError(null);
        if (TextUtils.isEmpty(UiUtils.stripLineBreaks(etVerifyCode.getText()))) {
            UiUtils.setEditTextError(etVerifyCode, "请输入验证码");
            return false;
        }

        return true;
    }

    void getVerifyCode() {
        if (!checkForGetVerifyCode()) {
            return;
        }

        showLoading("发送验证码...");
        WeiXinUser user = new WeiXinUser();
        user.wxToken = Base64.encode(RsaUtil.encryptByPublicKey(mWeiXinJumpVo.wxToken, "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQC855XltNFb9LA8ybFE6CJYxmXDBFBsCI+R/q6v5QZax5SIH3PTzY4dGrICDvuqC+k29N9U3gqHKUzBFfct2Zwxymv1Ms/Pr+EsLH/IyYGvSkfuZsZlrF+LcwVhSVgpsbSKi8Mpr2e0b+GQx1nIEzzPo3m2gptZP164+z+ZzZixwwIDAQAB"));
        user.phoneNum = UiUtils.stripLineBreaks(etMobile.getText());

        // The loading indicator is dismissed on both outcomes; only success disables the button
        // and starts the countdown, so after a failure the user can retry at once.
        userService.wxGetPhoneVerifyCode(user, model -> {
            dismissLoading();
            if (!model.isSuccess) {
                ToastUtil.showShortToast(mContext, model.serverMessage);
                return;
            }

            ToastUtil.showShortToast(mContext, "发送验证码成功");
            // Countdown from 120: each tick decrements and then shows the value, so the label
            // reads 119 after one second and 0 after 120 seconds, and the next tick re-enables the
            // button, about 121 seconds in total.
            timerCnt = 120;
            btnGetVerifyCode.setEnabled(false);
            handler.postDelayed(countdownTask, 1000);
        });
    }

    /**
     * Seconds left in the resend countdown, set by getVerifyCode and decremented by countdownTask.
     */
    private int timerCnt;

    /**
     * Reschedules itself every second until timerCnt reaches zero, then re-enables the button and
     * restores its plain label.
     */
    private Runnable countdownTask = new Runnable() {
        @Override
        public void run() {
            if (timerCnt <= 0) {
                btnGetVerifyCode.setEnabled(true);
                btnGetVerifyCode.setText("获取验证码");
                return;
            }

            --timerCnt;
            btnGetVerifyCode.setText(String.format("获取验证码(%s秒)", timerCnt));
            handler.postDelayed(countdownTask, 1000);
        }
    };


    void goBind() {
        if (!checkInput()) {
            return;
        }

        // Disabled until the response arrives so repeated taps don't send duplicate bind requests;
        // the callback re-enables it on both success and failure.
        btnSubmit.setEnabled(false);
        showLoading("正在提交数据...");

        WeiXinBindVo weiXinDTO = new WeiXinBindVo();
        weiXinDTO.phoneNum = UiUtils.stripLineBreaks(etMobile.getText());
        weiXinDTO.verifyCode = UiUtils.stripLineBreaks(etVerifyCode.getText());
        weiXinDTO.wxToken = Base64.encode(RsaUtil.encryptByPublicKey(mWeiXinJumpVo.wxToken, "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQC855XltNFb9LA8ybFE6CJYxmXDBFBsCI+R/q6v5QZax5SIH3PTzY4dGrICDvuqC+k29N9U3gqHKUzBFfct2Zwxymv1Ms/Pr+EsLH/IyYGvSkfuZsZlrF+LcwVhSVgpsbSKi8Mpr2e0b+GQx1nIEzzPo3m2gptZP164+z+ZzZixwwIDAQAB"));
        userService.bind(weiXinDTO, model -> {
            btnSubmit.setEnabled(true);
            dismissLoading();
            if (!model.isSuccess) {
                ToastUtil.showShortToast(mContext, model.serverMessage);
                return;
            }

            ToastUtil.showShortToast(mContext, "绑定成功");
            // RESULT_OK tells the launching screen that the bind succeeded.
            setResult(RESULT_OK);
            finish();
        });
    }

    @Override
    protected void onDestroy() {
        // Drops any pending tick so the countdown doesn't update views after the activity is
        // destroyed.
        handler.removeCallbacks(countdownTask);
        super.onDestroy();
    }

    @Override
    public void onReceiveBundle(Bundle message) {

    }

    @Override
    protected String getActivityDesc() {
        return "微信绑定";
    }
}
