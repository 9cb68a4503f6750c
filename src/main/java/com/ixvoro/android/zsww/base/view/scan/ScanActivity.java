/*
 * Lets the user collect order numbers from three sources: the camera view, a keyboard field and a
 * portable scanner, and sends each one through handleScanCode. readIntent picks the mode from the
 * key_scan_mode extra. Single mode pauses the camera after the first accepted code and then either
 * navigates to the route from the intent or returns the code with setResult. Continuous mode, the
 * default, keeps a de-duplicated list with the newest code first and returns it joined when the
 * user taps done or saves on back. The portable scanner is connected only in continuous mode, from
 * onResume, and is released in onPause.
 */
package com.ixvoro.android.zsww.base.view.scan;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.FeatureInfo;
import android.graphics.Paint;
import android.os.Build;
import android.os.Bundle;
import androidx.appcompat.widget.Toolbar;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixvoro.android.androidlibs.common.view.ToastUtil;
import route.Route;
import com.ixvoro.android.route.Router;
import com.ixvoro.android.v5.v5comm.StringUtils;
import com.ixvoro.android.zsww.usualbiz.R;
import com.ixvoro.android.zsww.base.scanner.PortableScannerSettingActivity;
import com.ixvoro.android.zsww.base.scanner.PortableScannerManager;
import com.ixvoro.android.zsww.base.scanner.iPortableScanner;
import com.ixvoro.android.zsww.base.scanner.iPortableScannerListener;
import com.ixvoro.android.zsww.base.utils.DensityUtil;
import com.ixvoro.android.zsww.base.utils.KeyboardUtils;
import com.ixvoro.android.zsww.base.utils.PermissionChecker;
import com.ixvoro.android.zsww.base.view.BaseActivity;
import com.ixvoro.android.zsww.base.widget.CurtainView;
import com.ixvoro.android.zsww.base.widget.recycleradapter.RecyclerBaseAdapter;
import com.ixvoro.android.zsww.base.widget.recycleradapter.RecyclerViewHolder;

import java.util.ArrayList;

@Route(path = "/base/ScanActivity")
public class ScanActivity extends BaseActivity {
    /**
     * 是否为连续扫描模式
     */
    boolean continuousMode;
    /**
     * 条码长度限制
     */
    private int codeLengthLimit;
    /**
     * 扫描完成后跳转路由
     */
    private String routePath;

    Toolbar toolbar;
    /**
     * 唤起手工输入的按钮
     */
    Button keyboardInputButton;
    /**
     * 手动输入页面的布局容器
     */
    View manualInputLayer;
    /**
     * 手动输入条码的框
     */
    EditText barcodeEdit;
    /**
     * 扫码模块的整体布局容器
     */
    View scanLayer;
    /**
     * 相机的窗口
     */
    CurtainView curtainView;
    /**
     * 手电筒Checkbox
     */
    CheckBox flashCheckBox;
    /**
     * 相机实例
     */
    BarcodeRecView barcodeRecView;
    /**
     * 输入页面的提示文字
     */
    TextView manInputTipsText;
    /**
     * 已扫码列表布局
     */
    View codeListLayer;
    /**
     * 已扫多少件的文字视图
     */
    TextView countText;
    /**
     * 暂未扫码的提示文字
     */
    TextView emptyListText;
    /**
     * 已扫码列表
     */
    ListView barcodeListView;
    /**
     * 完成按钮
     */
    Button doneButton;

    /**
     * Status icon and text for the portable scanner; tapping either opens its settings screen, and
     * connectScanner updates both.
     */
    ImageView laisaoIcon;
    TextView laisaoStatusText;

    /**
     * Hidden while the portable scanner reports connected, and shown again when it drops.
     */
    View cameraContainer;

    /**
     * 已扫条码的内容列表的适配器
     */
    RecyclerBaseAdapter<String> contentAdapter = new RecyclerBaseAdapter<String>(R.layout.item_scan_content) {
        @Override
        public void onBindView(RecyclerViewHolder holder, int position) {
            String content = getItem(position);
            TextView textView = (TextView) holder.getView(R.id.tv_content);
            textView.setText(content);
        }
    };

    /**
     * 已扫描的单号列表
     */
    ArrayList<String> scannedList = new ArrayList<>();

