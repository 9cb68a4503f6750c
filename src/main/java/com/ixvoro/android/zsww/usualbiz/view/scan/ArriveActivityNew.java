/*
 * Runs arrive scanning: the user picks a job (from a server-loaded list or a camera scan), then
 * the previous site, then enters waybill codes by hardware scanner, typing or camera decoding.
 * Each code is checked in checkCodeForSave, and startSaveCodeQueue then queues reminder jobs for
 * it on the shared TaskQueue2, followed by a save job that writes a ScanEntity through
 * ScanDBService, starts ScanBackgroundService and puts the code at the top of the on-screen list.
 * Every queued job ends in taskQueue.commitOne, either at once or later from a dialog button or
 * onActivityResult. Pressing back with codes listed collects their main order codes, calls
 * scanCheck and shows the result in a dialog that finishes the activity. onCreate must build the
 * adapters, queue and ZManager before initView, because initView binds them.
 */
package com.ixvoro.android.zsww.usualbiz.view.scan;

import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.CompletionInfo;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixvoro.android.androidlibs.common.view.ToastUtil;
import com.ixvoro.android.v5.v5comm.JsonUtils;
import com.ixvoro.android.v5.v5comm.UiUtils;
import com.ixvoro.android.zsww.base.utils.KeyboardUtils;
import com.ixvoro.android.zsww.base.biz.BarCodeRule;
import com.ixvoro.android.zsww.base.biz.ConstDef;
import com.ixvoro.android.zsww.base.biz.FoundationRule;
import com.ixvoro.android.zsww.base.biz.ScanInterceptorRule;
import com.ixvoro.android.zsww.base.greendao.entity.ScanEntity;
import com.ixvoro.android.zsww.base.greendao.entity.SysSiteEntity;
import com.ixvoro.android.zsww.base.greendao.service.ScanDBService;
import com.ixvoro.android.zsww.base.model.GPSInfo;
import com.ixvoro.android.zsww.base.model.PodForAndroid;
import com.ixvoro.android.zsww.base.model.UserModel;
import com.ixvoro.android.zsww.base.model.scan.DispatchType;
import com.ixvoro.android.zsww.base.model.scan.ScanCheck;
import com.ixvoro.android.zsww.base.model.scan.ScanInterceptEnum;
import com.ixvoro.android.zsww.base.model.scan.ScanInterceptInfo2;
import com.ixvoro.android.zsww.base.model.scan.ScanInterceptResult;
import com.ixvoro.android.zsww.base.model.scan.ScanIntercepteCheckOption;
import com.ixvoro.android.zsww.base.model.scan.ScanJob;
import com.ixvoro.android.zsww.base.model.scan.ScanSoundPlayer;
import com.ixvoro.android.zsww.base.newService.scan.ScanService;
import com.ixvoro.android.zsww.base.scannernew.AutoCompleteTextViewScanner;
import com.ixvoro.android.zsww.base.scannernew.AutoCompleteTextViewScannerWithRightDrawable;
import com.ixvoro.android.zsww.base.scannernew.EditTextScannerWithClickableRightDrawable;
import com.ixvoro.android.zsww.base.scannernew.OnScanListener;
import com.ixvoro.android.zsww.base.sop.SopRemindActivity;
import com.ixvoro.android.zsww.base.utils.DensityUtil;
import com.ixvoro.android.zsww.base.utils.UiTool2;
import com.ixvoro.android.zsww.base.utils.UserUtil;
import com.ixvoro.android.zsww.base.utils.V5JsonUtils;
import com.ixvoro.android.zsww.base.utils.taskqueue2.TaskQueue2;
import com.ixvoro.android.zsww.base.utils.tts.TTSUtil;
import com.ixvoro.android.zsww.base.view.BaseActivity;
import com.ixvoro.android.zsww.base.view.pod.PodInfoViewActivity;
import com.ixvoro.android.zsww.base.view.richtext.RichTextBuilder;
import com.ixvoro.android.zsww.base.view.scanzview.SingleCaptureActivity;
import com.ixvoro.android.zsww.base.view.site.SiteFilter;
import com.ixvoro.android.zsww.base.view.site.SiteSelectorAdapter;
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

public class ArriveActivityNew extends BaseActivity {

    /**
     * Request codes for onActivityResult; results for the POD and SOP reminder screens complete
     * the reminder job that opened them.
     */
    private static final int REQUEST_CODE_POD_REMIND = 97;
    private static final int REQUEST_CODE_SOP_REMIND = 96;
    private static final int REQUEST_CODE_JOB_SCAN = 98;

    private ZManager zManager;

