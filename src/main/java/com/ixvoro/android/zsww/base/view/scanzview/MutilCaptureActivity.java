/*
 * Runs a continuous barcode capture screen that collects scanned codes and returns them as a JSON
 * list when the user saves. Each item can carry a weight read from a Bluetooth scale and a volume
 * derived from that weight. Codes come from the camera decoder, a laser scanner callback or a
 * portable scanner device, and all of them go through startSaveCodeQueue. That method filters and
 * validates each code, then queues reminder pop-ups, the list insert and the decode restart on one
 * shared TaskQueue2, which advances on commitOne(). onCreate must build the views, read the intent
 * options and then start the preload jobs, in that order. The camera, portable scanner and scale
 * start in onResume and stop in onPause and onStop.
 */
package com.ixvoro.android.zsww.base.view.scanzview;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixvoro.android.androidlibs.common.view.ToastUtil;
import com.ixvoro.android.v5.v5comm.DateUtils;
import com.ixvoro.android.v5.v5comm.JsonUtils;
import com.ixvoro.android.v5.v5comm.UiUtils;
import com.ixvoro.android.zsww.base.R;
import com.ixvoro.android.zsww.base.biz.BarCodeRule;
import com.ixvoro.android.zsww.base.biz.ConstDef;
import com.ixvoro.android.zsww.base.biz.ScanInterceptorRule;
import com.ixvoro.android.zsww.base.biz.WeightRule;
import com.ixvoro.android.zsww.base.log.BSLogUtil;
import com.ixvoro.android.zsww.base.model.BatchScanItem;
import com.ixvoro.android.zsww.base.model.PodForAndroid;
import com.ixvoro.android.zsww.base.model.scan.ScanInterceptEnum;
import com.ixvoro.android.zsww.base.model.scan.ScanInterceptInfo2;
import com.ixvoro.android.zsww.base.model.scan.ScanIntercepteCheckOption;
import com.ixvoro.android.zsww.base.model.scan.ScanSoundPlayer;
import com.ixvoro.android.zsww.base.newService.scan.ScanService;
import com.ixvoro.android.zsww.base.printer.BluetoothDeviceSettingActivity;
import com.ixvoro.android.zsww.base.scanner.PortableScannerManager;
import com.ixvoro.android.zsww.base.scanner.iPortableScanner;
import com.ixvoro.android.zsww.base.scanner.iPortableScannerListener;
import com.ixvoro.android.zsww.base.scanner.laser.LaserScannerCallback;
import com.ixvoro.android.zsww.base.sop.SopRemindActivity;
import com.ixvoro.android.zsww.base.utils.PermissionChecker;
import com.ixvoro.android.zsww.base.utils.UiTool2;
import com.ixvoro.android.zsww.base.utils.taskqueue2.TaskQueue2;
import com.ixvoro.android.zsww.base.view.BaseActivity;
import com.ixvoro.android.zsww.base.view.pod.PodInfoViewActivity;
import com.ixvoro.android.zsww.base.weightor.WeightManager;
import com.ixvoro.android.zsww.base.weightor.iWeightCallback;
import com.ixvoro.android.zsww.base.weightor.iWeightor;
import com.ixvoro.android.zsww.base.zview.ZViewConfig;
import com.ixvoro.android.zview.camera.CameraView;
import com.ixvoro.android.zview.decoder.DecodeResult;
import com.ixvoro.android.zview.manager.ZManager;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import app.res.ResourceIds;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * 扫描重量，并返回JSON格式的扫描结果列表
 */

public class MutilCaptureActivity extends BaseActivity {
    /**
     * One request code serves both the POD and the SOP reminder activities. onActivityResult
     * treats any result with this code as the end of a reminder job and commits the queue.
     */
    private static final int REQUEST_CODE_POD_REMIND = 99;
    /**
     * Newest items come first because addCodeIntoListPrc inserts at index 0. Adapter positions
     * index straight into this list, and setResult serialises the whole list as the result.
     */
    ArrayList<BatchScanItem> scannedList = new ArrayList<>();
    private ZManager zManager;
    private CameraView cameraView;
    private RecyclerView lvCodes;
    private Button btnOk;
    private LinearLayout weightorContainer;
    private TextView tvBtStatus;
    private TextView tvWeightor;

