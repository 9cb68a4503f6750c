/*
 * Runs the courier dispatch scanning screen, where codes arrive from the laser scanner, from the
 * code input's own scan listener, or as a batch from the camera capture screen. Each single code
 * is checked for length, then one reminder job per interceptor hit and a final save job are added
 * to the shared task queue; every job calls commitOne when it is done, and reminder screens opened
 * with request code 98 commit when they return. Saved codes become local scan records of type 106,
 * and a background service is started after each save. Back press with saved codes shows a
 * server-checked summary and finishes the activity once it is confirmed.
 */
package com.ixvoro.android.zsww.usualbiz.view.scan;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.ixvoro.android.zsww.base.biz.BarCodeRule;
import com.ixvoro.android.zsww.base.biz.ScanInterceptorRule;
import com.ixvoro.android.zsww.base.biz.ConstDef;
import com.ixvoro.android.zsww.base.greendao.entity.ScanEntity;
import com.ixvoro.android.zsww.base.greendao.entity.SysSiteEntity;
import com.ixvoro.android.zsww.base.model.BaseResModel;
import com.ixvoro.android.zsww.base.model.BatchScanItem;
import com.ixvoro.android.zsww.base.model.PodForAndroid;
import com.ixvoro.android.zsww.base.model.UserModel;
import com.ixvoro.android.zsww.base.model.scan.ScanCheck;
import com.ixvoro.android.zsww.base.model.scan.ScanInterceptEnum;
import com.ixvoro.android.zsww.base.model.scan.ScanInterceptInfo2;
import com.ixvoro.android.zsww.base.model.scan.ScanIntercepteCheckOption;
import com.ixvoro.android.zsww.base.model.scan.ScanSoundPlayer;
import com.ixvoro.android.zsww.base.scanner.ScannerManager;
import com.ixvoro.android.zsww.base.scanner.laser.LaserScannerCallback;
import com.ixvoro.android.zsww.base.scannernew.EditTextScannerWithClickableRightDrawable;
import com.ixvoro.android.zsww.base.sop.SopRemindActivity;
import com.ixvoro.android.zsww.base.utils.UserUtil;
import com.ixvoro.android.zsww.base.utils.taskqueue2.TaskItem;
import com.ixvoro.android.zsww.base.utils.taskqueue2.TaskQueue2;
import com.ixvoro.android.zsww.base.view.BaseActivity;
import com.ixvoro.android.zsww.base.view.pod.PodInfoViewActivity;
import com.ixvoro.android.zsww.base.view.scanzview.MutilCaptureActivity;
import com.ixvoro.android.zsww.base.view.site.SiteFilter;
import com.ixvoro.android.zsww.base.widget.recycleradapter.RecyclerViewHolder;
import com.ixvoro.android.zsww.usualbiz.service.scan.ScanBackgroundService;
import com.fasterxml.jackson.core.type.TypeReference;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import com.ixvoro.android.v5.v5comm.JsonUtils;
import com.ixvoro.android.v5.v5comm.UiUtils;
import com.ixvoro.android.zsww.base.greendao.service.ScanDBService;
import com.ixvoro.android.zsww.base.newService.scan.ScanService;
import com.ixvoro.android.zsww.usualbiz.R;

import route.Route;

/**
 * 快递派送
 */
@Route(path = "/scanbiz/DispatchActivity")
public class DispatchActivity extends BaseActivity {

    //region 成员变量

    private ListView listView;
    /**
     * Shows how many codes this screen has saved; it is updated after every save.
     */
    private TextView countView;

    private ScannerManager scanner;
    private EditTextScannerWithClickableRightDrawable codeInput;
    /**
     * Codes saved during this session. The adapter is given this list, and back press and the
     * summary both read it.
     */
    ArrayList<String> scannedCodes;

    ScanSoundPlayer soundPlayer;
    /**
     * Decides which reminders a code triggers; it is built in onCreate and later fed the voice
     * prompt data.
     */
    ScanInterceptorRule interceptChecker;
    /**
     * Runs startup and per-scan jobs; each job must call commitOne when it finishes.
     */
    TaskQueue2 taskQueue;//任务队列
    /**
     * Used only by the back-press summary to check main order codes on the server.
     */
    ScanService checkLoader;
    //endregion

