/*
 * Runs the login screen, with startup checks and login steps chained as jobs on one shared
 * TaskQueue2. Each job ends by calling commitOne() to move on or terminate() to stop. onCreate
 * queues policy consent, runtime permissions, install-package permission and an H5 user reset,
 * then starts the queue. Password login adds a credential check, LoginBiz's common post-login
 * tasks, a whitelist lookup, a forced-WeChat check and a final step that either prompts for a weak
 * password or enters the main screen. A ViewPager2 holds the WeChat, password and SMS fragments;
 * the screen also offers environment switching, network line selection and a menu-version toggle.
 */
package com.ixvoro.android.zsww.usualbiz.view.login;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.viewpager2.widget.ViewPager2;

import com.ixvoro.android.androidlibs.common.view.ToastUtil;
import com.ixvoro.android.appupdate.UpdateListener;
import com.ixvoro.android.appupdate.AppUpdater;
import com.ixvoro.android.encrypt.RsaUtils;
import com.ixvoro.android.route.Router;
import com.ixvoro.android.v5.v5comm.DateUtils;
import com.ixvoro.android.v5.v5comm.DeviceUtils;
import com.ixvoro.android.v5.v5comm.UiUtils;
import com.ixvoro.android.zsww.base.BaseContext;
import com.ixvoro.android.zsww.base.biz.UserExtraSettingBiz;
import com.ixvoro.android.zsww.base.config.SPConfig;
import com.ixvoro.android.zsww.base.greendao.entity.CodeInfo;
import com.ixvoro.android.zsww.base.greendao.service.CodeInfoDBService;
import com.ixvoro.android.zsww.base.greendao.service.DBCleanner;
import com.ixvoro.android.zsww.base.model.UserModel;
import com.ixvoro.android.zsww.base.model.config.AppExtraInfo;
import com.ixvoro.android.zsww.base.model.config.NetConfigBaseUrl;
import com.ixvoro.android.zsww.base.model.config.NetConfigExtend;
import com.ixvoro.android.zsww.base.newService.codeinfo.CodeInfoService;
import com.ixvoro.android.zsww.base.service.ApiUtils;
import com.ixvoro.android.zsww.base.service.NetConfigs;
import com.ixvoro.android.zsww.base.utils.FormatUtil2;
import com.ixvoro.android.zsww.base.utils.PermissionChecker;
import com.ixvoro.android.zsww.base.utils.UiTool2;
import com.ixvoro.android.zsww.base.utils.UserUtil;
import com.ixvoro.android.zsww.base.utils.network.TcpPing;
import com.ixvoro.android.zsww.base.utils.taskqueue2.TaskQueue2;
import com.ixvoro.android.zsww.base.utils.taskqueue2.TaskQueueKotlinCoroutine;
import com.ixvoro.android.zsww.base.view.BaseActivity;
import com.ixvoro.android.zsww.base.view.richtext.RichTextBuilder;
import com.ixvoro.android.zsww.base.widget.RadioGroupSimToTabLayout;
import com.ixvoro.android.zsww.base.widget.SingleChoiceAlertDialogBuilder;
import com.ixvoro.android.zsww.base.widget.viewpage2.ViewPage2FragmentAdapter;
import com.ixvoro.android.zsww.base.widget.viewpage2.ViewPagerFragment;
import com.ixvoro.android.zsww.usualbiz.R;
import com.ixvoro.android.zsww.usualbiz.biz.LoginBiz;
import com.ixvoro.android.zsww.usualbiz.model.user.LoginReqModel;
import com.ixvoro.android.zsww.usualbiz.model.user.LoginResModel;
import com.ixvoro.android.zsww.usualbiz.service.newService.UserService;
import com.ixvoro.android.zsww.usualbiz.service.newService.codeinfoconfig.TryScopeService;
import com.ixvoro.android.zsww.usualbiz.view.accept.selfhelpsign.SelfHelpSignActivity;
import com.ixvoro.android.zsww.usualbiz.view.employeeRegister.PrivacyPolicyActivity;
import com.ixvoro.android.zsww.usualbiz.view.mine.personal.UserSimulatorActivity;
import com.ixvoro.android.zsww.usualbiz.view.password.ForgetPasswordActivity;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import route.Route;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import org.joda.time.DateTime;

@Route(path = "/user/loginActivity")
public class LoginActivity extends BaseActivity {


    /**
     * Credentials exactly as typed, set by loginPwd before any request is queued; the raw password
     * is handed to LoginBiz once the server accepts the login.
     */
    String mRawUserName;
    String mRawLoginPassword;

    /**
     * 用户使用密码登录的最后的密码，是否低于服务器要求的标准
     */
    private boolean lastLoginWithWeakPassword;

    /**
     * intent参数：不进行自动登录的flag
     */
    public static final String INTENT_OPTION_NO_AUTO_LOGIN = "notAutoLogin";
    /**
     * Cleared in onCreate when the launching intent carries INTENT_OPTION_NO_AUTO_LOGIN;
     * autoGoMenuActivity returns at once while it is false.
     */
    boolean enableAutoGoMenuActivity = true;

    Toolbar toolbar;
    TextView loginInfoTv;
    private LoginFragmentWeixin mWeixinFragment;
    private LoginFragmentPwd mPwdFragment;
    private LoginSMSFragment mSMSFragment;
    TextView pwdRefoundBtn;
    TextView tvRegister;
    ImageView imgLogo;
    TextView tvTempJia;
    TextView tvTempHan;
    TextView tvManuallyUpgrade;
    TextView deviceInfoTv;

