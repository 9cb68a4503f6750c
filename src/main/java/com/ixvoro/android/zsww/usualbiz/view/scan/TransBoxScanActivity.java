/*
 * Screen for loading a waybill's sub-order codes and assigning them to turnover boxes, then
 * sending the grouped assignment to a cost calculation screen or binding it on the server.
 * onCreate builds the helpers, initView wires the views and the decoder, and prepareData seeds the
 * box pool from the intent extra. Each decoded code goes through handleOrderScan: waybill codes go
 * to queryCode (local bind or a scanService query), and other codes go to searchBoxDevice. The
 * selected box lives as the tag of etBoxInfo, and the adapter and the query code read it there.
 * allSubOrderList is shared between the activity and the adapter, and each handling path ends with
 * resumeCapture to restart decoding.
 */
package com.ixvoro.android.zsww.usualbiz.view.scan;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.camera.core.Camera;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixvoro.android.androidlibs.common.view.ToastUtil;
import com.ixvoro.android.v5.v5comm.JsonUtils;
import com.ixvoro.android.v5.v5comm.UiUtils;
import com.ixvoro.android.zsww.base.biz.BarCodeRule;
import com.ixvoro.android.zsww.base.model.BaseResModel2;
import com.ixvoro.android.zsww.base.model.ScanRemindInfo;
import com.ixvoro.android.zsww.base.model.TransorderInfoModel;
import com.ixvoro.android.zsww.base.model.scan.ScanSoundPlayer;
import com.ixvoro.android.zsww.base.model.turnoverbox.TurnOverBindBox;
import com.ixvoro.android.zsww.base.model.turnoverbox.TurnOverBoxBindVo;
import com.ixvoro.android.zsww.base.model.turnoverbox.TurnOverDevice;
import com.ixvoro.android.zsww.base.model.turnoverbox.TurnOverDeviceSo;
import com.ixvoro.android.zsww.base.newService.scan.ScanService;
import com.ixvoro.android.zsww.base.newService2.ServiceHandler2;
import com.ixvoro.android.zsww.base.utils.UiTool2;
import com.ixvoro.android.zsww.base.view.BaseActivity;
import com.ixvoro.android.zsww.base.widget.SingleChoiceAlertDialogBuilder;
import com.ixvoro.android.zsww.base.zview.ZViewConfig;
import com.ixvoro.android.zsww.usualbiz.R;
import com.ixvoro.android.zsww.usualbiz.biz.PrintOrderRouter;
import com.ixvoro.android.zsww.usualbiz.service.newService.turnoverbox.TurnOverBoxService;
import com.ixvoro.android.zsww.usualbiz.view.costcalc.CostCalcResultActivity;
import com.ixvoro.android.zview.camera.CameraView;
import com.ixvoro.android.zview.decoder.DecodeResult;
import com.ixvoro.android.zview.manager.ZManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import androidx.annotation.NonNull;

/**
 * 周转箱扫描界面
 */
public class TransBoxScanActivity extends BaseActivity {

    /**
     * Intent extra key whose value is a JSON TurnOverDevice; prepareData parses it into the first
     * pool entry and makes it the selected box.
     */
    public static final String INTENT_KEY_TRANS_BOX = "INTENT_KEY_BOX";
    Toolbar toolbar;
    /**
     * Its tag holds the currently selected TurnOverDevice; a null tag means no box is selected,
     * which blocks scanning in queryCode and makes select-all do nothing.
     */
    TextView etBoxInfo;
    TextView tvWaybillNo;
    TextView btnSelectAll;
    EditText etKeyword;
    View keywordContainer;
    RelativeLayout cameraContainer;
    CameraView cameraView;
    CheckBox cbxLight;
    ImageView ivCloseCamera;
    RecyclerView rvSubOrderList;
    OrderItemAdapter adapter;
    Button btnCalc;
    Button btnBind;
    Button btnAddDevice;

    TurnOverBoxBindVo dataSource;
    /**
     * Same list instance the adapter displays (setDataList keeps the reference), so adapter
     * helpers that add to or edit it change what is shown and what gets bound.
     */
    List<BindOrderItem> allSubOrderList;
    /**
     * Boxes the user can pick from; starts with the intent box, grows through searchBoxDevice, and
     * gets gid and dispText filled in by afterPoolChanged.
     */
    List<TurnOverDevice> currentBoxPool;

    //扫码控件
    ZManager zManager;
    /**
     * Waybill returned by the last successful query; once set, nothing in this class clears it, so
     * scans from any other waybill are rejected in handleOrderScan.
     */
    private ScanRemindInfo mCurrentTso;
    /**
     * onActivityResult finishes the screen with RESULT_OK whenever this request returns, whatever
     * result the print screen gave.
     */
    private static final int REQUEST_CODE_PRINT_AFTER_BIND = 9001;
    ScanSoundPlayer scanSoundPlayer;
    // 是否已经保存数据
    boolean isDataSaved = false;

    //Service
    ScanService scanService;
    SingleChoiceAlertDialogBuilder<TurnOverDevice> boxDeviceSelector;
    SingleChoiceAlertDialogBuilder<TurnOverDevice> boxDeviceQuerySelector;
    PrintOrderRouter printOrderRouter;

    // 是否开启相机扫描
    boolean isCameraCaptureEnabled = true;

    TurnOverBoxService service;

