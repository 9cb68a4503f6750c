/*
 * Runs a camera barcode scanner next to a Bluetooth scale. Each decoded code is checked, paired
 * with the scale reading currently on screen and, if the volume box is ticked, a cubic value from
 * WeightRule, then added to an in-memory list shown by the adapter. The scale callback writes
 * status and weight strings into TextViews through a Handler, and processCode reads those same
 * strings back as the scale's state, so the text acts as shared state. onResume opens the camera,
 * starts decoding and connects the scale; onPause stops them; onStop releases the scale. Saving
 * writes every item to the local database, starts the background service, optionally returns the
 * list as JSON, then finishes.
 */
package com.ixvoro.android.zsww.usualbiz.view.scan;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.FeatureInfo;
import android.content.pm.PackageManager;
import android.graphics.Paint;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.ixvoro.android.androidlibs.common.view.ToastUtil;
import com.ixvoro.android.v5.v5comm.JsonUtils;
import com.ixvoro.android.v5.v5comm.UiUtils;
import com.ixvoro.android.zsww.base.R;
import com.ixvoro.android.zsww.base.biz.BarCodeRule;
import com.ixvoro.android.zsww.base.biz.WeightRule;
import com.ixvoro.android.zsww.base.greendao.entity.ScanEntity;
import com.ixvoro.android.zsww.base.greendao.entity.SysSiteEntity;
import com.ixvoro.android.zsww.base.greendao.service.ScanDBService;
import com.ixvoro.android.zsww.base.model.BatchScanItem;
import com.ixvoro.android.zsww.base.model.UserModel;
import com.ixvoro.android.zsww.base.printer.BluetoothDeviceSettingActivity;
import com.ixvoro.android.zsww.base.utils.PermissionChecker;
import com.ixvoro.android.zsww.base.utils.UiTool2;
import com.ixvoro.android.zsww.base.utils.UserUtil;
import com.ixvoro.android.zsww.base.view.BaseActivity;
import com.ixvoro.android.zsww.base.view.site.SiteFilter;
import com.ixvoro.android.zsww.base.weightor.WeightManager;
import com.ixvoro.android.zsww.base.weightor.iWeightCallback;
import com.ixvoro.android.zsww.base.weightor.iWeightor;
import com.ixvoro.android.zsww.base.widget.recycleradapter.RecyclerBaseAdapter;
import com.ixvoro.android.zsww.base.widget.recycleradapter.RecyclerViewHolder;
import com.ixvoro.android.zsww.base.zview.ZViewConfig;
import com.ixvoro.android.zsww.usualbiz.service.scan.ScanBackgroundService;
import com.ixvoro.android.zview.camera.CameraView;
import com.ixvoro.android.zview.decoder.DecodeResult;
import com.ixvoro.android.zview.manager.ZManager;

import java.util.ArrayList;

/**
 * 此类为扫描界面
 * 此版是用蓝牙电子称联机的界面
 */
@Route(path = "/scanbiz/WeightorScanActivity")
public class WeightorScanActivity extends BaseActivity {
    /**
     * Intent extra key read by checkOption; only the value INTENT_OPTION_SCAN_TYPE_ORDER_ITEM
     * changes behaviour.
     */
    public static final String INTENT_OPTION_SCAN_TYPE = "OPTION_SCAN_TYPE";
    public static final String INTENT_OPTION_SCAN_TYPE_ORDER_ITEM = "OPTION_SCAN_ORDER_ITEM";
    /**
     * Result extra key under which saveAsWeightAndCubic stores the JSON of scannedList for the
     * calling activity.
     */
    public static final String ACTIVITY_RESULT_DATA = "ACTIVITY_RESULT_DATA";
    Toolbar toolbar;

    public enum OPTION_SCAN_TYPE {
        NONE,

        /**
         * 扫描运单并返回运单+重量
         */
        ORDER_ITEM
    }

    /**
     * Stays null, not NONE, when the extra is missing or has another value, so saveCodes skips the
     * result in that case.
     */
    OPTION_SCAN_TYPE mOption;
    /**
     * The adapter receives this same list reference in initView, so every add or remove here must
     * be followed by notifyDataSetChanged to keep the rows in sync.
     */
    ArrayList<BatchScanItem> scannedList = new ArrayList<>();
    private LinearLayout layerMan;
    private iWeightor weightor;
    private ImageView iconBtStatus;
    private TextView tvBtStatus;
    private TextView tvWeightor;
    private CheckBox cbxGenVolume;
    private CameraView cameraView;
    private ListView lvCodes;
    private Button btnOk;
    private TextView tvListEmpty;
    /**
     * Zero disables the length check in processCode; onCreate sets it to 23.
     */
    private int mCodeLengthLimit;
    private ZManager zManager;

