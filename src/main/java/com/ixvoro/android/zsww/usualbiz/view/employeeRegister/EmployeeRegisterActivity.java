/*
 * Runs the first step of employee registration. The user enters a phone number, types the text
 * from an image captcha loaded from the server, requests an SMS code, and has that code checked by
 * the server; on success the phone and code go to the second step in a Bundle. onCreate binds the
 * views, then initView wires the listeners, prepareDefault fills in the phone, and loadWebImage
 * fetches the captcha. Two TextWatchers gate the buttons from the field contents. After a
 * successful send, a Handler-posted Runnable counts down on timerCnt, and onDestroy removes it.
 */
package com.ixvoro.android.zsww.usualbiz.view.employeeRegister;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.Toolbar;

import com.ixvoro.android.androidlibs.common.view.ToastUtil;
import com.ixvoro.android.route.Router;
import com.ixvoro.android.v5.v5comm.DateUtils;
import com.ixvoro.android.v5.v5comm.DeviceUtils;
import com.ixvoro.android.v5.v5comm.UiUtils;
import com.ixvoro.android.zsww.base.model.BaseResModel;
import com.ixvoro.android.zsww.base.newService.ServiceHandler;
import com.ixvoro.android.zsww.usualbiz.model.user.LoginResModel;
import com.ixvoro.android.zsww.base.service.NetConfigs;
import com.ixvoro.android.zsww.base.utils.HttpImageUtil;
import com.ixvoro.android.zsww.base.utils.PhoneNumberCheckOptions;
import com.ixvoro.android.zsww.base.utils.PhoneNumberCheckResult;
import com.ixvoro.android.zsww.base.utils.PhoneUtil;
import com.ixvoro.android.zsww.base.utils.SystemUtils;
import com.ixvoro.android.zsww.base.view.BaseActivity;
import com.ixvoro.android.zsww.usualbiz.R;
import com.ixvoro.android.zsww.usualbiz.model.user.EmployeeRegisterModel;
import com.ixvoro.android.zsww.usualbiz.service.newService.UserService;
import com.google.android.material.textfield.TextInputLayout;

import java.util.Date;

import route.Route;
import rx.functions.Action1;
import rx.subjects.PublishSubject;

/**
 * Reached through the router by this path; a caller may prefill the phone field by passing a
 * number under INTENT_KEY_MOBILE.
 */
@Route(path = "/user/employeeRegisterActivity")
public class EmployeeRegisterActivity extends BaseActivity {

    /**
     * Intent extra read by prepareDefault; when it is absent, getStringExtra returns null and
     * setText shows an empty field.
     */
    public static final String INTENT_KEY_MOBILE = "default_mobile";

    /**
     * Seconds left before another SMS may be requested; set to 60 only after a successful send and
     * decremented only by countdownRunnable.
     */
    private int timerCnt;
    /**
     * Created in onCreate on the main thread, so each countdown tick runs on the UI thread and may
     * change btnSendSms directly.
     */
    private Handler handler;
    /**
     * Counts down once per second from timerCnt. Starting at 60, the label shows 59 down to 0, and
     * the next tick (about 61 s after the first post) restores the plain label and re-enables
     * the SMS button.
     */
    private Runnable countdownRunnable = new Runnable() {
        @Override
        public void run() {
            // At zero no further post is made, so the chain of ticks ends by itself.
            if (timerCnt <= 0) {
                btnSendSms.setText("获取短信验证码");
                btnSendSms.setEnabled(true);
            } else {
                timerCnt--;
                btnSendSms.setText(String.format("获取短信验证码(%s秒)", timerCnt));
                // Each tick re-posts the same Runnable, which is why onDestroy can cancel the
                // whole chain with one removeCallbacks.
                handler.postDelayed(countdownRunnable, 1000);
            }
        }
    };

    AppCompatEditText etPhoneNumber;
    EditText etVerifyCode;
    Button btnSendSms;
    Button btnNextStep;
    Toolbar toolbar;

