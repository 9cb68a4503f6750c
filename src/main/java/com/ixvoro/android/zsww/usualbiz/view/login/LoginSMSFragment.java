/*
 * Runs the SMS verification-code login page: the user enters a phone number and an image captcha,
 * requests an SMS code, then logs in with that code. The phone number and SMS code are sent to
 * UserService, which returns a token and the list of accounts tied to that mobile number. With one
 * account the fragment logs in directly; with several it first shows a chooser. Login uses the
 * RSA-encrypted token, and after it succeeds a TaskQueue2 runs LoginBiz's common post-login tasks
 * and then either the registered success listener or LoginBiz.goMain. A Handler-driven 60-second
 * countdown, along with text watchers that call checkButtonAvailable, controls when the send and
 * login buttons are enabled.
 */
package com.ixvoro.android.zsww.usualbiz.view.login;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixvoro.android.androidlibs.common.view.ToastUtil;
import com.ixvoro.android.v5.v5comm.DateUtils;
import com.ixvoro.android.v5.v5comm.DeviceUtils;
import com.ixvoro.android.v5.v5comm.UiUtils;
import com.ixvoro.android.zsww.base.biz.TextChangedListener;
import com.ixvoro.android.zsww.base.model.UserModel;
import com.ixvoro.android.zsww.base.service.NetConfigs;
import com.ixvoro.android.zsww.base.utils.HttpImageUtil;
import com.ixvoro.android.zsww.base.utils.PhoneNumberCheckOptions;
import com.ixvoro.android.zsww.base.utils.PhoneNumberCheckResult;
import com.ixvoro.android.zsww.base.utils.PhoneUtil;
import com.ixvoro.android.zsww.base.utils.taskqueue2.TaskQueue2;
import com.ixvoro.android.zsww.base.view.richtext.RichTextBuilder;
import com.ixvoro.android.zsww.base.widget.SimpleTextChangedListener;
import com.ixvoro.android.zsww.base.widget.SingleChoiceAlertDialogBuilder;
import com.ixvoro.android.zsww.base.widget.viewpage2.ViewPagerFragment;
import com.ixvoro.android.zsww.usualbiz.R;
import com.ixvoro.android.zsww.usualbiz.biz.LoginBiz;
import com.ixvoro.android.zsww.usualbiz.model.user.EmployeeRegisterModel;
import com.ixvoro.android.zsww.usualbiz.model.user.LoginResModel;
import com.ixvoro.android.zsww.usualbiz.model.user.SMSUserInfo;
import com.ixvoro.android.zsww.usualbiz.model.user.SMSUserLogin;
import com.ixvoro.android.zsww.usualbiz.model.user.UserMobileUpdateModel;
import com.ixvoro.android.zsww.usualbiz.service.newService.UserService;

