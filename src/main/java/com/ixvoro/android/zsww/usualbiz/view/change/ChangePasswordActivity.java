/*
 * Lets the user set a new password for one of the accounts listed in a ResetPasswordPack that
 * arrives as JSON under DATA. onReceiveBundle parses the pack. onCreate binds the views, creates
 * the presenter and wires the listeners. The finish button is enabled only while both password
 * fields hold non-blank text. Tapping it checks that the two entries match and that a user is
 * chosen, RSA-encrypts the password and passes a ReSetPasswordModel to the presenter. The
 * presenter reports back through changeSuccess or changeFail, and both dismiss the loading
 * indicator shown at submit; on success the stored login is cleared and navigation returns to the
 * login route.
 */
package com.ixvoro.android.zsww.usualbiz.view.change;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import com.ixvoro.android.encrypt.RsaUtils;
import com.ixvoro.android.route.Router;
import com.ixvoro.android.v5.v5comm.JsonUtils;
import com.ixvoro.android.v5.v5comm.UiUtils;
import com.ixvoro.android.zsww.base.model.UserModel;
import com.ixvoro.android.zsww.base.utils.SystemUtils;
import com.ixvoro.android.zsww.base.view.BaseActivity;
import com.ixvoro.android.zsww.base.widget.SingleChoiceAlertDialogBuilderEx;
import com.ixvoro.android.zsww.usualbiz.R;
import com.ixvoro.android.zsww.usualbiz.biz.LoginBiz;
import com.ixvoro.android.zsww.usualbiz.model.user.ReSetPasswordModel;
import com.ixvoro.android.zsww.usualbiz.model.user.ResetPasswordPack;

import java.util.List;

import route.Route;

/**
 * This path must match the string used in startChangePasswordActivity.
 */
@Route(path = "/user/changePasswordActivity")
public class ChangePasswordActivity extends BaseActivity implements ChangePasswordContract.View {


    /**
     * Bundle key for the JSON form of the ResetPasswordPack.
     */
    public static final String DATA = "data";
    private static final String TAG = "ChangePasswordActivity";
    EditText etPassword;
    EditText etPasswordAgain;
    EditText etUser;
    TextView tvAgain;
    Toolbar toolbar;
    TextView tvFinish;
    /**
     * Set in onReceiveBundle; selectUser reads its userOptions and the submit click reads its
     * code.
     */
    private ResetPasswordPack mDataSource;
    private ChangePasswordContract.Presenter presenter;

    @Override
    protected String getActivityDesc() {
        return "修改密码";
    }

