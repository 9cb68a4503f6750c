/*
 * Runs the password-recovery screen, in two steps. First, the user types a phone number and the
 * text of a captcha image loaded from the server, and asks for an SMS code. Then the user submits
 * that code, and the server's returned list is packed into a ResetPasswordPack and passed as JSON
 * to ChangePasswordActivity. One TextWatcher on the phone and code fields decides whether the
 * get-code and next controls are enabled. The countdown timer and the isSelect flag keep the
 * get-code control locked while a code request is cooling down. onCreate must bind the views
 * before init() wires listeners and loads the captcha.
 */
package com.ixvoro.android.zsww.usualbiz.view.password;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.ixvoro.android.route.Router;
import com.ixvoro.android.v5.v5comm.DateUtils;
import com.ixvoro.android.v5.v5comm.DeviceUtils;
import com.ixvoro.android.v5.v5comm.JsonUtils;
import com.ixvoro.android.zsww.base.model.BaseResModel;
import com.ixvoro.android.zsww.base.service.NetConfigs;
import com.ixvoro.android.zsww.base.utils.HttpImageUtil;
import com.ixvoro.android.zsww.base.utils.KeyboardUtils;
import com.ixvoro.android.zsww.base.utils.PhoneNumberCheckOptions;
import com.ixvoro.android.zsww.base.utils.PhoneNumberCheckResult;
import com.ixvoro.android.zsww.base.utils.PhoneUtil;
import com.ixvoro.android.zsww.base.utils.SystemUtils;
import com.ixvoro.android.zsww.base.view.BaseActivity;
import com.ixvoro.android.zsww.usualbiz.R;
import com.ixvoro.android.zsww.usualbiz.model.user.CheckCodeReqModel;
import com.ixvoro.android.zsww.usualbiz.model.user.EmployeeRegisterModel;
import com.ixvoro.android.zsww.usualbiz.model.user.ResetPasswordPack;
import com.ixvoro.android.zsww.usualbiz.service.newService.PwdRefoundService;
import com.ixvoro.android.zsww.usualbiz.view.change.ChangePasswordActivity;
import com.google.android.material.textfield.TextInputLayout;

import java.util.Date;
import java.util.List;

import route.Route;

/**
 * This path must match the one startForgetPasswordActivity navigates to.
 */
@Route(path = "/user/forgetPasswordActivity")
public class ForgetPasswordActivity extends BaseActivity {

    private static final String TAG = "ForgetPasswordActivity";

    Toolbar toolbar;
    ImageView imgVerifyCode;
    ImageButton btnReloadVc;
    Button btnNext;
    EditText etPhone;
    EditText codeEdit;
    EditText etImgVc;
    TextInputLayout tllTextVcContainer;
    TextView getCodeTv;
    PwdRefoundService pwdRefoundService;
    /**
     * Holds the most recently started countdown; it is null until the first code request, which
     * clearCountTimer checks.
     */
    private CountDownTimer countDownTimer;
    /**
     * Starts true; startCountTimer sets it false and the timer's onFinish sets it back, so the
     * watcher cannot re-enable the get-code control mid-countdown.
     */
    private boolean isSelect = true;

    public static void startForgetPasswordActivity() {
        Router.buildPostcardFromPath("/user/forgetPasswordActivity").navigate();
    }