    private WeightRule weightRule;
    LinearLayout llCodeListContainer;
    private CheckBox cbxGenVolume;
    private iWeightor weightor;
    private Handler handler;
    private Toolbar toolbar;

    /**
     * Set only from the intent. When false, the scale panel is hidden and a repeated code is
     * rejected instead of replacing the earlier entry.
     */
    private boolean mEnableWeightor;//是否配置了称重
    ScanInterceptorRule scanInterceptorRule;
    /**
     * 长度限制
     */
    private int mCodeLengthLimit;
    private LinearLayout llgenVolumeOption;
    TextView tvLaiSaoStatus;
    RelativeLayout rlCaptureViewContainer;
    ScanSoundPlayer scanSoundPlayer;
    /**
     * Shared by the startup data loads and by every scanned code's reminder, insert and resume
     * jobs.
     */
    TaskQueue2 taskQueue;
    CheckBox cbxOptionLight;

    /**
     * Undecoded camera results are ignored. Decoded content takes the same path as codes from the
     * hardware scanners.
     */
    private ZManager.OnDecodeListener deCodeListener = new ZManager.OnDecodeListener() {
        @Override
        public void onDecodeResult(@NonNull ZManager.Result result) {
            DecodeResult barResult = result.getBarResult();
            if (barResult.isDecoded()) {
                String content = barResult.getContent();
                queueScanCode(MutilCaptureActivity.this, content, taskQueue);
            }
        }
    };