    private void init() {
        toolbar.setTitle("密码更改");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // Starts disabled; the text watcher enables it once both password fields are non-blank.
        tvFinish.setEnabled(false);
        tvFinish.setOnClickListener(onClickListener);

        etPassword.addTextChangedListener(watcher);
        etPasswordAgain.addTextChangedListener(watcher);
        // Highlights the confirmation label in orange while its field has focus and returns it to
        // black afterwards.
        etPasswordAgain.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    tvAgain.setTextColor(ContextCompat.getColor(ChangePasswordActivity.this, com.ixvoro.android.zsww.base.R.color.orange_1));
                } else {
                    tvAgain.setTextColor(getResources().getColor(com.ixvoro.android.zsww.base.R.color.black_3));
                }
            }
        });
    }

    private void initView() {
        toolbar = (Toolbar) findViewById(R.id.activity_change_password_toolbar);
        tvFinish = findViewById(R.id.activity_change_password_finishTv);
        etPassword = findViewById(R.id.activity_change_passwordEt);
        etPasswordAgain = findViewById(R.id.activity_change_password_againEt);
        etUser = findViewById(R.id.activity_change_password_user);
        tvAgain = findViewById(R.id.activity_change_password_againTv);
        etUser.setOnClickListener(onClickListener);
        etUser.setOnFocusChangeListener(onFocusListener);
    }

    /**
     * Names are copied in list order, so the index the dialog returns maps straight back to users;
     * choosing index 1 writes users.get(1).userName into the field.
     */
    private void selectUser() {
        final List<UserModel> users = mDataSource.userOptions;
        int cnt = users.size();
        String[] ss = new String[cnt];
        for (int i = 0; i < cnt; i++) {
            ss[i] = users.get(i).userName;
        }

        new SingleChoiceAlertDialogBuilderEx()
                .create(mContext, "关联用户", ss, new SingleChoiceAlertDialogBuilderEx.OptionSelectedListener() {
                    @Override
                    public void onOptionSelected(int index) {
                        etUser.setText(users.get(index).userName);
                    }
                }).show();
    }

    /**
     * The data string must be JSON that parses as a ResetPasswordPack, because onReceiveBundle
     * decodes it under the DATA key.
     */
    public static void startChangePasswordActivity(String data) {
        Bundle bundle = new Bundle();
        bundle.putString(DATA, data);
        Router.buildPostcardFromPath("/user/changePasswordActivity").setExtras(bundle).navigate();
    }

    @Override
    public void changeFail(String msg) {
        dismissLoading();
        SystemUtils.showToast(msg);
    }

    @Override
    public void changeSuccess() {
        dismissLoading();
        SystemUtils.showToast("密码修改成功");
        // Clears the last stored login before navigating back to the login route.
        clearStorePassword();
        Router.buildPostcardFromPath("/user/loginActivity").rollback();

        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(etPassword.getWindowToken(), 0);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_password);
        initView();

        presenter = new ChangePasswordPresenter(this);
        init();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onReceiveBundle(Bundle bundle) {
        // A null bundle leaves mDataSource unset.
        if (bundle == null) return;
        mDataSource = JsonUtils.fromJson(bundle.getString(DATA), ResetPasswordPack.class);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void clearStorePassword() {
        LoginBiz lb = new LoginBiz(mContext);
        lb.clearLastLogin();
    }

    /**
     * Opens the user chooser as soon as the user field gains focus; the click listener covers taps
     * when it already has focus.
     */
    private View.OnFocusChangeListener onFocusListener = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            if (v.getId() == etUser.getId() && hasFocus) selectUser();
        }
    };

    private TextWatcher watcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Both values are trimmed, so whitespace-only input counts as empty: "  " in either
            // field keeps the button disabled.
            String password = etPassword.getText().toString().trim();
            String passwordAgain = etPasswordAgain.getText().toString().trim();
            if (!TextUtils.isEmpty(password) && !TextUtils.isEmpty(passwordAgain)) {
                tvFinish.setEnabled(true);
                tvFinish.setSelected(true);
            } else {
                tvFinish.setEnabled(false);
                tvFinish.setSelected(false);
            }
        }
    };

    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.activity_change_password_finishTv) {
                String password = etPassword.getText().toString().trim();
                String passwordAgain = etPasswordAgain.getText().toString();
                if (!password.equals(passwordAgain)) {
                    SystemUtils.showToast("两次密码输入不一致");
                    return;
                }

                // Line breaks are stripped from the chosen name; an empty result shows an error on
                // the field and stops the submit.
                String userName = UiUtils.stripLineBreaks(etUser.getText());
                if (TextUtils.isEmpty(userName)) {
                    UiUtils.setEditTextError(etUser, "请选择要重置的用户");
                    return;
                }

                // This indicator stays up until the presenter calls changeSuccess or changeFail.
                showLoading("正在请求数据");
                ReSetPasswordModel resetReq = new ReSetPasswordModel();
                // Only the RSA ciphertext, made with the embedded Base64 public key, is placed in
                // the request.
                String enPassword = RsaUtils.encrypt(password,
                        "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQC855XltNFb9LA8ybFE6CJYxmXDBFBsCI+R/q6v5QZax5SIH3PTzY4dGrICDvuqC+k29N9U3gqHKUzBFfct2Zwxymv1Ms/Pr+EsLH/IyYGvSkfuZsZlrF+LcwVhSVgpsbSKi8Mpr2e0b+GQx1nIEzzPo3m2gptZP164+z+ZzZixwwIDAQAB");
                resetReq.password = enPassword;
                // udf1 carries the pack's code alongside the chosen user name.
                resetReq.udf1 = mDataSource.code;
                resetReq.userName = userName;
                presenter.changeRequest(resetReq);
            } else if (v.getId() == R.id.activity_change_password_user) {
                selectUser();
            }
        }
    };

}