import java.util.Date;
import java.util.List;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class LoginSMSFragment extends ViewPagerFragment {
    private LinearLayout line2Container;
    private LinearLayout line3Container;
    private EditText etPhone;
    private EditText etVcCode;
    private ImageView ivVcCode;
    private ImageButton btnReloadVc;
    private EditText etSMSCode;
    private TextView tvSendSMS;
    private Button btnLogin;
    private LoginBiz loginBiz;
    UserService userService;
    /**
     * 前一次登录用户
     */
    private String mLastLoginUserName;

    /**
     * Token taken from udf2 in the verify-code response by getUserForMobile. loginByToken encrypts
     * it later, so it must be set before any account is chosen.
     */
    private String mSMSToken;

    RichTextBuilder richTextBuilder;
    /**
     * 用户选择
     */
    SingleChoiceAlertDialogBuilder<UserModel> userSelectDialogBuilder;
    /**
     * Created in onCreate and reused for each successful login, being initialised, filled and
     * started in onLoginSuccess.
     */
    private TaskQueue2 taskQueue;
    iLoginSuccessListener mLoginSuccessListener;


    /**
     * 倒数计数
     */
    private int timerCnt;
    private Handler handler;

    /**
     * Each tick checks the counter before decrementing it. Starting at 60, the ticks show 59 down
     * to 0 once a second, and the tick after that restores the label and rechecks the buttons, so
     * the wait lasts about 61 seconds.
     */
    private Runnable countdownTask = new Runnable() {
        @Override
        public void run() {
            if (timerCnt <= 0) {
                tvSendSMS.setText("获取短信验证码");
                checkButtonAvailable();
                return;
            }
            timerCnt--;
            tvSendSMS.setText(String.format("(%s秒)后可用", timerCnt));
            handler.postDelayed(this, 1000);
        }
    };

    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The reload button is matched against its resource id, while the other two views are
            // matched through their bound fields.
            if (v.getId() == R.id.fragment_login_sms_reload_pic_vcode) {
                loadWebImage();
            } else if (v.getId() == tvSendSMS.getId()) {
                sendSMS();
            } else if (v.getId() == btnLogin.getId()) {
                getUserForMobile();
            }
        }
    };

    private void getLastLoginInfo() {
        UserModel model = loginBiz.getLastLoginUser();
        if (model != null) {
            //把上次登录用户名也写入去
            mLastLoginUserName = model.userName;
            // Only a non-empty mobile is written into the phone field; mLastLoginUserName is kept
            // so the account chooser can mark the previously used account.
            if (!TextUtils.isEmpty(model.mobile))
                etPhone.setText(model.mobile);
        }

    }

    private void getUserForMobile() {
        showLoading("正在检查用户数据...");
        UserMobileUpdateModel model = new UserMobileUpdateModel();
        model.mobile = UiUtils.stripLineBreaks(etPhone.getText());
        model.verifyCode = UiUtils.stripLineBreaks(etSMSCode.getText());
        userService.loginForVerifyCode(model, baseRes -> {
            dismissLoading();
            if (!baseRes.isSuccess) {
                ToastUtil.showShortToast(getContext(), baseRes.serverMessage);
                return;
            }
            SMSUserInfo info = baseRes.responseData;
            // The token is stored before the account list is checked, so it is kept even when the
            // server returns no accounts.
            mSMSToken = info.udf2;
            List<UserModel> userModels = info.voList;
            if (userModels == null || userModels.size() == 0) {
                ToastUtil.showShortToast(getContext(), "用户名或验证码错误");
                return;
            }
            // Exactly one account skips the chooser; two or more open the dialog, whose selection
            // also ends in loginByToken.
            if (userModels.size() == 1) {
                loginByToken(userModels.get(0));
            } else {
                //多用户选择
                popUserSelect(userModels);
            }
        });
    }

    /**
     * 获取web图片
     */
    private void loadWebImage() {
        String deviceId = DeviceUtils.getDeviceUniqueId(getContext());
        String date = DateUtils.StringOfDate(new Date(), "yyMMddHHmmss");
        // The URL carries the device id, a fixed type and the current time as yyMMddHHmmss, so
        // every reload requests a different URL.
        String url = String.format("%sweb/captchaImage/kaptchaForApp.jpg?deviceID=%s&type=ZSWW_SMS_LOGIN&d=%s", NetConfigs.getServerBaseUrl(), deviceId, date);
        HttpImageUtil.getHttpBitmap(url)
                .subscribe(bitmap -> {
                    // The reload button is made visible on success, on a null bitmap and on error,
                    // so the user can always ask for a new captcha.
                    if (bitmap == null) {
                        ToastUtil.showShortToast(getContext(), "加载验证码失败");
                        btnReloadVc.setVisibility(View.VISIBLE);
                        return;
                    }
                    ivVcCode.setImageBitmap(null);
                    ivVcCode.setImageBitmap(bitmap);
                    btnReloadVc.setVisibility(View.VISIBLE);
                }, throwable -> {
                    ToastUtil.showShortToast(getContext(), "加载验证码失败");
                    btnReloadVc.setVisibility(View.VISIBLE);
                });
    }

    /**
     * 登录后的处理逻辑
     */
    private void onLoginSuccess() {
        // The listener passes the queue's loading, dismiss and failure events to this fragment's
        // loading indicator and toasts; queue termination does nothing.
        loginBiz.initQueue(taskQueue, new LoginBiz.LoginReactListener() {
            @Override
            public void taskShowLoading(String text) {

                showLoading(text);
            }

            @Override
            public void taskDismissLoading() {
                dismissLoading();
            }

            @Override
            public void taskShowFailMessage(String message) {
                ToastUtil.showShortToast(getContext(), message);
            }

            @Override
            public void onQueueTerninate() {


            }
        });
        loginBiz.addCommonTaskAfterLogin(taskQueue);
        // The "afterLogin" job is added after the common post-login tasks. It goes to the main
        // screen when no listener is set, otherwise it calls the listener, and then reports itself
        // done with commitOne.
        taskQueue.addJob2Pool("afterLogin", false, task -> {
            if (mLoginSuccessListener == null) {
                loginBiz.goMain();
            } else {
                mLoginSuccessListener.onLoginSuccess();
            }
            taskQueue.commitOne();
        });
        taskQueue.start();
    }

    private void popUserSelect(List<UserModel> userModels) {
        userSelectDialogBuilder.create(getContext(), "请选择要登录的账号", userModels, new SingleChoiceAlertDialogBuilder.OptionSelectedListener<UserModel>() {
            @Override
            public void onItemSelected(UserModel value) {

                loginByToken(value);
            }
        })
                .show();
    }

    /**
     * 发送短信
     */
    private void sendSMS() {
        showLoading("正在请求短信");
        EmployeeRegisterModel user = new EmployeeRegisterModel();
        user.mobile = UiUtils.stripLineBreaks(etPhone.getText());
        user.imgVerifyCode = UiUtils.stripLineBreaks(etVcCode.getText());
        // The request uses the phone number and image captcha typed in. Only on success does the
        // countdown start at 60, with the send button disabled and the first tick one second
        // later.
        userService.generateVerifyCodeForV5AppLogin(user, res -> {
                    dismissLoading();
                    if (!res.isSuccess) {
                        ToastUtil.showShortToast(getContext(), res.serverMessage);
                        return;
                    }
                    ToastUtil.showShortToast(getContext(), String.format("验证码已发送到手机 %s，请注意查收", user.mobile));
                    timerCnt = 60;
                    setSendSmsButtonEnable(false);
                    handler.postDelayed(countdownTask, 1000);
                }
        );
    }

    /**
     * 根据输入内容更新发送短信按钮和登录按钮的可用状态
     */
    void checkButtonAvailable() {
        String mobile = UiUtils.stripLineBreaks(etPhone.getText());
        String vcodeImg = etVcCode.getText().toString();
        PhoneNumberCheckOptions options = new PhoneNumberCheckOptions();
        options.allowMobileNumber = true;
        options.isMandary = true;
        PhoneNumberCheckResult result = PhoneUtil.checkPhoneNumber(mobile, options);

        // The send button needs all three: a finished countdown, a non-empty captcha and a mobile
        // number that passes PhoneUtil's mandatory mobile check. For example, a valid number with
        // an empty captcha keeps it disabled.
        if (timerCnt <= 0 && !TextUtils.isEmpty(vcodeImg) && result.isSuccess) {
            setSendSmsButtonEnable(true);
        } else {
            setSendSmsButtonEnable(false);
        }

        String vCodeSms = UiUtils.stripLineBreaks(etSMSCode.getText());
        // Login only needs the SMS code and the phone field to be non-empty; the phone format is
        // not checked here.
        if (TextUtils.isEmpty(vCodeSms) || TextUtils.isEmpty(mobile)) {
            btnLogin.setEnabled(false);
        } else {
            btnLogin.setEnabled(true);
        }
    }

    @Override
    public void initView(View view) {
        super.initView(view);
        etPhone = view.findViewById(R.id.fragment_login_sms_et_phone);
        etVcCode = view.findViewById(R.id.fragment_login_sms_et_img_vc);
        ivVcCode = view.findViewById(R.id.fragment_login_sms_pic_verify_code);
        btnReloadVc = view.findViewById(R.id.fragment_login_sms_reload_pic_vcode);
        etSMSCode = view.findViewById(R.id.fragment_login_sms_et_sms_code);
        tvSendSMS = view.findViewById(R.id.fragment_login_sms_get_codeTv);
        btnLogin = view.findViewById(R.id.fragment_login_sms_btn_login);
        line2Container = view.findViewById(R.id.fragment_login_sms_line2_container);
        line3Container = view.findViewById(R.id.fragment_login_sms_line3_container);

        tvSendSMS.setOnClickListener(clickListener);
        btnLogin.setOnClickListener(clickListener);
        btnReloadVc.setOnClickListener(clickListener);

        // One watcher is shared by all three inputs, so a change in any of them re-evaluates both
        // buttons.
        SimpleTextChangedListener listener = new SimpleTextChangedListener();
        listener.setTextChangedListener(new TextChangedListener.OnTextChangedListener() {
            @Override
            public void onTextChanged(int count) {
                checkButtonAvailable();
            }
        });
        etPhone.addTextChangedListener(listener);
        etVcCode.addTextChangedListener(listener);
        etSMSCode.addTextChangedListener(listener);
        checkButtonAvailable();
    }

    /**
     * 简单用户使用令牌无密码登录
     */
    void loginByToken(UserModel userModel) {
        SMSUserLogin user = new SMSUserLogin();
        user.userId = userModel.id;
        // The token saved by getUserForMobile is RSA-encrypted before it is sent with the chosen
        // account's id and userName.
        user.verifytoken = userService.getRsaStringEncrypt(mSMSToken);
        user.userName = userModel.userName;
        userService.smsLogin(user, resLogin -> {
                    if (!resLogin.isSuccess) {
                        ToastUtil.showShortToast(getContext(), resLogin.serverMessage);
                        return;
                    }
                    LoginResModel model = resLogin.responseData;
                    // The logged-in user is stored through LoginBiz before the post-login queue
                    // runs.
                    loginBiz.setUserAfterLoginSuccess(model, null, null);
                    onLoginSuccess();
                }
        );
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        userService = new UserService();
        richTextBuilder = new RichTextBuilder(getContext());
        richTextBuilder.setHightColor(Color.parseColor("#de07eb"));
        // The Handler is created here on the thread that runs onCreate, and the countdown runnable
        // is posted to it.
        handler = new Handler();
        userSelectDialogBuilder = new SingleChoiceAlertDialogBuilder<UserModel>() {
            @Override
            protected CharSequence getText(UserModel userModel) {
                // Each option shows the site name and a space when the site name is present,
                // followed by the userName; for example, site "A" and user "u1" give "A u1". An
                // account matching the last login also gets a highlighted " （上次登录)" suffix in the
                // color set above.
                SpannableStringBuilder ssbName = new SpannableStringBuilder();
                if (!TextUtils.isEmpty(userModel.ownerSiteName)) {
                    ssbName.append(userModel.ownerSiteName);
                    ssbName.append(" ");
                }
                ssbName.append(userModel.userName);
                if (userModel.userName.equals(mLastLoginUserName)) {
                    richTextBuilder.appendTextAndSetSpan(ssbName, " （上次登录)", true, false);
                }
                return ssbName;
            }
        };
        loginBiz = new LoginBiz(getContext());
        taskQueue = new TaskQueue2();

    }

    @Override
    public void onDestroyView() {
        // Pending countdown ticks are removed so the runnable does not update tvSendSMS after the
        // view is destroyed.
        handler.removeCallbacks(countdownTask);
        super.onDestroyView();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The captcha is fetched and the login button disabled before the last mobile number is
        // filled into the phone field.
        loadWebImage();
        loadData();
        getLastLoginInfo();
    }

    void setSendSmsButtonEnable(boolean enable) {
        tvSendSMS.setEnabled(enable);
        // The selected state mirrors the enabled state, so both change together.
        tvSendSMS.setSelected(enable);

    }

    /**
     * 加载数据
     */
    void loadData() {
        btnLogin.setEnabled(false);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_login_sms, container, false);
    }

    /**
     * 设置登录回调
     */
    public void setLoginSuccessListener(iLoginSuccessListener successListener) {
        // Passing null restores the default behaviour, in which the post-login job calls
        // LoginBiz.goMain.
        mLoginSuccessListener = successListener;
    }


    /**
     * 登录成功回调接口
     */
    public interface iLoginSuccessListener {
        void onLoginSuccess();
    }
}