    /**
     * Groups checked items by their box gid, one TurnOverBindBox per gid, in first-seen order
     * thanks to the LinkedHashMap. Example: A(box g1), B(box g2), C(box g1), all checked, gives
     * [g1: A, C] and [g2: B]. Checked items with no box and unchecked items are skipped. Returns
     * null after showing a dialog when no waybill is loaded, the list is empty, or nothing
     * qualifies.
     */
    private TurnOverBoxBindVo buildTurnOverBoxBindVoFromCheckedOrders() {
        if (mCurrentTso == null || mCurrentTso.code == null) {
            UiUtils.showMessageDialog(mContext, "请先扫描运单号", null);
            return null;
        }
        if (allSubOrderList == null || allSubOrderList.isEmpty()) {
            UiUtils.showMessageDialog(mContext, "请选择至少一个子单号", null);
            return null;
        }
        // Keyed by gid rather than id, because afterPoolChanged gives each pool entry its own gid
        // even when two self-owned entries share an id, and each such entry gets its own detail.
        Map<String, TurnOverBindBox> deviceMap = new LinkedHashMap<>();
        List<TurnOverBindBox> detailList = new ArrayList<>();
        for (BindOrderItem item : allSubOrderList) {
            if (!item.checked) {
                continue;
            }
            TurnOverDevice device = item.device;
            if (device == null) {
                continue;
            }
            String gid = device.gid;
            TurnOverBindBox detail = deviceMap.get(gid);
            if (detail == null) {
                detail = new TurnOverBindBox();
                detail.turnoverBoxId = item.device.id;
                detail.subOrderCodes = new ArrayList<>();
                deviceMap.put(gid, detail);
                detailList.add(detail);
            }
            detail.subOrderCodes.add(item.code);
        }

        if (detailList.isEmpty()) {
            UiUtils.showMessageDialog(mContext, "请选择至少一个子单号", null);
            return null;
        }
        TurnOverBoxBindVo boxPutInDto = new TurnOverBoxBindVo();
        boxPutInDto.transOrderCode = mCurrentTso.code;
        boxPutInDto.detailList = detailList;
        return boxPutInDto;
    }

    /**
     * Only sends the grouped data to CostCalcResultActivity as JSON under "turnOverBoxData";
     * nothing is saved and isDataSaved stays unchanged.
     */
    private void goCalc() {
        TurnOverBoxBindVo boxPutInDto = buildTurnOverBoxBindVoFromCheckedOrders();
        if (boxPutInDto == null) {
            return;
        }

        Intent intent = new Intent(mContext, CostCalcResultActivity.class);
        intent.putExtra("turnOverBoxData", JsonUtils.toJson(boxPutInDto));
        startActivity(intent);
    }