    ImageView imgVerifyCode;
    EditText etImgVc;
    ImageButton btnReloadVc;

    /**
     * Made visible only after an SMS code has been sent successfully.
     */
    TextInputLayout tllTextVcContainer;

    UserService userService;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_employee_register);
        etPhoneNumber = (AppCompatEditText) findViewById(R.id.activity_employee_register_phone_number);
        etVerifyCode = (EditText) findViewById(R.id.activity_employee_register_sms_notify);
        btnNextStep = (Button) findViewById(R.id.activity_employee_register_next_step);
        btnSendSms = (Button) findViewById(R.id.activity_employee_register_send_notify);
        toolbar = (Toolbar) findViewById(R.id.activity_employee_register_toolbar);
        imgVerifyCode = (ImageView) findViewById(R.id.activity_employee_register_pic_verify_code);
        etImgVc = (EditText) findViewById(R.id.activity_employee_register_img_vc);
        btnReloadVc = (ImageButton) findViewById(R.id.activity_employee_register_pic_vcode);
        // onClickListener is a field initializer, so it already exists when onCreate runs and is
        // never null here.
        btnReloadVc.setOnClickListener(onClickListener);
        tllTextVcContainer = (TextInputLayout) findViewById(R.id.activity_forget_password_changePwdInputLayout);
        handler = new Handler();
        userService = new UserService();
        // initView attaches the phone watcher and disables the SMS button before prepareDefault
        // sets the text. The prefilled number therefore passes through the watcher, which enables
        // the button when the number is valid.
        initView();
        prepareDefault();
        loadWebImage();
    }

    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Views are matched by id, so one listener instance could serve several buttons.
            if (v.getId() == btnReloadVc.getId()) {
                loadWebImage();
            }
        }
    };

    @Override
    protected String getActivityDesc() {
        return "用户注册";
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onDestroy() {
        // Drops any pending tick so the Runnable does not update the button after the activity is
        // destroyed.
        handler.removeCallbacks(countdownRunnable);
        super.onDestroy();
    }

    private void initView() {
        toolbar.setTitle("业务员注册");
        setSupportActionBar(toolbar);
        // getSupportActionBar is non-null here because setSupportActionBar was called on the line
        // before.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        btnNextStep.setOnClickListener(clickListener);
        btnSendSms.setOnClickListener(clickListener);
        // Both action buttons start disabled; only the watchers and a successful SMS send enable
        // them.
        btnNextStep.setEnabled(false);
        etPhoneNumber.addTextChangedListener(watcher);
        etVerifyCode.addTextChangedListener(watcher2);
        etPhoneNumber.setFocusable(true);
        etPhoneNumber.setFocusableInTouchMode(true);
        etPhoneNumber.requestFocus();
        InputMethodManager inputManager = (InputMethodManager) etPhoneNumber.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // Opens the soft keyboard on the phone field, which requested focus just before.
        inputManager.showSoftInput(etPhoneNumber, 0);
        btnSendSms.setEnabled(false);
    }

    void prepareDefault() {
        String defaultMobile = getIntent().getStringExtra(INTENT_KEY_MOBILE);
        etPhoneNumber.setText(defaultMobile);
    }

    private void loadWebImage() {
        // The device id and a timestamp go into the query, so each reload asks the server for a
        // fresh captcha for this device.
        String deviceId = DeviceUtils.getDeviceUniqueId(mContext);
        // The pattern yields twelve digits, two for each field from year to second. Two reloads
        // within the same second therefore build the same URL.
        String dateStr = DateUtils.StringOfDate(new Date(), "yyMMddHHmmss");
        String imgUrl = String.format("%sweb/captchaImage/kaptchaForApp.jpg?deviceID=%s&type=ZSWW_REGISTER&d=%s", NetConfigs.getServerBaseUrl(), deviceId, dateStr);
        HttpImageUtil.getHttpBitmap(imgUrl)
                .subscribe(new Action1<Bitmap>() {
                    @Override
                    public void call(Bitmap bitmap) {
                        // A null bitmap, like a thrown error, shows the toast and leaves the
                        // reload button visible so a failed load can be retried.
                        if (bitmap == null) {
                            requestFail("加载图片验证码失败");
                        } else {
                            // Clears the old image before setting the new one.
                            imgVerifyCode.setImageBitmap(null);
                            imgVerifyCode.setImageBitmap(bitmap);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        requestFail("加载图片验证码失败");
                    }
                });
    }

    private TextWatcher watcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            // Runs after every edit of the phone field. The SMS button simply follows the check
            // result, so turning a valid number invalid disables it again.
            String phoneNumStr = etPhoneNumber.getText().toString().trim();
            PhoneNumberCheckOptions options = new PhoneNumberCheckOptions();
            options.allowMobileNumber = true;
            options.isMandary = true;
            PhoneNumberCheckResult result = PhoneUtil.checkPhoneNumber(phoneNumStr, options);
            if (result.isSuccess) {
                btnSendSms.setEnabled(true);
            } else {
                btnSendSms.setEnabled(false);
            }
        }
    };

    private TextWatcher watcher2 = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            // Attached only to the SMS code field, so the next-step state is recomputed when the
            // code changes, not when the phone number alone changes.
            String phoneNumStr = etPhoneNumber.getText().toString().trim();
            PhoneNumberCheckOptions options = new PhoneNumberCheckOptions();
            options.allowMobileNumber = true;
            options.isMandary = true;
            PhoneNumberCheckResult result = PhoneUtil.checkPhoneNumber(phoneNumStr, options);
            if (result.isSuccess && !TextUtils.isEmpty(etVerifyCode.getText().toString().trim())) {
                btnNextStep.setEnabled(true);
                btnNextStep.setSelected(true);
            } else {
                btnNextStep.setEnabled(false);
                btnNextStep.setSelected(false);
            }
        }
    };

    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The send and next-step buttons share this listener and are told apart by view id.
            if (v.getId() == btnSendSms.getId()) {
                sendSmsVerifyCode();
            } else if (v.getId() == btnNextStep.getId()) {
                checkVerifyCode();
            }
        }
    };

    @Override
    public void onReceiveBundle(Bundle bundle) {

    }

    /**
     * Common failure path for the captcha load and both service calls: it closes the loading
     * dialog and toasts the message.
     */
    public void requestFail(String errMsg) {
        dismissLoading();
        SystemUtils.showToast(errMsg);
    }

    /**
     * Runs at the start of each send, so next step stays off until this send succeeds and
     * re-enables it.
     */
    private void reset() {
        btnNextStep.setEnabled(false);
    }

    private void resetError() {
        etPhoneNumber.setError(null);
    }

    private void sendSmsVerifyCode() {
        // Clears any earlier phone error first, so a stale error is not left showing once the
        // input is valid.
        resetError();
        reset();
        // Empty checks come before the phone check, so a missing phone or captcha text stops the
        // send before any dialog or request.
        final String phoneNumber = UiUtils.stripLineBreaks(etPhoneNumber.getText());
        if (TextUtils.isEmpty(phoneNumber)) {
            UiUtils.setEditTextError(etPhoneNumber, "请填写手机号");
            playSoundError();
            return;
        }
        final String imgVc = UiUtils.stripLineBreaks(etImgVc.getText());
        if(TextUtils.isEmpty(imgVc)){
            ToastUtil.showShortToast(mContext,"请填写图片中的文字");
            playSoundError();
            return;
        }
        // The send runs in this subscriber. It is subscribed before any onNext below, because a
        // PublishSubject only delivers to subscribers present at emission time.
        final PublishSubject<Boolean> obv = PublishSubject.create();
        obv.subscribe(new Action1<Boolean>() {
            @Override
            public void call(Boolean aBoolean) {
                // A false value from the dialog's cancel button does nothing, so the request is
                // never sent.
                if (aBoolean) {
                    UiUtils.hideKeyboard(mContext, etPhoneNumber);
                    showLoading("请求数据...");
                    EmployeeRegisterModel param = new EmployeeRegisterModel();
                    param.mobile = phoneNumber;
                    param.imgVerifyCode = imgVc;
                    userService.sendSmsVerifyCode(param, new ServiceHandler<LoginResModel>() {
                        @Override
                        public void requestComplete(BaseResModel<LoginResModel> booleanBaseResModel) {
                            dismissLoading();
                            if (!booleanBaseResModel.isSuccess) {
                                requestFail(booleanBaseResModel.serverMessage);
                            } else {
                                SystemUtils.showToast(String.format("验证码已发送到手机 %s，请注意查收", etPhoneNumber.getText()));
                                // Starts the 60-second countdown. The SMS button stays disabled
                                // until the countdown ends.
                                timerCnt = 60;
                                btnSendSms.setEnabled(false);
                                handler.postDelayed(countdownRunnable, 1000);
                                // Next step is enabled whatever the code field holds;
                                // checkVerifyCode rejects an empty code itself.
                                btnNextStep.setEnabled(true);
                                tllTextVcContainer.setVisibility(View.VISIBLE);
                            }
                        }
                    });
                }

            }
        });
        PhoneNumberCheckOptions options = new PhoneNumberCheckOptions();
        options.allowMobileNumber = true;
        options.isMandary = true;
        PhoneNumberCheckResult result = PhoneUtil.checkPhoneNumber(phoneNumber, options);
        // A number that fails the check does not block sending. The check's errorMessage is put in
        // front of a confirm question, and the user's choice is passed on through the subject.
        if (!result.isSuccess) {
            playSoundError();
            DialogInterface.OnClickListener ok = new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    obv.onNext(true);
                }
            };
            DialogInterface.OnClickListener cancel = new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    obv.onNext(false);
                }
            };
            // 确认手机号码
            String msg = String.format("%s,确定使用该手机号注册？", result.errorMessage);
            UiUtils.showConfirmDialog(mContext, msg, ok, cancel);
        } else {
            // A number that passes the check is sent at once, with no dialog.
            obv.onNext(true);
        }

    }

    /**
     * Reached from the next-step button. Needs a non-empty SMS code.
     * requestFail dismisses the loading dialog on failure.
     */
    private void checkVerifyCode() {
        // The phone is read again at click time, so it is the field's current text that is checked
        // and passed on.
        final String phoneNumber = UiUtils.stripLineBreaks(etPhoneNumber.getText());
        String verifyCode = UiUtils.stripLineBreaks(etVerifyCode.getText());
        if (TextUtils.isEmpty(verifyCode)) {
            UiUtils.setEditTextError(etVerifyCode, "请填写短信验证码");
            playSoundError();
            return;
        }

        showLoading("验证数据...");
        EmployeeRegisterModel param = new EmployeeRegisterModel();
        param.mobile = phoneNumber;
        param.code = verifyCode;
        userService.checkVerifyCode(param, new ServiceHandler<LoginResModel>() {
            @Override
            public void requestComplete(BaseResModel<LoginResModel> booleanBaseResModel) {
                // requestFail dismisses the loading dialog on failure, while the success branch
                // dismisses it itself before navigating.
                if (!booleanBaseResModel.isSuccess) {
                    requestFail(booleanBaseResModel.serverMessage);
                } else {
                    dismissLoading();
                    Bundle bundle = new Bundle();
                    // These keys must match the ones EmployeeRegisterStep2Activity.onReceiveBundle
                    // reads.
                    bundle.putString("phoneNumber", phoneNumber);
                    bundle.putString("verifyCode", verifyCode);
                    Router.buildPostcardFromPath("/user/EmployeeRegisterStep2Activity").setExtras(bundle).navigate();
                }

            }
        });
    }

}