    ViewPager2 loginTypeViewPager;
    private LoginTypeViewPagerAdapter mLoginTypeAdapter;

    RadioGroupSimToTabLayout rgLoginType;

    TextView tvBackupLine;

    TextView tvBAH;

    CheckBox cbxUseOldMenu;

    private LoginBiz loginBiz;

    private TaskQueue2 loginTask;

    private UserService userService;

    TryScopeService tryScopeService;

    CodeInfoService codeinfoService;

    private IWXAPI wxApi;

    RichTextBuilder richTextBuilder;


    /**
     * Written by checkCanIgnoreWeixinLogin and read by checkForceWeixinLogin, the job queued right
     * after it, so those two jobs must keep that order in loginRequest.
     */
    private boolean canIgnoreWeixinLogin;

    private int colorEggClickTimes;

    /**
     * Only onCheckSuccess acts: when the updater reports no newer version, the screen tries
     * automatic entry into the menu; when an update exists it only shows a toast and stays on the
     * login page.
     */
    private UpdateListener updateListener = new UpdateListener() {
        //检查 网络请求-------------------------
        @Override
        public void onCheckStart() {

        }


        @Override
        public void onCheckFail(String msg, Throwable e) {
        }

        @Override
        public void onCheckSuccess(boolean isNeedUpdate) {
            if (isNeedUpdate) {
                ToastUtil.showShortToast(mContext, "检测到新版本");
            } else {
                autoGoMenuActivity();
            }
        }

        //版本下载---------------------------
        @Override
        public void onDownloadProgress(long progress) {
        }

        @Override
        public void onDownloadStart() {
        }

        @Override
        public void onDownloadSuccess() {
        }

        @Override
        public void onDownloadFail(String msg, Throwable e) {
        }

    };
    /**
     * Time of the last back press that showed the exit hint; starting at 0 means the first press
     * always shows the hint.
     */
    long mLastBackPressedTime = 0;