    /**
     * Sub-order and main-order codes both map to their main waybill code. A different waybill than
     * the loaded one is refused, a repeat of the loaded main code is ignored, and everything else
     * goes to queryCode. A code that is neither kind is offered as a box code for searchBoxDevice.
     */
    private void handleOrderScan(String code) {
        if (BarCodeRule.isSubOrder(code) || BarCodeRule.isMainOrder(code)) {
            String tsoNo = BarCodeRule.getMainOrderCode(code);
            if (mCurrentTso != null && !mCurrentTso.code.equals(tsoNo)) {
                scanSoundPlayer.playCommonError();
                ToastUtil.showShortToast(mContext, "一个周转箱只能绑定一笔运单");
                resumeCapture();
                return;
            }
            // The loaded waybill's main code adds nothing new, so no query runs and scanning
            // simply resumes.
            if (BarCodeRule.isMainOrder(code) && mCurrentTso != null && mCurrentTso.code != null && mCurrentTso.code.equals(tsoNo)) {
                resumeCapture();
                return;
            }
            queryCode(code);
        } else {
            UiTool2.showComfirm(mContext, "当前扫到的既不是子单也不是主单，您想用这个编码添加一个新的周转箱吗？", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    searchBoxDevice(code);
                }
            }, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    resumeCapture();
                }
            }, "是的", "取消", false);
        }
    }

    /**
     * Needs a selected box first. A sub-order code already in the list is bound to the current box
     * locally without a network call. Otherwise getAmount loads the waybill and its sub-order
     * list, which is merged into allSubOrderList.
     */
    private void queryCode(String code) {
        final String subOrderCode = BarCodeRule.getSubOrderCode(code);
        // 先判断是否周转箱
        TurnOverDevice turnOverDevice = (TurnOverDevice) etBoxInfo.getTag();
        // 未选择周转箱
        if (turnOverDevice == null) {
            ToastUtil.showShortToast(mContext, "请先选择周转箱");
            resumeCapture();
            return;
        }
        // 已在列表中的子单直接绑定当前周转箱
        if (BarCodeRule.isSubOrder(code) && subOrderCode != null) {
            BindOrderItem item = adapter.findByCodeFromList(allSubOrderList, subOrderCode);
            if (item != null) {
                String error = adapter.setCheckedAndBind(item, turnOverDevice);
                if (error != null) {
                    scanSoundPlayer.playCommonError();
                    ToastUtil.showShortToast(mContext, error);
                } else {
                    adapter.updateSelectAllButtonText();
                }
                resumeCapture();
                return;
            }
        }
        // The loading dialog is dismissed first in the callback, so each following branch only has
        // to resume capture.
        showLoading("正在查询运单信息...");
        TransorderInfoModel request = new TransorderInfoModel();
        request.code = code;
        scanService.getAmount(request, response -> {
            dismissLoading();
            if (!response.isSuccess) {
                scanSoundPlayer.playCommonError();
                ToastUtil.showShortToast(mContext, response.serverMessage);
                resumeCapture();
                return;
            }
            if (response.responseData == null) {
                ToastUtil.showShortToast(mContext, "该单号不存在");
                resumeCapture();
                return;
            }
            // Stored before the box check below, so the waybill is accepted even if that check
            // returns early.
            mCurrentTso = response.responseData;
            // 获取运单信息
            List<String> data = mCurrentTso.subCodeList;
            tvWaybillNo.setText(mCurrentTso.code);
            btnSelectAll.setVisibility(View.VISIBLE);
            // 当前选中的周转箱
            TurnOverDevice currentBoxDevice = (TurnOverDevice) etBoxInfo.getTag();
            if (currentBoxDevice == null) {
                ToastUtil.showShortToast(mContext, "请先选择周转箱");
                resumeCapture();
                return;
            }
            String requestError;
            // 当前没有单号，只有本次扫描的单号。且运单号有多个，则直接将同单号列表全的填充，同时绑定本次扫描
            if (allSubOrderList.isEmpty() && data != null && !data.isEmpty()) {
                requestError = adapter.addAllSubCodesWithOnlyScannedBound(allSubOrderList, data, subOrderCode, currentBoxDevice);
            } else {
                // 运单查询成功，应该更新所有的
                if (BarCodeRule.isMainOrder(code)) {
                    if (data == null) {
                        data = new ArrayList<>();
                    }
                } else {
                    data = Arrays.asList(subOrderCode);
                }
                // Every code merged here is tied to the current box, but only the scanned one is
                // marked checked.
                requestError = adapter.addCodesThenSetCheckedItem(allSubOrderList, data, subOrderCode, currentBoxDevice);
            }

            // The error comes from a code already bound to a different box; codes before it in
            // data were already updated when the merge stopped.
            if(requestError != null){
                scanSoundPlayer.playCommonError();
                ToastUtil.showShortToast(mContext, requestError);
                resumeCapture();
                return;
            }
            adapter.updateSelectAllButtonText();
            resumeCapture();
        });
    }

    /**
     * Used after binding and printing, so the caller gets RESULT_OK only on these paths.
     */
    private void quitActivityAndSetResult() {
        setResult(RESULT_OK);
        finish();
    }

    /**
     * Offers a copy of the current pool for picking; the choice becomes the selected box through
     * updateBoxInfoUI, which also refreshes the list's checkbox states.
     */
    private void showBoxDeviceSelector() {
        if (currentBoxPool == null || currentBoxPool.size() == 0) {
            ToastUtil.showShortToast(mContext, "周转箱列表为空");
            return;
        }

        List<TurnOverDevice> data = new ArrayList<>();
        for (TurnOverDevice device : currentBoxPool) {
            data.add(device);
        }
        if (data.isEmpty()) {
            ToastUtil.showShortToast(mContext, "周转箱列表为空");
            return;
        }
        boxDeviceSelector = new BoxDeviceSelector();
        boxDeviceSelector.create(mContext, "选择周转箱", data, new SingleChoiceAlertDialogBuilder.OptionSelectedListener<TurnOverDevice>() {
            @Override
            public void onItemSelected(TurnOverDevice option) {
                updateBoxInfoUI(option);
            }
        }).show();
    }

    /**
     * Choosing print opens the print screen for the bound waybill with
     * REQUEST_CODE_PRINT_AFTER_BIND, and onActivityResult then closes this screen. Declining, or a
     * missing waybill code, closes it at once.
     */
    private void showPrintConfirmAfterBindSuccess() {
        UiTool2.showComfirm(mContext,
                "绑定成功，是否需要打印？",
                (dialog, which) -> {
                    if (mCurrentTso != null && mCurrentTso.code != null) {
                        printOrderRouter.goPrintActivity(mCurrentTso.code, true, this, null, REQUEST_CODE_PRINT_AFTER_BIND);
                    } else {
                        ToastUtil.showShortToast(mContext, "运单号缺失，无法跳转打印");
                        quitActivityAndSetResult();
                    }
                },
                (dialog, which) -> quitActivityAndSetResult(),
                "打印", "不打印", false);
    }

    /**
     * The DTO is built and checked before the confirm dialog, so missing data is reported without
     * asking. Only a successful bind sets isDataSaved and leads to the print prompt; a failure
     * shows the server message and leaves the screen as it was.
     */
    private void submitBind() {
        final TurnOverBoxBindVo boxPutInDto = buildTurnOverBoxBindVoFromCheckedOrders();
        if (boxPutInDto == null) {
            return;
        }

        UiTool2.showComfirm(mContext, "运单绑定后不可修改，请确认是否绑定？", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                showLoading("正在提交数据...");
                service.bind(boxPutInDto, (model) -> {
                    dismissLoading();
                    if (!model.isSuccess) {
                        ToastUtil.showShortToast(mContext, model.message);
                    } else {
                        ToastUtil.showShortToast(mContext, "操作成功");
                        isDataSaved = true;
                        showPrintConfirmAfterBindSuccess();
                    }
                });
            }
        }, null, "继续", "取消", false);
    }

    /**
     * The torch follows the checkbox state, so callers that switch the light off uncheck the box
     * first and then call this. Camera errors are only logged.
     */
    private void swithLight() {
        try {
            Camera camera = cameraView.getCamera();
            if (camera != null && camera.getCameraControl() != null) {
                camera.getCameraControl().enableTorch(cbxLight.isChecked());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 刷新周转箱路由显示
     */
    private void updateBoxInfoUI(TurnOverDevice device) {
        // The tag set here is the single record of the current box. Re-setting the adapter's data
        // makes every row rebind and recompute which checkboxes are enabled for the new box.
        if (device == null) {
            etBoxInfo.setText("--");
            etBoxInfo.setTag(null);
        } else {
            etBoxInfo.setText(device.dispText != null && device.dispText.length() > 0 ? device.dispText : "--");
            etBoxInfo.setTag(device);
        }
        adapter.setDataList(allSubOrderList);
        adapter.updateSelectAllButtonText();
    }

    // 源池变更后，需要更新一下归一化的样式
    void afterPoolChanged() {
        // Gives every pool entry a gid and, where missing, a display text; self-owned boxes get a
        // running number per id so copies of one box can be told apart.
        if (currentBoxPool != null && !currentBoxPool.isEmpty()) {
            // 更新GUID
            for (TurnOverDevice turnOverDevice : currentBoxPool) {
                // A random UUID makes each pool entry distinct even when ids repeat, and item
                // ownership checks and bind grouping rely on that gid.
                if (turnOverDevice != null && turnOverDevice.gid == null) {
                    turnOverDevice.gid = UUID.randomUUID().toString();
                }
            }

            // Numbers self-owned boxes: entries sharing an id count 1, 2, and so on, while entries
            // without an id share one counter. Example: SELF id 7, SELF id 7, SELF id 9, SELF no
            // id gives 1, 2, 1, 1. Other channels get no number.
            Map<Long, Integer> deviceCountMap = new HashMap<>();
            Map<TurnOverDevice, Integer> deviceIndexMap = new HashMap<>();
            // 先统计好自有箱号与序号
            int seqNoForNoId = 0;
            for (TurnOverDevice turnOverDevice : currentBoxPool) {
                if (turnOverDevice == null) {
                    continue;
                }
                if ("SELF".equals(turnOverDevice.sourceChannel)) {
                    if (turnOverDevice.id != null) {
                        Integer count = deviceCountMap.get(turnOverDevice.id);
                        if (count == null) {
                            count = 0;
                        }
                        count++;
                        deviceCountMap.put(turnOverDevice.id, count);
                        deviceIndexMap.put(turnOverDevice,count);
                    } else {
                        seqNoForNoId++;
                        deviceIndexMap.put(turnOverDevice,seqNoForNoId);
                    }
                }
            }

            for (TurnOverDevice turnOverDevice : currentBoxPool) {
                if (turnOverDevice == null) {
                    continue;
                }
                // 已有显示文本则跳过
                if (!TextUtils.isEmpty(turnOverDevice.dispText)) {
                    continue;
                }
                String boxName = turnOverDevice.boxTypeName != null ? turnOverDevice.boxTypeName : "";
                String deviceCode = turnOverDevice.deviceCode != null ? turnOverDevice.deviceCode : "";
                // Example: type "Large", code "B01", self-owned with number 2 gives "Large
                // B01-2#"; missing parts become empty strings.
                String dispText = String.format("%s %s", boxName, deviceCode);
                if ("SELF".equals(turnOverDevice.sourceChannel)) {
                    // 仅自有箱在显示文本后面加一个1#这样子的序号
                    Integer seqNo = deviceIndexMap.get(turnOverDevice);
                    if (seqNo != null) {
                        dispText = dispText + "-" + seqNo + "#";
                    }
                }
                turnOverDevice.dispText = dispText;
            }
        }
    }

    /**
     * Every button shares clickListener, which dispatches by view id. The decoder is hooked to
     * cameraView with deCodeListener here, so zManager must already exist. The camera area starts
     * visible and the keyword search area hidden.
     */
    void initView() {
        // 绑定视图
        toolbar = findViewById(R.id.activity_trans_box_scan_toolbar);
        setToolbar(toolbar);
        etBoxInfo = findViewById(R.id.activity_trans_box_scan_current_box);
        tvWaybillNo = findViewById(R.id.activity_trans_box_scan_tvWaybillNo);
        btnSelectAll = findViewById(R.id.activity_trans_box_scan_btnSelectAll);
        etKeyword = findViewById(R.id.activity_trans_box_scan_keyword);
        keywordContainer = findViewById(R.id.activity_trans_box_scan_keyword_container);
        cameraContainer = findViewById(R.id.activity_trans_box_scan_camera_container);
        cameraView = findViewById(R.id.activity_trans_box_scan_camera_view);
        cbxLight = findViewById(R.id.activity_trans_box_scan_cbx_light);
        ivCloseCamera = findViewById(R.id.activity_trans_box_scan_close_camera);
        rvSubOrderList = findViewById(R.id.activity_trans_box_scan_rvSubOrderList);
        btnCalc = findViewById(R.id.activity_trans_box_scan_btnCalc);
        btnBind = findViewById(R.id.activity_trans_box_scan_btnBind);
        btnAddDevice = findViewById(R.id.activity_trans_box_scan_btn_add_device);


        // 事件注册
        cbxLight.setOnClickListener(clickListener);
        ivCloseCamera.setOnClickListener(clickListener);
        btnCalc.setOnClickListener(clickListener);
        btnBind.setOnClickListener(clickListener);
        btnSelectAll.setOnClickListener(clickListener);
        etBoxInfo.setOnClickListener(clickListener);
        btnAddDevice.setOnClickListener(clickListener);

        // 扫码组件
        ZViewConfig zViewConfig = new ZViewConfig();
        // Registers deCodeListener so that each decode from cameraView reaches handleOrderScan.
        zViewConfig.configForCapture(mContext, zManager, "掌上威武-周转箱扫码", cameraView, deCodeListener);

        // 子单号列表
        rvSubOrderList.setLayoutManager(new LinearLayoutManager(mContext));
        adapter = new OrderItemAdapter();
        rvSubOrderList.setAdapter(adapter);
        // 输入区域隐藏
        keywordContainer.setVisibility(View.GONE);
        // 隐藏全选按钮
        btnSelectAll.setVisibility(View.GONE);
    }

    /**
     * Only the print request is handled; any return from it ends this screen with RESULT_OK.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_PRINT_AFTER_BIND) {
            quitActivityAndSetResult();
        }
    }

    /**
     * After a bind, back works normally. Otherwise a dialog asks first, and confirming calls
     * finish() without setting a result. If the dialog cannot be shown, back goes through anyway.
     */
    @Override
    public void onBackPressed() {
        if (isDataSaved) {
            super.onBackPressed();
        } else {
            // 数据未保存，提示用户确认退出
            try {
                new AlertDialog.Builder(mContext)
                        .setTitle("提示")
                        .setMessage("数据未保存，确认退出？")
                        .setPositiveButton("确认", (dialog1, which) -> {
                            finish();
                        })
                        .setNegativeButton("取消", (dialog1, which) -> {
                            dialog1.dismiss();
                        })
                        .setCancelable(true)
                        .show();
            } catch (Exception e) {
                e.printStackTrace();
                super.onBackPressed();
            }
        }
    }

    /**
     * Order matters: zManager must exist before initView passes it to the capture config, and the
     * adapter and text views from initView must exist before prepareData uses them.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_trans_box_scan);
        // 扫码控件
        zManager = new ZManager();
        // 扫码提示音
        scanSoundPlayer = new ScanSoundPlayer();
        // 服务
        scanService = new ScanService();
        // 打印跳转
        printOrderRouter = new PrintOrderRouter();
        service = new TurnOverBoxService();
        // 初始化UI
        initView();

        // 解析数据参数
        prepareData();
    }

    /**
     * Releases the decoder and the sound player; any error is logged so super.onDestroy still
     * runs.
     */
    @Override
    protected void onDestroy() {
        try {
            if (zManager != null) {
                zManager.release();
            }
            if (scanSoundPlayer != null) {
                scanSoundPlayer.release();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroy();
    }

    /**
     * Stops decoding, switches the torch off and closes the camera. The checkbox is unchecked in
     * code, which fires no click, so swithLight is called explicitly to read the unchecked state
     * and turn the torch off.
     */
    @Override
    public void onPause() {
        try {
            if (zManager != null) {
                zManager.stopDecode();
            }
            if (cbxLight != null && cbxLight.isChecked()) {
                cbxLight.setChecked(false);
                // 关闭闪光灯
                swithLight();
            }
            if (cameraView != null) {
                cameraView.closeCamera();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onPause();
    }

    /**
     * Bundle delivery from the base class is ignored; data comes from the intent in prepareData.
     */
    @Override
    public void onReceiveBundle(Bundle bundle) {
        // do nothing
    }

    /**
     * Reopens the camera and decoding only when the user left it on and the camera area is
     * showing, so a screen left in keyword mode stays that way.
     */
    @Override
    public void onResume() {
        super.onResume();
        try {
            if (isCameraCaptureEnabled && cameraContainer != null && cameraContainer.getVisibility() == View.VISIBLE) {
                cameraView.openCamera(this);
                zManager.startDecode();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The intent box is added to the pool as is, then numbered and selected, so the first scan can
     * bind to it without opening the selector.
     */
    void prepareData() {
        dataSource = new TurnOverBoxBindVo();
        currentBoxPool = new ArrayList<>();
        allSubOrderList = new ArrayList<>();
        // 获取周转箱参数
        String boxJson = getIntent().getStringExtra(INTENT_KEY_TRANS_BOX);
        TurnOverDevice selectedBox = JsonUtils.fromJson(boxJson, TurnOverDevice.class);
        currentBoxPool.add(selectedBox);
        afterPoolChanged();
        updateBoxInfoUI(selectedBox);
        // 更新运单信息
        tvWaybillNo.setText("等待扫描主单或子单号");
    }

    /**
     * While the camera area is hidden, decoding stays stopped; switchCameraCapture(true) restarts
     * it instead.
     */
    void resumeCapture() {
        // 只要打开了相机才去继续扫码
        if (cameraContainer.getVisibility() == View.VISIBLE) {
            goNext();
        }
    }

    /**
     * The keyword is trimmed, and an empty result is sent as a null deviceCode, asking for the
     * first 30 results. Results without an id are dropped, and the single vo is used only when the
     * list gave nothing usable. A picked box joins the pool, is numbered, and becomes the selected
     * box.
     */
    void searchBoxDevice(String keywords) {
        TurnOverDeviceSo request = new TurnOverDeviceSo();
        request.deviceCode = keywords == null ? "" : keywords.trim();
        request.deviceCode = request.deviceCode.length() <= 0 ? null : request.deviceCode;
        request.pageNumber = 1;
        request.pageSize = 30;
        showLoading("正在查询周转箱...");
        service.searchBoxDevice(request, new ServiceHandler2<TurnOverDevice>() {
            @Override
            public void requestComplete(BaseResModel2<TurnOverDevice> model) {
                dismissLoading();
                // Falls back to a fixed message when the server sends none, so the toast always
                // has text.
                if (!model.isSuccess) {
                    // 失败了
                    String message = model.message;
                    if (message == null) {
                        message = "查询周转箱失败";
                    }
                    ToastUtil.showShortToast(mContext, message);
                    resumeCapture();
                    return;
                }
                // 匹配到了
                List<TurnOverDevice> data = new ArrayList<>();
                List<TurnOverDevice> voList = model.voList;
                if (voList != null) {
                    for (TurnOverDevice device : voList) {
                        if (device == null) {
                            continue;
                        }
                        if (device.id == null) {
                            continue;
                        }
                        data.add(device);
                    }
                }
                // 获取vo 尝试填充
                if (data.isEmpty() && model.vo != null) {
                    if (model.vo.id != null) {
                        data.add(model.vo);
                    }
                }

                if (data.isEmpty()) {
                    ToastUtil.showShortToast(mContext, "未查询到周转箱");
                    resumeCapture();
                    return;
                }

                boxDeviceQuerySelector = new BoxDeviceSelector();
                boxDeviceQuerySelector.create(mContext, "选择周转箱", data, new SingleChoiceAlertDialogBuilder.OptionSelectedListener<TurnOverDevice>() {
                    @Override
                    public void onItemSelected(TurnOverDevice option) {
                        if (option == null || option.id == null) {
                            // 箱号ID必须存在
                            return;
                        }
                        // 已经存在池中的 箱ID相同时需要拦截
                        if (!"SELF".equals(option.sourceChannel)) {
                            // 非自有箱，排除ID重复项
                            for (TurnOverDevice device : currentBoxPool) {
                                if (device == null) {
                                    continue;
                                }
                                if (device.id == null) {
                                    continue;
                                }
                                if (device.id.equals(option.id)) {
                                    ToastUtil.showShortToast(mContext, "该周转箱已在列表中");
                                    resumeCapture();
                                    return;
                                }
                            }
                        }
                        // 通过了添加
                        currentBoxPool.add(option);
                        // 源池更新后自动更新UI表现
                        afterPoolChanged();
                        // 更新选择
                        updateBoxInfoUI(option);
                        // 重新打开相机
                        resumeCapture();
                    }
                }).show();
            }
        });
    }

    /**
     * One listener for all controls; it compares the clicked view's id to each field's id in turn.
     */
    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId() == cbxLight.getId()) {
                // 切换闪光灯
                swithLight();
            } else if (v.getId() == etBoxInfo.getId()) {
                // 弹出周转箱选择
                showBoxDeviceSelector();
            } else if (v.getId() == ivCloseCamera.getId()) {
                // The same icon toggles the camera, based on whether its area is currently
                // visible.
                if (cameraContainer.getVisibility() == View.VISIBLE) {
                    // 关闭相机
                    switchCameraCapture(false);
                } else {
                    // 开启相机
                    switchCameraCapture(true);
                }
            } else if (v.getId() == btnSelectAll.getId()) {
                // 按照当前周转箱批量全选
                adapter.selectAllToggle();
            } else if (v.getId() == btnCalc.getId()) {
                // 计算
                goCalc();
            } else if (v.getId() == btnBind.getId()) {
                // 提交绑定
                submitBind();
            } else if (v.getId() == btnAddDevice.getId()) {
                // 搜索
                String keywords = etKeyword.getText() != null ? etKeyword.getText().toString().trim() : "";
                searchBoxDevice(keywords);
            }
        }
    };

    /**
     * Opening shows the camera area, hides keyword entry, and restarts decoding after goNext's
     * delay. Closing stops decoding, switches the torch off, closes the camera and shows keyword
     * entry. The flag is stored first so onResume follows the user's choice. Errors are only
     * logged.
     */
    void switchCameraCapture(boolean camOpen) {
        try {
            isCameraCaptureEnabled = camOpen;
            if (isCameraCaptureEnabled) {
                cameraView.openCamera(this);
                cameraContainer.setVisibility(View.VISIBLE);
                keywordContainer.setVisibility(View.GONE);
                goNext();
                ivCloseCamera.setImageResource(com.ixvoro.android.zsww.base.R.drawable.base_icon_arrow_pull_up_small_normal);
            } else {
                zManager.stopDecode();
                // 关灯
                if (cbxLight.isChecked()) {
                    cbxLight.setChecked(false);
                    swithLight();
                }
                // 关闭相机
                cameraView.closeCamera();
                // UI更新
                cameraContainer.setVisibility(View.GONE);
                keywordContainer.setVisibility(View.VISIBLE);

                ivCloseCamera.setImageResource(com.ixvoro.android.zsww.base.R.drawable.base_icon_arrow_drop_down_small_normal);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Ignores frames without a decoded barcode. The content is passed through
     * BarCodeRule.filter2DBarcode before handling, and the beep plays before handleOrderScan,
     * which may add an error sound.
     */
    private ZManager.OnDecodeListener deCodeListener = new ZManager.OnDecodeListener() {
        @Override
        public void onDecodeResult(@NonNull ZManager.Result result) {
            DecodeResult barResult = result.getBarResult();
            if (barResult != null && barResult.isDecoded()) {
                String code = barResult.getContent();
                code = BarCodeRule.filter2DBarcode(code);
                scanSoundPlayer.playCommonBeep();
                handleOrderScan(code);
            }
        }
    };

    /**
     * Restarts decoding 1500 ms later, posted on cameraView, rather than at once; errors are only
     * logged.
     */
    private void goNext() {
        cameraView.postDelayed(() -> {
            try {
                zManager.startDecode();
            } catch (Exception ee) {
                ee.printStackTrace();
            }
        }, 1500);
    }

    /**
     * One row per sub-order code. checked marks rows to send, and device is the box the row is
     * tied to; only rows with both are sent by buildTurnOverBoxBindVoFromCheckedOrders.
     */
    static class BindOrderItem {
        String code; // 子单号
        TurnOverDevice device; // 关联
        boolean checked; // 是否选中
    }

    /**
     * 给定GUID的源，是否是当前选择的周转箱
     */
    static boolean bindOrderItemIsSameBoxAsCurrent(BindOrderItem item, TurnOverDevice currentBox) {
        // True only when both sides exist and have equal, non-null gids; select-all uses it to
        // clear only the current box's rows.
        return item != null && currentBox != null && item.device != null && item.device.gid != null && item.device.gid.equals(currentBox.gid);
    }

    /**
     * 给定周转箱对应的列表项，勾选框是否可操作
     * 规则：未绑定的可操作，已绑定的仅当绑定当前周转箱时可操作
     */
    static boolean bindOrderItemMayOperateCheckBox(BindOrderItem item, TurnOverDevice currentBox) {
        // With no selected box nothing is operable. An unbound row is always operable, and a bound
        // row only when its gid matches the selected box, so rows of other boxes are locked.
        if (currentBox == null) {
            return false;
        }
        if (item.device == null) {
            return true;
        }
        return item.device.gid != null && item.device.gid.equals(currentBox.gid);
    }

    /**
     * Inner adapter that reads the selected box from etBoxInfo's tag and updates btnSelectAll, so
     * it depends on the activity's views.
     */
    class OrderItemAdapter extends RecyclerView.Adapter<OrderItemAdapter.VH> {
        List<BindOrderItem> dataList = new ArrayList<>();

        /**
         * Keeps the given reference instead of copying it, so later changes to the activity's list
         * show after the next notify.
         */
        void setDataList(List<BindOrderItem> watchList) {
            dataList = watchList == null ? new ArrayList<>() : watchList;
            notifyDataSetChanged();
        }

        class VH extends RecyclerView.ViewHolder {
            TextView tvSubOrderNo;
            TextView tvDeviceCode;
            CheckBox cbxChecked;
            VH(@NonNull View itemView) {
                super(itemView);
                tvSubOrderNo = itemView.findViewById(R.id.listitem_trans_box_sub_order_tvSubOrderNo);
                tvDeviceCode = itemView.findViewById(R.id.listitem_trans_box_sub_order_tvDeviceCode);
                cbxChecked = itemView.findViewById(R.id.listitem_trans_box_sub_order_cbxChecked);
            }
        }

        @NonNull
        @Override
        public VH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            View itemView = inflater.inflate(R.layout.listitem_trans_box_sub_order_item, parent, false);
            return new VH(itemView);
        }

        @Override
        public void onBindViewHolder(@NonNull VH holder, int position) {
            // Guards against a position outside the list after a data change.
            if (dataList == null || position < 0 || position >= dataList.size()) {
                return;
            }
            BindOrderItem item = dataList.get(position);

            // The listener is cleared before setChecked, so reusing a holder does not run the
            // previous row's listener and change its data.
            holder.cbxChecked.setOnCheckedChangeListener(null);

            String code = item.code != null ? item.code : "";
            // Shows only the last three characters, for example "ABC12345" becomes "345"; shorter
            // codes are shown whole.
            String subOrder = code.length() > 3 ? code.substring(code.length() - 3) : code;
            holder.tvSubOrderNo.setText(subOrder);

            String deviceDisp = "--";
            if (item.device != null) {
                // Prefers the numbered display text from afterPoolChanged and falls back to the
                // raw device code.
                deviceDisp = item.device.dispText != null ? item.device.dispText : item.device.deviceCode;
            }
            holder.tvDeviceCode.setText(deviceDisp);

            // 操作逻辑
            TurnOverDevice currentRoute = (TurnOverDevice) etBoxInfo.getTag();
            boolean allowOperateCheckBox = bindOrderItemMayOperateCheckBox(item, currentRoute);

            // 设置选中状态
            holder.cbxChecked.setChecked(item.checked);
            holder.cbxChecked.setEnabled(allowOperateCheckBox);
            holder.cbxChecked.setTag(item);
            // Checking ties the row to the box captured at bind time, and unchecking releases it,
            // so this path never leaves an unchecked row bound. A full refresh follows because
            // other rows' enabled states and the select-all text depend on it.
            holder.cbxChecked.setOnCheckedChangeListener((buttonView, isChecked) -> {
                BindOrderItem tagItem = (BindOrderItem) buttonView.getTag();
                tagItem.checked = buttonView.isChecked();
                // 更新绑定关系
                if (isChecked) {
                    tagItem.device = currentRoute;
                } else {
                    tagItem.device = null;
                }
                // 刷新视图
                notifyDataSetChanged();
                updateSelectAllButtonText();
            });
        }

        @Override
        public int getItemCount() {
            return dataList == null ? 0 : dataList.size();
        }

        /**
         * Counts only operable rows. The label becomes deselect-all when there is at least one
         * operable row and all of them are checked, and select-all otherwise. Example: 3 operable,
         * 3 checked gives deselect-all; 0 operable gives select-all.
         */
        void updateSelectAllButtonText() {
            if (btnSelectAll == null) {
                return;
            }
            TurnOverDevice currentRoute = (TurnOverDevice) etBoxInfo.getTag();
            if (currentRoute == null) {
                btnSelectAll.setText("全选");
                return;
            }
            // 统计可操作的数量与其中已选中的数量
            int notSelected = 0;
            int selected = 0;
            for (BindOrderItem item : dataList) {
                if (!bindOrderItemMayOperateCheckBox(item, currentRoute)) {
                    continue;
                }
                notSelected++;
                if (item.checked) {
                    selected++;
                }
            }
            btnSelectAll.setText(notSelected > 0 && selected >= notSelected ? "全不选" : "全选");
        }

        /**
         * 按照等待绑定的周转箱/路由来批量选择，需要判断两点
         * 1.非周转箱绑定，不允许选
         * 2.已经绑定其他周转箱的 不允许选
         */
        void selectAllToggle() {
            TurnOverDevice currentRoute = (TurnOverDevice) etBoxInfo.getTag();
            if (currentRoute == null) {
                return;
            }
            int selected = 0;
            int shouldSelectCount = 0;
            for (BindOrderItem item : dataList) {
                boolean allowOperateCheckBox = bindOrderItemMayOperateCheckBox(item, currentRoute);
                if (!allowOperateCheckBox) {
                    continue;
                }
                shouldSelectCount++;
                if (item.checked) {
                    selected++;
                }
            }

            // 是否需要全不选
            boolean shouldCancel = shouldSelectCount > 0 && selected >= shouldSelectCount;
            // 逐个进行操作
            for (BindOrderItem item : dataList) {
                if (!shouldCancel) {
                    if (item.device == null) {
                        item.checked = true;
                        item.device = currentRoute;
                    }
                } else {
                    if (bindOrderItemIsSameBoxAsCurrent(item, currentRoute)) {
                        item.checked = false;
                        item.device = null;
                    }
                }
            }
            // 刷新UI
            notifyDataSetChanged();

            // 更新全选按钮文本
            updateSelectAllButtonText();
        }

        /**
         * Builds rows for a first load: only the code equal to the scanned one is checked and
         * bound, and every other row is unbound and unchecked. Returns null in every path, so this
         * path produces no conflict message.
         */
        String addAllSubCodesWithOnlyScannedBound(List<BindOrderItem> targetList, List<String> data, String subOrderCodeScanned, TurnOverDevice currentBeneficialBoxDevice) {
            if (targetList == null || currentBeneficialBoxDevice == null) {
                return null;
            }
            if (data == null ) {
                return null;
            }
            for (String code : data) {
                BindOrderItem item = new BindOrderItem();
                item.code = code;
                item.checked = code.equals(subOrderCodeScanned);
                item.device = code.equals(subOrderCodeScanned) ? currentBeneficialBoxDevice : null;
                targetList.add(item);
            }
            notifyDataSetChanged();
            return null;
        }

        /**
         * 更新一批订单（不存在的就追加），默认全部绑定的合法的周转箱
         * 如果遇上进行中绑定不同周转箱，需要显示错误
         */
        String addCodesThenSetCheckedItem(List<BindOrderItem> targetList, List<String> data, String scanned, TurnOverDevice currentBeneficialBoxDevice) {
            if (targetList == null || currentBeneficialBoxDevice == null) {
                return null;
            }
            for (String code : data) {
                BindOrderItem item = findByCodeFromList(targetList, code);
                // 存在先判断是否能绑定
                if (item != null) {
                    // The conflict check needs both gids non-null; if either is missing, the row
                    // is simply re-tied to the current box.
                    if (item.device != null && item.device.gid != null && currentBeneficialBoxDevice.gid != null && !item.device.gid.equals(currentBeneficialBoxDevice.gid)) {
                        // 已存在，并且关联的周转箱不相同，本次应该禁止操作
                        String boxName = item.device.dispText != null && item.device.dispText.length() > 0 ? item.device.dispText : (item.device.deviceCode != null ? item.device.deviceCode : "其它");
                        // The message names the sub-order by its last three characters and the box
                        // by display text, then device code, then a fixed fallback.
                        return "子单 " + (code.length() > 3 ? code.substring(code.length() - 3) : code) + " 已关联周转箱 " + boxName;
                    }
                    // 本次合法幂等绑定
                    item.device = currentBeneficialBoxDevice;
                    if (code.equals(scanned)) {
                        item.checked = true;
                    }
                    continue;
                }

                // 不存在则追加
                item = new BindOrderItem();
                item.code = code;
                item.device = currentBeneficialBoxDevice;
                item.checked = code.equals(scanned);
                targetList.add(item);
            }
            notifyDataSetChanged();
            return null;
        }

        // 扫码逐个绑定，需要判断关系，针对当前
        String setCheckedAndBind(BindOrderItem item, TurnOverDevice currentBeneficialBoxDevice) {
            if (item == null) {
                return null;
            }
            if (currentBeneficialBoxDevice == null) {
                return null;
            }
            if (item.device != null && item.device.gid != null && currentBeneficialBoxDevice.gid != null && !item.device.gid.equals(currentBeneficialBoxDevice.gid)) {
                // 存在，并且关联的周转箱不相同，本次应该禁止操作
                String boxName = item.device.dispText != null && item.device.dispText.length() > 0 ? item.device.dispText : (item.device.deviceCode != null ? item.device.deviceCode : "其它");
                return "子单 " + (item.code != null ? (item.code.length() > 3 ? item.code.substring(item.code.length() - 3) : item.code) : "") + " 已关联周转箱 " + boxName;
            }
            // 本次合法幂等绑定
            item.device = currentBeneficialBoxDevice;
            item.checked = true;
            notifyDataSetChanged();
            return null;
        }

        /**
         * Linear search that returns the first row with an equal code; a null list or code returns
         * null.
         */
        BindOrderItem findByCodeFromList(List<BindOrderItem> data, String code) {
            if (data == null || code == null) {
                return null;
            }
            for (BindOrderItem item : data) {
                // 1.单号相同提前返回结果
                if (code.equals(item.code)) {
                    return item;
                }
            }
            return null;
        }
    }

    /**
     * Dialog labels use the display text from afterPoolChanged, fall back to type and code, and
     * show "--" for a null entry such as a missing intent box.
     */
    class BoxDeviceSelector extends SingleChoiceAlertDialogBuilder<TurnOverDevice> {
        @Override
        protected CharSequence getText(TurnOverDevice option) {
            return option != null ? (option.dispText != null ? option.dispText : String.format("%s %s", option.boxTypeName, option.deviceCode)) : "--";
        }
    }
}