    /**
     * Attached to both etPhone and codeEdit, so each edit to either field re-evaluates both
     * controls; the captcha field has no watcher and does not affect them.
     */
    private TextWatcher watcher = new TextWatcher() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            PhoneNumberCheckOptions options = new PhoneNumberCheckOptions();
            options.allowMobileNumber = true;
            options.isMandary = true;
            PhoneNumberCheckResult phoneCheckResult = PhoneUtil.checkPhoneNumber(etPhone.getText().toString().trim(), options);
            // Get-code needs both a valid number and no running countdown; failing either disables
            // it and clears its selected look.
            if (isSelect && phoneCheckResult.isSuccess) {
                getCodeTv.setEnabled(true);
                getCodeTv.setSelected(true);
            } else {
                getCodeTv.setEnabled(false);
                getCodeTv.setSelected(false);
            }
            // Next only requires both fields to be non-empty after trimming; phone format is not
            // checked here.
            if (TextUtils.isEmpty(etPhone.getText().toString().trim()) || TextUtils.isEmpty(codeEdit.getText().toString().trim())) {
                btnNext.setEnabled(false);
                btnNext.setSelected(false);
            } else {
                btnNext.setEnabled(true);
                btnNext.setSelected(true);
            }
        }
    };

    /**
     * Dispatches by view id; the reload button is attached in initView, next and get-code in init.
     */
    private View.OnClickListener onClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.activity_forget_password_nextBtn) {
                onNextClicked();
            } else if (v.getId() == R.id.activity_forget_password_get_codeTv) {
                onGetCodeClicked();
            } else if (v.getId() == R.id.activity_forget_password_reload_pic_vcode) {
                reloadImageCode();
            }
        }
    };

    /**
     * Validates only that phone and captcha text are non-empty, then starts the countdown and
     * sends both values. The reply is routed to getCodeSuccess or getCodeFail.
     */
    private void requestCode() {
        String phone = etPhone.getText().toString().trim();
        if (TextUtils.isEmpty(phone)) {
            SystemUtils.showToast("请输入手机号");
            return;
        }

        String imgVc = etImgVc.getText().toString().trim();
        if (TextUtils.isEmpty(imgVc)) {
            SystemUtils.showToast("请输入图片中的文字");
            playSoundError();
            return;
        }

        // Started before the request so further taps are blocked while it is in flight;
        // getCodeFail ends the countdown early if the request fails.
        startCountTimer();

        EmployeeRegisterModel model = new EmployeeRegisterModel();
        model.mobile = phone;
        model.imgVerifyCode = imgVc;

        showLoading("正在请求数据");
        pwdRefoundService.forgetRequest(model, netResult -> {
            if (!netResult.isSuccess) {
                getCodeFail(netResult.serverMessage);
            } else {
                getCodeSuccess(netResult.serverMessage);
            }
        });
    }

    private void checkCode() {
        String phone = etPhone.getText().toString().trim();
        // Unlike the phone, the code is not trimmed, so surrounding spaces are sent as typed.
        String code = codeEdit.getText().toString();

        if (TextUtils.isEmpty(phone)) {
            SystemUtils.showToast("请输入手机号");
            return;
        }

        if (TextUtils.isEmpty(code)) {
            SystemUtils.showToast("请输入短信验证码");
            return;
        }

        CheckCodeReqModel model = new CheckCodeReqModel();
        model.udf1 = code;
        model.mobile = phone;

        showLoading("正在请求数据");
        // On success the response list, the phone and the code are combined into one pack for the
        // next screen.
        pwdRefoundService.checkVerifyCodeForV5AppResetPasswordAndGetUserList(model, netResult -> {
            // Both this call and the dismissLoading inside forgetFail/forgetSuccess run on every
            // reply.
            hideWaitingView();
            if (!netResult.isSuccess) {
                forgetFail(netResult.serverMessage);
            } else {
                List userOptions = netResult.responseDataList;
                ResetPasswordPack resetPasswordPack = new ResetPasswordPack();
                resetPasswordPack.mobile = phone;
                resetPasswordPack.code = code;
                resetPasswordPack.userOptions = userOptions;
                forgetSuccess(resetPasswordPack);
            }
        });
    }


    @Override
    protected String getActivityDesc() {
        return "找回密码";
    }

    @Override
    public void onReceiveBundle(Bundle bundle) {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Layout first, then view binding, then the service, then init(), because init() touches
        // the bound views and can trigger the captcha load.
        setContentView(R.layout.activity_forget_password);
        initView();
        pwdRefoundService = new PwdRefoundService();
        init();
    }

    private void initView() {
        toolbar = findViewById(R.id.activity_forget_password_toolbar);
        btnNext = findViewById(R.id.activity_forget_password_nextBtn);
        etPhone = findViewById(R.id.activity_forget_password_phoneEt);
        codeEdit = findViewById(R.id.activity_forget_password_codeEt);
        getCodeTv = findViewById(R.id.activity_forget_password_get_codeTv);
        imgVerifyCode = findViewById(R.id.activity_forget_password_pic_verify_code);
        btnReloadVc = findViewById(R.id.activity_forget_password_reload_pic_vcode);
        etImgVc = findViewById(R.id.activity_forget_password_img_vc);
        tllTextVcContainer = findViewById(R.id.activity_forget_password_changePwdInputLayout);
        btnReloadVc.setOnClickListener(onClickListener);
    }


    private void init() {

        toolbar.setTitle("忘记密码");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        btnNext.setOnClickListener(onClickListener);
        getCodeTv.setOnClickListener(onClickListener);
        // Both controls start disabled until the watcher sees valid input.
        btnNext.setEnabled(false);
        getCodeTv.setEnabled(false);
        etPhone.addTextChangedListener(watcher);
        codeEdit.addTextChangedListener(watcher);
        etPhone.setFocusable(true);
        KeyboardUtils.showKeyboard(this);

        loadWebImage();

    }

    /**
     * Builds the captcha URL from the server base, the device id, a fixed type and a yyMMddHHmmss
     * timestamp. The timestamp is twelve digits, two each for year through second, so loads in
     * different seconds request different URLs.
     */
    private void loadWebImage() {

        // 获取图片验证码时需带上设备id
        String deviceId = DeviceUtils.getDeviceUniqueId(mContext);
        String time = DateUtils.StringOfDate(new Date(), "yyMMddHHmmss");
        String url = String.format(
                "%sweb/captchaImage/kaptchaForApp.jpg?deviceID=%s&type=ZSWW_RESET_PASSWORD&d=%s",
                NetConfigs.getServerBaseUrl(),
                deviceId,
                time);

        HttpImageUtil.getHttpBitmap(url)
                .subscribe(bitmap -> {
                    // A null bitmap counts as a failed load. The reload button stays visible so
                    // a failed load can be retried.
                    if (bitmap == null) {
                        // A null bitmap is reported the same way as a thrown error.
                        forgetFail("加载验证码失败");
                        // The reload button is made visible on all three outcomes, so a failed
                        // load can always be retried.
                        btnReloadVc.setVisibility(View.VISIBLE);
                        return;
                    }
                    imgVerifyCode.setImageBitmap(null);
                    imgVerifyCode.setImageBitmap(bitmap);
                    btnReloadVc.setVisibility(View.VISIBLE);
                }, e -> {
                    forgetFail("加载验证码失败");
                    btnReloadVc.setVisibility(View.VISIBLE);
                });
    }

    private void reloadImageCode() {
        loadWebImage();
    }

    /**
     * Calls the timer's onFinish directly rather than cancel. onFinish cancels the timer itself
     * and also restores isSelect, the enabled state and the label. If no code has been requested
     * yet, nothing happens.
     */
    private void clearCountTimer() {
        if (countDownTimer != null) {
            countDownTimer.onFinish();
        }
    }

    private void onGetCodeClicked() {
        requestCode();
    }

    /**
     * Locks the get-code control, then counts down 60 seconds in one-second ticks. Each call
     * creates and stores a new timer.
     */
    private synchronized void startCountTimer() {
        //倒数计时的进行中，获取验证码按钮设为不可点击状态
        isSelect = false;
        getCodeTv.setEnabled(false);
        getCodeTv.setSelected(false);
        countDownTimer = new CountDownTimer(60 * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Integer division of the remaining milliseconds gives whole seconds, e.g. 59980
                // ms shows 59.
                getCodeTv.setText(millisUntilFinished / 1000 + " s后重新获取");
            }

            @Override
            public void onFinish() {
                countDownTimer.cancel();
                isSelect = true;
                // The control is re-enabled here without rechecking the phone number; the next
                // edit reruns the watcher's check.
                getCodeTv.setEnabled(true);
                getCodeTv.setSelected(true);
                getCodeTv.setText("获取短信验证码");
            }
        };
        countDownTimer.start();
    }

    private void onNextClicked() {
        checkCode();
    }

    /**
     * Reveals the input container and moves focus into the SMS code field so the user can type the
     * received code.
     */
    public void getCodeSuccess(String message) {
        dismissLoading();
        tllTextVcContainer.setVisibility(View.VISIBLE);
        codeEdit.requestFocus();
    }

    public void getCodeFail(String message) {
        dismissLoading();
        SystemUtils.showToast(message);
        clearCountTimer();
    }

    public void forgetSuccess(ResetPasswordPack resetPasswordPack) {
        dismissLoading();
        // The pack travels as a JSON string, so ChangePasswordActivity receives a serialized copy
        // rather than this object.
        ChangePasswordActivity.startChangePasswordActivity(JsonUtils.toJson(resetPasswordPack));
    }

    /**
     * Shared by the code-check failure and the captcha load failures; it only hides loading and
     * shows the message.
     */
    public void forgetFail(String serverMessage) {
        dismissLoading();
        SystemUtils.showToast(serverMessage);
    }

    @Override
    public void onBackPressed() {
        // Hides the keyboard that init() opened before the screen closes.
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(etPhone.getWindowToken(), 0);
        super.onBackPressed();
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
