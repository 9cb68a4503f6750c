/*
 * Finishes a WeChat sign-in: it takes the WeChat SDK's auth result, swaps its code with the
 * backend for the user's status, and then opens a bind screen, offers registration, shows an
 * account chooser or logs straight into V5. onCreate builds the services and hands the launching
 * intent to the WeChat API, whose onResp callback starts prepareWeixinLogin; routeLogin picks the
 * path, and login2V5 logs in and runs a task queue that ends by opening the main screen. The
 * shared isLogining flag blocks overlapping logins, and mWeixinToken must be set by routeLogin
 * before login2V5 encrypts it. Failures mostly go through showErrorAndQuit, which closes the
 * activity once its dialog is dismissed.
 */
package com.ixvoro.android.zsww.wxapi;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixvoro.android.androidlibs.common.view.ToastUtil;
import com.ixvoro.android.v5.v5comm.JsonUtils;
import com.ixvoro.android.v5.v5comm.UiUtils;
import com.ixvoro.android.zsww.base.model.UserModel;
import com.ixvoro.android.zsww.base.service.NetConfigs;
import com.ixvoro.android.zsww.base.utils.taskqueue2.TaskQueue2;
import com.ixvoro.android.zsww.base.view.BaseActivity;
import com.ixvoro.android.zsww.usualbiz.R;
import com.ixvoro.android.zsww.usualbiz.biz.LoginBiz;
import com.ixvoro.android.zsww.usualbiz.model.user.LoginResModel;
import com.ixvoro.android.zsww.usualbiz.model.user.WeiXinUser;
import com.ixvoro.android.zsww.usualbiz.model.user.WeiXinUserInfo;
import com.ixvoro.android.zsww.usualbiz.model.user.WeiXinUserJumpVo;
import com.ixvoro.android.zsww.usualbiz.service.newService.UserService;
import com.ixvoro.android.zsww.usualbiz.view.employeeRegister.EmployeeRegisterActivity;
import com.ixvoro.android.zsww.usualbiz.view.login.WeixinLoginBindActivity;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.ArrayList;
import java.util.List;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class WXEntryActivity extends BaseActivity implements IWXAPIEventHandler {
    TextView tvInfo;
    RecyclerView rvList;
    IWXAPI api;
    /**
     * Last successful SendAuth response; prepareWeixinLogin reads its code again when it reruns
     * after the bind screen returns OK.
     */
    SendAuth.Resp mWeixinResp;
    Handler handler;
    /**
     * Read once in onCreate; the adapter uses it to flag the account that was used last.
     */
    private String mLastLoginUserName;
    private String mUnionId;
    /**
     * Server-issued token taken from wxJumpVo; it stays null if the server reply carried no
     * wxJumpVo.
     */
    private String mWeixinToken;
    LoginBiz loginBiz;
    TaskQueue2 taskQueue;
    private UserListAdapter mAdapter;
    UserService userService;
    /**
     * Matched in onActivityResult to recognise the return from the bind screen.
     */
    private int REQUEST_CODE_BIND_MOBILE = 99;

    /**
     * Set when login2V5 starts; cleared on a failed wxLogin, on queue termination or by the final
     * afterLogin job. While it is set, further account taps only show a toast.
     */
    private boolean isLogining;
    Context mContext=this;

    /**
     * The jump data travels as a JSON extra, and the screen is started for a result so
     * onActivityResult can restart the login.
     */
    private void goBind(WeiXinUserJumpVo userJumpVo){
        Intent src = new Intent(mContext, WeixinLoginBindActivity.class);
        String json= JsonUtils.toJson(userJumpVo);
        src.putExtra("weixin_user_data", json);
        startActivityForResult(src, REQUEST_CODE_BIND_MOBILE);
    }

    private void goRegister(final WeiXinUserJumpVo jumpVo){
        String msg=String.format("重要通知:您的微信已绑定关联手机号%s。目前,该手机号在V5系统中尚未注册账号。请问您是否希望使用该手机号注册V5账号?",jumpVo.mobile);

        // The same listener serves both buttons: only a BUTTON_NEUTRAL click opens registration
        // with the mobile prefilled, and the activity finishes in every case.
        DialogInterface.OnClickListener clickListener= new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (which == DialogInterface.BUTTON_NEUTRAL) {
                    Intent src=new Intent(mContext, EmployeeRegisterActivity.class);
                    src.putExtra("default_mobile",jumpVo.mobile);
                    startActivity(src);
                }
                finish();
            }
        };
        UiUtils.showDialogWithButtons(mContext, msg,clickListener,clickListener, "注册", "取消");
    }

    private void goRegister2(final WeiXinUserJumpVo userJumpVo) {
        String msg=String.format("您的微信已绑定关联手机号%s。目前，该手机号在V5系统中尚未注册账号。请点击“注册”进入示例物流加盟商平台点击菜单栏【个人中心】注册",userJumpVo.mobile);
        // Same pattern as goRegister, but the neutral button launches the WeChat mini program
        // instead of a local registration screen.
        DialogInterface.OnClickListener clickListener= new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (which == DialogInterface.BUTTON_NEUTRAL) {
                    goWeixinMinProgram();
                }
                finish();
            }
        };
        UiUtils.showDialogWithButtons(mContext, msg,clickListener,clickListener, "注册", "取消");


    }

    /**
     * BIND and REGISTER hand off to another flow and return; any other jumpStr only supplies the
     * mobile for the chooser heading. If wxJumpVo is null, mobile stays null and the heading
     * prints "null".
     */
    private void routeLogin(WeiXinUserInfo info) {
        WeiXinUserJumpVo wxJumpVo = info.wxJumpVo;
        List<UserModel> userOptions = info.voList;
        String mobile=null;

        if(wxJumpVo!=null) {
            // Stored before branching so a later login2V5 call has the token to encrypt.
            this.mWeixinToken = wxJumpVo.wxToken;
            if ("BIND".equals(wxJumpVo.jumpStr)) {
                goBind(wxJumpVo);
                return;
            } else if ("REGISTER".equals(wxJumpVo.jumpStr)) {
                goRegister(wxJumpVo);
                return;
            } else {
                mobile=wxJumpVo.mobile;
            }
        }
        if (userOptions != null ) {
            // Several accounts share this mobile: the list is filled and the user picks a row,
            // which calls login2V5.
            if(userOptions.size()>1) {
                String msg = String.format("手机号%s绑定以下账号,请选择账号登录", mobile);
                tvInfo.setText(msg);
                mAdapter.userOptions = userOptions;
                mAdapter.notifyDataSetChanged();
            } else if (userOptions.size() == 1) {
                login2V5(userOptions.get(0));
            }
        }
    }



    void goWeixinMinProgram(){
        if(!api.isWXAppInstalled()){
            showErrorAndQuit("未安装微信");
        }
        // 0: release version, 2: preview version
        int miniprogramType= NetConfigs.isReleaseBaseUrl()? 0: 2;
        // The release/preview choice above follows the same NetConfigs flag that getAppId uses.
        WXLaunchMiniProgram.Req req=new WXLaunchMiniProgram.Req();
        req.userName= "YOUR_MINIPROGRAM_ID"; //填小程序原始id
        req.path="pages/wxPublicAccount/index";                  //拉起小程序页面的可带参路径，不填默认拉起小程序首页
        req.miniprogramType=miniprogramType;//可选打开 开发版，体验版和正式版
        api.sendReq(req);
    }

    void initView() {
        tvInfo=(TextView)findViewById(R.id.activity_weixin_login_info);
        rvList=(RecyclerView)findViewById(R.id.activity_weixin_login_list);

        LinearLayoutManager manager1 = new LinearLayoutManager(mContext);
        manager1.setOrientation(RecyclerView.VERTICAL);
        rvList.setLayoutManager(manager1);
        mAdapter=new UserListAdapter();
        rvList.setAdapter(mAdapter);
    }

    void initWeixinApi() {
        String appId= getAppId();

        try {
            // handleIntent delivers the launching intent's payload to onReq/onResp. If creation
            // throws, the exception is swallowed and api can stay null, which onNewIntent checks
            // for.
            api = WXAPIFactory.createWXAPI(mContext, appId);
            api.handleIntent(getIntent(), this);
        } catch (Exception exp) {
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A result other than OK means the user backed out, so the activity closes. OK reruns
        // prepareWeixinLogin with the stored code so routing is recomputed from a fresh server
        // reply.
        if(requestCode==REQUEST_CODE_BIND_MOBILE) {
            if(resultCode!= Activity.RESULT_OK) //返回返回,未做任何动作,关闭
                finish();
            else { //重新执行
                prepareWeixinLogin();
                return;
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Stops any queued post-login tasks before the activity leaves.
        taskQueue.terminate();
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Services, handler and adapter are built before initWeixinApi because handleIntent can
        // call onResp, which needs them.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_weixin_login);
        userService=new UserService();
        handler=new Handler();
        loginBiz=new LoginBiz(mContext);
        taskQueue=new TaskQueue2();
        initView();
        initWeixinApi();
        restoreLastLoginHistory();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes getIntent return the newest intent, not the one the activity was first
        // created with.
        setIntent(intent);
        if(api!=null) {
            try {
                api.handleIntent(intent, this);
            } catch(Exception exp) {
            }
        }
    }

    @Override
    public void onReceiveBundle(Bundle bundle) {
    }

    @Override
    public void onReq(BaseReq baseReq) {
    }

    @Override
    public void onResp(BaseResp baseResp) {
        // Only ERR_OK continues; it casts to SendAuth.Resp, so the incoming response is treated as
        // an auth response.
        switch(baseResp.errCode) {
            case(BaseResp.ErrCode.ERR_OK):
                mWeixinResp=(SendAuth.Resp)baseResp;
                prepareWeixinLogin();
                break;
            case(BaseResp.ErrCode.ERR_USER_CANCEL):
                showErrorAndQuit("用户取消登录");
                break;
            case(BaseResp.ErrCode.ERR_AUTH_DENIED):
                showErrorAndQuit("未获取登录授权");
                break;
            default:
                showErrorAndQuit("登录失败,错误码:"+baseResp.errCode+" (可尝试使用短信登录)");
                break;
        }
    }

    void prepareWeixinLogin() {
        // A missing response or an empty code ends in an error dialog with no server call.
        String code=mWeixinResp==null?null:mWeixinResp.code;
        if(TextUtils.isEmpty(code)) {
            showErrorAndQuit("未获取到微信授权code");
            return;
        }
        showLoading("获取用户状态...");
        // The loading indicator is dismissed before either branch, so a failure dialog never sits
        // under a spinner.
        userService.wxPrepareLoginByWXCode(code, resModel -> {
            dismissLoading();
            if(!resModel.isSuccess) {
                showErrorAndQuit(resModel.serverMessage);
                return;
            }
            WeiXinUserInfo data = resModel.responseData;
            routeLogin(data);
        });
    }

    private String getAppId() {
        // The release flag picks the production or test WeChat app id; it must match the id the
        // WeChat app uses for its callback.
        if(NetConfigs.isReleaseBaseUrl()) {
            return "YOUR_WECHAT_APP_ID";
        } else {
            return "YOUR_WECHAT_TEST_APP_ID";
        }
    }

    /**
     * Reentry is refused while isLogining is set, so repeated taps or a rerun route cannot start
     * two wxLogin calls.
     */
    private void login2V5(UserModel model) {
        if(isLogining) {
            ToastUtil.showShortToast(mContext,"上一个登录流程还未完成，请耐心等候");
            return;
        }

        isLogining=true;
        showLoading("正在登录v5系统", false);
        WeiXinUser user=new WeiXinUser();
        user.userName=model.userName;
        // The WeChat token is RSA-encrypted by UserService before it goes into the login request.
        user.wxToken=userService.getRsaStringEncrypt(mWeixinToken);
        user.userId=model.id;
        userService.wxLogin(user, resModel -> {
            dismissLoading();
            if(!resModel.isSuccess) {
                showErrorAndQuit(resModel.serverMessage);
                isLogining =false;
                return;
            }
            // On success the session is stored through LoginBiz before the post-login queue
            // starts.
            LoginResModel data=resModel.responseData;
            loginBiz.setUserAfterLoginSuccess(data, null, null);
            startLoginQueue();
        });
        // Runs right after the request is issued, not in its callback, so the chosen account is
        // recorded even if the login then fails.
        saveLastLoginHistory(model.userName,model.mobile);
    }

    private void saveLastLoginHistory(String userName, String mobile) {
        loginBiz.setLastLogin(userName,null,mobile);
    }

    private void restoreLastLoginHistory() {
        // Only the user name is kept; the adapter compares it with each row's userName.
        mLastLoginUserName=loginBiz.getLastLoginUser().userName;
    }

    private void startLoginQueue() {
        // The listener lets queued tasks drive the loading UI and toasts; termination clears
        // isLogining so the user can retry.
        loginBiz.initQueue(taskQueue, new LoginBiz.LoginReactListener() {
            @Override
            public void onQueueTerninate() {
                isLogining =false;
            }
            @Override
            public void taskShowLoading(String title) {
                showLoading(title, false);
            }

            @Override
            public void taskDismissLoading() {
                dismissLoading();
            }

            @Override
            public void taskShowFailMessage(String msg) {
                ToastUtil.showShortToast(mContext, msg);
            }
        });
        loginBiz.addCommonTaskAfterLogin(taskQueue);
        // Added after the common post-login tasks; it opens the main screen, commits its own job,
        // clears the flag and closes this activity.
        taskQueue.addJob2Pool("afterLogin", false, item -> {
            loginBiz.goMain();
            taskQueue.commitOne();
            isLogining =false;
            finish();
        });
        taskQueue.start();
    }

    void showErrorAndQuit(final String err) {
        // Posting through the handler shows the dialog on the thread that created the handler in
        // onCreate, whichever thread calls this; its button closes the activity.
        handler.post(new Runnable() {
            @Override
            public void run() {
                UiUtils.showMessageDialog(mContext, err, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                });
            }
        });
    }

    /**
     * Lists the accounts tied to one mobile; routeLogin swaps in userOptions and calls
     * notifyDataSetChanged.
     */
    class UserListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        List<UserModel> userOptions = new ArrayList<>();
        LayoutInflater mLayoutInflater;

        public UserListAdapter() {
            this.mLayoutInflater = LayoutInflater.from(mContext);
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View rootView = mLayoutInflater.inflate(R.layout.listview_weixin_user_item, parent, false);
            return new RecyclerView.ViewHolder(rootView) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            View rootView = holder.itemView;
            // The position stored as a tag is read back by itemClickListener to find the clicked
            // account.
            rootView.setTag(position);
            UserModel item = userOptions.get(position);
            TextView tvName = (TextView) rootView.findViewById(R.id.listview_weixin_user_item_name);
            TextView tvLastUser = (TextView) rootView.findViewById(R.id.listview_weixin_user_item_last_used);
            // With ownerSiteName "A" and userName "u1" the row reads "A u1"; an empty site name
            // shows only "u1".
            tvName.setText(TextUtils.isEmpty(item.ownerSiteName) ? item.userName : String.format("%s %s", item.ownerSiteName, item.userName));
            // The match uses endsWith, so a last name of "x_u1" also flags a row whose userName is
            // "u1".
            if ( mLastLoginUserName!=null && mLastLoginUserName.endsWith(item.userName) )
                tvLastUser.setVisibility(View.VISIBLE);
            else
                tvLastUser.setVisibility(View.GONE);
            rootView.setOnClickListener(itemClickListener);
        }

        @Override
        public int getItemCount() {
            return userOptions.size();
        }

        /**
         * One listener is shared by all rows; only a view whose id is the item root starts a
         * login.
         */
        View.OnClickListener itemClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = (int) v.getTag();
                UserModel item = userOptions.get(position);
                if (v.getId() == R.id.listview_weixin_user_item_root) {
                    login2V5(item);
                }
            }
        };
    }
}