    private View.OnClickListener adapterClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId() != R.id.btn_delete) {
                return;
            }
            // The tag holds the adapter position set in onBindViewHolder, which is also the index
            // into scannedList.
            int index = (int) v.getTag();
            final BatchScanItem scanItem = scannedList.get(index);
            UiUtils.showConfirmDialog(mContext
                    , String.format("确认要删除此项的重量和体积信息吗？ %s", scanItem.code)
                    , (dialog, which) -> {
                        // Only weight and volume are cleared and the code stays listed. With
                        // weight now null, the rebind hides this delete button.
                        scanItem.weight = null;
                        scanItem.cubic = null;
                        adapter.notifyDataSetChanged();
                    }, null);
        }
    };


    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The Bluetooth label and icon share one action: open device settings when no scale is
            // configured, otherwise reconnect the existing one.
            if (v.getId() == tvBtStatus.getId() || v.getId() == iconBtStatus.getId()) {
                if (weightor == null) {
                    Intent intent = new Intent(mContext, BluetoothDeviceSettingActivity.class);
                    startActivity(intent);
                } else {
                    reconnectWeightor();
                }
            } else if (v.getId() == btnOk.getId()) {
                saveAndExit(MutilCaptureActivity.this);
            } else if (v.getId() == cbxOptionLight.getId()) {
                swithLight();
            }
        }
    };

    /**
     * Sets the torch to match the checkbox. If the camera or its control is not available yet, the
     * click changes only the checkbox.
     */
    private void swithLight() {
        androidx.camera.core.Camera camera = cameraView.getCamera();
        if (camera == null || camera.getCameraControl() == null) {
            return;
        }
        boolean checked = cbxOptionLight.isChecked();
        androidx.camera.core.CameraControl cameraControl = camera.getCameraControl();
        cameraControl.enableTorch(checked);
    }

    ImageView iconBtStatus;

    /**
     * Laser scanner codes are dropped unless the activity reports that it is resumed, so scans
     * that arrive while another screen is on top are ignored.
     */
    private LaserScannerCallback scannerCallBack = new LaserScannerCallback() {
        @Override
        public void onCallback(String code) {
            if (!MutilCaptureActivity.this.isStateResumed()) {
                return;
            }
            queueScanCode(MutilCaptureActivity.this, code, taskQueue);
        }
    };
    private ScannedListAdapter adapter;

    /**
     * Registers a listener on the portable scanner and then activates it. When the device reports
     * it is available, the camera decoder is stopped and hidden so codes come only from the
     * device. When it becomes unavailable, the camera is reopened and decoding resumes.
     */
    private void activeLaiSao() {
        iPortableScanner device = PortableScannerManager.getDevice();
        device.setScanerListener(new iPortableScannerListener() {
            @Override
            public void availabeChanged(boolean available) {
                if (available == true) {
                    zManager.stopDecode();
                    cameraView.closeCamera();
                    rlCaptureViewContainer.setVisibility(View.GONE);
                    tvLaiSaoStatus.setVisibility(View.VISIBLE);
                    tvLaiSaoStatus.setText("来扫设备可用");
                    toolbar.setBackgroundColor(getResources().getColor(R.color.backgroundWhite));
                    toolbar.setTitleTextColor(getResources().getColor(R.color.textMain));
                    toolbar.setNavigationIcon(R.drawable.base_selector_button_back);
                    BSLogUtil.logEvent(mContext, "LaiSaoUsed", "LaiSao");
                } else {
                    tvLaiSaoStatus.setVisibility(View.GONE);
                    zManager.startDecode();
                    cameraView.openCamera(MutilCaptureActivity.this);
                    rlCaptureViewContainer.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void scanSuccess(String codeData) {
                queueScanCode(MutilCaptureActivity.this, codeData, taskQueue);
            }
        });
        int initR = device.initDevice();
        // A result of -1 skips activation, which leaves the camera as the scan source.
        if (initR != -1) {
            // 1.来扫设备可用  2.来扫设备扫描到数据
            device.active();
        }
    }

    /**
     * Returns false when the code must not be queued, after showing a toast, playing an error or
     * duplicate sound and restarting decode through goNext. A non-zero length limit rejects longer
     * codes: with limit 22, a 23-character code fails. In weighing mode only sub-order codes pass,
     * and an equal earlier entry is removed so the new scan replaces it. Otherwise, a code that
     * any listed code ends with counts as a duplicate.
     */
    private boolean checkForSave(String code) {
        if (mCodeLengthLimit != 0) {
            if (code.length() > mCodeLengthLimit) {
                ToastUtil.showShortToast(mContext, String.format("%s 条码长度超限", code));
                scanSoundPlayer.playCommonError();
                goNext();
                return false;
            }
        }
        if (mEnableWeightor) {
            BarCodeRule.OrderType orderType = BarCodeRule.getOrderType(code);
            if (orderType != BarCodeRule.OrderType.SUB_ORDER) {
                ToastUtil.showShortToast(mContext, "称重扫描只支持子单号");
                scanSoundPlayer.playCommonError();
                goNext();
                return false;
            }
            removeExits(code);
        } else {
            if (codeExits(code)) {
                ToastUtil.showShortToast(getApplication(), code + " 已存在");
                scanSoundPlayer.playDuplicated();
                goNext();
                return false;
            }
        }
        return true;
    }


    /**
     * Matches by suffix, not by equality. With "ABC123" already listed, scanning "123" counts as
     * existing, but scanning "ABC123X" does not.
     */
    private boolean codeExits(String code) {
        for (BatchScanItem exitCode :
                this.scannedList) {
            if (exitCode.code.endsWith(code)) {
                return true;
            }
        }
        return false;
    }


    /**
     * Serialises the list as JSON into the result intent with RESULT_OK and finishes. This is the
     * only path that returns data; the other exits finish without setting a result.
     */
    private void setResult() {
        String json = JsonUtils.toJson(scannedList);
        Intent result = new Intent();
        result.putExtra("scan_result_muti", json);
        MutilCaptureActivity.this.setResult(RESULT_OK, result);
        finish();
    }

    /**
     * Removes only the first exact match. Breaking right after the remove keeps the for-each
     * iterator from running on the modified list.
     */
    private void removeExits(String code) {
        for (BatchScanItem exitCode :
                this.scannedList) {
            if (exitCode.code.equals(code)) {
                this.scannedList.remove(exitCode);
                break;
            }
        }
    }

    /**
     * Binds views and click listeners, hands the camera and the decode listener to ZViewConfig,
     * and hides the code list until the first item is added. If permissions are refused, it falls
     * back to a manual request and finishes the activity once that flow completes.
     */
    private void initView() {
        toolbar = (Toolbar) findViewById(R.id.activity_mutilcapture_toolbar);
        toolbar.setTitle("条码识别");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        cameraView = findViewById(R.id.activity_mutilcapture_camera_view);
        weightorContainer = findViewById(R.id.activity_mutilcapture_weightor_feature_contaner);
        iconBtStatus = findViewById(R.id.activity_mutilcapture_bluetooth);
        llCodeListContainer = findViewById(R.id.activity_mutilcapture_list_container);
        cbxGenVolume = findViewById(R.id.activity_mutilcapture_cbx_genVolume);
        lvCodes = findViewById(R.id.activity_mutilcapture_list);
        tvBtStatus = findViewById(R.id.activity_mutilcapture_weight_status);
        llgenVolumeOption = findViewById(R.id.activity_mutilcapture_gen_volume_option);
        tvWeightor = findViewById(R.id.activity_mutilcapture_weightor_value);
        btnOk = findViewById(R.id.activity_mutilcapture_btnDone);
        tvLaiSaoStatus = findViewById(R.id.activity_mutilcapture_laisao_status);
        cbxOptionLight = findViewById(R.id.activity_mutilcapture_scan_cbx_light);
        rlCaptureViewContainer = findViewById(R.id.activity_mutilcapture_camera_container);

        tvBtStatus.setOnClickListener(clickListener);
        iconBtStatus.setOnClickListener(clickListener);
        btnOk.setOnClickListener(clickListener);
        cbxOptionLight.setOnClickListener(clickListener);
        // Uses zManager, so onCreate must create it before calling initView.
        ZViewConfig zViewConfig = new ZViewConfig();
        zViewConfig.configForCapture(mContext, zManager, "掌上威武-批量扫码", cameraView, deCodeListener);
        llCodeListContainer.setVisibility(View.GONE);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        lvCodes.setLayoutManager(layoutManager);
        adapter = new ScannedListAdapter();
        lvCodes.setAdapter(adapter);

        PermissionChecker permissionChecker = new PermissionChecker();
        permissionChecker.checkPermissions(this, result -> {
            if (result == false) {
                permissionChecker.manuallyRequestPermission(this, manuallyFinished -> {
                    finish();
                });
            }
        });
    }

    /**
     * Queues preload jobs only for the enabled checks. Each loader commits from its service
     * callback whether the call succeeds or fails, so later queued jobs are not left waiting.
     */
    private void loadData() {
        ScanIntercepteCheckOption option = scanInterceptorRule.mScanIntercepteCheckOption;
        if (option.checkReceiveFail) {
            taskQueue.addJob2Pool("loadReceiveFailData", false, item -> {
                loadReceiveFailData(taskQueue);
            });
        }
        if (option.checkChangedReturned || option.checkNotPayFreightFee) {
            taskQueue.addJob2Pool("getVoicePromot", false, item -> {
                loadVoicePromotData(taskQueue);
            });
        }
        taskQueue.start();
    }

    private void loadReceiveFailData(TaskQueue2 taskQueue) {
        ScanService scanService = new ScanService();
        showLoading("正在加载揽收失败数据...");
        // Formatting and reparsing with a date-only pattern drops the time of day. A call at 15:40
        // therefore yields midnight of today, and the query starts at midnight three days earlier.
        String currentDate = DateUtils.StringOfDate(new Date(), "yyyy-MM-dd");
        Date nowDay = DateUtils.DateOfString(currentDate, "yyyy-MM-dd");
        Date threeDaysAgo = DateUtils.DateAddByDay(nowDay, -3);
        scanService.listFailGetVo(threeDaysAgo, (resModel) -> {
            dismissLoading();
            if (!resModel.isSuccess) {
                ToastUtil.showShortToast(mContext, resModel.serverMessage);
            } else {
                List list = resModel.responseDataList;
                if (list != null) {
                    scanInterceptorRule.addIntercepterForReceiveFail2(list);
                }
            }
            taskQueue.commitOne();
        });
    }

    private void loadVoicePromotData(TaskQueue2 taskQueue) {
        ScanService scanService = new ScanService();
        showLoading("正在加载语音提示数据...");
        scanService.listCacheTransOrderForVoicePrompt((resModel) -> {
            dismissLoading();
            if (!resModel.isSuccess) {
                ToastUtil.showShortToast(mContext, resModel.serverMessage);
            } else {
                List list = resModel.responseDataList;
                if (list != null) {
                    scanInterceptorRule.addIntercepterForVoiceRemind2(list);
                }
            }
            taskQueue.commitOne();
        });
    }

    /**
     * Reads the launch options. The length limit stays 0, meaning no limit, unless its extra is
     * present. The four interceptor flags depend only on whether each extra exists, not on its
     * value.
     */
    private void checkOptions() {
        Intent intent = getIntent();

        if (intent.hasExtra("scan_code_length_limit")) {
            mCodeLengthLimit = intent.getIntExtra("scan_code_length_limit", 22);
        }
        if (intent.hasExtra("scan_option_enable_weightor")) {
            mEnableWeightor = intent.getBooleanExtra("scan_option_enable_weightor", false);
        }
        ScanIntercepteCheckOption option = new ScanIntercepteCheckOption();
        if (intent.hasExtra("scan_option_enable_receive_fail_check")) {
            option.checkReceiveFail = true;
        }
        if (intent.hasExtra("scan_option_enable_voice_remind")) {
            option.checkChangedReturned = true;
        }
        if (intent.hasExtra("scan_option_enable_not_pay_freight_fee_remind")) {
            option.checkNotPayFreightFee = true;
        }
        if (intent.hasExtra("scan_option_enalbe_sop_remind")) {
            option.remindForSop = true;
        }
        // Must be built before loadData and before any scan, because both dereference
        // scanInterceptorRule.
        scanInterceptorRule = new ScanInterceptorRule(option);
        scanInterceptorRule.remindCase = "SCAN_SOP";

        // With weighing off, the weight text is "-", and addCodeIntoListPrc treats that as no
        // reading.
        if (!mEnableWeightor) {
            weightorContainer.setVisibility(View.GONE);
            tvWeightor.setText("-");
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater menuInflater = getMenuInflater();
        menuInflater.inflate(R.menu.menu_base_scan_activity, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.menu_scan_activity_laisao_setting) {
            Intent intent = new Intent(mContext, BluetoothDeviceSettingActivity.class);
            startActivity(intent);
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        mActionSoundResourceId = ResourceIds.Sounds.actionSound;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mutil_capture);
        // zManager, taskQueue and scanSoundPlayer are created before initView. initView passes
        // zManager to the camera config, and scans may queue jobs as soon as decoding starts.
        zManager = new ZManager();
        handler = new Handler();
        taskQueue = new TaskQueue2();
        scanSoundPlayer = new ScanSoundPlayer();
        initView();
        weightRule = new WeightRule();
        // Runs after initView because it hides views found there, and before loadData because
        // loadData reads the rule built here.
        checkOptions();
        loadData();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    /**
     * Restarts what onPause stopped. activeLaiSao runs last and can stop the camera decode again
     * if the portable device reports that it is available.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (mEnableWeightor) {
            activeWeightor();
        }
        cameraView.openCamera(this);
        zManager.startDecode();
        activeLaiSao();
    }

    @Override
    public void onPause() {
        deActiveLaiSao();
        zManager.stopDecode();
        // performClick unchecks the box and runs clickListener, which turns the torch off. This is
        // why it comes before closeCamera.
        if (cbxOptionLight.isChecked()) {
            cbxOptionLight.performClick();
        }
        cameraView.closeCamera();
        if (weightor != null) {
            weightor.stopWeightorChangeListener();
        }
        super.onPause();
    }

    private void deActiveLaiSao() {
        iPortableScanner device = PortableScannerManager.getDevice();
        if (device != null) {
            device.deActive();
        }
    }

    /**
     * Fetches the configured scale and connects it to the saved address. Each callback posts its
     * view updates to the handler created in onCreate. The status text doubles as connection
     * state: reconnectWeightor and weightGot compare against these exact strings, so a changed
     * label needs those checks changed too.
     */
    private void activeWeightor() {
        weightor = WeightManager.getWeightor(mContext);
        if (weightor == null) {
            tvBtStatus.setText("点击设置");
        } else {
            weightor.initWeightor(WeightManager.getWeightorAddress(mContext), new iWeightCallback() {

                @Override
                public void connectListener(CONNSTATUS status) {
                    if (status == CONNSTATUS.ERROR || status == CONNSTATUS.DISCONNECTED) {
                        handler.post(() -> {
                            tvBtStatus.setText("设备未准备好");
                            tvBtStatus.setTextColor(getResources().getColor(R.color.textLabel));
                            iconBtStatus.setImageResource(R.drawable.laisao_disabled);
                            tvWeightor.setText("-");
                            llgenVolumeOption.setVisibility(View.GONE);

                        });
                    } else if (status == CONNSTATUS.CONNECTED) {
                        handler.post(() -> {
                            tvBtStatus.setText("已连接");
                            tvBtStatus.setTextColor(getResources().getColor(R.color.green_1));
                            // Weight updates are requested only after the connection succeeds.
                            weightor.startWeightorChangeListener();
                            iconBtStatus.setImageResource(R.drawable.laisao_ok);
                            llgenVolumeOption.setVisibility(View.VISIBLE);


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
                public void weightGot(double weight, boolean dataStable) {
                    handler.post(() -> {
                        // A reading shows the link works, so a stale not-ready label is switched
                        // to connected without waiting for a status callback.
                        if (tvBtStatus.getText().equals("设备未准备好")) {
                            tvBtStatus.setText("已连接");
                            tvBtStatus.setTextColor(getResources().getColor(R.color.green_1));
                            iconBtStatus.setImageResource(R.drawable.laisao_ok);
                            llgenVolumeOption.setVisibility(View.VISIBLE);

                        }
                        // Shown with two decimals, so 3.456 displays as 3.46. addCodeIntoListPrc
                        // parses this text, which makes the stored weight the rounded value shown.
                        // Stable readings are drawn in orange.
                        tvWeightor.setText(String.format("%.2f", weight));
                        if (dataStable) {
                            tvWeightor.setTextColor(ContextCompat.getColor(mContext, R.color.orange_1));
                        } else {
                            tvWeightor.setTextColor(ContextCompat.getColor(mContext, R.color.textLabel));
                        }

                    });
                }
            });
        }
    }

    /**
     * Does nothing while a connection attempt is shown as in progress. Otherwise it stops and
     * releases the current scale and connects afresh through activeWeightor.
     */
    private void reconnectWeightor() {
        if (weightor == null) {
            return;
        }
        if (tvBtStatus.getText().equals("电子称连接中...")) {
            return;
        }
        weightor.stopWeightorChangeListener();
        weightor.release();
        activeWeightor();
    }

    /**
     * Releases the scale connection. onResume creates a new one when weighing is enabled.
     */
    @Override
    protected void onStop() {
        if (weightor != null) {
            weightor.release();
        }
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        scanSoundPlayer.release();
        zManager.release();
        super.onDestroy();
    }

    static void saveAndExit(MutilCaptureActivity mutilCaptureActivity) {
        mutilCaptureActivity.setResult();
    }


    /**
     * Waits 500 ms on the calling thread before restarting decode. It runs after each rejected
     * code and as the last queued job of each accepted code.
     */
    private void goNext() {
        try {
            Thread.sleep(500);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        this.zManager.startDecode();
    }

    /**
     * Shared entry point for the camera decoder, the laser callback and the portable scanner.
     */
    static void queueScanCode(MutilCaptureActivity activity, String content, TaskQueue2 taskQueue) {
        activity.startSaveCodeQueue(content, taskQueue);
    }

    /**
     * Normalises 2D barcode content and validates it. It then queues one reminder job per
     * interception, followed by the insert job and the decode restart job. Reminder jobs do not
     * commit themselves: a text reminder commits when its dialog is dismissed, and POD or SOP
     * reminders commit in onActivityResult.
     */
    private void startSaveCodeQueue(String code, TaskQueue2 taskQueue) {
        code = BarCodeRule.filter2DBarcode(code);
        if (!checkForSave(code)) {
            return;
        }
        for (ScanInterceptInfo2 scanInterceptInfo : scanInterceptorRule.checkRemindByCode2(code, null).interceptList) {
            taskQueue.addJob2Pool("popRemind", false, scanInterceptInfo, (item) -> {
                ScanInterceptInfo2 scanInterceptInfo1 = (ScanInterceptInfo2) item.arg;
                // Special-service reminders play their own predefined sound; every other
                // interception plays the common error sound.
                if (scanInterceptInfo1.interceptEnum == ScanInterceptEnum.SPECIAL_SERVICE_REMIND) {
                    //特服
                    scanSoundPlayer.playPreDefineSound(ConstDef.SOUND_SPECIAL_SERVICE_REQUIRED);
                } else {
                    scanSoundPlayer.playCommonError();
                }
                // POD and SOP interceptions open full-screen activities; any other kind shows its
                // message in a dialog.
                if (scanInterceptInfo1.interceptEnum == ScanInterceptEnum.POD ) {
                    popPodRemind(scanInterceptInfo);
                } else if (scanInterceptInfo1.interceptEnum == ScanInterceptEnum.SOP) {
                    popSopRemind(scanInterceptInfo);
                } else {
                    popCommonTextRemind(scanInterceptInfo.message, taskQueue);
                }
            });
        }
        // The code is passed as the job argument rather than captured. The job commits itself
        // because it needs no user action.
        taskQueue.addJob2Pool("addCode2List", false, code, (innerTask) -> {
            addCodeIntoListPrc((String) innerTask.arg);
            taskQueue.commitOne();
        });
        taskQueue.addJob2Pool("continueScan", false, (innerTask) -> {
            goNext();
            taskQueue.commitOne();
        });
        taskQueue.start();
    }

    /**
     * The dialog's button callback commits the queue, so later jobs wait until the user
     * acknowledges the message.
     */
    private void popCommonTextRemind(String message, TaskQueue2 taskQueue) {
        UiUtils.showMessageDialog(mContext, message, (dialog, which) -> {
            taskQueue.commitOne();
        });
    }

    /**
     * Expects otherInfo to hold a PodForAndroid, which is passed to the viewer as JSON.
     */
    private void popPodRemind(ScanInterceptInfo2 scanInterceptInfo) {
        PodForAndroid podForAndroid = (PodForAndroid) scanInterceptInfo.otherInfo;
        Intent intent = new Intent(mContext, PodInfoViewActivity.class);
        intent.putExtra("podData", JsonUtils.toJson(podForAndroid));
        startActivityForResult(intent, REQUEST_CODE_POD_REMIND);
    }

    /**
     * Expects otherInfo to hold a list, which is passed as JSON. It reuses REQUEST_CODE_POD_REMIND
     * so the same onActivityResult branch commits the queue.
     */
    private void popSopRemind(ScanInterceptInfo2 scanInterceptInfo) {
        List baseContentVos = (List) scanInterceptInfo.otherInfo;
        Intent intent = new Intent(mContext, SopRemindActivity.class);
        intent.putExtra("sop_data", JsonUtils.toJson(baseContentVos));
        intent.putExtra("must_all_read", true);
        startActivityForResult(intent, REQUEST_CODE_POD_REMIND);
    }


    /**
     * Renders scannedList directly. Every change calls notifyDataSetChanged, which also refreshes
     * the position tags on the delete buttons.
     */
    class ScannedListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        LayoutInflater mLayoutInflater;

        public ScannedListAdapter() {
            mLayoutInflater = LayoutInflater.from(mContext);
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
            BatchScanItem item = scannedList.get(i);
            View view = viewHolder.itemView;
            TextView tvCode = (TextView) view.findViewById(R.id.tv_content);
            TextView tvWeight = (TextView) view.findViewById(R.id.tv_weight);
            TextView tvCubic = (TextView) view.findViewById(R.id.tv_volume);
            ImageButton imageButton = (ImageButton) view.findViewById(R.id.btn_delete);
            // The position tag is what adapterClickListener uses as the list index.
            imageButton.setTag(i);


            tvCode.setText(item.code);
            if (item.weight == null) {
                tvWeight.setText(null);
            } else {
                // Weight shows one decimal and volume three, so 2.5 shows as "2.5kg" and 0.02 as
                // "0.020m³". A null value clears the text.
                tvWeight.setText(String.format("%.1fkg", item.weight));
            }
            if (item.cubic == null) {
                tvCubic.setText(null);
            } else {
                tvCubic.setText(String.format("%.3fm³", item.cubic));
            }
            imageButton.setOnClickListener(adapterClickListener);
            // Only items that carry a weight can have their weight and volume deleted.
            if (item.weight == null) {
                imageButton.setVisibility(View.GONE);
            } else {
                imageButton.setVisibility(View.VISIBLE);
            }
        }


        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {

            View itemView = mLayoutInflater.inflate(R.layout.item_scan_content, viewGroup, false);
            RecyclerView.ViewHolder viewHolder = new RecyclerView.ViewHolder(itemView) {
            };
            return viewHolder;
        }

        @Override
        public int getItemCount() {
            return scannedList.size();
        }
    }

    /**
     * Builds the item from the code and the scale reading currently on screen. A reading of "-",
     * an empty reading or one not above zero leaves weight and volume null. The volume is derived
     * by WeightRule only when the volume box is ticked. For example, a display of "2.50" gives
     * weight 2.5, and with the box unticked cubic stays null.
     */
    private void addCodeIntoListPrc(String code) {
        BatchScanItem item = new BatchScanItem();
        item.code = code;
        if (!tvWeightor.getText().equals("-") && !tvWeightor.getText().equals("")) {
            //称有数据
            double weight = UiTool2.DoubleFromString(tvWeightor.getText(), 3, true);
            if (weight > 0) {
                item.weight = weight;
                if (cbxGenVolume.isChecked()) {
                    item.cubic = weightRule.getCubic(weight, 2);
                }
            }

        }
        // Inserts at the front so the newest scan appears at the top. The list container is
        // revealed on the first insert.
        scannedList.add(0, item);
        if (llCodeListContainer.getVisibility() != View.VISIBLE) {
            llCodeListContainer.setVisibility(View.VISIBLE);
        }
        scanSoundPlayer.playCommonBeep();
        adapter.notifyDataSetChanged();
    }

    /**
     * Any result for the shared reminder request code releases the queue, whatever the result code
     * or data.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUEST_CODE_POD_REMIND:
                taskQueue.commitOne();
                break;
            default:
                break;
        }
    }

    @Override
    public void onReceiveBundle(Bundle bundle) {

    }

    /**
     * Back always asks first. "Save" returns the list just as the OK button does, "exit directly"
     * finishes without a result, and the negative button only closes the dialog.
     */
    @Override
    public void onBackPressed() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("您正在连续扫描模式中，是否确认退出？")
                .setCancelable(false)
                .setPositiveButton("保存退出", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        saveAndExit(MutilCaptureActivity.this);
                    }
                })
                .setNeutralButton("直接退出", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                })
                .setNegativeButton("不退出", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        return;
                    }
                }).show();

    }
}
