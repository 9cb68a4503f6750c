/*
 * Provides a developer screen that changes process-wide test switches and a stored H5 URL
 * override. On create it binds the views and shows the current state in two radio groups. It
 * attaches the listeners only after that, so showing the stored state fires no saves. The H5
 * choice is read from the extended net config object returned by NetConfigs and written back
 * through SPConfig; a custom prefix is stored as "other," followed by the text. A scan started
 * here only fills the prefix field, and going back to login finishes this screen.
 */
package com.ixvoro.android.zsww.usualbiz.view.debug;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.ixvoro.android.androidlibs.common.view.ToastUtil;
import com.ixvoro.android.zsww.base.config.SPConfig;
import com.ixvoro.android.zsww.base.greendao.service.HttpDownLoadCacheDbService;
import com.ixvoro.android.zsww.base.greendao.service.SimpleKeyValueDbService;
import com.ixvoro.android.zsww.base.model.config.NetConfigExtend;
import com.ixvoro.android.zsww.base.service.NetConfigs;
import com.ixvoro.android.zsww.base.view.BaseActivity;
import com.ixvoro.android.zsww.base.view.scanzview.SingleCaptureActivity;
import com.ixvoro.android.zsww.usualbiz.R;
import com.ixvoro.android.zsww.usualbiz.service.BackgroundService;
import com.ixvoro.android.zsww.usualbiz.service.scan.ScanBackgroundService;
import com.ixvoro.android.zsww.usualbiz.view.login.LoginActivity;

/**
 * 调试页面
 */
public class DebugActivity extends BaseActivity {

    /**
     * Request code that onActivityResult checks to recognise the result of the scan started by
     * openScanForUrl.
     */
    private static final int REQUEST_CODE_SCAN_URL = 1001;
    Button btnGoLoginActivity;

    Button btnSaveH5Prefix;
    Button btnScanUrl;
    EditText etH5CustomUrlPrefix;
    RadioGroup rgH5Option;
    TextView tvCurrentEnvName;

