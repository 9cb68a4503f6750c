/*
 * Settings screen registered at the route path "/mine/setActivity". onCreate binds the version
 * view and six clickable views, sets up the toolbar, and then attaches one shared click listener.
 * That listener dispatches on view id to update checking, the download-code screen, Bluetooth
 * printer setup, logout, a printer compatibility test or location report settings. Update checks
 * go through the AppUpdater singleton, and their results reach the user as toasts.
 */
package com.ixvoro.android.zsww.usualbiz.view.mine.set;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.ixvoro.android.appupdate.UpdateListener;
import com.ixvoro.android.appupdate.AppUpdater;
import com.ixvoro.android.route.ActivityManager;
import com.ixvoro.android.route.Router;
import com.ixvoro.android.v5.v5comm.DeviceUtils;
import com.ixvoro.android.v5.v5comm.UiUtils;
import com.ixvoro.android.zsww.base.BaseContext;
import com.ixvoro.android.zsww.base.printer.BluetoothDeviceSettingActivity;
import com.ixvoro.android.zsww.base.printer.printerDriverV5.PrintCompatibilityTest;
import com.ixvoro.android.zsww.base.service.NetConfigs;
import com.ixvoro.android.zsww.base.utils.SystemUtils;
import com.ixvoro.android.zsww.base.utils.UserUtil;
import com.ixvoro.android.zsww.base.view.BaseActivity;
import com.ixvoro.android.zsww.usualbiz.R;
import com.ixvoro.android.zsww.usualbiz.view.mine.app.AppDownloadCodeActivity;

import route.Route;

@Route(path = "/mine/setActivity")
public class SetActivity extends BaseActivity {
    Toolbar toolbar;

    TextView versionTV;//当前版本号
    LinearLayout checkLayout;//检查更新
    LinearLayout checkCodeLayout;//检查更新二维码
    Button logoutBtn;//注销
    LinearLayout printSettingLayout;//打印机设置
    LinearLayout llPrinterCompatibilityTest;//打印机测试
    LinearLayout llLocationReport;//定位上报

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set);
        toolbar = findViewById(R.id.activity_set_toolbar);
        versionTV = findViewById(R.id.activity_set_versionTV);
        checkLayout = findViewById(R.id.activity_set_checkLayout);
        checkCodeLayout = findViewById(R.id.activity_set_checkCodeLayout);
        logoutBtn = findViewById(R.id.activity_set_logoutBtn);
        printSettingLayout = findViewById(R.id.activity_set_print_setting);
        llPrinterCompatibilityTest = findViewById(R.id.activity_set_printer_test);
        llLocationReport = findViewById(R.id.activity_set_location_report);

        // The up arrow is enabled after setSupportActionBar, because getSupportActionBar returns
        // this toolbar only once it is set.
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // initView runs after every findViewById above, because it attaches listeners to those
        // fields.
        initView();
    }

    @Override
    protected String getActivityDesc() {
        return "设置";
    }

    /**
     * Each tap sets the AppUpdater singleton's listener, check URL and site code, then attaches
     * this activity. UserUtil.getUser must return a user here, since getSiteCode is called on the
     * result directly.
     */
    private void appUpdate() {
        AppUpdater appUpdater = AppUpdater.getInstance()
                .setListener(appUpdateListener)
                .setCheckUrl(NetConfigs.UPDATE_BASE_URL)
                .setSiteCode(UserUtil.getUser(SetActivity.this).getSiteCode());
        // When BaseContext.CPUARCH is "V32", "_32bit" is added to the package name; for example,
        // package p is checked as p_32bit.
        if ("V32".equals(BaseContext.CPUARCH)) {
            appUpdater.setPackageName(DeviceUtils.getPackageInfo(mContext).packageName + "_32bit");
        }
        appUpdater.attachActivity(SetActivity.this);

    }

    /**
     * Maps updater callbacks to toasts. The check start and download progress callbacks show
     * nothing.
     */
    private UpdateListener appUpdateListener =
            new UpdateListener() {
                @Override
                public void onCheckSuccess(boolean newVersion) {
                    if (newVersion) {
                        SystemUtils.showToast("检测到新版本");
                    } else {
                        SystemUtils.showToast("未检测到新版本");
                    }
                }

                @Override
                public void onCheckStart() {

                }

                @Override
                public void onCheckFail(String msg, Throwable t) {
                    SystemUtils.showToast("检测失败~~");
                }

                @Override
                public void onDownloadStart() {
                    SystemUtils.showToast("新版本已经开始下载");
                }

                @Override
                public void onDownloadProgress(long progress) {

                }

                @Override
                public void onDownloadSuccess() {
                    SystemUtils.showToast("新版本下载成功");
                }

                @Override
                public void onDownloadFail(String msg, Throwable t) {
                    SystemUtils.showToast("新版本下载失败");
                }
            };
    private void initView() {
        checkLayout.setOnClickListener(onClickListener);
        checkCodeLayout.setOnClickListener(onClickListener);
        logoutBtn.setOnClickListener(onClickListener);
        printSettingLayout.setOnClickListener(onClickListener);
        llPrinterCompatibilityTest.setOnClickListener(onClickListener);
        llLocationReport.setOnClickListener(onClickListener);
    }

    /**
     * One listener serves all six views. The view id picks the action, and any other id does
     * nothing.
     */
    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            int id = view.getId();
            if (id == R.id.activity_set_checkLayout) {//检查更新
                appUpdate();
            } else if (id == R.id.activity_set_checkCodeLayout) {//更新二维码
                AppDownloadCodeActivity.startAppDownloadCodeActivity();
            } else if (id == R.id.activity_set_print_setting) {//打印机设置
                // Printer setup is opened with an explicit Intent rather than through the router.
                Intent intent = new Intent(mContext, BluetoothDeviceSettingActivity.class);
                startActivity(intent);
            } else if (id == R.id.activity_set_logoutBtn) {//注销
                // The user is logged off before the dialog appears, so the dialog only informs.
                // Confirming it finishes every activity that ActivityManager tracks.
                UserUtil.Logoff(mContext);
                UiUtils.showMessageDialog(
                        mContext,
                        "已退出登录，感谢使用！",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                for (Activity activity : ActivityManager.getInstance().getActivities()) {
                                    activity.finish();
                                }
                            }
                        });
            } else if (id == R.id.activity_set_printer_test) {
                printerTest();
            } else if (id == R.id.activity_set_location_report) {
                locationReportSetting();
            }
        }
    };

    private void printerTest() {
        PrintCompatibilityTest printCompatibilityTest = new PrintCompatibilityTest();
        printCompatibilityTest.testCompatibility(mContext);
    }

    public static void startSetActivity() {
        Router.buildPostcardFromPath("/mine/setActivity")
                .navigate();
    }

    /**
     * 定位上报
     */
    void locationReportSetting() {
        // Reaches the location report screen by route path alone, so its class is not referenced
        // here.
        Router.buildPostcardFromPath("/app/LocationReportDetailActivity")
                .navigate();
    }

    @Override
    public void onReceiveBundle(Bundle bundle) {

    }
}
