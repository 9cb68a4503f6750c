/*
 * Runs a dispatch batch-scanning screen where codes arrive from the scanner edit box or from the
 * camera decoder, are checked locally, and are then checked online by ScanInterceptorRule. Each
 * intercept result becomes a named job on a TaskQueue2: saving the code, speaking a voice prompt,
 * showing a text dialog, or restarting camera decoding. Every job queued here calls commitOne once
 * its work, dialog or delay has finished; this includes the two configuration loads queued at
 * startup. Saved codes go to the local database, start ScanBackgroundService, and appear at the
 * top of the list, which is also used for duplicate checks and the scanned count.
 */
package com.ixvoro.android.zsww.usualbiz.view.scan;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.camera.core.Camera;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixvoro.android.androidlibs.common.view.ToastUtil;
import com.ixvoro.android.v5.v5comm.JsonUtils;
import com.ixvoro.android.v5.v5comm.UiUtils;
import com.ixvoro.android.zsww.base.biz.ConstDef;
import com.ixvoro.android.zsww.base.biz.ScanInterceptorRule;
import com.ixvoro.android.zsww.base.greendao.entity.ScanEntity;
import com.ixvoro.android.zsww.base.greendao.entity.SysSiteEntity;
import com.ixvoro.android.zsww.base.greendao.service.ScanDBService;
import com.ixvoro.android.zsww.base.model.GPSInfo;
import com.ixvoro.android.zsww.base.model.UserModel;
import com.ixvoro.android.zsww.base.model.scan.ScanInterceptEnum;
import com.ixvoro.android.zsww.base.model.scan.ScanInterceptInfo2;
import com.ixvoro.android.zsww.base.model.scan.ScanInterceptResult;
import com.ixvoro.android.zsww.base.model.scan.ScanIntercepteCheckOption;
import com.ixvoro.android.zsww.base.model.scan.ScanSoundPlayer;
import com.ixvoro.android.zsww.base.newService.codeinfo.CodeInfoService;
import com.ixvoro.android.zsww.base.newService.scan.ScanService;
import com.ixvoro.android.zsww.base.scannernew.EditTextScannerWithClickableRightDrawable;
import com.ixvoro.android.zsww.base.scannernew.OnScanListener;
import com.ixvoro.android.zsww.base.sop.SopRemindActivity;
import com.ixvoro.android.zsww.base.utils.UiTool2;
import com.ixvoro.android.zsww.base.utils.UserUtil;
import com.ixvoro.android.zsww.base.utils.V5JsonUtils;
import com.ixvoro.android.zsww.base.utils.taskqueue2.TaskQueue2;
import com.ixvoro.android.zsww.base.utils.tts.TTSUtil;
import com.ixvoro.android.zsww.base.view.BaseActivity;
import com.ixvoro.android.zsww.base.view.richtext.RichTextBuilder;
import com.ixvoro.android.zsww.base.view.site.SiteFilter;
import com.ixvoro.android.zsww.base.zview.ZViewConfig;
import com.ixvoro.android.zsww.usualbiz.R;
import com.ixvoro.android.zsww.usualbiz.model.scan.ScanedCode;
import com.ixvoro.android.zsww.usualbiz.service.scan.ScanBackgroundService;
import com.ixvoro.android.zview.camera.CameraView;
import com.ixvoro.android.zview.decoder.DecodeResult;
import com.ixvoro.android.zview.manager.ZManager;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class DispatchActivityNew extends BaseActivity {
    private EditTextScannerWithClickableRightDrawable etScanCode;
    private LinearLayout codeContainer;
    private ImageView ivCloseCamera;
    private CheckBox cbxLight;
    private CameraView cameraView;
    private Toolbar toolBar;
    private RelativeLayout cameraContainer;
    /**
     * Holds this session's saved codes; checkBillCode reads it to reject duplicates, and
     * saveScanCode reads its size for the counter.
     */
    private ListAdapter scannedListAdapter;

    private RecyclerView rvList;
    private TextView tvScannedCount;
    private ScanService scanService;

    /**
     * Both request codes are matched in onActivityResult, which calls taskQueue.commitOne for
     * either of them.
     */
    private static final int REQUEST_CODE_SOP_REMIND = 98;
    private static final int REQUEST_CODE_POD_REMIND = 99;

    /**
     * Written as the scan type id of every ScanEntity built in saveScanCode.
     */
    private final long SCAN_TYPE = 106;

    RichTextBuilder richTextBuilder;
    private ZManager zManager;
    private ScanSoundPlayer scanSoundPlayer;
    private TaskQueue2 taskQueue;
    private ScanInterceptorRule scanInterceptorRule;
    private String mRemindInfo;

    /**
     * Starts true and is set to false only when the SWITCH config value is present and is not "1";
     * getScanChkCodeInfoInQueue then copies it into the interceptor's check option.
     */
    private boolean mEnableOrderQuery = true;

    @Override
    public void onReceiveBundle(Bundle bundle) {

    }

    /**
     * Checks run in a fixed order: empty input, then length over 23 as measured by UiTool2, then a
     * code already in this session's list. Each rejection shows a toast and plays a sound; a
     * duplicate plays its own predefined sound instead of the common error sound.
     */
    private boolean checkBillCode(String billCode) {
        if (TextUtils.isEmpty(billCode)) {
            ToastUtil.showShortToast(mContext, "单号不能为空");
            scanSoundPlayer.playCommonError();
            return false;
        }

        if (UiTool2.getLengthForGlobalString(billCode) > 23) {
            ToastUtil.showShortToast(mContext, "单号长度超过限制");
            scanSoundPlayer.playCommonError();
            return false;
        }

        //已存在
        if (scannedListAdapter.codeInList(billCode)) {
            ToastUtil.showShortToast(mContext, "单号已存在");
            scanSoundPlayer.playPreDefineSound(ConstDef.SOUND_DUPLICATED_SCAN);
            return false;
        }

        return true;
    }

    /**
     * Queues the config switch load ahead of the voice prompt load, so the order query flag is set
     * before the voice reminder data is added.
     */
    private void loadData() {
        taskQueue.addJob2Pool("getScanChkCodeInfo", false, taskItem -> {
            getScanChkCodeInfoInQueue(taskQueue);
        });
        taskQueue.addJob2Pool("getVoicePromot", false, taskItem -> {

            //加载语音提示数据
            loadVoicePromotData(taskQueue);
        });
    }

    /**
     * Commits the queue whether or not the request succeeded, so a failed load does not stop the
     * jobs queued after it. It uses its own local ScanService instance, not the activity field.
     */
    private void loadVoicePromotData(TaskQueue2 taskQueue2) {
        ScanService scanService = new ScanService();
        showLoading("正在加载语音提示数据...");
        scanService.listCacheTransOrderForVoicePrompt(baseResModel -> {
            dismissLoading();
            if (!baseResModel.isSuccess) {
                ToastUtil.showShortToast(mContext, baseResModel.serverMessage);
            } else {
                if (null != baseResModel.responseDataList) {
                    scanInterceptorRule.addIntercepterForVoiceRemind2(baseResModel.responseDataList);
                }
            }

            taskQueue2.commitOne();
        });
    }

    /**
     * Reads the APP_VERIFY_BEFORE_DISP_SCAN switch, and only the first returned entry counts. For
     * example, a value of "0" turns the order query off, while a failed call or an empty list
     * leaves the flag unchanged, so it stays true.
     */
    void getScanChkCodeInfoInQueue(TaskQueue2 taskQueue2) {

        showLoading("获取扫描操作配置...");
        new CodeInfoService().getCodeInfo("SWITCH", "APP_VERIFY_BEFORE_DISP_SCAN",
                baseResModel -> {
                    dismissLoading();
                    if (!baseResModel.isSuccess) {
                        ToastUtil.showShortToast(mContext, baseResModel.serverMessage);
                    } else {
                        if (baseResModel.responseDataList != null && baseResModel.responseDataList.size() > 0) {
                            if (!"1".equals(baseResModel.responseDataList.get(0).val)) {
                                mEnableOrderQuery = false;
                            }
                        }
                    }

                    // Overrides the enableTransOrderQuery value of true that onCreate put into the
                    // option, and is guarded in case the rule or option is absent.
                    if (scanInterceptorRule != null && scanInterceptorRule.mScanIntercepteCheckOption != null) {
                        scanInterceptorRule.mScanIntercepteCheckOption.enableTransOrderQuery = mEnableOrderQuery;
                    }
                    taskQueue2.commitOne();
                }
        );
    }

    /**
     * Needs zManager and scannedListAdapter to exist already, because it passes both of them to
     * the camera config and the RecyclerView; onCreate creates them before calling it.
     */
    void initView() {
        toolBar = findViewById(R.id.activity_dispatch_new_toolbar);
        codeContainer = findViewById(R.id.activity_dispatch_new_code_container);
        etScanCode = findViewById(R.id.activity_dispatch_new_edtBillCode);
        cameraContainer = findViewById(R.id.activity_dispatch_new_camera_container);
        cameraView = findViewById(R.id.activity_dispatch_new_camera_view);
        cbxLight = findViewById(R.id.activity_dispatch_new_cbx_light);
        ivCloseCamera = findViewById(R.id.activity_dispatch_new_close_camera);
        rvList = findViewById(R.id.activity_dispatch_new_lvScannedList);


        tvScannedCount = findViewById(R.id.activity_dispatch_new_tvScannedCount);

        setToolbar(toolBar);
        // Tapping the edit box's right drawable opens the camera panel.
        etScanCode.setOnDrawableClickListener(view -> switchCameraCapture(true));

        etScanCode.setOnScanListener(scanListener);
        cbxLight.setOnClickListener(clickListener);
        ivCloseCamera.setOnClickListener(clickListener);
        ZViewConfig zViewConfig = new ZViewConfig();
        // Camera decode results are delivered to deCodeListener, which sends them into the same
        // save flow as keyboard input.
        zViewConfig.configForCapture(mContext, zManager, "掌上威武-批量扫码", cameraView, deCodeListener);//扫码设置-二维码扫码

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rvList.setLayoutManager(linearLayoutManager);
        rvList.setAdapter(scannedListAdapter);

    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dispatch_new);
        zManager = new ZManager();
        taskQueue = new TaskQueue2();
        // The queue is started before loadData adds its jobs.
        taskQueue.autoStart();
        scanSoundPlayer = new ScanSoundPlayer();
        scanService = new ScanService();

        scannedListAdapter = new ListAdapter();
        // Replaces the adapter's own initial list with a new empty list.
        scannedListAdapter.dataSource = new ArrayList<>();
        richTextBuilder = new RichTextBuilder(mContext);
        //两种规则 扫描提示-根据配置来取提示文字,保存扫描单号

        //扫描即提示规则
        ScanIntercepteCheckOption option = new ScanIntercepteCheckOption();
        option.checkChangedReturned = true;
        option.checkNotPayFreightFee = true;
        option.remindForHomeService = true;
        option.remindManbangWaitAcceptMsg = true;
        option.enableTransOrderQuery = true;
        option.remindTsoOnlineNotAllArrived = true;

        scanInterceptorRule = new ScanInterceptorRule(option);
        // Also sets the remind case used by the interceptor rule.
        scanInterceptorRule.remindCase = "SCAN_SOP";

        initView();
        loadData();

    }

    /**
     * Forwards the useDevice flag; saveScanCode later stores its inverse as the keyboard origin
     * flag.
     */
    private OnScanListener scanListener = new OnScanListener() {
        @Override
        public void onScan(View view, String result, boolean useDevice) {
            startSaveCodeQueue(result, useDevice, taskQueue);
        }
    };

    /**
     * Validates the code locally, then runs the online intercept check and turns each intercept
     * entry into a queued job. A code is saved only if a LOOPBACK_SCAN entry is returned.
     */
    private void startSaveCodeQueue(final String billCode, final boolean useDevice, TaskQueue2 taskQueue2) {

        if (!checkBillCode(billCode)) {
            // When the camera panel is showing, a rejected code still restarts decoding through
            // goNext, so camera scanning continues.
            if(cameraContainer.getVisibility() == View.VISIBLE) {
                Log.d("ActivityAnd", "startSaveCodeQueue 1");
                goNext();
            }
            return;
        }

        //业务校验
        scanInterceptorRule.checkRemindByCodeOnline(billCode, new ScanInterceptorRule.iRemindCallBack() {
            @Override
            public void processRemindAndData(ScanInterceptResult result) {

                // A null intercept list queues no save or remind jobs, but the resumeCapture job
                // below can still be queued.
                List<ScanInterceptInfo2> list = result.interceptList;
                if (list != null) {


                    // Entries are queued in list order, so their dialogs and prompts are handled
                    // one after another as each job commits.
                    for (final ScanInterceptInfo2 info : list) {

                        if (info.interceptEnum == ScanInterceptEnum.LOOPBACK_SCAN) {
                            // Saves the code carried by the intercept entry, not the raw input
                            // billCode.
                            final String code = info.code;
                            taskQueue2.addJob2Pool("保存扫描的单号", false, taskItem -> {
                                //一切OK，进行保存
                                saveScanCode(code, !useDevice, result.summary);
                                etScanCode.requestFocus();
                                taskQueue2.commitOne();
                            });
                        } else if (info.interceptEnum == ScanInterceptEnum.NOT_ALL_ARRIVED) {

                            //语音提示车尾分装
                            taskQueue2.addJob2Pool("语音提示车尾分装", false, (taskItem) -> {
                                soundRemind(info.interceptEnum, taskQueue2);
                            });

                        } else if (info.interceptEnum == ScanInterceptEnum.SOP) {
                            //SOP提示在此不处理
                        } else if (info.interceptEnum == ScanInterceptEnum.CRMComplainOrder) {
                            //语音提示有工单
                            taskQueue2.addJob2Pool("语音提示有工单", false, (taskItem) -> {
                                soundRemind(info.interceptEnum, taskQueue2);
                            });
                        } else {
                            // The entry is passed as the job argument and read back through
                            // taskItem.arg when the job runs.
                            taskQueue2.addJob2Pool("弹出普通文字信息", false, info, (taskItem) -> {
                                ScanInterceptInfo2 scanInterceptInfo2 = (ScanInterceptInfo2) taskItem.arg;
                                popCommonTextRemind(scanInterceptInfo2, taskQueue2);
                            });
                        }

                    }

                }

                //在不出现弹窗的情况下，自动恢复扫描
                if(cameraContainer.getVisibility() == View.VISIBLE) {
                    taskQueue2.addJob2Pool("resumeCapture", false, (item) -> {
                        goNext();
                        taskQueue2.commitOne();
                    });
                }

            }

            @Override
            public void doShowLoading(String msg) {
                showLoading(msg);
            }

            @Override
            public void doDismissLoading() {
                dismissLoading();

            }
        });

    }

    /**
     * Commits only when the dialog button is pressed, which keeps later jobs waiting while the
     * dialog is open; an empty message commits at once.
     */
    private void popCommonTextRemind(ScanInterceptInfo2 info, TaskQueue2 taskQueue2) {

        String message = info.message;
        if (!TextUtils.isEmpty(message)) {
            UiUtils.showMessageDialog(mContext, message, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    taskQueue2.commitOne();
                }
            });
        } else {
            taskQueue2.commitOne();
        }
    }

    /**
     * Sends otherInfo to SopRemindActivity as JSON and requires every item to be read. The
     * returned result is matched on REQUEST_CODE_SOP_REMIND in onActivityResult, which commits the
     * queue.
     */
    private void popSopRemind(ScanInterceptInfo2 info) {
        List list = (List) info.otherInfo;
        Intent intent = new Intent(mContext, SopRemindActivity.class);
        intent.putExtra("sop_data", JsonUtils.toJson(list));
        intent.putExtra("must_all_read", true);
        startActivityForResult(intent, REQUEST_CODE_SOP_REMIND);
    }

    /**
     * Speaks a fixed phrase at rate 2f for NOT_ALL_ARRIVED or CRMComplainOrder, then commits 500
     * ms later through a post on cameraView. Any other value commits immediately without speaking.
     */
    private void soundRemind(ScanInterceptEnum interceptEnum, TaskQueue2 taskQueue2) {
        if (interceptEnum == ScanInterceptEnum.NOT_ALL_ARRIVED) {
            TTSUtil.playText("货未到齐", 2f);
        } else if (interceptEnum == ScanInterceptEnum.CRMComplainOrder) {
            TTSUtil.playText("有工单", 2f);
        } else {
            taskQueue2.commitOne();
            return;
        }

        cameraView.postDelayed(new Runnable() {
            @Override
            public void run() {
                taskQueue2.commitOne();
            }
        }, 500);
    }

    /**
     * Commits for both request codes whatever the resultCode is, so a cancelled reminder screen
     * still lets the queue continue.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_POD_REMIND) {
            //POD提示返回，无论成功还是失败，都触发taskqueue运行
            taskQueue.commitOne();
        } else if (requestCode == REQUEST_CODE_SOP_REMIND) {
            //SOP返回，无论成功还是失败，都触发taskqueue运行
            taskQueue.commitOne();
        }
    }

    /**
     * Builds a ScanEntity from the current user, the site found by the user's site code, and the
     * location. Origin is "zsww|1" when useKeyboard is true and "zsww|0" otherwise. A saved id of
     * 0 counts as failure, shows an error toast, and adds nothing to the list. Returns whether the
     * save succeeded.
     */
    private boolean saveScanCode(String billCode, boolean useKeyboard, StringBuilder summary) {
        UserModel user = UserUtil.getUser(this);
        SysSiteEntity dbSite = SiteFilter.getSiteByNameOrCode(user.ownerSiteCode);
        GPSInfo info = getLocation();
        ScanEntity scanEntity = new ScanEntity();
        scanEntity.setScanTypeId(SCAN_TYPE);
        scanEntity.setCode(billCode);
        scanEntity.setScanSiteId(user.ownerSiteId);
        // Site code and name are left unset when the site lookup returns null.
        if (dbSite != null) {
            scanEntity.setScanSiteCode(dbSite.getCode());
            scanEntity.setScanSiteName(dbSite.getName());
        }
        scanEntity.setScanUserId(user.id);
        scanEntity.setScanUserName(user.userName);
        scanEntity.setPersonId(user.id);
        scanEntity.setPerson(user.userNameCN);
        scanEntity.setOrigin(useKeyboard ? "zsww|1" : "zsww|0");
        scanEntity.setUploadSource("扫描");
        scanEntity.setScanDate(new Date());
        if (info != null) {
            // The location object is tagged with the code before it is serialized into gpsJson.
            info.code = scanEntity.code;
            scanEntity.gpsJson = V5JsonUtils.toJson(info);
        }

        long id = ScanDBService.Save2DB(scanEntity);
        if (id == 0) {
            ToastUtil.showShortToast(this, "保存数据出错");
        } else {
            SpannableStringBuilder fullCode = new SpannableStringBuilder();
            fullCode.append(billCode);
            if(summary != null && summary.length() > 0) {
                fullCode.append(" ");
                // The summary is appended after a space, scaled to 0.8 of the text size, behind
                // the code.
                richTextBuilder.appendTextAndSetSpan(fullCode, summary.toString(), true, false, 0.8f);
            }
            scannedListAdapter.addItemAndNotifyChanged(billCode, fullCode);
            playSoundOk();
        }

        //通知抛给后台去做提交
        Intent taskIntent = new Intent(this, ScanBackgroundService.class);
        startService(taskIntent);

        // The count and the cleared input are updated even when the save failed.
        tvScannedCount.setText(String.valueOf(scannedListAdapter.dataSource.size()));
        etScanCode.setText(null);
        if (id == 0) {
            return false;
        } else {
            ToastUtil.showShortToast(this, "保存数据成功");
            return true;
        }
    }


    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId() == cbxLight.getId()) {
                swithLight();
            } else if (v.getId() == ivCloseCamera.getId()) {
                switchCameraCapture(false);
            }
        }
    };

    /**
     * The torch follows the checkbox state and does nothing when the camera or its control is not
     * available.
     */
    private void swithLight() {
        Camera camera = cameraView.getCamera();
        if (camera != null && camera.getCameraControl() != null)
            camera.getCameraControl().enableTorch(cbxLight.isChecked());
    }

    private ZManager.OnDecodeListener deCodeListener = new ZManager.OnDecodeListener() {
        @Override
        public void onDecodeResult(@NonNull ZManager.Result result) {
            DecodeResult dr = result.getBarResult();
            // Results that were not decoded are ignored, and no further decode is requested.
            if (dr.isDecoded()) {
                String content = dr.getContent();
                startSaveCodeQueue(content, true, taskQueue);
            }
        }
    };

    /**
     * Turning on opens the camera, swaps the code input for the camera panel, keeps the screen on,
     * and starts decoding after goNext's delay. Turning off stops decoding before closing the
     * camera.
     */
    void switchCameraCapture(boolean turnOn) {
        if (turnOn) {
            cameraView.openCamera(this);
            codeContainer.setVisibility(View.GONE);
            cameraContainer.setVisibility(View.VISIBLE);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);//摄像头打开后，保持屏幕常亮
            goNext();
        } else {
            codeContainer.setVisibility(View.VISIBLE);
            zManager.stopDecode();
            cameraView.closeCamera();
            cameraContainer.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onDestroy() {
        zManager.release();
        if (scanSoundPlayer != null) scanSoundPlayer.release();
        taskQueue.terminate();
        super.onDestroy();
    }

    @Override
    public void onPause() {
        zManager.stopDecode();
        // performClick toggles the checkbox to unchecked and runs swithLight, which turns the
        // torch off while the camera is still open, before closeCamera below.
        if (cbxLight.isChecked()) cbxLight.performClick();
        cameraView.closeCamera();
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reopens the camera and starts decoding right away, without goNext's delay, only when the
        // camera panel was left showing.
        if (cameraContainer.getVisibility() == View.VISIBLE) {
            cameraView.openCamera(DispatchActivityNew.this);
            zManager.startDecode();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * Starts decoding 1500 ms later through a post on cameraView; the same code is checked again
     * for duplicates through checkBillCode.
     */
    private void goNext() {
        cameraView.postDelayed(new Runnable() {
            @Override
            public void run() {
                zManager.startDecode();
                Log.d("ActivityAnd", "startDecode");
            }
        }, 1500);
    }

    /**
     * Lists saved codes newest first, each row showing the code followed by its intercept summary.
     */
    class ListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        LayoutInflater mLayoutInflater = null;

        List<ScanedCode> dataSource = new ArrayList<>();

        public ListAdapter() {
            mLayoutInflater = LayoutInflater.from(mContext);
        }

        public void addItemAndNotifyChanged(String code, SpannableStringBuilder fullCode) {
            ScanedCode sc = new ScanedCode();
            sc.code = code;
            sc.summary = fullCode;

            // Inserting at index 0 keeps the newest code at the top, and the full refresh covers
            // the shifted positions.
            dataSource.add(0, sc);
            notifyDataSetChanged();
        }

        /**
         * Compares the plain code, not the summary text, against every entry, so the check time
         * grows with the list size.
         */
        public boolean codeInList(String billCode) {
            for (ScanedCode sc : dataSource) {
                if (sc.code.equals(billCode)) return true;
            }
            return false;
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            View view = holder.itemView;
            view.setTag(position);

            ScanedCode scannedModel = dataSource.get(position);
            TextView tvCode, tvFlag;
            tvCode = view.findViewById(R.id.listview_scan_new_history_code);
            tvFlag = view.findViewById(R.id.listview_scan_new_history_flag);

            tvFlag.setVisibility(View.GONE);
            // The summary already starts with the code, so only this one TextView is filled and
            // the flag view stays hidden.
            tvCode.setText(scannedModel.summary);

        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = mLayoutInflater.inflate(R.layout.listview_scan_new_history, parent, false);
            RecyclerView.ViewHolder viewHolder = new RecyclerView.ViewHolder(view) {
            };
            return viewHolder;
        }

        @Override
        public int getItemCount() {
            return dataSource.size();
        }
    }
}