    private WeightRule weightRule;
    private Handler handler;


    @Override
    protected String getActivityDesc() {
        return "蓝牙称重";
    }

    @Override
    public void onReceiveBundle(Bundle bundle) {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.ixvoro.android.zsww.usualbiz.R.layout.activity_weightor_scan);
        weightRule = new WeightRule();
        // Reads the launching intent before the views are built, so mOption is settled before any
        // scan can be saved.
        checkOption();

        // Must exist before initView, because configForCapture binds this manager to the camera
        // view and decode listener.
        zManager = new ZManager();
        initView();

        // With 23, a code of 24 characters is rejected by processCode and a code of 23 passes on
        // to the type check.
        mCodeLengthLimit = 23;
        // Created on the main thread, so the scale callbacks that post through it update views on
        // that thread; onResume, which wires those callbacks, runs after this.
        handler = new Handler();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The decoder manager is released only here, while the camera and decoding are stopped
        // earlier in onPause.
        zManager.release();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_base_scan_activity, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here. The action bar will
        // automatically handle clicks on the Home/Up button, so long
        // as you specify a parent activity in AndroidManifest.xml.
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.menu_scan_activity_laisao_setting) {
            // Opens scale selection; onResume runs activeWeightor again on return, so a newly
            // chosen scale is picked up.
            Intent intent = new Intent(mContext, BluetoothDeviceSettingActivity.class);
            startActivity(intent);
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    void initView() {
        toolbar = (Toolbar) findViewById(com.ixvoro.android.zsww.usualbiz.R.id.activity_weightor_scan_toolbar);
        toolbar.setTitle("蓝牙称重");
        setSupportActionBar(toolbar);
        // The up arrow goes through onBackPressed, so it shows the same save-or-discard dialog as
        // the back key.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        layerMan = (LinearLayout) findViewById(com.ixvoro.android.zsww.usualbiz.R.id.activity_weightor_scan_layerManInput);
        cameraView = (CameraView) findViewById(com.ixvoro.android.zsww.usualbiz.R.id.activity_weightor_scan_camera_view);
        tvListEmpty = (TextView) findViewById(com.ixvoro.android.zsww.usualbiz.R.id.activity_weightor_scan_tvListEmpty);
        lvCodes = (ListView) findViewById(com.ixvoro.android.zsww.usualbiz.R.id.activity_weightor_scan_lvBarcode);
        btnOk = (Button) findViewById(com.ixvoro.android.zsww.usualbiz.R.id.activity_weightor_scan_btnDone);
        layerMan.setVisibility(View.GONE);
        iconBtStatus = (ImageView) findViewById(com.ixvoro.android.zsww.usualbiz.R.id.activity_weightor_scan_bluetooth);
        tvBtStatus = (TextView) findViewById(com.ixvoro.android.zsww.usualbiz.R.id.activity_weightor_scan_weight_status);
        cbxGenVolume = (CheckBox) findViewById(com.ixvoro.android.zsww.usualbiz.R.id.cbx_genVolume);

        iconBtStatus.setOnClickListener(clickListener);
        tvBtStatus.setOnClickListener(clickListener);
        // Underlined because the status label is clickable: it opens settings or reconnects.
        tvBtStatus.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);

        tvWeightor = (TextView) findViewById(com.ixvoro.android.zsww.usualbiz.R.id.tv_weightor);

        ZViewConfig viewConfig = new ZViewConfig();
        // Wires the camera view into zManager and routes each decode result to deCodeListener,
        // which feeds processCode.
        viewConfig.configForCapture(mContext,
                zManager,
                "掌上威武-称重扫码",
                cameraView,
                deCodeListener);

        btnOk.setOnClickListener(clickListener);

        lvCodes.setAdapter(scannedListAdapter);
        lvCodes.setEmptyView(tvListEmpty);
        // Shares scannedList by reference, and the empty view shows while the list has no items.
        scannedListAdapter.setItemList(scannedList);

        PermissionChecker checker = new PermissionChecker();
        // If permissions are refused, a manual request follows, and its callback finishes the
        // activity whatever its result.
        checker.checkPermissions(WeightorScanActivity.this, ok -> {
            if (!ok) {
                checker.manuallyRequestPermission(WeightorScanActivity.this, ok1 -> finish());
            }
        });

        // "-" is the placeholder that processCode treats as no weight, giving 0 and a rejected
        // scan.
        tvWeightor.setText("-");
    }

    /**
     * Returns true below API 23; otherwise searches the system features for a camera flash and
     * shows a toast and returns false if none is listed.
     */
    boolean checkFlashLightPermission() {
        if (23 > Build.VERSION.SDK_INT) {
            return true;
        } else {
            PackageManager pm = getPackageManager();
            FeatureInfo[] fs = pm.getSystemAvailableFeatures();
            for (FeatureInfo f : fs) {
                if (PackageManager.FEATURE_CAMERA_FLASH.equals(f.name)) {
                    return true;
                }
            }
            ToastUtil.showShortToast(WeightorScanActivity.this, "请在系统设置中授权APP使用闪光灯");
            return false;
        }
    }

    /**
     * Serialises the whole list, weights and cubic values included, and only sets the result;
     * saveCodes does the finish that delivers it.
     */
    private void saveAsWeightAndCubic() {
        if (scannedList == null) {
            return;
        }
        String json = JsonUtils.toJson(scannedList);
        Intent res = new Intent();
        res.putExtra(WeightorScanActivity.ACTIVITY_RESULT_DATA, json);
        setResult(RESULT_OK, res);
    }

    private void saveAsScan() {
        UserModel user = UserUtil.getUser(this);
        // If no site matches, the site code and name stay unset, but the site id from the user is
        // still stored.
        SysSiteEntity mSite = SiteFilter.getSiteByNameOrCode(user.ownerSiteCode);
        boolean hasErr = false;
        for (BatchScanItem item : scannedList) {
            ScanEntity scan = new ScanEntity();
            scan.uploadSource = "称重";
            // The stored code is the main order derived from the scanned sub-order; the raw
            // sub-order code goes into udf4.
            scan.setCode(BarCodeRule.getMainOrderCode(item.code));
            scan.udf4 = item.code; //子单号
            scan.setScanSiteId(user.ownerSiteId);
            if (mSite != null) {
                scan.setScanSiteCode(mSite.getCode());
                scan.setScanSiteName(mSite.getName());
            }
            if (item.weight != null) {
                scan.weight = item.weight;
            }
            // Cubic is copied even when null, which happens when the volume box was unchecked at
            // scan time.
            scan.cubic = item.cubic;
            // A return of 0 counts as a failure, but the loop continues, so the other items are
            // still saved and one error toast covers them all.
            long ret = ScanDBService.Save2DB(scan);
            if (ret == 0) {
                hasErr = true;
            }
        }
        // An empty list shows no toast at all, yet the background service below is still started.
        if(hasErr){
            playSoundError();
            ToastUtil.showShortToast(this,"保存数据有错误");
        }else if(scannedList.size()>0){
            ToastUtil.showShortToast(mContext, "保存数据成功");
        }
        //启动后台扫描服务
        Intent serviceIt = new Intent(this,ScanBackgroundService.class);
        startService(serviceIt);
    }

    private void saveCodes() {
        // Order matters: database save, then the result only in ORDER_ITEM mode, then finish, so
        // the result is set before the activity closes.
        saveAsScan();
        if (mOption == OPTION_SCAN_TYPE.ORDER_ITEM) {
            saveAsWeightAndCubic();
        }

        finish();
    }

    @Override
    public void onBackPressed() {
        // Save and exit runs saveCodes; exit directly finishes and drops the scanned list; stay
        // does nothing.
        new AlertDialog.Builder(this).setMessage("您正在连续扫描模式中，是否确认退出？")
                .setCancelable(false).setPositiveButton("保存退出", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                saveCodes();
            }
        }).setNeutralButton("直接退出", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                finish();
            }
        }).setNegativeButton("不退出", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        }).show();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Camera and decoding restart on every resume and are stopped in onPause, so they run only
        // while the activity is in the foreground.
        cameraView.openCamera(this);
        zManager.startDecode();


        activeWeightor();
    }

    /**
     * Fetches the configured scale anew each time. With none configured, the label reads "点击设置"
     * and weightor stays null, which makes the click handler open settings and processCode show
     * the setup dialog.
     */
    private void activeWeightor() {
        weightor = WeightManager.getWeightor(mContext);
        if (weightor == null) {
            tvBtStatus.setText("点击设置");
            return;
        }
        String address = WeightManager.getWeightorAddress(mContext);
        weightor.initWeightor(address, new iWeightCallback() {
            @Override
            public void connectListener(CONNSTATUS status) {
                // Error and disconnect reset the weight to "-" and the status away from "已连接", so
                // processCode blocks further scans until the scale is connected again.
                if (status == CONNSTATUS.ERROR || status == CONNSTATUS.DISCONNECTED) {
                    handler.post(() -> {
                        tvBtStatus.setText("设备未准备好");
                        tvBtStatus.setTextColor(getResources().getColor(R.color.textLabel));
                        iconBtStatus.setImageResource(R.drawable.laisao_disabled);
                        tvWeightor.setText("-");
                    });
                } else if (status == CONNSTATUS.CONNECTED) {
                    handler.post(() -> {
                        tvBtStatus.setText("已连接");
                        tvBtStatus.setTextColor(getResources().getColor(R.color.green_1));
                        // Weight updates are requested only once the connection reports CONNECTED.
                        weightor.startWeightorChangeListener();
                        iconBtStatus.setImageResource(R.drawable.laisao_ok);
                    });
                } else if (status == CONNSTATUS.CONNECTING) {
                    handler.post(() -> {
                        tvBtStatus.setText("电子称连接中...");
                        tvBtStatus.setTextColor(getResources().getColor(R.color.textLabel));
                        tvWeightor.setText("-");
                    });
                }
            }

            @Override
            public void weightGot(double weight, boolean isStable) {
                handler.post(() -> {
                    // A reading that arrives while the label says not ready proves the link works,
                    // so the status flips back to connected.
                    if (tvBtStatus.getText().equals("设备未准备好")) {
                        tvBtStatus.setText("已连接");
                        tvBtStatus.setTextColor(getResources().getColor(R.color.green_1));
                        iconBtStatus.setImageResource(R.drawable.laisao_ok);
                    }
                    // Two decimals: a reading of 1.5 shows as "1.50", and processCode later parses
                    // this text as the weight.
                    tvWeightor.setText(String.format("%.2f", weight));
                    // Colour only marks stability; processCode reads the text either way, so an
                    // unstable reading is also accepted.
                    if (isStable) {
                        tvWeightor.setTextColor(ContextCompat.getColor(mContext, R.color.orange_1));
                    } else {
                        tvWeightor.setTextColor(ContextCompat.getColor(mContext, R.color.textLabel));
                    }
                });
            }
        });
    }

    @Override
    protected void onStop() {
        // The scale is released here and built again by activeWeightor on the next onResume.
        if (weightor != null) {
            weightor.release();
        }
        super.onStop();
    }

    @Override
    public void onPause() {
        if (weightor != null) {
            weightor.stopWeightorChangeListener();
        }
        zManager.stopDecode();
        cameraView.closeCamera();
        super.onPause();
    }

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // With no scale configured the label opens settings; otherwise it forces a reconnect.
            if (v.getId() == tvBtStatus.getId() || v.getId() == iconBtStatus.getId()) {
                if (weightor == null) {
                    Intent intent = new Intent(mContext, BluetoothDeviceSettingActivity.class);
                    startActivity(intent);
                } else {
                    reconnectWeightor();
                }
            } else if (v.getId() == btnOk.getId()) {
                saveCodes();
            }
        }
    };
    private ZManager.OnDecodeListener deCodeListener = new ZManager.OnDecodeListener() {
        @Override
        public void onDecodeResult(@NonNull ZManager.Result result) {
            DecodeResult barResult = result.getBarResult();
            // Only successful decodes go on, after filter2DBarcode; processCode is always called
            // with saved false here.
            if (barResult.isDecoded()) {
                String code = barResult.getContent();
                code = BarCodeRule.filter2DBarcode(code);
                processCode(code, false);
            }
        }
    };
    RecyclerBaseAdapter<BatchScanItem> scannedListAdapter = new RecyclerBaseAdapter<BatchScanItem>(R.layout.item_scan_content) {
        private View.OnClickListener adapterClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int vId = v.getId();
                if (vId == com.ixvoro.android.zsww.usualbiz.R.id.btn_delete) {
                    // The row position is stored in the tag at bind time and captured for the
                    // confirm callback, which removes by that index.
                    int position = (int) v.getTag();
                    BatchScanItem delItem = scannedList.get(position);
                    UiUtils.showConfirmDialog(mContext, String.format("确认要删除 %s", delItem.code), (d, w) -> {
                                scannedList.remove(position);
                                scannedListAdapter.notifyDataSetChanged();
                            }, null);
                }
            }
        };

        @Override
        public void onBindView(RecyclerViewHolder rvh, int position) {
            BatchScanItem item = getItem(position);
            View view = rvh.getItemView();

            TextView code = view.findViewById(R.id.tv_content);
            TextView weight = view.findViewById(R.id.tv_weight);
            TextView volume = view.findViewById(R.id.tv_volume);
            ImageButton delBtn = view.findViewById(R.id.btn_delete);
            // The tag is reset on every bind, so a reused row points at its current position.
            delBtn.setTag(position);

            code.setText(item.code);

            // Weight shows with one decimal, so 3.0 appears as "3.0kg".
            weight.setText(String.format("%.1fkg", item.weight));
            if (item.cubic == null) {
                volume.setText(null);
            } else {
                // Cubic shows with three decimals, so 0.125 appears as "0.125m³"; a null cubic
                // clears the field.
                volume.setText(String.format("%.3fm³", item.cubic));
            }
            delBtn.setOnClickListener(adapterClickListener);
        }
    };

    /**
     * Checks run in a fixed order: length, sub-order type, scale configured, scale connected, then
     * weight above zero. Every rejection but the disconnected scale calls goNext so decoding
     * resumes; there the dialog's button resumes it. Nothing is added to the list on any rejected
     * path.
     */
    private void processCode(String code, boolean saved) {
        // A limit of 0 skips this check entirely.
        if (mCodeLengthLimit != 0
                && code.length() > mCodeLengthLimit) {
            ToastUtil.showShortToast(mContext,
                    String.format("%s 条码长度超限", code));
            playSoundError();
            goNext();
            return;
        }

        if(BarCodeRule.getOrderType(code)!= BarCodeRule.OrderType.SUB_ORDER){
            ToastUtil.showShortToast(mContext,"称重扫描只支持子单号");
            playSoundError();
            goNext();
            return;
        }
        if (weightor == null) {
            // Decoding restarts after each goNext, so while a dialog is already up, further scans
            // only resume decoding instead of stacking more dialogs.
            if (UiUtils.dialogShowing) {
                goNext();
                return;
            }
            UiUtils.showMessageDialog(mContext, "本操作需要正常连接电子称，请在右上角的蓝牙设备管理里设置电子称", null);
            goNext();
            return;
        }
        // Connection state is read from the label text, so "电子称连接中..." or "设备未准备好" both block.
        // Decoding stays stopped until the dialog button restarts it.
        if (!tvBtStatus.getText().equals("已连接")) {
            zManager.stopDecode();
            playSoundError();
            UiUtils.showMessageDialog(mContext, "蓝牙设备已经断开", (d, w) -> {
                zManager.startDecode();
            });
            return;
        }
        // The old entry is removed before the weight check, so rescanning a listed code while the
        // scale shows 0 removes it and adds nothing.
        removeExits(code);

        //处理重量
        double weight = 0;
        if (!tvWeightor.getText().equals("-")) {
            // Parses the displayed text with two decimals; the "-" placeholder skips parsing and
            // leaves 0.
            weight = UiTool2.DoubleFromString(tvWeightor.getText(), 2, true);
        }
        if (weight <= 0) {
            ToastUtil.showShortToast(mContext, "重量必须大于0");
            goNext();
            return;
        }
        BatchScanItem item = new BatchScanItem();
        item.code = code;
        item.weight = weight;
        if (cbxGenVolume.isChecked()) {
            // The cubic value is derived from the weight alone, with 3 as the precision argument.
            item.cubic = weightRule.getCubic(weight, 3);
        }
        scannedList.add(item);
        scannedListAdapter.notifyDataSetChanged();
        playSoundOk();
        goNext();
    }

    private void reconnectWeightor() {
        if (weightor == null) {
            return;
        }

        // While a connection is in progress the click is ignored, so that attempt is not torn down
        // and restarted.
        if (tvBtStatus.getText().equals("电子称连接中...")) {
            return;
        }
        // Stops listening and releases before activeWeightor builds a fresh connection with a new
        // callback.
        weightor.stopWeightorChangeListener();
        weightor.release();
        activeWeightor();
    }

    /**
     * 在已扫描的条码列表中查找是否是重复的码，如果是则先删除
     */
    private void removeExits(String newCode) {
        // Only the first match is removed, and the break stops the for-each right after the
        // removal, before it can advance over the changed list.
        for (BatchScanItem item : scannedList) {
            if (item.code.equals(newCode)) {
                scannedList.remove(item);
                break;
            }
        }
    }

    /**
     * Blocks the calling thread for 500 ms, then restarts decoding. Each processCode path but the
     * disconnected scale ends here.
     */
    private void goNext() {
        try {
            // An interruption is only logged; decoding is restarted either way.
            Thread.sleep(500);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        zManager.startDecode();
    }

    private void checkOption() {
        String itemName = getIntent().getStringExtra(INTENT_OPTION_SCAN_TYPE);
        // Calling equals on the constant keeps a missing extra from throwing and leaves mOption
        // null.
        if (INTENT_OPTION_SCAN_TYPE_ORDER_ITEM.equals(itemName)) {
            mOption = OPTION_SCAN_TYPE.ORDER_ITEM;
        }
    }
}