    private CheckBox cbxLight;
    private ImageView ivCloseCamera;
    private Toolbar toolbar;
    private CameraView cameraView;
    private SiteSelectorAdapter siteAdp;
    private JobAdapter mJobAdapter;
    /**
     * mJobs holds every job from the last successful load; mFilteredJobs is what the job dropdown
     * shows, and JobFilter refills it in place because JobAdapter.getCount reads it directly.
     */
    private List<ScanJob> mJobs = new ArrayList<>();
    private List<ScanJob> mFilteredJobs = new ArrayList<>();
    /**
     * One queue shared by the load jobs, reminder jobs, save jobs and camera-resume jobs, so a
     * code's reminders come before its save.
     */
    private TaskQueue2 taskQueue;
    private AutoCompleteTextViewScannerWithRightDrawable atvJobSelector;
    private AutoCompleteTextViewScanner atvPreviousSite;
    private EditTextScannerWithClickableRightDrawable edtBarCode;
    private RecyclerView lvScannedList;
    private LinearLayout llScanCodeContainer;
    private RelativeLayout rlCameraContainer;
    private ScanSoundPlayer scanSoundPlayer;
    private ScanService scanService;
    private ScanInterceptorRule scanInterceptorRule;
    RichTextBuilder richTextBuilder;
    ListAdapter scannedListAdapter;
    /**
     * Reminder summary for the code now being saved; the save job assigns it just before saveCode
     * reads it.
     */
    StringBuilder mRemindInfo;

    /**
     * Dispatches scan events by the id of the field that raised them, so each field moves focus on
     * to the next step of the form.
     */
    private OnScanListener scannerListener = new OnScanListener() {
        @Override
        public void onScan(View v, String content, boolean isScanner) {
            if (v.getId() == atvPreviousSite.getId()) {
                // Commits the site field's current text as a completion before focus moves on to
                // the barcode field.
                atvPreviousSite.onCommitCompletion(new CompletionInfo(0, 0, null));
                edtBarCode.requestFocus();
            } else if (v.getId() == atvJobSelector.getId()) {
                fillJobByCaptureResult(content);
                atvPreviousSite.requestFocus();
            } else if (v.getId() == edtBarCode.getId()) {
                // Uses the barcode field's current text, not the content argument, as the code to
                // check and save.
                startSaveCodeQueue(edtBarCode.getText().toString(), isScanner, taskQueue);
            }
        }
    };