    private BarcodeRecView.BarcodeRecListener barcodeRecListener = new BarcodeRecView.BarcodeRecListener() {
        @Override
        public void onBarcodeScanned(String code) {
            // 非连扫模式只扫描一次: handleScanCode pauses the camera once the code passes the length
            // check; a rejected code leaves it scanning.
            curtainView.stopAnimate();
            // false marks the code as not typed by hand; the curtain animation is stopped around
            // the handling and restarted afterwards.
            handleScanCode(code, false);
            curtainView.startAnimate();
        }
    };

    private View.OnClickListener settingClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The icon and the status text share this listener, and either one opens the portable
            // scanner settings.
            if (v.getId() == laisaoStatusText.getId() || v.getId() == laisaoIcon.getId()) {
                Intent intent = new Intent(mContext, PortableScannerSettingActivity.class);
                startActivity(intent);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initViews must run before readIntent, which changes the visibility and layout of views
        // looked up there.
        setContentView(R.layout.activity_scan);
        initViews();
        readIntent();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Restarts the camera frame loop that onPause stopped; the portable scanner is hooked up
        // only in continuous mode.
        barcodeRecView.resume();

        if (continuousMode) {
            connectScanner();
        }
    }

    @Override
    public void onPause() {
        // Releases the portable scanner in either mode, then stops the frame loop so no decode
        // result is handled while the activity is in the background.
        disconnectScanner();
        barcodeRecView.pause();
        super.onPause();
    }

    /**
     * 初始化视图
     */
    private void initViews() {
        // 标题
        toolbar = findViewById(R.id.activity_scan_barTool);
        toolbar.setTitle("单号扫描");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        keyboardInputButton = findViewById(R.id.activity_scan_btnKeyboardInput);
        manualInputLayer = findViewById(R.id.activity_scan_layerManInput);
        barcodeEdit = findViewById(R.id.activity_scan_edtBarcode);
        barcodeRecView = findViewById(R.id.activity_scan_barcodeRec);
        scanLayer = findViewById(R.id.activity_scan_layerScan);
        curtainView = findViewById(R.id.activity_scan_viewWindow);
        flashCheckBox = findViewById(R.id.activity_scan_cbLight);

        manInputTipsText = findViewById(R.id.activity_scan_tvManInputTips);
        codeListLayer = findViewById(R.id.activity_scan_layerCodeList);
        countText = findViewById(R.id.activity_scan_tvCount);
        emptyListText = findViewById(R.id.activity_scan_tvListEmpty);
        barcodeListView = findViewById(R.id.activity_scan_lvBarcode);
        doneButton = findViewById(R.id.activity_scan_btnDone);

        manualInputLayer.setVisibility(View.GONE);
        laisaoIcon = findViewById(R.id.activity_scan_laisao);
        laisaoStatusText = findViewById(R.id.activity_scan_laisao_status);
        cameraContainer = findViewById(R.id.activity_scan_camera_container);

        laisaoIcon.setOnClickListener(settingClickListener);
        laisaoStatusText.setOnClickListener(settingClickListener);
        laisaoStatusText.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);