    private boolean checkCodeInput() {
        // Reads the text in the input rather than a passed code, which is why the laser callback
        // writes the code into the input before checking it.
        String code = codeInput.getText().toString();
        if (TextUtils.isEmpty(code)) {
            setEditTextError(codeInput, "单号不能为空");
            return false;
        } else if (code.length() > 22) {
            setEditTextError(codeInput, "单号长度超过限制");
            return false;
        } else {
            // Clears any earlier error once the code passes.
            setEditTextError(codeInput, null);
            return true;
        }
    }

    //region 控件
    com.ixvoro.android.zsww.base.widget.recycleradapter.RecyclerBaseAdapter<String> adapter = new com.ixvoro.android.zsww.base.widget.recycleradapter.RecyclerBaseAdapter<String>(android.R.layout.simple_list_item_1) {

        @Override
        public void onBindView(RecyclerViewHolder holder, int position) {
            // Each row shows the code string as it is.
            TextView label = (TextView) holder.getView(android.R.id.text1);
            label.setText(getItem(position));
        }
    };

    private void initViews() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setToolbar(toolbar);
        // The subtitle shows the logged-in user's display name as the dispatcher.
        toolbar.setSubtitle("派件业务员:" + UserUtil.getUser(this).userNameCN);

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        codeInput = (EditTextScannerWithClickableRightDrawable) findViewById(R.id.etCode);
        countView = (TextView) findViewById(R.id.tvCount);
        View emptyView = findViewById(R.id.ivEmptyView);
        listView = (ListView) findViewById(R.id.lvData);

        codeInput.setOnScanListener(scanListener);
        codeInput.setOnDrawableClickListener(drawableClickListener);
        listView.setEmptyView(emptyView);
        listView.setAdapter(adapter);