    private View.OnClickListener clickListener = new View.OnClickListener() {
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
     * Camera decoding path: only decoded results go on, and they enter the same queue as scanner
     * input with isScanner set to true.
     */
    private ZManager.OnDecodeListener deCodeListener = new ZManager.OnDecodeListener() {
        @Override
        public void onDecodeResult(@NonNull ZManager.Result result) {
            DecodeResult decodeResult = result.getBarResult();
            if (decodeResult.isDecoded()) {
                startSaveCodeQueue(decodeResult.getContent(), true, taskQueue);
            }
        }
    };
    /**
     * Gaining focus on the job field opens the job dropdown; losing it tries to fill the previous
     * site from whatever job text was typed.
     */
    private View.OnFocusChangeListener onFocusChangListener = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            if (v.getId() == atvJobSelector.getId()) {
                if (hasFocus) {
                    mJobAdapter.popJobList();
                } else {
                    //点击其他区域
                    fillSiteFromJob();
                }
            }
        }
    };

    /**
     * 检查扫描的数据能否保存
     */
    private boolean checkCodeForSave(String code) {

        // Checks run in a fixed order and the first failure wins: each failure plays a sound,
        // shows a toast and returns false, so nothing is queued for that code.
        if (TextUtils.isEmpty(code)) {
            ToastUtil.showShortToast(mContext, "单号不能为空");
            scanSoundPlayer.playPreDefineSound(ConstDef.SOUND_ERROR);
            return false;
        }

        // The limit of 23 is measured by UiTool2.getLengthForGlobalString rather than
        // String.length, so a code of 24 units by that measure is rejected.
        if (UiTool2.getLengthForGlobalString(code) > 23) {
            ToastUtil.showShortToast(mContext, "单号过长");
            scanSoundPlayer.playPreDefineSound(ConstDef.SOUND_ERROR);
            return false;
        }

        // The duplicate test only looks at codes listed in this screen, so a code saved in an
        // earlier visit to the activity is not caught here.
        if (scannedListAdapter.codeInList(code)) {
            ToastUtil.showShortToast(mContext, "单号已存在");
            scanSoundPlayer.playPreDefineSound(ConstDef.SOUND_DUPLICATED_SCAN);
            return false;
        }

        //检查内容完整
        if (TextUtils.isEmpty(atvPreviousSite.getText())) {
            scanSoundPlayer.playCommonError();
            ToastUtil.showShortToast(mContext, "上一站不能为空");
            return false;
        }

        // Text in the site field is not enough: the adapter must also hold a selected site entity,
        // otherwise the code is refused.
        SysSiteEntity previousSiteEntity = siteAdp.getSelectedItem();
        if (previousSiteEntity == null) {
            scanSoundPlayer.playCommonError();
            ToastUtil.showShortToast(mContext, "站点信息有误");
            return false;
        }

        // The scanning (arriving) site is resolved from the logged-in user's ownerSiteCode; if it
        // cannot be found, a site prompt is shown.
        SysSiteEntity arriveSiteEntity = SiteFilter.getSiteByNameOrCode(UserUtil.getUser(this).ownerSiteCode);
        if (arriveSiteEntity == null) {
            FoundationRule.siteNullPromot(mContext);
            return false;
        }


        //检查双方是否有结算关系
        String previousSiteTree = previousSiteEntity.authorityTreePath;
        String arriveSiteTree = arriveSiteEntity.authorityTreePath;
        // The settlement relationship is tested in both directions, and the code passes if either
        // direction holds.
        if (!SiteFilter.hasSettleRelationship(previousSiteTree, arriveSiteTree)
                && !SiteFilter.hasSettleRelationship(arriveSiteTree, previousSiteTree)
                ) {
            scanSoundPlayer.playCommonError();
            ToastUtil.showShortToast(mContext, "站点与本站无结算关系");
            return false;
        }

        if (previousSiteEntity.getId() == arriveSiteEntity.getId()) {
            scanSoundPlayer.playCommonError();
            ToastUtil.showShortToast(mContext, "上一站不能是扫描站点");
            return false;
        }

        // getJobCode(false) returns the raw typed text when no loaded job matches, so a free-typed
        // job code is accepted and only an empty one is refused here.
        String jobCode = mJobAdapter.getJobCode(false);
        if (TextUtils.isEmpty(jobCode)) {
            ToastUtil.showShortToast(mContext, "任务单号必填");
            scanSoundPlayer.playPreDefineSound(ConstDef.SOUND_ERROR);
            return false;
        }
        if (!TextUtils.isEmpty(jobCode) && jobCode.length() > 50) {
            ToastUtil.showShortToast(mContext, "班车号长度超过限制");
            scanSoundPlayer.playPreDefineSound(ConstDef.SOUND_ERROR);
            return false;
        }
        return true;
    }


    /**
     * On a match the field shows "code plate", the previous site is filled from the job's hubName
     * and focus goes to the barcode field; otherwise the raw code stays in the field and focus
     * goes to the site field.
     */
    private void fillJobByCaptureResult(String code) {
        ScanJob scanJob = mJobAdapter.getSelectedJob(code);
        if (scanJob != null) {
            atvJobSelector.setText(mJobAdapter.getJobDisplayText(scanJob));
            //进行一次完成的调用
            atvJobSelector.onCommitCompletion(new CompletionInfo(0, 0, null));
            atvPreviousSite.setText(scanJob.hubName);
            atvJobSelector.dismissDropDown();
            edtBarCode.requestFocus();
        } else {
            atvJobSelector.setText(code);
            atvPreviousSite.requestFocus();
        }
    }

    private void fillSiteFromJob() {
        String inputCode = atvJobSelector.getText().toString();
        // Matching goes through getSelectedJob, so both full "code plate" text and a job's
        // shortCode are recognised.
        ScanJob selectedJob = mJobAdapter.getSelectedJob(inputCode);

        //输入了系统中存在的单据
        if (selectedJob != null) {
            // Only a recognised job fills the site; unmatched text leaves the site field as it
            // was.
            atvPreviousSite.setText(selectedJob.hubName);
            atvJobSelector.dismissDropDown();
            // Focus is moved with a delay through UiTool2.setFocusDelay rather than directly.
            UiTool2.setFocusDelay(edtBarCode);
        }
    }

    private void initView() {
        //按钮
        toolbar = (Toolbar) findViewById(R.id.activity_arrive_barTool);
        setToolbar(toolbar);

        //搜索提示框
        atvJobSelector = findViewById(R.id.activity_arrive_job_selector);
        atvPreviousSite = findViewById(R.id.activity_arrive_atv_previous_site);

        //单号
        llScanCodeContainer = findViewById(R.id.activity_arrive_code_container);
        edtBarCode = findViewById(R.id.activity_arrive_edtBillCode);

        rlCameraContainer = findViewById(R.id.activity_arrive_camera_container);
        cameraView = findViewById(R.id.activity_arrive_camera_view);
        cbxLight = findViewById(R.id.activity_arrive_cbx_light);
        ivCloseCamera = findViewById(R.id.activity_arrive_close_camera);
        lvScannedList = findViewById(R.id.activity_arrive_lvScannedList);//扫描列表


        edtBarCode.setOnScanListener(scannerListener);
        // The barcode field's right icon switches the screen into camera capture mode.
        edtBarCode.setOnDrawableClickListener(v -> switchCameraCapture(true));


        //网点
        atvPreviousSite.setAdapter(siteAdp);
        siteAdp.setBindedAtv(atvPreviousSite);
        atvPreviousSite.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                edtBarCode.requestFocus();
            }
        });
        atvPreviousSite.setOnScanListener(scannerListener);

        //任务单
        atvJobSelector.setAdapter(mJobAdapter);
        // A threshold of 0 lets the job dropdown open even when the field is empty.
        atvJobSelector.setThreshold(0);
        atvJobSelector.setDropDownWidth(DensityUtil.dip2px(mContext, 270f));
        atvJobSelector.setOnFocusChangeListener(onFocusChangListener);
        // The job field's icon opens a single-capture screen; its result comes back in
        // onActivityResult under REQUEST_CODE_JOB_SCAN.
        atvJobSelector.setOnDrawableClickListener(v -> {
            Intent intent = new Intent(mContext, SingleCaptureActivity.class);
            startActivityForResult(intent, REQUEST_CODE_JOB_SCAN);
        });
        atvJobSelector.setOnScanListener(scannerListener);

        //扫描列表
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        lvScannedList.setLayoutManager(layoutManager);

        // The list adapter's dataSource backs both the duplicate check and the back-press
        // statistics.
        scannedListAdapter = new ListAdapter();
        scannedListAdapter.dataSource = new ArrayList<>();

        lvScannedList.setLayoutManager(layoutManager);
        lvScannedList.setAdapter(scannedListAdapter);


        cbxLight.setOnClickListener(clickListener);
        ivCloseCamera.setOnClickListener(clickListener);

        ZViewConfig zViewConfig = new ZViewConfig();
        // Wires the camera view and decode listener into zManager; decoding itself only starts
        // through startDecode calls elsewhere.
        zViewConfig.configForCapture(mContext, zManager, "掌上威武-批量扫码", cameraView, deCodeListener);
    }

    private void loadData() {

        // Both loads are queued with the same queue the scan jobs use, and each one commits itself
        // from its callback.
        taskQueue.addJob2Pool("getScanJob", false, o -> loadScanJob(taskQueue));

        taskQueue.addJob2Pool("getVoicePromot", false, o -> loadVoicePromotData(taskQueue));//获取缓存中转单号
    }

    /**
     * commitOne runs before the success check, so the queue moves on even if the load fails. Both
     * lists are replaced together, so the dropdown shows every job until the next filter pass.
     */
    private void loadScanJob(final TaskQueue2 taskQueue) {
        ScanService scanService = new ScanService();
        showLoading("正在加载任务单数据...");
        scanService.listSiteJobVo(DispatchType.ACQUIRE, model -> {
            dismissLoading();
            taskQueue.commitOne();
            if (!model.isSuccess) {
                ToastUtil.showShortToast(mContext, model.serverMessage);
                return;
            }

            if (model.responseDataList != null) {
                mJobs.clear();
                mFilteredJobs.clear();
                mJobs.addAll(model.responseDataList);
                mFilteredJobs.addAll(model.responseDataList);
            }
        });

    }

    /**
     * Codes returned here are handed to scanInterceptorRule, so later checkRemindByCode2 calls can
     * raise voice reminders for them.
     */
    private void loadVoicePromotData(final TaskQueue2 taskQueue) {
        ScanService scanService = new ScanService();
        showLoading("正在加载语音提示数据...");
        scanService.listCacheTransOrderForVoicePrompt(model -> {
            dismissLoading();
            taskQueue.commitOne();
            if (!model.isSuccess) {
                ToastUtil.showShortToast(mContext, model.serverMessage);
                return;
            }

            if (model.responseDataList != null)
                scanInterceptorRule.addIntercepterForVoiceRemind2(model.responseDataList);
        });

    }

    /**
     * otherInfo is cast to PodForAndroid for POD reminders; the screen's result arrives under
     * REQUEST_CODE_POD_REMIND, which commits the reminder job.
     */
    private void popPodRemind(ScanInterceptInfo2 scanInterceptInfo) {

        PodForAndroid pod = (PodForAndroid) scanInterceptInfo.otherInfo;

        Intent podRemind = new Intent(mContext, PodInfoViewActivity.class);
        podRemind.putExtra("podData", JsonUtils.toJson(pod));
        startActivityForResult(podRemind, REQUEST_CODE_POD_REMIND);
    }

    private void popSopRemind(ScanInterceptInfo2 scanInterceptInfo) {
        List sopInfos = (List) scanInterceptInfo.otherInfo;
        Intent sopRemind = new Intent(mContext, SopRemindActivity.class);
        sopRemind.putExtra("sop_data", JsonUtils.toJson(sopInfos));
        startActivityForResult(sopRemind, REQUEST_CODE_SOP_REMIND);
        // The SOP reminder is marked as shown as soon as its screen is launched; its job commits
        // when that screen returns.
        scanInterceptorRule.setRemindNoLonger(scanInterceptInfo);
    }

    private void popCommonTextRemind(String message, final TaskQueue2 taskQueue) {
        // The job stays open until the dialog button is pressed, and that press commits it.
        UiUtils.showMessageDialog(mContext, message, (dialog, which) -> taskQueue.commitOne());
    }

    /**
     * Counts distinct main order codes among at most the first 1000 listed codes (newest first),
     * while the headline total uses the full list size. For example, three codes whose main order
     * codes come back as A, A and B give a total of 3 and 2 main orders.
     */
    private void queryScanStatistics() {
        StringBuilder statistics = new StringBuilder();
        List<String> mainOrderCodeList = new ArrayList<>();
        int index = 0;
        for (ScanedCode scanedCode : scannedListAdapter.dataSource) {
            if (index >= 1000)
                break;
            index++;
            String mainOrderCode = BarCodeRule.getMainOrderCode(scanedCode.code);
            // A null main order code is skipped, and List.contains keeps each main order code only
            // once.
            if (mainOrderCode != null && !mainOrderCodeList.contains(mainOrderCode)) {
                mainOrderCodeList.add(mainOrderCode);
            }
        }

        statistics.append(String.format("本批次共扫描单号:%d个,隶属于%d个主单\r\n\r\n", scannedListAdapter.dataSource.size(), mainOrderCodeList.size()));

        // On failure only the server message is shown, without the count text built above; either
        // way the dialog's button ends the activity.
        scanService.scanCheck(mainOrderCodeList, model -> {
            if (!model.isSuccess) {
                showStatisticsAndQuit(model.serverMessage);
                return;
            }

            List<ScanCheck> checks = model.responseDataList;
            if (checks != null && checks.size() > 0) {
                for (ScanCheck check : checks) {
                    if (check.codeList != null && check.codeList.size() > 0) {
                        statistics.append("运单:");
                        for (String code : check.codeList) {
                            statistics.append(code);
                            statistics.append("、");
                        }

                        // Removes the separator after the last code, so the codes a and b become
                        // "a、b" before the tip is appended.
                        statistics.delete(statistics.length() - 1, statistics.length());
                        if (!TextUtils.isEmpty(check.tip))
                            statistics.append(check.tip);
                        statistics.append("\r\n");

                    }
                }
            }
            showStatisticsAndQuit(statistics.toString());
        });

    }

    void showStatisticsAndQuit(String statisticsForShow) {
        UiUtils.showMessageDialog(mContext, statisticsForShow, (dialog, which) -> finish());
    }

    /**
     * 保存code
     */
    private void saveCode(String code, boolean byScanning) {
        boolean isError = false;
        UserModel user = UserUtil.getUser(this);
        SysSiteEntity previousSiteEntity = siteAdp.getSelectedItem();
        SysSiteEntity thisSiteEntity = SiteFilter.getSiteByNameOrCode(user.ownerSiteCode);
        String jobCode = mJobAdapter.getJobCode(false);
        GPSInfo gpsInfo = getLocation();

        ScanEntity scanEntity = new ScanEntity();
        scanEntity.setScanTypeId(ConstDef.SCAN_TYPE_ARRIVE);
        scanEntity.setCode(code);
        scanEntity.setSiteId(previousSiteEntity.getId());
        scanEntity.setSiteCode(previousSiteEntity.getCode());
        scanEntity.setSiteName(previousSiteEntity.getName());
        scanEntity.setCarNo(jobCode);
        scanEntity.setScanSiteId(user.ownerSiteId);
        if (thisSiteEntity != null) {
            scanEntity.setScanSiteCode(thisSiteEntity.getCode());
            scanEntity.setScanSiteName(thisSiteEntity.getName());
        }
        scanEntity.setScanUserId(user.id);
        scanEntity.setScanUserName(user.userName);
        // The origin suffix is 1 when byScanning is true and 0 otherwise.
        scanEntity.setOrigin(byScanning ? "zsww|1" : "zsww|0");
        scanEntity.setUploadSource("扫描");
        scanEntity.setScanDate(new Date());

        if (gpsInfo != null) {
            // The location record is tagged with the scanned code before being stored as JSON on
            // the entity.
            gpsInfo.code = scanEntity.code;
            scanEntity.gpsJson = V5JsonUtils.toJson(gpsInfo);
        }

        long id = ScanDBService.Save2DB(scanEntity);
        // An id of 0 from Save2DB counts as a failed save; only a successful save adds the code to
        // the list, so only saved codes count as duplicates later.
        if (id == 0) {
            isError = true;
        } else {
            SpannableStringBuilder summary = new SpannableStringBuilder();
            summary.append(code);
            if (mRemindInfo != null) {
                summary.append(" ");
                // Any reminder summary is shown after the code at 0.8 of the text size.
                richTextBuilder.appendTextAndSetSpan(summary, mRemindInfo.toString(), true, false, .8f);
            }
            scannedListAdapter.addItemAndNotifyChanged(code, summary);

        }

        // The background service is started after every save attempt, whether the write succeeded
        // or not, and the barcode field is cleared in both cases.
        startService(new Intent(this, ScanBackgroundService.class));
        edtBarCode.setText(null);
        if (isError) {
            scanSoundPlayer.playPreDefineSound(ConstDef.SOUND_ERROR);
            ToastUtil.showShortToast(this, "保存数据出错");
        } else {
            // The normal beep only plays when there was no reminder summary for this code.
            if (TextUtils.isEmpty(mRemindInfo))
                scanSoundPlayer.playCommonBeep();
        }
    }


    private void startSaveCodeQueue(final String code, final boolean isScanner, final TaskQueue2 taskQueue) {
        // On a failed check in camera mode, decoding is restarted after the usual delay so the
        // next code can be read.
        if (!checkCodeForSave(code)) {
            if (rlCameraContainer.getVisibility() == View.VISIBLE) {
                goNext();
            }
            return;
        }

        ScanInterceptResult interceptorCheckResult = scanInterceptorRule.checkRemindByCode2(code, null);
        // The reminder summary is held for this code and put in the field that saveCode reads
        // when this code's save job runs.
        final StringBuilder remindSummary = interceptorCheckResult.summary;
        List<ScanInterceptInfo2> scanInterceptorFilter1List = interceptorCheckResult.interceptList;

        // Each reminder gets its own job carrying its info as the job argument, queued before the
        // save job so all reminders for a code are handled before it is saved.
        for (final ScanInterceptInfo2 scanInterceptInfo : scanInterceptorFilter1List) {
            taskQueue.addJob2Pool("各种提醒", false, scanInterceptInfo, taskItem -> {
                ScanInterceptInfo2 remindInfo = (ScanInterceptInfo2) taskItem.arg;
                // Special-service reminders get their own sound; every other reminder type plays
                // the common error sound first.
                if (remindInfo.interceptEnum == ScanInterceptEnum.SPECIAL_SERVICE_REMIND)
                    scanSoundPlayer.playPreDefineSound(ConstDef.SOUND_SPECIAL_SERVICE_REQUIRED);
                else
                    scanSoundPlayer.playCommonError();
                if (remindInfo.interceptEnum == ScanInterceptEnum.POD) {
                    // A POD reminder is shown once per info via hasReminded; if already shown, the
                    // job commits at once.
                    if (!scanInterceptorRule.hasReminded(scanInterceptInfo)) {
                        popPodRemind(scanInterceptInfo);
                        scanInterceptorRule.setRemindNoLonger(scanInterceptInfo);
                    } else {
                        taskQueue.commitOne();
                    }
                } else if (remindInfo.interceptEnum == ScanInterceptEnum.SOP) {
                    popSopRemind(scanInterceptInfo);
                } else if (remindInfo.interceptEnum == ScanInterceptEnum.CRMComplainOrder) {
                    // Complaint-order reminders are spoken and commit immediately without a
                    // dialog.
                    TTSUtil.playText("有工单");
                    taskQueue.commitOne();
                } else {
                    // Any other reminder type shows its message in a dialog that commits when
                    // dismissed.
                    popCommonTextRemind(scanInterceptInfo.message, taskQueue);
                }
            });
        }

        // Runs after this code's reminders; note that byScanning receives the inverse of
        // isScanner.
        taskQueue.addJob2Pool("saveCode", false, o -> {
            mRemindInfo = remindSummary;
            saveCode(code, !isScanner);
            setEditTextError(edtBarCode, null);
            edtBarCode.requestFocus();
            taskQueue.commitOne();
        });

        // The resume job is queued only if camera mode was visible when the code was queued, so
        // decoding restarts after the save.
        if (rlCameraContainer.getVisibility() == View.VISIBLE) {
            //队列添加连扫指令
            taskQueue.addJob2Pool("resumeCapture", false, o -> {
                goNext();
                taskQueue.commitOne();
            });
        }
    }

    private void swithLight() {
        // The torch is switched only when the camera and its control are available, following the
        // checkbox state.
        if (cameraView.getCamera() != null && cameraView.getCamera().getCameraControl() != null) {
            cameraView.getCamera().getCameraControl().enableTorch(cbxLight.isChecked());
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Reminder screens commit their queue job whatever their result code; other requests go on
        // only with RESULT_OK, and the job scan also needs non-null data.
        if (requestCode == REQUEST_CODE_POD_REMIND || requestCode == REQUEST_CODE_SOP_REMIND) {
            taskQueue.commitOne();
        } else if (resultCode != RESULT_OK) {
            return;
        }

        if (requestCode == REQUEST_CODE_JOB_SCAN && data != null) {
            String singleCaptureResult = data.getStringExtra("single_scan_result");
            fillJobByCaptureResult(singleCaptureResult);
        }

    }

    @Override
    public void onBackPressed() {
        // With an empty list back behaves normally; otherwise the statistics dialog is shown and
        // the activity finishes from its button.
        if (scannedListAdapter.dataSource.size() == 0) {
            super.onBackPressed();
        } else {
            queryScanStatistics();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_arrive_new);

        // Order matters: everything initView binds to and loadData queues on must exist before
        // those two calls.
        zManager = new ZManager();
        taskQueue = new TaskQueue2();
        taskQueue.autoStart();
        siteAdp = new SiteSelectorAdapter(mContext);
        // The job lists are recreated here, before JobAdapter, which reads them through the outer
        // fields.
        mJobs = new ArrayList<>();
        mFilteredJobs = new ArrayList<>();
        mJobAdapter = new JobAdapter();
        scanSoundPlayer = new ScanSoundPlayer();
        scanService = new ScanService();
        richTextBuilder = new RichTextBuilder(mContext);

        // Turns on the returned-parcel, special-service, SOP and complaint-order reminder checks
        // for checkRemindByCode2.
        ScanIntercepteCheckOption scanIntercepteCheckOption = new ScanIntercepteCheckOption();
        scanIntercepteCheckOption.checkChangedReturned = true;
        scanIntercepteCheckOption.remindForSpeacialService = true;//检查特殊服务
        scanIntercepteCheckOption.remindForSop = true;//检查SOP
        scanIntercepteCheckOption.remindCRMComplainOrder = true;

        scanInterceptorRule = new ScanInterceptorRule(scanIntercepteCheckOption);
        scanInterceptorRule.remindCase = "SCAN_SOP";

        initView();
        loadData();
    }

    @Override
    public void onReceiveBundle(Bundle bundle) {

    }

    @Override
    protected void onDestroy() {
        // Releases the decoder and sound player and stops the queue, so no pending job runs after
        // the activity is destroyed.
        zManager.release();
        if (scanSoundPlayer != null)
            scanSoundPlayer.release();
        taskQueue.terminate();
        super.onDestroy();
    }

    @Override
    protected String getActivityDesc() {
        return "到件扫描";
    }

    @Override
    public void onPause() {
        zManager.stopDecode();
        // performClick runs clickListener, which turns the torch off and keeps the checkbox and
        // torch in step before the camera closes.
        if (cbxLight.isChecked()) {
            cbxLight.performClick();
        }
        cameraView.closeCamera();
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The camera is reopened only if camera mode was active when the screen was paused.
        if (rlCameraContainer.getVisibility() == View.VISIBLE) {
            cameraView.openCamera(this);
            zManager.startDecode();
        }
    }

    void switchCameraCapture(boolean isOpenCamera) {
        // Opening hides the manual input area and keyboard and starts decoding after the delay;
        // closing stops decoding and the camera and shows the input area again.
        if (isOpenCamera) {
            cameraView.openCamera(this);
            llScanCodeContainer.setVisibility(View.GONE);
            rlCameraContainer.setVisibility(View.VISIBLE);
            KeyboardUtils.hideKeyboard(this);
            goNext();
        } else {
            llScanCodeContainer.setVisibility(View.VISIBLE);
            zManager.stopDecode();
            cameraView.closeCamera();
            rlCameraContainer.setVisibility(View.GONE);
        }
    }

    private void goNext() {
        // Decoding restarts 1500 ms later, leaving a gap between consecutive camera reads.
        cameraView.postDelayed(new Runnable() {
            @Override
            public void run() {
                zManager.startDecode();
            }
        }, 1500);
    }

    /**
     * Serves the job dropdown from mFilteredJobs and resolves typed or scanned text to a loaded
     * job; items are display strings, not ScanJob objects.
     */
    class JobAdapter extends BaseAdapter implements Filterable {
        LayoutInflater inflater;

        public JobAdapter() {
            super();
            inflater = LayoutInflater.from(mContext);
        }

        @Override
        public int getCount() {
            return mFilteredJobs.size();
        }

        @Override
        public Object getItem(int position) {
            return getJobDisplayText(mFilteredJobs.get(position));
        }

        /**
         * @param jobInputTextMatchedTheCreatedButNotTheCode 当用户输入与创建的任务单相同时，有可能是只输入了任务单，尚未输入车牌
         */
        public String getJobCode(boolean jobInputTextMatchedTheCreatedButNotTheCode) {
            //有可能用户输入时使用了回车键
            String inputText = UiUtils.stripLineBreaks(atvJobSelector.getText());
            // Line breaks are stripped first. A matched job returns its code, for example "J1 P9"
            // gives "J1"; unmatched text returns null when the flag is true and the stripped text
            // otherwise.
            ScanJob scanJob = getSelectedJob(inputText);
            if (scanJob == null) {
                if (jobInputTextMatchedTheCreatedButNotTheCode) return null;
                else return inputText;
            }
            return scanJob.code;
        }

        public String getJobDisplayText(ScanJob scanJob) {
            // Display text is the job code followed by a space and the plate when a plate is
            // present, for example "J1 P9".
            StringBuilder sb = new StringBuilder(scanJob.code);
            if (!TextUtils.isEmpty(scanJob.licensePlate)) {
                sb.append(String.format(" %s", scanJob.licensePlate));
            }
            return sb.toString();
        }

        public ScanJob getSelectedJob(String selectedText) {
            if (TextUtils.isEmpty(selectedText))
                return null;
            // The first job in mJobs order wins. The input matches if removing " plate" from it
            // leaves the job code, or if it equals the shortCode after stringNotNull with "-". A
            // null plate formats as " null".
            for (ScanJob scanJob : mJobs) {
                String growScanJobCode = selectedText.replace(String.format(" %s", scanJob.licensePlate), "");
                if (growScanJobCode.equals(scanJob.code)
                        ||
                        UiTool2.stringNotNull(scanJob.shortCode, "-").equals(selectedText)
                        )
                    return scanJob;
            }
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                // Reuses the site selector row layout from the base module for each job row.
                convertView = inflater.inflate(com.ixvoro.android.zsww.base.R.layout.adapter_site_selector, null);
            }
            TextView tvText = (TextView) convertView.findViewById(com.ixvoro.android.zsww.base.R.id.adapter_site_selector_text);
            String text = getJobDisplayText(mFilteredJobs.get(position));
            tvText.setText(text);
            return convertView;
        }

        @Override
        public Filter getFilter() {
            return new JobFilter();
        }

        class JobFilter extends Filter {

            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                List<ScanJob> sites = new ArrayList<>();
                if (TextUtils.isEmpty(constraint)) {
                    //如果过滤的字符为空，返回全部数据
                    for (ScanJob scanJob : mJobs) {
                        sites.add(scanJob);
                    }
                } else {//过滤
                    String filterString = constraint.toString().toUpperCase();
                    for (ScanJob scanJob : mJobs) {
                        if (scanJob.code.toUpperCase().contains(filterString) || UiTool2.stringNotNull(scanJob.shortCode, "-").contains(filterString)) {
                            sites.add(scanJob);
                        }
                    }
                }
                FilterResults result = new FilterResults();
                result.count = sites.size();
                result.values = sites;
                return result;
            }

            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // publishResults runs on the UI thread and refills mFilteredJobs in place before
                // notifying, since getCount and getView read that list.
                mFilteredJobs.clear();
                @SuppressWarnings("unchecked")
                List<ScanJob> filterSites = (List<ScanJob>) results.values;
                for (ScanJob scanJob : filterSites) {
                    mFilteredJobs.add(scanJob);
                }
                notifyDataSetChanged();
            }
        }

        public void popJobList() {
            // The dropdown opens only when there are filtered jobs to show.
            if (mFilteredJobs.size() > 0) {
                atvJobSelector.showDropDown();
            }
        }

    }

    /**
     * Holds the codes saved in this visit, newest first; it backs the on-screen list, duplicate
     * checks and back-press statistics.
     */
    class ListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        List<ScanedCode> dataSource = new ArrayList<>();
        LayoutInflater mLayoutInflater;

        public ListAdapter() {
            mLayoutInflater = LayoutInflater.from(mContext);
        }

        public void addItemAndNotifyChanged(String code, SpannableStringBuilder summary) {
            ScanedCode scanedCode = new ScanedCode();
            scanedCode.code = code;
            scanedCode.summary = summary;
            // New codes go to index 0, and the whole list is redrawn each time.
            dataSource.add(0, scanedCode);
            notifyDataSetChanged();
        }

        public boolean codeInList(String code) {
            for (ScanedCode scanedCode : dataSource) {
                // Exact, case-sensitive string comparison over every listed code.
                if (scanedCode.code.equals(code)) {
                    return true;
                }
            }
            return false;
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            View view = holder.itemView;
            view.setTag(position);//保存位置
            ScanedCode scanedCode = dataSource.get(position);

            TextView tvCode = (TextView) view.findViewById(R.id.listview_scan_new_history_code);
            TextView tvFlag = (TextView) view.findViewById(R.id.listview_scan_new_history_flag);
            // The flag view is always hidden; only the code and reminder summary are shown.
            tvFlag.setVisibility(View.GONE);
            tvCode.setText(scanedCode.summary);

        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = mLayoutInflater.inflate(R.layout.listview_scan_new_history, parent, false);
            // An anonymous ViewHolder is enough because onBindViewHolder finds its views on
            // itemView each time.
            return new RecyclerView.ViewHolder(view) {
            };
        }

        @Override
        public int getItemCount() {
            return dataSource.size();
        }
    }
}