        // 点击按钮则显示键盘输入布局，相机布局隐藏
        keyboardInputButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Switches to manual entry: the toolbar is restyled, the camera view, scan layer
                // and this button are hidden, and the input layer is shown with the keyboard
                // raised. readIntent makes the button visible only in single mode.
                toolbar.setTitleTextColor(getResources().getColor(R.color.textMain));
                toolbar.setBackgroundColor(getResources().getColor(R.color.backgroundWhite));
                toolbar.setNavigationIcon(R.drawable.base_selector_button_back);
                toolbar.setTitle("单号手动输入");
                barcodeRecView.setVisibility(View.GONE);
                keyboardInputButton.setVisibility(View.GONE);
                manualInputLayer.setVisibility(View.VISIBLE);
                scanLayer.setVisibility(View.GONE);
                barcodeEdit.requestFocus();
                KeyboardUtils.showKeyboard(barcodeEdit);
            }
        });
        // 键盘完成或下一步按键则表示输入完成
        barcodeEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
                // Done or Next submits the text; empty text returns false so the IME keeps its
                // default handling. The code is passed with isFromKeyDown true, which
                // returnSingleResult stores under is_result_from_keyboard.
                if (i == EditorInfo.IME_ACTION_DONE || i == EditorInfo.IME_ACTION_NEXT) {
                    if (TextUtils.isEmpty(textView.getText())) {
                        return false;
                    }
                    textView.clearFocus();
                    handleScanCode(barcodeEdit.getText().toString(), true);
                    return true;
                }
                return false;
            }
        });
        // 相机实例的监听
        barcodeRecView.setBarcodeRecListener(barcodeRecListener);
        flashCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // The checkbox still toggles when hasFlashlight says no; only the camera call is
                // skipped.
                if (hasFlashlight()) {
                    barcodeRecView.setFlashLight(b);
                }
            }
        });
        doneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                returnMultiResult();
            }
        });

        // The empty view shows while the adapter has no items; the adapter gets scannedList, which
        // handleScanCode edits before notifying it.
        barcodeListView.setAdapter(contentAdapter);
        barcodeListView.setEmptyView(emptyListText);
        contentAdapter.setItemList(scannedList);

        PermissionChecker permissionHelper = new PermissionChecker();
        permissionHelper.checkPermissions(this, new PermissionChecker.PermissionCheckCallBack() {
            @Override
            public void isPermissionGranted(boolean br) {
                // If the check reports not granted, a manual request is started, and its callback
                // finishes the activity whatever boolean it passes.
                if (!br) {
                    permissionHelper.manuallyRequestPermission(ScanActivity.this, new PermissionChecker.ManuallyRequestPermission() {
                        @Override
                        public void willGoSettingActivity(boolean b) {
                            finishActivity(b);
                        }
                    });
                }
            }

            private void finishActivity(boolean b) {
                ScanActivity.this.finish();
            }
        });
    }

    private void readIntent() {
        Intent intent = getIntent();
        // Without this extra, codeLengthLimit stays 0, which turns the length check off; 22 is
        // only the fallback getIntExtra uses if the extra is present but not an int.
        if (intent.hasExtra("scan_code_length_limit")) {
            codeLengthLimit = intent.getIntExtra("scan_code_length_limit", 22);
        }

        // 默认为连续扫描模式
        continuousMode = !intent.hasExtra("key_scan_mode") || !intent.getStringExtra("key_scan_mode").equals("single");
        // Continuous unless key_scan_mode is exactly single: a missing extra or any other string
        // gives continuous mode. This branch hides manual input, shows the list and moves the
        // curtain view to 50 dp from the top and 34 dp from the bottom to make room for it.
        if (continuousMode) {
            keyboardInputButton.setVisibility(View.GONE);
            codeListLayer.setVisibility(View.VISIBLE);
            manInputTipsText.setVisibility(View.GONE);

            ViewGroup.LayoutParams svListParams = curtainView.getLayoutParams();
            if (svListParams instanceof ViewGroup.MarginLayoutParams) {
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) svListParams;
                layoutParams.topMargin = DensityUtil.dip2px(this, 50f);
                layoutParams.bottomMargin = DensityUtil.dip2px(this, 34f);

                curtainView.setLayoutParams(svListParams);
                curtainView.requestLayout();
            }
        } else {
            keyboardInputButton.setVisibility(View.VISIBLE);
            codeListLayer.setVisibility(View.GONE);
            manInputTipsText.setVisibility(View.VISIBLE);
        }

        // 读取跳转路由
        if (intent.hasExtra("route_path_for_scan_completed")) {
            // Stays null when absent, so returnSingleResult falls back to setResult.
            routePath = intent.getStringExtra("route_path_for_scan_completed");
        }
    }

    /**
     * 判断手机是否有闪光灯
     */
    boolean hasFlashlight() {
        // Below Android 6.0 a flash is assumed without checking; from 6.0 up, the system feature
        // list must contain the camera flash feature, otherwise a toast is shown and false is
        // returned.
        if (Build.VERSION_CODES.M > Build.VERSION.SDK_INT) {
            return true;
        } else {
            FeatureInfo[] featureInfo = getPackageManager().getSystemAvailableFeatures();
            for (FeatureInfo info : featureInfo) {
                if ("android.hardware.camera.flash".equals(info.name)) {
                    return true;
                }
            }
            ToastUtil.showShortToast(this, "请在系统设置中授权APP使用闪光灯");
            return false;
        }
    }

    @Override
    public void onBackPressed() {
        // In continuous mode the user must choose before leaving: save returns the list through
        // returnMultiResult, the neutral button finishes without setting a result, and the
        // negative button does nothing. The dialog cannot be cancelled, so a choice is required.
        if (continuousMode) {
            new AlertDialog.Builder(this).setMessage("您正在连续扫描模式中，是否确认退出？").setCancelable(false)
                    .setPositiveButton("保存退出", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            returnMultiResult();
                        }
                    })
                    .setNeutralButton("直接退出", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            finish();
                        }
                    })
                    .setNegativeButton("不退出", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                        }

                    }).show();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * 处理一个扫描到的条码
     */
    private void handleScanCode(String code, boolean isFromKeyDown) {
        //长度过长
        if (codeLengthLimit != 0 && code.length() > codeLengthLimit) {
            // Reached only when a limit is set and exceeded, for example a limit of 12 and a
            // 13-character code. The code is dropped with an error sound and never reaches the
            // mode branches below.
            ToastUtil.showShortToast(mContext, String.format("%s 条码长度超限", code));
            playSoundError();
            return;
        }

        if (!continuousMode) {
            // Pausing first stops later camera frames from producing a second result while
            // navigation or finish is under way.
            barcodeRecView.pause();
            returnSingleResult(code, isFromKeyDown);
        } else {
            // Duplicates are rejected with an error sound. Accepted codes go to index 0 so the
            // newest shows at the top, and the count text is refreshed.
            if (scannedList.contains(code)) {
                ToastUtil.showShortToast(getApplication(), code + " 已存在");
                playSoundError();
                return;
            }
            scannedList.add(0, code);
            contentAdapter.notifyDataSetChanged();
            countText.setText("已扫描" + scannedList.size() + "件");
        }

        // 提示音
        playSoundOk();
    }

    /**
     * 保存扫码结果并返回结果给前一界面  （ActivityForResult）
     */
    private void returnMultiResult() {
        // Built even when the list is empty, and still returned with RESULT_OK.
        String code = StringUtils.fromList(scannedList);
        Intent intent = new Intent();
        intent.putExtra("scan_result_muti", code);
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * 将扫描结果封装为Bundle，有跳转路由则跳转，否则回传给前一界面
     */
    private void returnSingleResult(String code, boolean isFromKeyDown) {
        Bundle bundle = new Bundle();
        bundle.putString("single_scan_result", code);
        bundle.putBoolean("is_result_from_keyboard", isFromKeyDown);
        // With a route, the next screen gets the bundle and this activity is not finished, so it
        // stays behind with the camera paused; without a route, the bundle goes back to the
        // caller.
        if (routePath != null) {
            Router.buildPostcardFromPath(routePath).setExtras(bundle).navigate();
        } else {
            Intent intent = new Intent();
            intent.putExtras(bundle);
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    /**
     * 连接便携扫码枪
     */
    private void connectScanner() {
        iPortableScanner scanner = PortableScannerManager.getDevice();
        // A new listener is set on each connect, which happens on every onResume in continuous
        // mode.
        scanner.setScanerListener(new iPortableScannerListener() {
            @Override
            public void scanSuccess(String code) {
                // Scanner codes take the same path as camera codes and are marked as not typed.
                handleScanCode(code, false);
            }

            @Override
            public void availabeChanged(boolean connected) {
                // Connected: the camera loop is paused and its container hidden, and the status
                // turns green. Disconnected reverses this and resumes the camera.
                if (connected) {
                    barcodeRecView.pause();
                    laisaoIcon.setImageResource(R.drawable.laisao_ok);
                    laisaoStatusText.setText("已连接");

                    toolbar.setBackgroundColor(getResources().getColor(R.color.backgroundWhite));
                    toolbar.setTitleTextColor(getResources().getColor(R.color.textMain));
                    toolbar.setNavigationIcon(R.drawable.base_selector_button_back);
                    laisaoStatusText.setTextColor(getResources().getColor(R.color.green_1));
                    cameraContainer.setVisibility(View.GONE);
                } else {
                    barcodeRecView.resume();
                    laisaoIcon.setImageResource(R.drawable.laisao_disabled);
                    laisaoStatusText.setText("不可用");
                    laisaoStatusText.setTextColor(getResources().getColor(R.color.textLabel));
                    cameraContainer.setVisibility(View.VISIBLE);
                }
            }
        });
        // An init result of -1 only changes the status text to a prompt to open settings; active
        // is still called.
        if (scanner.initDevice() == -1) {
            laisaoStatusText.setText("点击设置");
        }
        scanner.active();
    }

    private void disconnectScanner() {
        iPortableScanner scanner = PortableScannerManager.getDevice();
        // Runs on every onPause in either mode.
        if (scanner != null) {
            scanner.deActive();
        }
    }

    @Override
    public void onReceiveBundle(Bundle paras) {
    }
}
