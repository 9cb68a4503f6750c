/*
 * Provides the account-and-password login page for a view pager inside LoginActivity. initView
 * binds the two input fields, the show-password toggle and the login button to one shared click
 * listener, and onViewCreated then pre-fills both fields from the last login stored by LoginBiz.
 * When the login button is tapped, the inputs are validated and passed to the hosting activity's
 * loginPwd, which does the actual sign-in. The activity can lock or unlock the button through
 * setBtnEnable.
 */
package com.ixvoro.android.zsww.usualbiz.view.login;

import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;

import com.ixvoro.android.androidlibs.common.view.ToastUtil;
import com.ixvoro.android.v5.v5comm.UiUtils;
import com.ixvoro.android.zsww.base.BaseContext;
import com.ixvoro.android.zsww.base.R;
import com.ixvoro.android.zsww.base.model.UserModel;
import com.ixvoro.android.zsww.base.widget.viewpage2.ViewPagerFragment;
import com.ixvoro.android.zsww.usualbiz.biz.LoginBiz;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class LoginFragmentPwd extends ViewPagerFragment {

    public EditText etUserName;
    public EditText etPassword;
    private ImageButton ibShowPwd;
    private Button btnLogin;


    //是否显示明文密码
    private boolean mShowPassword;


    /**
     * One listener serves both clickable views and dispatches by comparing view ids, so it only
     * works after initView has assigned ibShowPwd and btnLogin.
     */
    View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId() == ibShowPwd.getId()) {
                switchPasswordMask();
            } else if (v.getId() == btnLogin.getId()) {
                goPwdlogin();
            }
        }
    };


    @Override
    public void initView(View view) {
        super.initView(view);
        etUserName = view.findViewById(com.ixvoro.android.zsww.usualbiz.R.id.fragment_login_pwd_et_username);
        etPassword = view.findViewById(com.ixvoro.android.zsww.usualbiz.R.id.fragment_login_pwd_et_password);
        ibShowPwd = view.findViewById(com.ixvoro.android.zsww.usualbiz.R.id.fragment_login_pwd_ic_show_passpwd);
        btnLogin = view.findViewById(com.ixvoro.android.zsww.usualbiz.R.id.fragment_login_pwd_btn_login);
        ibShowPwd.setOnClickListener(onClickListener);
        btnLogin.setOnClickListener(onClickListener);
    }

    /**
     * 切换密码显示方式
     */
    private void switchPasswordMask() {
        // mShowPassword starts false, so the first tap shows plain text and sets the closed-eye
        // icon, and the second tap masks the text again with the open-eye icon.
        if (!mShowPassword) {
            etPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            ibShowPwd.setImageDrawable(getResources().getDrawable(R.drawable.base_icon_eye_close));
            mShowPassword = true;
        } else {
            etPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
            ibShowPwd.setImageDrawable(getResources().getDrawable(R.drawable.base_icon_eye_open));
            mShowPassword = false;
        }
    }

    /**
     * 账号密码登录
     */
    private void goPwdlogin() {
        // Line breaks are removed from both inputs before checking, so a value that holds only
        // line breaks counts as empty.
        String mUsername = UiUtils.stripLineBreaks(etUserName.getText());
        String mPassword = UiUtils.stripLineBreaks(etPassword.getText());
        // In debug builds, a leading "#" on the username turns on BaseContext.superDebug and is
        // stripped before the empty check; for example, "#alice" logs in as "alice", while a lone
        // "#" becomes empty and shows the username prompt.
        if (BaseContext.isDebug() && mUsername.startsWith("#")) {
            BaseContext.superDebug = true;
            mUsername = mUsername.substring(1);
        }
        if (TextUtils.isEmpty(mUsername)) {
            ToastUtil.showShortToast(getContext(), "请输入用户名");
            return;
        }
        if (TextUtils.isEmpty(mPassword)) {
            ToastUtil.showShortToast(getContext(), "请输入密码");
            return;
        }
        // The cast assumes the host is a LoginActivity. getActivity() returns null once the
        // fragment is detached, and in that case the tap does nothing.
        LoginActivity loginActivity = (LoginActivity) getActivity();
        if (loginActivity == null) return;
        loginActivity.loginPwd(mUsername, mPassword);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The last stored credentials are written into the fields after the view exists, which
        // overwrites any text the fields already held.
        restoreLastLoginHistory(etUserName, etPassword);
    }

    /**
     * 恢复上次的登录历史
     *
     * @param etUserName 用户名编辑框
     * @param etPassword 密码编辑框
     */
    public void restoreLastLoginHistory(EditText etUserName, EditText etPassword) {
        // The username and the password are both filled from the user that LoginBiz reports as the
        // last one to log in.
        LoginBiz bizLogin = new LoginBiz(etUserName.getContext());
        UserModel userModel = bizLogin.getLastLoginUser();
        etUserName.setText(userModel.userName);
        etPassword.setText(userModel.userPassword);

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(com.ixvoro.android.zsww.usualbiz.R.layout.fragment_login_pwd, container, false);
    }



    /**
     * 设置登录按钮状态
     */
    public void setBtnEnable(boolean enable){
        btnLogin.setEnabled(enable);
    }
}
