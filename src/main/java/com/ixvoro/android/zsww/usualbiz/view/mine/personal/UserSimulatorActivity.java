/*
 * Lets a tester overwrite the stored user's identity and open the main screen. The switch button
 * parses one tab-separated line from the text field, copies id, names, owning site and token onto
 * the user that UserUtil holds, saves it and routes to the main activity. The other two buttons
 * either route straight to the main activity or run LoginBiz's post-login task queue with the new
 * UI selected, ending in LoginBiz.goMain.
 */
package com.ixvoro.android.zsww.usualbiz.view.mine.personal;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.appcompat.widget.Toolbar;

import com.ixvoro.android.androidlibs.common.view.ToastUtil;
import com.ixvoro.android.route.Router;
import com.ixvoro.android.zsww.base.config.SPConfig;
import com.ixvoro.android.zsww.base.model.UserModel;
import com.ixvoro.android.zsww.base.model.config.AppExtraInfo;
import com.ixvoro.android.zsww.base.utils.UiTool2;
import com.ixvoro.android.zsww.base.utils.UserUtil;
import com.ixvoro.android.zsww.base.utils.taskqueue2.TaskItem;
import com.ixvoro.android.zsww.base.utils.taskqueue2.TaskQueue2;
import com.ixvoro.android.zsww.base.view.BaseActivity;
import com.ixvoro.android.zsww.usualbiz.R;
import com.ixvoro.android.zsww.usualbiz.biz.LoginBiz;

/**
 * 切换站点
 */

public class UserSimulatorActivity extends BaseActivity {
    Button btnSwitchUser;
    Button btnGoMainNative;
    Button btnGoH5Main;
    EditText etUserData;
    Toolbar toolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_simulator);
        initView();
    }

    /**
     * Builds a TaskQueue2 wired to this screen's loading and toast callbacks and adds LoginBiz's
     * common post-login tasks. It then adds a job named "afterLogin" that calls goMain and commits
     * itself.
     */
    private void goH5Main() {
        LoginBiz loginBiz = new LoginBiz(mContext);
        TaskQueue2 queue2 = new TaskQueue2();
        loginBiz.initQueue(queue2, new LoginBiz.LoginReactListener() {
            @Override
            public void onQueueTerninate() {

            }

            @Override
            public void taskDismissLoading() {
                dismissLoading();
            }

            @Override
            public void taskShowLoading(String msg) {
                showLoading(msg);
            }

            @Override
            public void taskShowFailMessage(String msg) {
                ToastUtil.showShortToast(mContext, msg);
            }
        });
        loginBiz.addCommonTaskAfterLogin(queue2);

        // useOldUI is stored as false before the queue starts, so code that reads the app extra
        // info from then on sees the new UI chosen.
        AppExtraInfo extraInfo = SPConfig.getInstance().getAppExtraInfo();
        extraInfo.useOldUI = false;
        SPConfig.getInstance().setAppExtraInfo(extraInfo);

        queue2.addJob2Pool("afterLogin", false, (TaskItem taskItem) -> {
            loginBiz.goMain();
            queue2.commitOne();
        });
        queue2.start();
    }

    /**
     * Opens the main activity through its route path and passes needCheckMobile=false in the
     * extras.
     */
    private void goMain() {
        Bundle args = new Bundle();
        args.putBoolean("needCheckMobile", false);

        Router.buildPostcardFromPath("/app/mainActivity")
                .setExtras(args)
                .navigate();
    }

    private void initView() {
        toolbar = findViewById(R.id.activity_user_simulator_toolbar);
        setToolbar(toolbar);

        etUserData = findViewById(R.id.activity_user_simulator_et_user_info);
        btnSwitchUser = findViewById(R.id.activity_user_simulator_btn_switch_user);
        btnGoMainNative = findViewById(R.id.activity_user_simulator_btn_go_main_native);
        btnGoH5Main = findViewById(R.id.activity_user_simulator_btn_go_main_h5);
        btnSwitchUser.setOnClickListener(onClickListener);
        btnGoMainNative.setOnClickListener(onClickListener);
        btnGoH5Main.setOnClickListener(onClickListener);
    }

    View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // The clicked view is matched to a button by comparing view ids.
            if (view.getId() == btnSwitchUser.getId()) {
                simUser();
            } else if (view.getId() == btnGoMainNative.getId()) {
                goMain();
            } else if (view.getId() == btnGoH5Main.getId()) {
                goH5Main();
            }
        }
    };

    /**
     * Expects one tab-separated record. Field 0 is not read; fields 1 to 7 are user id, user name,
     * Chinese name, site id, site code, site name and token, and field 8 is read as the account
     * id.
     */
    void simUser() {
        String inputData = etUserData.getText().toString();

        // String.split drops trailing empty strings, so a line ending in empty fields can end up
        // with fewer than nine parts and be rejected.
        String[] datas = inputData.split("\t");
        // 字段8也会被读取，所以至少需要9个字段
        if (datas.length < 9) {
            ToastUtil.showShortToast(mContext, "模拟用户信息格式不正确，缺少字段");
            return;
        }

        String userId = datas[1];
        String userName = datas[2];
        String uerNameCN = datas[3];
        String ownerSiteId = datas[4];
        String ownerSiteCode = datas[5];
        String ownerSiteName = datas[6];
        String token = datas[7];
        String accountId = datas[8].trim();

        // Edits the user already stored rather than creating a new one, so fields not taken from
        // the record keep their old values. When no user is stored, nothing changes.
        UserModel userModel = UserUtil.getUser(mContext);
        if (userModel != null) {
            // -1L is passed to LongFromString as the fallback value for this field and for the
            // site id.
            userModel.id = UiTool2.LongFromString(userId, -1L);
            userModel.userName = userName;
            userModel.userNameCN = uerNameCN;
            userModel.ownerSiteId = UiTool2.LongFromString(ownerSiteId, -1L);
            userModel.ownerSiteCode = ownerSiteCode;
            userModel.ownerSiteName = ownerSiteName;
            userModel.token = token;

            // The user is saved before goMain, so the main activity starts with the switched site
            // and token.
            UserUtil.setLoginResModel(userModel, mContext);
            ToastUtil.showShortToast(mContext, "站点切换成功");
            goMain();
        } else {
            ToastUtil.showShortToast(mContext, "获取用户信息失败");
        }
    }

    @Override
    public void onReceiveBundle(Bundle bundle) {

    }
}