    /**
     * Sets the test-blocking flag from the selection: the test option turns it on, and any other
     * checked id turns it off.
     */
    private RadioGroup.OnCheckedChangeListener onCheckedChangeListener = new RadioGroup.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            if (checkedId == R.id.activity_debug_option_mode_test) {
                setDebugMode(true);
            } else {
                setDebugMode(false);
            }
        }
    };

    /**
     * Routes clicks by view id; the clear-storage button has no field and is registered directly
     * in initView.
     */
    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (view.getId() == R.id.activity_debug_option_btn_clear_simple_keyvalue_db) {
                clearSimpleKeyValueDb();
            } else if (view.getId() == R.id.activity_debug_option_btn_save_h5_prefix) {
                saveCustomH5Prefix();
            } else if (view.getId() == R.id.activity_debug_option_btn_return_login_activity) {
                goLoginActivity();
            } else if (view.getId() == R.id.activity_debug_option_btn_scan_url) {
                openScanForUrl();
            }
        }
    };
    /**
     * Each H5 option writes its override at once and shows a toast. Direct mode stores null, the
     * named options store fixed strings, and custom stores "other," plus the trimmed field text.
     * With an empty field the custom option saves nothing, so the previous stored value stays even
     * though the custom button is checked.
     */
    private RadioGroup.OnCheckedChangeListener onH5CheckedChangeListener = new RadioGroup.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {

            if (checkedId == R.id.activity_debug_option_h5_mode_direct) {
                saveH5DebugUrlOverwrite(null);
                ToastUtil.showShortToast(mContext, "H5 模式切换到: 直连");
            } else if (checkedId == R.id.activity_debug_option_h5_mode_zhongmei_priority) {
                saveH5DebugUrlOverwrite("Alice");
                ToastUtil.showShortToast(mContext, "H5 模式切换到: Alice优先");
            } else if (checkedId == R.id.activity_debug_option_h5_mode_haopeng_priority) {
                saveH5DebugUrlOverwrite("Bob");
                ToastUtil.showShortToast(mContext, "H5 模式切换到: Bob优先");
            } else if (checkedId == R.id.activity_debug_option_h5_mode_shuzhen_priority) {
                saveH5DebugUrlOverwrite("Carol");
                ToastUtil.showShortToast(mContext, "H5 模式切换到: Carol优先");
            } else if (checkedId == R.id.activity_debug_option_h5_mode_custom) {
                String inputCustomH5Url = etH5CustomUrlPrefix.getText().toString().trim();
                if (!inputCustomH5Url.isEmpty()) {
                    saveH5DebugUrlOverwrite("other," + inputCustomH5Url);
                    ToastUtil.showShortToast(mContext, "H5 模式切换到: 自定义前缀");
                } else {
                    ToastUtil.showShortToast(mContext, "请输入自定义H5前缀");
                }
            }

        }
    };

    private void clearSimpleKeyValueDb() {
        // Both services are asked to delete expired entries with an argument of 0; the toast
        // follows without checking any result.
        new SimpleKeyValueDbService().deleteExpireForCommon(0);
        new HttpDownLoadCacheDbService().deleteExpire(0);
        ToastUtil.showShortToast(mContext, "已清除");
    }

    private void goLoginActivity() {
        Intent intent = new Intent(mContext, LoginActivity.class);
        // The extra asks the login screen not to log in automatically; finish() keeps this screen
        // off the back stack.
        intent.putExtra("notAutoLogin", true);
        startActivity(intent);
        finish();
    }

    private void initView() {
        RadioGroup rgDebugOption = (RadioGroup) findViewById(R.id.activity_debug_option_mode_container);
        RadioButton rdoBtnModeTesting = (RadioButton) findViewById(R.id.activity_debug_option_mode_test);

        tvCurrentEnvName = (TextView) findViewById(R.id.activity_debug_option_current_env_name);

        rgH5Option = (RadioGroup) findViewById(R.id.activity_debug_option_h5_mode_container);
        etH5CustomUrlPrefix = (EditText) findViewById(R.id.activity_debug_option_h5_custom_url_prefix);
        btnSaveH5Prefix = (Button) findViewById(R.id.activity_debug_option_btn_save_h5_prefix);
        btnGoLoginActivity = (Button) findViewById(R.id.activity_debug_option_btn_return_login_activity);
        btnScanUrl = findViewById(R.id.activity_debug_option_btn_scan_url);


        // Shows the static flag in the radio group before its listener is attached, so this
        // setChecked call does not apply the flag again.
        if (BackgroundService.blockDataForTest) {
            rdoBtnModeTesting.setChecked(true);
        }

        rgDebugOption.setOnCheckedChangeListener(onCheckedChangeListener);
        ((Button) findViewById(R.id.activity_debug_option_btn_clear_simple_keyvalue_db)).setOnClickListener(onClickListener);

        btnSaveH5Prefix.setOnClickListener(onClickListener);
        btnGoLoginActivity.setOnClickListener(onClickListener);
        btnScanUrl.setOnClickListener(onClickListener);

        // Must run before the H5 listener is set, because check() would otherwise fire
        // onH5CheckedChangeListener. That would save the same value again and show a toast every
        // time the screen opens.
        loadH5DebugUrlOverWrite();

        rgH5Option.setOnCheckedChangeListener(onH5CheckedChangeListener);
    }


    /**
     * Maps the stored override back to a radio button; null or any unrecognised value selects
     * direct mode.
     */
    private void loadH5DebugUrlOverWrite() {
        NetConfigExtend netConfigExtend = NetConfigs.getServerBaseExtendConfig();
        String h5Option = netConfigExtend.h5DeverloperForOverWriteUrl;

        if ("Alice".equals(h5Option)) {
            rgH5Option.check(R.id.activity_debug_option_h5_mode_zhongmei_priority);
        } else if ("Bob".equals(h5Option)) {
            rgH5Option.check(R.id.activity_debug_option_h5_mode_haopeng_priority);
        } else if ("Carol".equals(h5Option)) {
            rgH5Option.check(R.id.activity_debug_option_h5_mode_shuzhen_priority);
        } else if (h5Option != null && h5Option.startsWith("other,")) {
            // Only the text between the first and second comma is restored, so "other,abc" fills
            // the field with "abc". A stored value of just "other," splits into one element and
            // leaves the field unchanged.
            String[] vs = h5Option.split(",");
            if (vs.length > 1) {
                etH5CustomUrlPrefix.setText(vs[1]);
            }
            rgH5Option.check(R.id.activity_debug_option_h5_mode_custom);
        } else {
            rgH5Option.check(R.id.activity_debug_option_h5_mode_direct);
        }
    }

    private void openScanForUrl() {
        Intent intent = new Intent(mContext, SingleCaptureActivity.class);
        startActivityForResult(intent, REQUEST_CODE_SCAN_URL);
    }

    /**
     * Saves the prefix as the custom override whichever H5 option is checked, so the radio group
     * may show another option until the screen is reopened.
     */
    private void saveCustomH5Prefix() {
        String inputCustomH5Url = etH5CustomUrlPrefix.getText().toString().trim();

        if (inputCustomH5Url.isEmpty()) {
            ToastUtil.showShortToast(mContext, "请输入自定义H5前缀");
            return;
        }
        saveH5DebugUrlOverwrite("other," + inputCustomH5Url);
        ToastUtil.showShortToast(mContext, "自定义H5前缀已保存");
    }

    /**
     * Changes the extended config returned by NetConfigs and persists the whole object through
     * SPConfig; passing null clears the override.
     */
    private void saveH5DebugUrlOverwrite(String name) {
        NetConfigExtend netConfigExtend = NetConfigs.getServerBaseExtendConfig();
        netConfigExtend.h5DeverloperForOverWriteUrl = name;
        SPConfig sm = SPConfig.getInstance();
        sm.setBaseServerExtendCfg(netConfigExtend);
    }

    /**
     * Sets the same static flag on both services, so the switch applies across the process and
     * lasts until it is changed again or the process ends.
     */
    private void setDebugMode(boolean debug) {
        BackgroundService.blockDataForTest = debug;
        ScanBackgroundService.blockDataForTest = debug;
    }

    /**
     * Shows the server name read from shared preferences inside a fixed label format.
     */
    void loadData() {
        String currentServerName = NetConfigs.getServerBaseNameFromSp();

        tvCurrentEnvName.setText(String.format("当前环境%s", currentServerName));
    }

    @Override
    public void onReceiveBundle(Bundle bundle) {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only fills the prefix field, and nothing is saved until the save button or the custom
        // option is used. Cancelled scans and empty results leave the field as it is.
        if (requestCode == REQUEST_CODE_SCAN_URL) {
            if (resultCode == Activity.RESULT_OK && data != null) {
                String result = data.getStringExtra("single_scan_result");

                // 扫描结果不为空，且不为空字符串时
                if (result != null && !result.isEmpty()) {
                    etH5CustomUrlPrefix.setText(result);
                    ToastUtil.showShortToast(mContext, "扫码成功");
                }
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_debug);

        // initView must come first because loadData writes to tvCurrentEnvName, which initView
        // assigns.
        initView();

        loadData();
    }
}