        // Binds the list created in onCreate, so adds to scannedCodes show after
        // notifyDataSetChanged.
        adapter.setItemList(scannedCodes);
    }

    private LaserScannerCallback barcodeListener = new LaserScannerCallback() {
        @Override
        public void onCallback(String code) {
            // Ignores laser scans that arrive while the screen is not resumed.
            if (!isStateResumed()) {
                return;
            }
            // Only handles the scan while the input has focus; the code is written into the input
            // first because checkCodeInput validates the input text.
            if (codeInput.isFocused()) {
                codeInput.setText(code);
                checkAndSave(code, true, taskQueue);
            }
        }
    };
    private com.ixvoro.android.zsww.base.scannernew.OnScanListener scanListener = new com.ixvoro.android.zsww.base.scannernew.OnScanListener() {
        @Override
        public void onScan(View v, String code, boolean isManul) {
            // The manual flag is passed through to saving, where it sets the record's origin
            // marker.
            checkAndSave(code, isManul, taskQueue);
        }
    };
    private EditTextScannerWithClickableRightDrawable.OnDrawableClickListener drawableClickListener = new EditTextScannerWithClickableRightDrawable.OnDrawableClickListener() {
        @Override
        public void onDrawableClick(View view) {
            // Opens batch camera capture with the same 22-character limit and with voice, POD,
            // unpaid-freight and SOP reminders switched on; results come back with request code
            // 99.
            Intent intent = new Intent(mContext, MutilCaptureActivity.class);
            intent.putExtra("scan_code_length_limit", 22);
            intent.putExtra("scan_option_enable_voice_remind", true);
            intent.putExtra("scan_option_enable_pod_remind", true);
            intent.putExtra("scan_option_enable_not_pay_freight_fee_remind", true);
            intent.putExtra("scan_option_enalbe_sop_remind", true);
            startActivityForResult(intent, 99);
        }
    };
    //endregion

    //region activity生命周期
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The list must exist before initViews, which hands it to the adapter.
        scannedCodes = new ArrayList<>();
        checkLoader = new ScanService();
        setContentView(R.layout.p_activity_outside_biz_dispatch);
        initViews();
        codeInput.requestFocus();

        scanner = new ScannerManager();
        // The scanner lifecycle is forwarded from onPause, onResume and onDestroy below.
        scanner.onCreate(mContext);
        scanner.setCallBack(barcodeListener);

        soundPlayer = new ScanSoundPlayer();
        taskQueue = new TaskQueue2();
        // Enables the reminder checks used by checkRemindByCode2 during single scans.
        ScanIntercepteCheckOption options = new ScanIntercepteCheckOption();
        options.checkChangedReturned = true;
        options.checkPod = true;
        options.checkNotPayFreightFee = true;
        options.checkPod = true;
        options.remindForHomeService = true;
        options.remindForSop = true;
        interceptChecker = new ScanInterceptorRule(options);
        interceptChecker.remindCase = "SCAN_SOP";

        // Queues the voice prompt load as the first job, ahead of any scan jobs.
        startTasks();
    }

    /**
     * 启动任务队列
     */
    private void startTasks() {
        //语音消息
        taskQueue.addJob2Pool("getVoicePromot", false, taskContext -> onVoicePromptTask(taskContext));
        // Starts the queue; checkAndSave calls start again after adding its jobs.
        taskQueue.start();
    }

    @Override
    public void onReceiveBundle(Bundle bundle) {

    }

    @Override
    protected void onDestroy() {
        // Frees the sound player and the scanner before the activity is torn down.
        soundPlayer.release();
        scanner.onDestory(mContext);
        super.onDestroy();
    }

    @Override
    public void onPause() {
        scanner.onPause(mContext);
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        scanner.onResume(mContext);
    }

    //返回键
    @Override
    public void onBackPressed() {
        // With nothing saved the activity closes at once; otherwise the summary dialog closes it
        // after it is confirmed.
        if (scannedCodes.size() == 0) {
            super.onBackPressed();
        } else {
            showScanSummary();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 98 is used by both the POD and the SOP reminder screens; the waiting queue job
        // is committed whatever the result code.
        if (requestCode == 98) {
            //提示页面关闭后继续下一个任务
            taskQueue.commitOne();
        } else if (requestCode == 99 && resultCode == RESULT_OK && data != null) {
            //拿到扫描的结果
            String json = data.getStringExtra("scan_result_muti");
            // Batch results arrive as a JSON list; only each item's code is kept.
            List<BatchScanItem> batchScanItems = JsonUtils.fromJson(json, new TypeReference<List<BatchScanItem>>() {
            });
            List<String> scanCodes = new ArrayList<>();
            for (BatchScanItem item : batchScanItems) {
                scanCodes.add(item.code);
            }
            // Batch codes skip the input length check and the reminder queue and are saved at once
            // with the "zsww|0" origin.
            saveScanEntities(scanCodes, false);
            UiUtils.hideKeyboard(this, codeInput);
        }
    }

    /**
     * Builds the summary header from the saved codes and then asks the server about their main
     * orders.
     */
    private void showScanSummary() {//汇总单号
        StringBuilder sbText = new StringBuilder();
        List<String> mainCodes = new ArrayList<>();
        int limit = 0;
        for (String code : scannedCodes) {
            // Only the first 1000 codes are examined for main codes, though the header still
            // counts every saved code.
            if (limit >= 1000) {
                break;
            }
            limit++;
            String mainCode = BarCodeRule.getMainOrderCode(code);
            // Drops null main codes and duplicates; for example, two codes that share one main
            // code add it only once.
            if (mainCode != null && !mainCodes.contains(mainCode)) {
                mainCodes.add(mainCode);
            }
        }
        sbText.append(String.format("本批次共扫描单号:%d个,隶属于%d个主单\r\n\r\n", scannedCodes.size(), mainCodes.size()));
        // The server reply is appended to the header in appendCheckResult, which then shows the
        // dialog.
        checkLoader.scanCheck(mainCodes, (model) -> appendCheckResult(sbText, model));
    }
    //endregion

    //region 验证 拦截 提示 保存

    /**
     * 扫描检查，查询基础资料和拦截
     */
    private void checkAndSave(String code, boolean isManul, com.ixvoro.android.zsww.base.utils.taskqueue2.TaskQueue2 taskQueue) {
        //本地编辑框验证
        if (!checkCodeInput()) {
            // An empty or too-long input stops here, so no reminder or save job is queued.
            return;
        }
        // Adds one reminder job per intercept hit, carrying the hit as the job argument, and then
        // adds the save job after all of them.
        for (ScanInterceptInfo2 info2 : interceptChecker.checkRemindByCode2(code, null).interceptList) {
            taskQueue.addJob2Pool("popRemind", false, info2, (taskContext) -> handleIntercept(info2, taskQueue, taskContext));
        }
        taskQueue.addJob2Pool("saveCode", false, (taskContext) -> saveAfterCheck(code, isManul, taskQueue, taskContext));
        taskQueue.start();
    }

    private void saveAfterCheck(String code, boolean isManul, com.ixvoro.android.zsww.base.utils.taskqueue2.TaskQueue2 taskQueue, TaskItem taskContext) {
        // Records with the manual flag set are saved with skipCheck false, origin "zsww|0";
        // records without it get "zsww|1".
        saveScanEntities(Collections.singletonList(code), !isManul);
        // Keeps focus on the input so the next scan lands there.
        codeInput.selectAll();
        codeInput.requestFocus();
        // Releases the queue for the next job.
        taskQueue.commitOne();
    }

    private void handleIntercept(ScanInterceptInfo2 info, com.ixvoro.android.zsww.base.utils.taskqueue2.TaskQueue2 taskQueue, TaskItem taskContext) {
        // Reads the hit back from the job argument, the same object that was queued for this job.
        ScanInterceptInfo2 info2 = (ScanInterceptInfo2) taskContext.arg;
        // Special-service hits play their own sound; all other hits play the common error sound.
        if (info2.interceptEnum == ScanInterceptEnum.SPECIAL_SERVICE_REMIND) {
            soundPlayer.playPreDefineSound(ConstDef.SOUND_SPECIAL_SERVICE_REQUIRED);
        } else {
            soundPlayer.playCommonError();
        }
        ScanInterceptEnum interceptEnum = info2.interceptEnum;
        // POD and SOP hits open screens that commit on return through request 98; every other hit
        // commits when its message dialog is dismissed.
        if (interceptEnum == ScanInterceptEnum.POD) {
            openPodInfo(info, taskQueue);
        } else if (interceptEnum == ScanInterceptEnum.SOP) {
            openSopRemind(info);
        } else {
            showMessageAndContinue(info.message, taskQueue);
        }
    }

    private void showMessageAndContinue(String message, com.ixvoro.android.zsww.base.utils.taskqueue2.TaskQueue2 taskQueue) {
        // The queue moves on only after the dialog button is pressed.
        UiUtils.showMessageDialog(mContext, message, (dialog, which) -> taskQueue.commitOne());
    }

    private void openSopRemind(ScanInterceptInfo2 info2) {
        // For SOP hits, otherInfo holds the reminder list, which is sent as JSON; the reader must
        // read every item.
        List remindInternalList = (List) info2.otherInfo;
        Intent intent = new Intent(mContext, SopRemindActivity.class);
        intent.putExtra("sop_data", JsonUtils.toJson(remindInternalList));
        intent.putExtra("must_all_read", true);
        DispatchActivity.this.startActivityForResult(intent, 98);
    }

    private void openPodInfo(ScanInterceptInfo2 info2, com.ixvoro.android.zsww.base.utils.taskqueue2.TaskQueue2 taskQueue) {
        // For POD hits, otherInfo holds the POD record, which is sent as JSON.
        PodForAndroid pod = (PodForAndroid) info2.otherInfo;
        Intent intent = new Intent(mContext, PodInfoViewActivity.class);
        intent.putExtra("podData", JsonUtils.toJson(pod));
        DispatchActivity.this.startActivityForResult(intent, 98);
    }

    void showMessage(String message) {
        // Closes the activity when the dialog is confirmed; only the summary path uses it.
        UiUtils.showMessageDialog(mContext, message, this::onFinishConfirm);
    }

    private void onFinishConfirm(DialogInterface dialog, int which) {
        finish();
    }

    private void onVoicePromptTask(TaskItem taskContext) {
        loadVoicePrompt(taskQueue);
    }

    private void loadVoicePrompt(com.ixvoro.android.zsww.base.utils.taskqueue2.TaskQueue2 taskQueue) {
        ScanService voicePromptLoader = new ScanService();
        // The loading view is dismissed in onVoicePromptResult.
        showLoading("正在加载语音提示数据...");
        voicePromptLoader.listCacheTransOrderForVoicePrompt((result) -> onVoicePromptResult(taskQueue, result));
    }

    private void onVoicePromptResult(com.ixvoro.android.zsww.base.utils.taskqueue2.TaskQueue2 taskQueue, BaseResModel result) {
        dismissLoading();
        // A failed load only shows a toast; the queue is still committed below so later scan jobs
        // are not held up.
        if (!result.isSuccess) {
            com.ixvoro.android.androidlibs.common.view.ToastUtil.showShortToast(mContext, result.serverMessage);
        } else if (result.responseDataList != null) {
            // Adds the loaded orders to the checker so later scans can raise voice reminders.
            interceptChecker.addIntercepterForVoiceRemind2(result.responseDataList);//把数据加入到库中
        }
        taskQueue.commitOne();
    }

    private void appendCheckResult(StringBuilder sbText, BaseResModel<ScanCheck> mobilePackageCheck) {
        // A failed check shows the server message and still finishes the activity on confirm.
        if (!mobilePackageCheck.isSuccess) {
            showMessage(mobilePackageCheck.serverMessage);
            return;
        }
        if (mobilePackageCheck.responseDataList != null && mobilePackageCheck.responseDataList.size() > 0) {
            for (ScanCheck item : mobilePackageCheck.responseDataList) {
                // Writes each item as the label, its codes joined by "、", then the tip; for codes
                // [A, B] with tip T this gives "运单:A、BT" plus a line break.
                if (item.codeList != null) {
                    sbText.append("运单:");
                    for (String code : item.codeList) {
                        sbText.append(code + "、");
                    }
                    // The trailing one-character separator is removed only when at least one code
                    // was written.
                    if (item.codeList.size() > 0) {
                        sbText.delete(sbText.length() - 1, sbText.length());
                    }
                    sbText.append(item.tip + "\r\n");
                }
            }
        }
        showMessage(sbText.toString());
    }

    /**
     * 保存扫描记录
     */
    private void saveScanEntities(List<String> scannedCodes, boolean skipCheck) {
        //获取当前扫描网点
        UserModel userModel = UserUtil.getUser(this);
        // The site may not be found; then site code and name stay unset, but the site id is still
        // recorded.
        SysSiteEntity nowSites = SiteFilter.getSiteByNameOrCode(userModel.ownerSiteCode);
        //保存扫描记录
        boolean hasErro = false;
        for (String item : scannedCodes) {
            ScanEntity record = new ScanEntity();
            // Every record saved from this screen has scan type 106.
            record.setScanTypeId(106L);
            record.setCode(item);
            //扫描网点
            record.setScanSiteId(userModel.ownerSiteId);
            if (nowSites != null) {
                record.setScanSiteCode(nowSites.getCode());
                record.setScanSiteName(nowSites.getName());
            }
            //扫描人
            record.setScanUserId(userModel.id);
            record.setScanUserName(userModel.userName);
            record.setPersonId(userModel.id);
            record.setPerson(userModel.userNameCN);
            // The origin marker records the skipCheck flag: "zsww|1" when true, "zsww|0" when
            // false.
            record.setOrigin(skipCheck ? "zsww|1" : "zsww|0");
            record.setUploadSource("扫描");
            record.setScanDate(new Date());
            // A returned id of 0 is treated as a failed save.
            long recordId = ScanDBService.Save2DB(record);
            if (recordId == 0L) {
                hasErro = true;
                // A failed code is only reported by a toast and is not added to the list or the
                // count.
                com.ixvoro.android.androidlibs.common.view.ToastUtil.showShortToast(this, "保存数据出错");
            } else {
                // Uses the field explicitly because the parameter has the same name.
                this.scannedCodes.add(item);
                adapter.notifyDataSetChanged();
            }
        }
        // Starts the background service after every save call, even one where all saves failed.
        startService(new Intent(this, ScanBackgroundService.class));
        countView.setText(String.valueOf(this.scannedCodes.size()));
        // Clears the input so it is ready for the next code.
        codeInput.setText(null);
        if (hasErro) {
            // One error sound covers the whole call if any code failed to save.
            playSoundError();
        } else {
            com.ixvoro.android.androidlibs.common.view.ToastUtil.showShortToast(this, "保存数据成功");
            playSoundOk();
        }
    }
    //endregion
}