    // region  UI Click
    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId() == tvRegister.getId()) {
                goRegister();
            } else if (v.getId() == tvTempJia.getId()) {
                startTest1(LoginActivity.this);
            } else if (v.getId() == tvTempHan.getId()) {
                triggerTest2(LoginActivity.this);
            } else if (v.getId() == R.id.activity_login_password_refound) {
                ForgetPasswordActivity.startForgetPasswordActivity();
            } else if (v.getId() == R.id.activity_login_logo) {
                if (BaseContext.isDebug()) {
                    callSwitchEnv(LoginActivity.this);
                }
            } else if (v.getId() == R.id.activity_login_info) {
                // 点击版本信息不做处理
            } else if (v.getId() == R.id.activity_login_manually_upgrade) {
                callManuallyUpgrade(LoginActivity.this);
            } else if (v.getId() == tvBackupLine.getId()) {
                callPopNetworkSelect(LoginActivity.this);
            } else if (v.getId() == cbxUseOldMenu.getId()) {
                switchMenuVersion();
            } else if (v.getId() == tvBAH.getId()) {
                goSimulatorActivity();
            }
        }
    };

    /**
     * These static helpers forward to private members of a given activity and are the way the
     * anonymous listeners in this class reach that state.
     */
    static void startTest1(LoginActivity activity) {
        activity.goTest1();
    }

    static void triggerTest2(LoginActivity activity) {
        activity.goTest2();
    }

    static LoginBiz getLoginBiz(LoginActivity activity) {
        return activity.loginBiz;
    }

    static void callManuallyUpgrade(LoginActivity activity) {
        activity.manuallyUpgrade();
    }

    static TaskQueue2 getLoginTask(LoginActivity activity) {
        return activity.loginTask;
    }

    static void callSwitchEnv(LoginActivity activity) {
        activity.switchEnv();
    }

    static LoginFragmentPwd getPwdFragment(LoginActivity activity) {
        return activity.mPwdFragment;
    }

    static void callPopNetworkSelect(LoginActivity activity) {
        activity.popNetworkSelect();
    }

    static void callReFreshLoginTypeUi(LoginActivity activity, int pos, boolean urlChanged, boolean onlySetVisible) {
        activity.reFreshLoginTypeUi(pos, urlChanged, onlySetVisible);
    }

    static void setPwdFragment(LoginActivity activity, LoginFragmentPwd mPwdFragment) {
        activity.mPwdFragment = mPwdFragment;
    }

    static void callShowVersion(LoginActivity activity) {
        activity.showVersion();
    }

    static void setSmsFragment(LoginActivity activity, LoginSMSFragment mSMSFragment) {
        activity.mSMSFragment = mSMSFragment;
    }

    private void goTest2() {
    }


    private void goTest1() {
        startActivity(new Intent(mContext, SelfHelpSignActivity.class));
    }

    void goRegister() {
        Router.buildPostcardFromPath("/user/employeeRegisterActivity").navigate();
    }

    /**
     * Reads the user name from the password fragment, which stays empty while that page has not
     * loaded, and opens the simulator only for the exact name "demo_operator".
     */
    void goSimulatorActivity() {
        String userName = "";
        if (mPwdFragment != null) {
            userName = mPwdFragment.etUserName.getText().toString();
        }

        if (Arrays.asList("demo_operator")
                .contains(userName)) {
            startActivity(new Intent(mContext, UserSimulatorActivity.class));
        }
    }
    // endregion

    private void requestInstallPackagePermission() {
        // From API 26 on, installing downloaded APKs needs the per-app "install unknown apps"
        // grant; on older versions there is nothing to ask, so the queue just moves on.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (getPackageManager().canRequestPackageInstalls()) {
                loginTask.commitOne();
            } else {
                // Both buttons advance the queue, so declining never blocks login; "去设置" opens the
                // settings page and moves on at once without waiting for the user to come back.
                UiUtils.showDialogWithButtons(this
                        , "App自动升级需要允许安装应用的权限，是否现在设置？"
                        , new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                startActivity(new Intent(android.provider.Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES));
                                getLoginTask(LoginActivity.this).commitOne();
                            }
                        }
                        , new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                getLoginTask(LoginActivity.this).commitOne();
                            }
                        }, "去设置", "以后再说");
            }
        } else {
            loginTask.commitOne();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Every collaborator is built before initView and the queue start, because queued jobs and
        // click handlers use loginTask, loginBiz and the services.
        setContentView(R.layout.activity_login);
        loginTask = new TaskQueue2();
        loginBiz = new LoginBiz(mContext);
        userService = new UserService();
        tryScopeService = new TryScopeService();
        codeinfoService = new CodeInfoService();
        richTextBuilder = new RichTextBuilder(mContext);

        // Only the presence of the extra counts; its value is never read.
        if (getIntent().hasExtra(INTENT_OPTION_NO_AUTO_LOGIN))
            enableAutoGoMenuActivity = false;

        // Runs before any queued request so the line choice is already reverted when the day has
        // changed.
        resetNetLineifNeeded();

        initView();

        initAppUpate();

        initWeiXinApi();

        // Jobs run in the order added and each must end in commitOne or terminate, or the queue
        // stalls; policy consent comes first because declining terminates the queue and closes the
        // screen before permissions are asked.
        loginTask.addJob2Pool("policyRemind", false, item -> checkPolicyRead());
        loginTask.addJob2Pool("request permission", false, item -> checkPermissions());
        loginTask.addJob2Pool("requestInstallAppPermission", false, item -> requestInstallPackagePermission());

        loginTask.addJob2Pool("重置H5用户标记", false, item -> resetH5UserAuth(loginTask));

        loginTask.start();

        // initMenuVersion needs cbxUseOldMenu, which initView looks up, so it must run after
        // initView.
        initMenuVersion();
        initLogBiz();
    }

    private void initLogBiz() {
        // Binds LoginBiz's queued work to the same loginTask; when the queue terminates, the
        // password button is enabled again if that fragment has loaded.
        loginBiz.initQueue(loginTask, new LoginBiz.LoginReactListener() {
            @Override
            public void onQueueTerninate() {
                if (getPwdFragment(LoginActivity.this) != null)
                    getPwdFragment(LoginActivity.this).setBtnEnable(true);
            }

            @Override
            public void taskDismissLoading() {
                dismissLoading();
            }

            @Override
            public void taskShowFailMessage(String msg) {
                loginFail(msg);
            }

            @Override
            public void taskShowLoading(String msg) {
                showLoading(msg);
            }
        });
    }

    /**
     * Loads the stored extra info, clears the last H5 login user, writes it back and then advances
     * the queue.
     */
    private void resetH5UserAuth(TaskQueue2 taskQueue2) {
        UserExtraSettingBiz mUserExtraSettingBiz = new UserExtraSettingBiz();
        AppExtraInfo appExtraInfo = mUserExtraSettingBiz.readExtraInfo();
        appExtraInfo.H5LastLoginUser = null;

        mUserExtraSettingBiz.writeExtraInfo(appExtraInfo);

        taskQueue2.commitOne();
    }

    /**
     * Goes back to the main release line (index 0) once an alternate line was chosen on an earlier
     * calendar day. Example: index 2 chosen yesterday gives a day difference other than 0, so
     * index and date are reset; chosen earlier today, both stay. A non-zero index with no date is
     * reset too.
     */
    private void resetNetLineifNeeded() {
        NetConfigExtend netConfigExtend = NetConfigs.getServerBaseExtendConfig();
        boolean needReset = false;
        if (netConfigExtend.releaseServerIndex != 0) {
            if (netConfigExtend.lastUseAlterNetLineDate != null) {
                int d = FormatUtil2.DateDiffByNatualDay2(new Date(), netConfigExtend.lastUseAlterNetLineDate);
                if (d != 0) {
                    needReset = true;
                }
            } else {
                needReset = true;
            }
        }

        if (needReset) {
            //当且仅当 跨自然天，则重置线路
            netConfigExtend.releaseServerIndex = 0;
            netConfigExtend.lastUseAlterNetLineDate = null;
            NetConfigs.setServiceBaseExtendedConfig(netConfigExtend);
        }
    }

    private void checkPolicyRead() {
        // A missing key reads as 0, so a first launch always shows the policy dialog; popPolicy
        // stores 1 once the user agrees.
        int ver = DeviceUtils.getPreferences(mContext).getInt("key_policy_ver", 0);
        if (ver < 1) {
            popPolicy();
        } else {
            loginTask.commitOne();
        }
    }

    private void popPolicy() {
        // Reads the raw policy text line by line and re-joins the lines with CRLF; if reading
        // fails, whatever was read so far is shown.
        InputStream is = getResources().openRawResource(R.raw.policy);
        InputStreamReader decodeStream = new InputStreamReader(is);
        BufferedReader bf = new BufferedReader(decodeStream);
        StringBuilder textStringBuilder = new StringBuilder();

        try {
            String line = bf.readLine();

            while (line != null) {
                textStringBuilder.append(line + "\r\n");
                line = bf.readLine();
            }
            bf.close();
            decodeStream.close();
            is.close();
        } catch (IOException e) {
        }

        String policyText = textStringBuilder.toString();
        final String mark = "《隐私权政策》";
        SpannableStringBuilder ssb = new SpannableStringBuilder(policyText);
        // Every occurrence of the mark becomes a clickable, underlined span that opens
        // PrivacyPolicyActivity; the span runs from pos to pos + 7, the length of 《隐私权政策》.
        List<Integer> list = UiTool2.getStringPositionInString(policyText, mark);

        for (int pos : list) {
            ssb.setSpan(new ClickableSpan() {
                @Override
                public void onClick(@NonNull View widget) {
                    Intent intent = new Intent(mContext, PrivacyPolicyActivity.class);
                    startActivity(intent);
                }

                @Override
                public void updateDrawState(@NonNull TextPaint ds) {
                    ds.setColor(ContextCompat.getColor(mContext, com.ixvoro.android.zsww.base.R.color.colorTextPrimary));
                    ds.setUnderlineText(true);
                }
            }, pos, pos + mark.length(), SpannableStringBuilder.SPAN_INCLUSIVE_EXCLUSIVE);
        }

        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_policy, null);
        TextView textView = view.findViewById(R.id.dialog_policy_textview);
        textView.setMovementMethod(LinkMovementMethod.getInstance());//必须SetMovementMethod方法设置响应才能生效
        textView.setText(ssb);

        DialogInterface.OnClickListener onClickListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // Agreeing stores policy version 1 with a synchronous commit and advances the
                // queue; any other button terminates the queue and finishes the activity, so no
                // later startup job runs.
                if (which == DialogInterface.BUTTON_POSITIVE) {
                    DeviceUtils.getPreferences(mContext).edit().putInt("key_policy_ver", 1).commit();
                    loginTask.commitOne();
                } else {
                    loginTask.terminate();
                    finish();
                }
            }
        };
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext)
                .setPositiveButton("同意", onClickListener)
                .setNegativeButton("不同意", onClickListener);
        // Not cancelable, so the queue can only continue or stop through one of the two buttons.
        builder.setCancelable(false);
        builder.setView(view);
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }

    private void initWeiXinApi() {
        String APP_ID;
        // The WeChat app id depends on whether the current base URL is the release one, so
        // switching environment needs a restart of this screen to pick up the other id.
        if (!NetConfigs.isReleaseBaseUrl()) {
            APP_ID = "YOUR_WECHAT_TEST_APP_ID";
        } else {
            APP_ID = "YOUR_WECHAT_RELEASE_APP_ID";
        }
        wxApi = WXAPIFactory.createWXAPI(this, APP_ID, true);
        wxApi.registerApp(APP_ID);
        wxApi.isWXAppInstalled();
    }


    private void loginPwdInQueue(LoginReqModel loginReqModel, TaskQueue2 taskQueue2) {

        // Reset at the start of every attempt so a weak-password result from an earlier login
        // cannot reach afterLogin.
        lastLoginWithWeakPassword = false;

        showLoading("验证用户");
        userService.login(loginReqModel, response -> {
            dismissLoading();
            if (response.isSuccess) {
                LoginResModel loginResModel = response.responseData;
                // Stores the logged-in user with the raw password before the queue moves on to
                // LoginBiz's common post-login tasks, which come next in loginRequest.
                loginBiz.setUserAfterLoginSuccess(loginResModel, mRawLoginPassword, "loginByPwd");

                //loginResModel.weakPassword
                // = true 	弱密码，需要修改秘密
                // = false 	密码强度达到要求

                Boolean weakPassword = loginResModel.weakPassword;
                // A null flag from the server counts as a strong password.
                if (weakPassword != null && weakPassword) {
                    lastLoginWithWeakPassword = true;
                }

                taskQueue2.commitOne();
            } else {
                // On failure the queue is terminated, so the post-login tasks, both WeChat checks
                // and afterLogin are all skipped.
                loginFail(response.serverMessage);
                //登录失败，不用再处理其他了
                taskQueue2.terminate();
            }
        });
    }

    void checkCanIgnoreWeixinLogin(TaskQueue2 taskQueue2) {

        // Debug builds always skip the forced-WeChat rule.
        if (BaseContext.isDebug()) {
            canIgnoreWeixinLogin = true;
            taskQueue2.commitOne();
            return;
        }

        UserModel userModel = UserUtil.getUser(mContext);
        // With no stored user there is no site code to match, so the rule applies.
        if (userModel == null) {
            canIgnoreWeixinLogin = false;
            taskQueue2.commitOne();
            return;
        }
        //判断是否在白名单内

        showLoading("获取强制微信登录免除信息...");
        // Fetches the WEB_LOGIN_WHITE_LIST codes and sets the flag when any code equals the user's
        // ownerSiteCode; the flag is only ever set to true here, and the queue advances whatever
        // the response.
        codeinfoService.getCodeInfo("WEB_LOGIN_WHITE_LIST"
                , response -> {
                    if (response.isSuccess
                            && response.responseDataList != null
                            && response.responseDataList.size() > 0) {
                        for (Object item : response.responseDataList) {
                            CodeInfo bean = (CodeInfo) item;
                            if (bean.code.equals(userModel.ownerSiteCode)) {
                                canIgnoreWeixinLogin = true;
                            }
                        }
                    }
                    taskQueue2.commitOne();
                });

    }

    void checkForceWeixinLogin(TaskQueue2 taskQueue2) {

        // Whitelisted users go on to afterLogin; everyone else gets the message, the password
        // button back, no loading indicator, and a terminated queue, so the main screen is never
        // opened.
        if (canIgnoreWeixinLogin) {
            taskQueue2.commitOne();
        } else {
            //●强制微信登录
            UiUtils.showMessageDialog(mContext
                    , "为了更好地保护您的账户安全，已不再支持普通密码登录。请您使用\"微信快捷登录\"方式进行登录"
                    , null);
            if (mPwdFragment != null) mPwdFragment.setBtnEnable(true);

            dismissLoading();

            taskQueue2.terminate();
        }

    }

    private void afterLogin(TaskQueue2 taskQueue2) {
        dismissLoading();

        // With a weak password the user must choose: "去修改" opens password recovery and advances,
        // "退出" terminates; the goMain job is never added on this path.
        if (lastLoginWithWeakPassword) {
            new AlertDialog.Builder(mContext)
                    .setMessage("您现在使用的密码强度太弱，需要修改密码")
                    .setPositiveButton("去修改", (dialog, which) -> {

                        Router.buildPostcardFromPath("/user/forgetPasswordActivity")
                                .navigate();
                        taskQueue2.commitOne();
                    })
                    .setNegativeButton("退出", (dialog, which) -> {
                        taskQueue2.terminate();
                    })
                    .setCancelable(false)
                    .create()
                    .show();
        } else {
            // The goMain job is added while the queue is running, with the busy strategy set to
            // Append only around that add and restored to Drop afterwards; commitOne then moves on
            // to it.
            taskQueue2.setBusyStrategy(TaskQueueKotlinCoroutine.BusyStrategy.Append);
            taskQueue2.addJob2Pool("进入登录界面", false, item -> {
                loginBiz.goMain();

                if (mPwdFragment != null) mPwdFragment.setBtnEnable(true);

                taskQueue2.commitOne();
            });
            taskQueue2.setBusyStrategy(TaskQueueKotlinCoroutine.BusyStrategy.Drop);
            taskQueue2.commitOne();
        }
    }

    /**
     * The queue advances whether or not permissions end up granted, so a denial never stops login.
     */
    private void checkPermissions() {
        PermissionChecker permissionChecker = new PermissionChecker();
        permissionChecker.checkPermissions(this, new PermissionChecker.PermissionCheckCallBack() {
            @Override
            public void isPermissionGranted(boolean hasPermission) {
                if (!hasPermission) {
                    permissionChecker.manuallyRequestPermission(mContext, granted -> {
                        if (granted) {
                            getLoginTask(LoginActivity.this).commitOne();
                        } else {
                            getLoginTask(LoginActivity.this).commitOne();
                        }
                    });
                } else {
                    getLoginTask(LoginActivity.this).commitOne();
                }
            }
        });
    }

    private void initAppUpate() {
        UserModel mUserModel = UserUtil.getUser(this);

        // Sets up the shared updater with the update URL and updateListener, which decides between
        // staying on the page and auto-entering the menu.
        AppUpdater appUpdater = AppUpdater.getInstance()
                .setCheckUrl(NetConfigs.UPDATE_BASE_URL)
                .setListener(updateListener);
        // On the 32-bit build ("V32") the updater is given the package name plus "_32bit".
        if ("V32".equals(BaseContext.CPUARCH))
            appUpdater.setPackageName(DeviceUtils.getPackageInfo(mContext).packageName + "_32bit");

        // A site code is passed only when a user is already stored.
        if (mUserModel != null) {
            appUpdater.setSiteCode(mUserModel.getSiteCode());
        }

        appUpdater.attachActivity(this);

    }

    /**
     * 初始化UI控件
     */
    private void initView() {
        // All click targets are looked up here, before onClickListener compares ids against them.
        loginInfoTv = (TextView) findViewById(R.id.activity_login_info);
        pwdRefoundBtn = (TextView) findViewById(R.id.activity_login_password_refound);
        tvRegister = (TextView) findViewById(R.id.activity_login_employee_register);
        imgLogo = (ImageView) findViewById(R.id.activity_login_logo);
        tvTempJia = findViewById(R.id.activity_login_temp_button_jia);
        tvTempHan = findViewById(R.id.activity_login_temp_button_han);
        tvManuallyUpgrade = findViewById(R.id.activity_login_manually_upgrade);
        deviceInfoTv = findViewById(R.id.activity_login_device);

        loginTypeViewPager = findViewById(R.id.activity_login_type_view_pager);
        rgLoginType = findViewById(R.id.activity_login_login_type_rg);

        tvBackupLine = findViewById(R.id.activity_login_backup_line);
        tvBAH = findViewById(R.id.activity_login_bah);
        // tvBackupLine gets its listener here, apart from the group below; either way every
        // clickable view shares onClickListener.
        tvBackupLine.setOnClickListener(onClickListener);

        cbxUseOldMenu = findViewById(R.id.activity_login_cbx_use_old_version_menu);

        UiTool2.setViewLinkStyle(tvManuallyUpgrade);

        setSupportActionBar(toolbar);

        setTitle("");


        tvRegister.setOnClickListener(onClickListener);
        pwdRefoundBtn.setOnClickListener(onClickListener);
        imgLogo.setOnClickListener(onClickListener);
        tvTempJia.setOnClickListener(onClickListener);
        tvTempHan.setOnClickListener(onClickListener);
        loginInfoTv.setOnClickListener(onClickListener);
        tvBAH.setOnClickListener(onClickListener);

        //● 方便测试的开关
        if (!BaseContext.isDebug()) {
            tvTempHan.setVisibility(View.GONE);
            tvTempJia.setVisibility(View.GONE);
        }

        tvManuallyUpgrade.setOnClickListener(onClickListener);

        cbxUseOldMenu.setOnClickListener(onClickListener);

        showVersion();

        // Runs last because it needs rgLoginType and loginTypeViewPager to be looked up already.
        initViewPager();

    }

    void initViewPager() {
        // Positions are fixed: 0 WeChat, 1 password, 2 SMS; createFragmentForSuper,
        // readyToLoadData and reFreshLoginTypeUi rely on the same numbering.
        List<String> datalist = Arrays.asList("微信登录", "密码登录", "短信登录");
        mLoginTypeAdapter = new LoginTypeViewPagerAdapter(this);
        mLoginTypeAdapter.setDataSource(datalist);
        mLoginTypeAdapter.setListener(new ViewPage2FragmentAdapter.ViewPagerAdapterListener() {
            @Override
            public void currentInViewPagerChanged(ViewPagerFragment currentFragment) {
                // Keeps the radio-group tabs and the page-dependent views in step with the page
                // shown.
                int pos = currentFragment.fragmentId;

                rgLoginType.setSelectedPosition(pos);

                callReFreshLoginTypeUi(LoginActivity.this, pos, false, false);
            }

            @Override
            public void readyToLoadData(ViewPagerFragment initedFragment) {
                // mPwdFragment and mSMSFragment are filled only once their pages load, which is
                // why code elsewhere checks them for null.
                int pos = initedFragment.fragmentId;
                if (pos == 0) {
                    LoginFragmentWeixin weixinFragment = (LoginFragmentWeixin) initedFragment;
                } else if (pos == 1) {
                    mPwdFragment = (LoginFragmentPwd) initedFragment;
                } else if (pos == 2) {
                    mSMSFragment = (LoginSMSFragment) initedFragment;
                }
            }
        });

        loginTypeViewPager.setAdapter(mLoginTypeAdapter);

        rgLoginType.createTab(datalist);
        rgLoginType.bindViewPager(loginTypeViewPager);

        // Opens on the SMS page (index 2).
        loginTypeViewPager.setCurrentItem(2);

    }

    /**
     * Only pos is used: the password recovery link is hidden on the WeChat page (0) and shown on
     * the others.
     */
    private void reFreshLoginTypeUi(int pos, boolean urlChanged, boolean onlySetVisible) {
        // 微信登录页不显示找回密码
        if (pos == 0) {
            pwdRefoundBtn.setVisibility(View.GONE);
        } else {
            pwdRefoundBtn.setVisibility(View.VISIBLE);
        }
    }

    class LoginTypeViewPagerAdapter extends ViewPage2FragmentAdapter<String> {
        public LoginTypeViewPagerAdapter(@NonNull BaseActivity activity) {
            super(activity);
        }

        @Override
        protected ViewPagerFragment createFragmentForSuper(int pos) {
            ViewPagerFragment fragment = null;
            if (pos == 0) {
                fragment = new LoginFragmentWeixin();
            } else if (pos == 1) {
                fragment = new LoginFragmentPwd();
            } else if (pos == 2) {
                fragment = new LoginSMSFragment();
            }
            return fragment;
        }

        @Override
        protected ViewPager2 getViewPager() {
            return loginTypeViewPager;
        }
    }

    @Override
    public void onResume() {
        // Set before super.onResume so the flag is already in place during the base class's resume
        // handling.
        BaseContext.disableQuickLogin = true;
        super.onResume();
    }

    private void showVersion() {
        PackageInfo packageInfo = DeviceUtils.getPackageInfo(mContext);
        // Example: base name "prod", arch "V32" and version code 105 give "version:prodV32 [105]";
        // it is shown again after an environment switch.
        String content = "version:" + NetConfigs.getServerBaseNameFromSp() + BaseContext.CPUARCH + " [" + packageInfo.versionCode + "]";
        loginInfoTv.setText(content);
        String model = DeviceUtils.getModel();
        deviceInfoTv.setText(model);

        // Sets the global scanner flag from the device model each time the version is shown.
        BaseContext.IS_SCANNER = isScanner(model);
    }

    /**
     * True when the model starts with any ANDROID_SCANNER_MODEL code in the local database; for
     * example a code "XY" matches model "XY-200". A null model is false.
     */
    private boolean isScanner(String model) {
        if (model != null) {
            List<CodeInfo> codeInfos = CodeInfoDBService.getForTypeCode("ANDROID_SCANNER_MODEL");

            for (CodeInfo info : codeInfos) {
                if (model.startsWith(info.code)) {
                    return true;
                }
            }
        }
        return false;
    }

    private void manuallyUpgrade() {
        UiUtils.showDialogWithButtons(this
                , "将调用系统浏览器打开下载界面，是否继续？"
                , (dialog, which) -> {
                    // The APK name gets "_32bit" on the V32 build, and the yyyyMMddHHmmss
                    // timestamp query makes every request URL different.
                    String url = String.format("https://download.example/apk/app%s.apk?%s"
                            , ("V32".equals(BaseContext.CPUARCH) ? "_32bit" : "")
                            , DateTime.now().toString("yyyyMMddHHmmss"));

                    Uri uri = Uri.parse(url);
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    startActivity(intent);
                }, null, "手动下载", "取消");

    }

    private void switchEnv() {
        List<String> dataSource = NetConfigs.getServerNameList();
        SingleChoiceAlertDialogBuilder<String> single = new SingleChoiceAlertDialogBuilder<String>() {
            @Override
            protected CharSequence getText(String baseName) {
                return baseName;
            }

        };
        single.create(mContext, "选择环境", dataSource, new SingleChoiceAlertDialogBuilder.OptionSelectedListener<String>() {
            @Override
            public void onItemSelected(String baseName) {
                // Stores the chosen name with its URL and clears the API cache so later calls use
                // the new base URL; the version label is refreshed and local database data is
                // cleared.
                String baseApi = NetConfigs.getUrlForName(baseName);
                SPConfig.getInstance().setBaseNameAndUrl(baseName, baseApi);
                ApiUtils.clearApiCache();

                showVersion();

                DBCleanner.clean();
            }
        }).show();
    }

    private void popNetworkSelect() {

        List<String> urls = new ArrayList<>();

        // Collects one URL per release pool entry to be pinged.
        for (NetConfigBaseUrl netConfigBaseUrl : NetConfigs.BASE_URL_RELEASE_POOL) {
            String u = NetConfigs.getOldUrl(netConfigBaseUrl);
            urls.add(u);
        }

        TcpPing tcpPing = new TcpPing();

        List<TcpPing.PingInfo> serverList = tcpPing.prepare(urls);

        SingleChoiceAlertDialogBuilder<TcpPing.PingInfo> singleChoiceAlertDialogBuilder = new SingleChoiceAlertDialogBuilder<TcpPing.PingInfo>() {
            @Override
            protected CharSequence getText(TcpPing.PingInfo bean) {
                // Labels read "线路N" with N = index + 1, then the current ping info; for the first
                // entry that is "线路1" followed by its result.
                SpannableStringBuilder sb = new SpannableStringBuilder(String.format("线路%d", serverList.indexOf(bean) + 1));

                richTextBuilder.appendTextAndSetSpan(sb, " " + bean.info, true, false);

                return sb;
            }
        };
        singleChoiceAlertDialogBuilder.setDataSource(serverList);

        Dialog dialog = singleChoiceAlertDialogBuilder.create(mContext, "选择服务器", new SingleChoiceAlertDialogBuilder.OptionSelectedListener<TcpPing.PingInfo>() {

            @Override
            public void onItemSelected(TcpPing.PingInfo id) {
                tcpPing.stopAutoPing();

                int index = serverList.indexOf(id);

                NetConfigExtend netConfigExtend = NetConfigs.getServerBaseExtendConfig();

                netConfigExtend.releaseServerIndex = index;
                netConfigExtend.lastUseAlterNetLineDate = new Date();
                NetConfigs.setServiceBaseExtendedConfig(netConfigExtend);

                ToastUtil.showShortToast(mContext, String.format("已切换到线路 %s", id.host));

                ApiUtils.clearApiCache();
            }
        });

        // Pinging stops on select, cancel or dismiss, so no timer outlives the dialog.
        dialog.setOnCancelListener(dialog1 -> tcpPing.stopAutoPing());

        dialog.setOnDismissListener(dialog1 -> tcpPing.stopAutoPing());

        // Pings every 1000 ms and redraws the list after each result, so labels update while the
        // dialog is open.
        tcpPing.startAutoPing(serverList, new TcpPing.PingListener() {
            @Override
            public void onPingResult(TcpPing.PingInfo pingInfo) {
                singleChoiceAlertDialogBuilder.notifyDataSetChanged();
            }
        }, 1000L);

        dialog.show();

    }

    void initMenuVersion() {
        UserExtraSettingBiz mUserExtraSettingBiz = new UserExtraSettingBiz();
        AppExtraInfo mAppExtraInfo = mUserExtraSettingBiz.readExtraInfo();
        // Only trial-site users can choose the menu version; for everyone else useOldUI is set to
        // true and the checkbox is hidden.
        boolean isTrySite = UiTool2.booleanNotNull(mAppExtraInfo.H5IsTrySite);
        if (isTrySite) {

            if (mAppExtraInfo.useOldUI) {
                Date lastUseOldUiDate = mAppExtraInfo.lastUseOldUiDate;
                // A missing date counts as three days ago, i.e. 72 hours, so the old UI is
                // switched off at once.
                if (lastUseOldUiDate == null) lastUseOldUiDate = DateUtils.DateAddByDay(new Date(), -3);

                long hours = (int) DateUtils.DateDiffByHour(new Date(), lastUseOldUiDate);
                // Example: old UI chosen 30 hours ago gives hours = 30 ≥ 24, so useOldUI goes back
                // to false and is saved; at 10 hours it stays on.
                if (hours >= 24) {
                    //超过24小时，就强制退出旧版本
                    mAppExtraInfo.useOldUI = false;
                    SPConfig.getInstance().setAppExtraInfo(mAppExtraInfo);
                }
            }
            cbxUseOldMenu.setChecked(mAppExtraInfo.useOldUI);
        } else {
            //不是试点用户，那么还是强制用旧版
            mAppExtraInfo.useOldUI = true;
            cbxUseOldMenu.setVisibility(View.GONE);
        }
    }

    void switchMenuVersion() {
        // Saves the checkbox state and stamps the time, which starts the 24-hour window that
        // initMenuVersion checks.
        AppExtraInfo mAppExtraInfo = SPConfig.getInstance().getAppExtraInfo();
        mAppExtraInfo.useOldUI = cbxUseOldMenu.isChecked();

        mAppExtraInfo.lastUseOldUiDate = new Date();

        SPConfig.getInstance().setAppExtraInfo(mAppExtraInfo);
    }

    void autoGoMenuActivity() {
        // Reached from the update check when no update is needed; on success LoginBiz opens the
        // main screen, and on failure the user stays here.
        if (!enableAutoGoMenuActivity) {
            return;
        }
        loginBiz.autoGoMenuActivity(new LoginBiz.AutoLoginListener() {
            @Override
            public void loginResult(boolean success, String message) {
                if (success) {
                    getLoginBiz(LoginActivity.this).goMain();
                }
            }
        });
    }

    @Override
    protected String getActivityDesc() {
        return null;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onReceiveBundle(Bundle bundle) {

    }

    @Override
    protected void onDestroy() {
        // Drops the fragment references before the activity is destroyed.
        release();
        super.onDestroy();
    }

    void release() {
        if (mPwdFragment != null) {
            mPwdFragment = null;
        }
        if (mWeixinFragment != null) {
            mWeixinFragment = null;
        }
    }

    public static void startLoginActivity(int aa, int bb) {
        // aa and bb are passed unchanged to withTransition.
        Router.buildPostcardFromPath("/user/loginActivity").withTransition(aa, bb).navigate();
    }

    /**
     * 登录失败
     */
    public void loginFail(String message) {

        // Used by the queue listener and by a failed credential check; it hides the loading
        // indicator before showing the server message.
        dismissLoading();

        ToastUtil.showShortToast(mContext, message);
    }

    public void loginPwd(String userName, String password) {

        // The button stays disabled until the queue terminates, checkForceWeixinLogin rejects the
        // login, or the goMain job runs.
        if (mPwdFragment != null) mPwdFragment.setBtnEnable(false);

        mRawLoginPassword = password;
        mRawUserName = userName;

        showLoading("正在登录");

        LoginReqModel loginModel = new LoginReqModel();
        loginModel.userName = userName;
        // Only the RSA-encrypted password goes into the request; the raw text stays in
        // mRawLoginPassword for LoginBiz.
        loginModel.password = RsaUtils.encrypt(password, "MIGfMA0GCStLUUm2QIYCRNSKP0XSTOXYnHMJdTH231MecSFp1NX0fyJI0VBVrdOGDEPrTN+S/n1o1WOpr7SMJ3RVoQ0mYsAEStalS+h68F6M0ecAGNbQMwmq8Fviilj8Fw/Ln+MdPB/BbQOfKmiyApAzfH+UqwNlKKmjrzWEx4Gmb6b1o+RLb3tFWynXo7r2ngkXX708+r+NwXdccvXBLWXM");

        loginRequest(loginModel);
    }

    public void loginRequest(LoginReqModel loginModel) {

        // Order matters: credential check, then LoginBiz's common tasks, then the whitelist
        // lookup, which must come before the forced-WeChat check that reads its flag, and finally
        // afterLogin.
        loginTask.addJob2Pool("验证用户", false, item -> loginPwdInQueue(loginModel, loginTask));
        loginBiz.addCommonTaskAfterLogin(loginTask);

        loginTask.addJob2Pool("检查是否密码登录白名单", false, item -> checkCanIgnoreWeixinLogin(loginTask));

        loginTask.addJob2Pool("检查是否强制微信登录试点", false, item -> checkForceWeixinLogin(loginTask));

        loginTask.addJob2Pool("登录成功", false, item -> afterLogin(loginTask));

        loginTask.start();
    }

    public void loginWeixin() {

        // Without WeChat installed, only a toast is shown and no request is sent.
        if (!wxApi.isWXAppInstalled()) {
            ToastUtil.showShortToast(mContext, "请安装微信");
            return;
        }

        final SendAuth.Req req = new SendAuth.Req();

        // Asks WeChat for user-info authorization with a fixed state string; the reply does not
        // come back through this method.
        req.scope = "snsapi_userinfo";

        req.state = "自定义state";

        wxApi.sendReq(req);
    }

    @Override
    public void onBackPressed() {
        long now = System.currentTimeMillis();
        // Example: a press at 10000 ms shows the hint; a second at 11500 ms (1500 ms later)
        // finishes the screen, while one at 12500 ms (2500 ms later) shows the hint again.
        if ((now - mLastBackPressedTime) > 2000) {
            Toast.makeText(this, "再点击一次退出应用~~", Toast.LENGTH_SHORT).show();
            mLastBackPressedTime = now;
        } else {
            finish();
        }
    }
}
