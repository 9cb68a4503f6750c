/*
 * Drives an arrival scan screen: the operator picks a previous site, picks or scans a job, then
 * scans waybill codes that are saved to the local scan database and uploaded by a background
 * service. Input from the hardware laser scanner and from the scanner-capable text fields is
 * routed by the field that fired or has focus. It then goes through validation and into a
 * TaskQueue2 of intercept reminders followed by a save task. Each queued task hands control back
 * with commitOne: directly, when a dialog closes, or in onActivityResult when an opened POD or SOP
 * screen returns. Jobs are loaded once at creation into allJobs, and JobAdapter filters them into
 * visibleJobs for the job drop-down. Leaving with scanned codes runs a server check on their
 * primary codes and finishes the screen after the result dialog is dismissed.
 */
package com.ixvoro.android.zsww.usualbiz.view.scan;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.CompletionInfo;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.ixvoro.android.androidlibs.common.view.ToastUtil;
import com.ixvoro.android.zsww.base.biz.BarCodeRule;
import com.ixvoro.android.zsww.base.biz.ScanInterceptorRule;
import com.ixvoro.android.zsww.base.biz.ConstDef;
import com.ixvoro.android.zsww.base.biz.FoundationRule;
import com.ixvoro.android.zsww.base.greendao.entity.ScanEntity;
import com.ixvoro.android.zsww.base.greendao.entity.SysSiteEntity;
import com.ixvoro.android.zsww.base.model.BaseResModel;
import com.ixvoro.android.zsww.base.model.BatchScanItem;
import com.ixvoro.android.zsww.base.model.PodForAndroid;
import com.ixvoro.android.zsww.base.model.UserModel;
import com.ixvoro.android.zsww.base.model.scan.DispatchType;
import com.ixvoro.android.zsww.base.model.scan.ScanCheck;
import com.ixvoro.android.zsww.base.model.scan.ScanInterceptEnum;
import com.ixvoro.android.zsww.base.model.scan.ScanInterceptInfo2;
import com.ixvoro.android.zsww.base.model.scan.ScanIntercepteCheckOption;
import com.ixvoro.android.zsww.base.model.scan.ScanJob;
import com.ixvoro.android.zsww.base.model.scan.ScanSoundPlayer;
import com.ixvoro.android.zsww.base.scanner.ScannerManager;
import com.ixvoro.android.zsww.base.scanner.laser.LaserScannerCallback;
import com.ixvoro.android.zsww.base.scannernew.AutoCompleteTextViewScanner;
import com.ixvoro.android.zsww.base.scannernew.AutoCompleteTextViewScannerWithRightDrawable;
import com.ixvoro.android.zsww.base.scannernew.EditTextScannerWithClickableRightDrawable;
import com.ixvoro.android.zsww.base.scannernew.OnScanListener;
import com.ixvoro.android.zsww.base.sop.SopRemindActivity;
import com.ixvoro.android.zsww.base.utils.DensityUtil;
import com.ixvoro.android.zsww.base.utils.UserUtil;
import com.ixvoro.android.zsww.base.utils.taskqueue2.TaskItem;
import com.ixvoro.android.zsww.base.utils.taskqueue2.TaskQueue2;
import com.ixvoro.android.zsww.base.view.BaseActivity;
import com.ixvoro.android.zsww.base.view.pod.PodInfoViewActivity;
import com.ixvoro.android.zsww.base.view.scanzview.MutilCaptureActivity;
import com.ixvoro.android.zsww.base.view.scanzview.SingleCaptureActivity;
import com.ixvoro.android.zsww.base.view.site.SiteSelectorAdapter;
import com.ixvoro.android.zsww.base.view.site.SiteFilter;
import com.ixvoro.android.zsww.base.greendao.service.ScanDBService;
import com.ixvoro.android.zsww.base.newService.scan.ScanService;
import com.ixvoro.android.zsww.base.widget.recycleradapter.RecyclerBaseAdapter;
import com.ixvoro.android.zsww.base.widget.recycleradapter.RecyclerViewHolder;
import com.ixvoro.android.v5.v5comm.JsonUtils;
import com.ixvoro.android.v5.v5comm.UiUtils;
import com.ixvoro.android.zsww.usualbiz.R;
import com.ixvoro.android.zsww.usualbiz.service.scan.ScanBackgroundService;
import com.fasterxml.jackson.core.type.TypeReference;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Objects;

import route.Route;

/**
 * 到件界面
 */
@Route(path = "/scanbiz/ArriveActivity")
public class ArriveActivity extends BaseActivity {
    /**
     * Full job list from the server; findJob and the filter always search this list, not the
     * filtered one.
     */
    private List<ScanJob> allJobs = new ArrayList<>();//全部任务单
    /**
     * Jobs shown by JobAdapter; publishResults clears and refills it from filter results, and
     * onJobsLoaded appends every loaded job to it.
     */
    private List<ScanJob> visibleJobs = new ArrayList<>();//满足过滤条件任务单

    AutoCompleteTextViewScanner previousSiteInput;
    private AutoCompleteTextViewScannerWithRightDrawable jobInput;
    EditTextScannerWithClickableRightDrawable waybillInput;
    TextView countView;
    ListView resultListView;
    TextView emptyView;

    /**
     * Codes saved in this session; created in onCreate before initViews so the list adapter can
     * bind it, and a non-empty list makes a back press run the primary-code check instead of
     * leaving.
     */
    ArrayList<String> scannedCodes;
    RecyclerBaseAdapter<String> codeAdapter = new RecyclerBaseAdapter<String>(R.layout.item_scanned_code) {
        @Override
        public void onBindView(RecyclerViewHolder holder, int position) {
            ((TextView) holder.getView(R.id.tv_code)).setText(getItem(position));
        }
    };
    private SiteSelectorAdapter siteAdapter; // 上一站
    private JobAdapter jobAdapter; // 任务单

    //扫描枪
    private ScannerManager barcodeScanner;


    // 扫描输入处理
    private OnScanListener scanListener = new OnScanListener() {
        // The view that fired decides the step. The site field commits its current completion and
        // moves on to the waybill field, and the job field tries to match a job. The waybill field
        // validates and saves its own current text, with withProductView passed on as the
        // fromScanner flag.
        @Override
        public void onScan(View v, String code, boolean withProductView) {
            if (v.getId() == previousSiteInput.getId()) {
                previousSiteInput.onCommitCompletion(new CompletionInfo(0, 0, null));
                waybillInput.requestFocus();
            } else if (v.getId() == jobInput.getId()) {
                fillJobFromInput(code);
                // fillJobFromInput already moves focus to the site field when nothing matches;
                // this repeats it for the same case.
                if (jobAdapter.findJob(code) == null) previousSiteInput.requestFocus();
            } else if (v.getId() == waybillInput.getId()) {
                checkAndSaveCode(waybillInput.getText().toString(), withProductView, taskQueue);
            }
        }
    };

    /**
     * Queue for waybill saves; onActivityResult commits it when a POD or SOP screen opened by an
     * intercept task returns.
     */
    TaskQueue2 taskQueue; //任务队列

    ScanSoundPlayer soundPlayer;

    // RequestHelper
    ScanService requestHelper;
    /**
     * Built in onCreate with POD, SOP, special-service and changed/returned checks enabled; its
     * voice-reminder rules are added when the voice prompt request returns.
     */
    ScanInterceptorRule scanChecker;

    private LaserScannerCallback barcodeListener = new LaserScannerCallback() {
        @Override
        public void onCallback(String result) {
            // Scans arriving while the activity is not resumed are dropped.
            if (!isStateResumed()) return;
            // Unlike the soft-scan path, a hardware site scan sends focus to the job field rather
            // than the waybill field.
            if (previousSiteInput.hasFocus()) { // 扫描站点
                previousSiteInput.setText(result);
                jobInput.requestFocus();
            } else if (jobInput.hasFocus()) { // 扫描任务单
                fillJobFromInput(result);
            } else if (waybillInput.hasFocus()) { // 扫描单号
                // The field is filled first because validateCode reads the code from this field,
                // not from the callback argument.
                waybillInput.setText(result);
                checkAndSaveCode(waybillInput.getText().toString(), true, taskQueue);
            }
        }
    };

    /**
     * 校验单号
     */
    private boolean validateCode() {
        // Site and job are checked first, so a code is never saved without a selected previous
        // site and a job code.
        if (!validateSiteAndJob()) return false;

        String code = waybillInput.getText().toString();
        if (TextUtils.isEmpty(code)) {
            setEditTextError(waybillInput, "单号不能为空");
            return false;
        }
        // 22 matches the length limit passed to the batch capture screen in openBatchCapture.
        if (code.length() > 22) {
            setEditTextError(waybillInput, "单号过长");
            return false;
        }

        return true;
    }

    /**
     * 校验站点和任务单
     */
    private boolean validateSiteAndJob() {
        // The site must be both typed and actually selected from the adapter; typed text that was
        // never selected fails the getSelectedItem check below.
        if (TextUtils.isEmpty(previousSiteInput.getText())) {
            soundPlayer.playCommonError();
            setEditTextError(previousSiteInput, "上一站不能为空");
            return false;
        }

        SysSiteEntity previousSite = siteAdapter.getSelectedItem();
        if (previousSite == null) {
            soundPlayer.playCommonError();
            setEditTextError(previousSiteInput, "站点信息有误");
            return false;
        }

        UserModel user = UserUtil.getUser(this);
        // The current site is resolved from the logged-in user's owner site code; if it is not
        // found a prompt is shown and validation fails.
        SysSiteEntity currentSite = SiteFilter.getSiteByNameOrCode(user.ownerSiteCode);
        if (currentSite == null) {
            FoundationRule.siteNullPromot(mContext);
            return false;
        }

        String previousSiteBops = previousSite.authorityTreePath;
        String ownerSiteBops = currentSite.authorityTreePath;
        // The relation is tested in both directions, so it passes if either authority tree path
        // has a settle relationship with the other.
        if (!SiteFilter.hasSettleRelationship(previousSiteBops, ownerSiteBops) && !SiteFilter.hasSettleRelationship(ownerSiteBops, previousSiteBops)) {
            setEditTextError(previousSiteInput, "站点与本站无结算关系");
            return false;
        }

        if (previousSite.getId() == currentSite.getId()) {
            setEditTextError(previousSiteInput, "上一站不能是扫描站点");
            return false;
        }
        // The site error is cleared only after every site check has passed.
        setEditTextError(previousSiteInput, null);

        // getEnteredJobCode maps a matched display text such as "J100 A123" back to "J100", so the
        // 50-character limit applies to the job code when a job matches and to the raw text
        // otherwise.
        String enteredJob = jobAdapter.getEnteredJobCode();
        if (TextUtils.isEmpty(enteredJob)) {
            setEditTextError(jobInput, "任务单号必填");
            return false;
        } else if (!TextUtils.isEmpty(enteredJob) && enteredJob.length() > 50) {
            setEditTextError(jobInput, "班车号长度超过限制");
            return false;
        }

        setEditTextError(jobInput, null);
        return true;
    }

    /**
     * 从任务单中匹配上一站，填写任务单
     */
    private void fillJobFromInput(String jobCode) {
        // On a match the field is rewritten to the formatted "code plate" text, the previous site
        // is taken from the job's hubName and focus goes to the waybill field; otherwise the raw
        // text is kept and the site must be entered by hand.
        ScanJob matchedJob = jobAdapter.findJob(jobCode);
        if (matchedJob != null) {
            jobInput.setText(jobAdapter.formatJob(matchedJob));
            jobInput.onCommitCompletion(new CompletionInfo(0, 0, null));

            String previousSiteName = matchedJob.hubName;
            previousSiteInput.setText(previousSiteName);
            jobInput.dismissDropDown();
            waybillInput.requestFocus();
        } else {
            jobInput.setText(jobCode);
            previousSiteInput.requestFocus();
        }
    }

    /**
     * 当任务单输入框失去焦点时，如果输入的是任务单号，根据任务单号自动填充上一站
     */
    private void applyJobFromInput() {
        // Runs when the job field loses focus. Unlike fillJobFromInput it leaves the typed job
        // text as is and only fills the site and moves focus when a job matches.
        String jobCode = jobInput.getText().toString();
        ScanJob matchedJob = jobAdapter.findJob(jobCode);
        if (matchedJob != null) {
            previousSiteInput.setText(matchedJob.hubName);
            previousSiteInput.dismissDropDown();
            waybillInput.requestFocus();
        }
    }

    /**
     * 初始化视图
     */
    private void initViews() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        setToolbar(toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        previousSiteInput = findViewById(R.id.et_previous_site);
        jobInput = findViewById(R.id.et_job);
        waybillInput = findViewById(R.id.et_waybill);
        countView = findViewById(R.id.tv_count);
        emptyView = findViewById(R.id.tv_empty);
        resultListView = findViewById(R.id.lv_codes);

        // siteAdapter must already exist, which onCreate ensures; jobAdapter is created here, so
        // anything that uses it must run after initViews.
        previousSiteInput.setAdapter(siteAdapter);
        jobAdapter = new JobAdapter();
        siteAdapter.setBindedAtv(previousSiteInput);
        previousSiteInput.setOnItemClickListener((parent, view, position, id) -> onSiteItemClick(parent, view, position, id));
        previousSiteInput.setOnScanListener(scanListener);

        previousSiteInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                previousSiteInput.setHint(hasFocus ? "站点编号或名称" : null);
            }
        });

        jobInput.setOnScanListener(scanListener);
        jobInput.setAdapter(jobAdapter);

        //第一次即使点击也会弹出字典
        jobInput.setThreshold(0);
        // 270 dp is converted to pixels for the current screen density.
        jobInput.setDropDownWidth(DensityUtil.dip2px(mContext, 270.0F));
        jobInput.setOnFocusChangeListener(jobFocusListener);
        jobInput.setOnDrawableClickListener(this::openSingleCapture);

        waybillInput.setOnScanListener(scanListener);
        if (waybillInput instanceof EditTextScannerWithClickableRightDrawable) {
            waybillInput.setOnDrawableClickListener(this::openBatchCapture);
        }

        resultListView.setEmptyView(emptyView);
        resultListView.setAdapter(codeAdapter);
        // The adapter gets the same list object that saveCodes appends to, so the
        // notifyDataSetChanged call there shows new codes.
        codeAdapter.setItemList(scannedCodes);
    }

    private View.OnFocusChangeListener jobFocusListener = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            // Gaining focus drops down the job list when visible jobs exist; losing focus lets a
            // typed job that matches fill the previous site.
            if (v.getId() == jobInput.getId()) {
                if (hasFocus) {
                    jobAdapter.showJobDropDown();
                } else {
                    applyJobFromInput();
                }
            }
        }
    };

    /**
     * 上一站选择事件
     */
    private void onSiteItemClick(AdapterView<?> parent, View view, int position, long id) {
        waybillInput.requestFocus();
    }

    /**
     * 打开任务单扫描界面
     *
     */
    private void openSingleCapture(View v) {
        // Request code 98; onActivityResult passes the returned single_scan_result to
        // fillJobFromInput.
        Intent intent = new Intent(mContext, SingleCaptureActivity.class);
        startActivityForResult(intent, 98);
    }

    /**
     * 当到件单号为扫码器扫码以外的其他输入时，提供多扫功能
     */
    private void openBatchCapture(View v) {
        // Validation runs before opening, since saveCodes reads the selected site and job code for
        // every returned code. Results come back under request code 99.
        if (!validateSiteAndJob()) return;
        Intent intent = new Intent(mContext, MutilCaptureActivity.class);
        intent.putExtra("scan_code_length_limit", 22);
        startActivityForResult(intent, 99);
    }

    /**
     * 调用服务端查询任务单号接口
     */
    private void queueLoadJobs(TaskQueue2 queue, TaskItem context) {
        loadScanJobs(queue);
    }

    /**
     * 调用服务端查询语音提示接口
     */
    private void queueLoadVoicePrompt(TaskQueue2 queue, TaskItem context) {
        loadVoicePrompt(queue);
    }

    /**
     * 查询任务单结果
     */
    private void onJobsLoaded(TaskQueue2 queue, BaseResModel model) {
        // Loading is dismissed and the queue advanced before the success check, so a failed
        // request still lets the queue move on; a failure only shows the server message.
        dismissLoading();
        queue.commitOne();
        if (!model.isSuccess) {
            ToastUtil.showShortToast(mContext, model.serverMessage);
            return;
        }

        if (model.responseDataList != null) {
            // allJobs is replaced by the response list, while each job is appended to visibleJobs
            // without clearing it first.
            allJobs = model.responseDataList;
            for (ScanJob job : allJobs) {
                visibleJobs.add(job);
            }
        }
    }

    /**
     * 查询语音规则接口结果
     */
    private void onVoicePromptLoaded(TaskQueue2 queue, BaseResModel model) {
        // Same order as onJobsLoaded: the queue advances even when the request fails.
        dismissLoading();
        queue.commitOne();
        if (!model.isSuccess) {
            ToastUtil.showShortToast(mContext, model.serverMessage);
            return;
        }
        if (model.responseDataList != null) {
            scanChecker.addIntercepterForVoiceRemind2(model.responseDataList);
        }
    }

    /**
     * 校验单号结果处理
     */
    private void appendCheckResults(StringBuilder builder, BaseResModel model) {
        // On failure the server message is shown through showMessage, so closing it also finishes
        // the activity.
        if (!model.isSuccess) {
            showMessage(model.serverMessage);
            return;
        }

        // Each ScanCheck with a code list adds one line. For codes "A" and "B" with tip "T" it
        // appends "运单:A、B、", drops the last "、" to get "运单:A、B", then appends "T" and a line
        // break. An empty code list gives just "运单:" followed by the tip.
        if (model.responseDataList != null && model.responseDataList.size() > 0) {
            for (Object item : model.responseDataList) {
                ScanCheck entity = (ScanCheck) item;
                if (entity.codeList != null) {
                    builder.append("运单:");
                    for (Object code : entity.codeList) {
                        builder.append((String) code + "、");
                    }
                    if (entity.codeList.size() > 0)
                        builder.delete(builder.length() - 1, builder.length());
                    builder.append(entity.tip + "\r\n");
                }
            }
        }

        // The header built in confirmUnsavedCodes plus these lines are shown, and the activity
        // finishes when the dialog closes.
        showMessage(builder.toString());
    }

    /**
     * 校验结果提示框结束后界面关闭
     */
    private void finishOnDialogClose(DialogInterface dialog, int which) {
        finish();
    }

    /**
     * 拦截提示处理
     */
    private void handleIntercept(ScanInterceptInfo2 intercept, TaskQueue2 queue, TaskItem context) {
        // The intercept stored as the task argument in checkAndSaveCode decides the sound and the
        // follow-up. Special-service reminders play their own sound, and every other kind plays
        // the common error sound.
        ScanInterceptInfo2 arguments = (ScanInterceptInfo2) context.arg;
        if (arguments.interceptEnum == ScanInterceptEnum.SPECIAL_SERVICE_REMIND) {
            soundPlayer.playPreDefineSound(ConstDef.SOUND_SPECIAL_SERVICE_REQUIRED);
        } else {
            soundPlayer.playCommonError();
        }

        // POD and SOP open screens with request codes 97 and 96, and the queue is only committed
        // when they return in onActivityResult. Every other intercept shows a dialog whose
        // dismissal commits the queue.
        if (arguments.interceptEnum == ScanInterceptEnum.POD) {
            openPodInfo(intercept);
        } else if (arguments.interceptEnum == ScanInterceptEnum.SOP) {
            openSopRemind(intercept);
        } else {
            showMessageThenContinue(intercept.message, queue);
        }
    }

    /**
     * 提交运单
     */
    private void saveCodeTask(String code, boolean fromScanner, TaskQueue2 queue, TaskItem queueContext) {
        // Codes not from the hardware scanner are saved with hasError true, which sets their
        // origin to "zsww|1". The error is then cleared, focus stays on the waybill field and the
        // queue is committed.
        saveCodes(Collections.singletonList(code), !fromScanner);
        setEditTextError(waybillInput, null);
        waybillInput.requestFocus();
        queue.commitOne();
    }

    /**
     * 加载任务单,语音规则
     */
    private void loadInitialData() {
        // A separate queue from taskQueue is used for the start-up loads; each load's result
        // handler calls commitOne on this queue.
        TaskQueue2 queue = new TaskQueue2();
        queue.addJob2Pool("getScanJob", false, context -> queueLoadJobs(queue, context));
        queue.addJob2Pool("getVoicePromot", false, context -> queueLoadVoicePrompt(queue, context));
        queue.start();
    }

    /**
     * 查询任务单
     */
    private void loadScanJobs(TaskQueue2 queue) {
        // A new ScanService is created for each request rather than using the requestHelper field.
        ScanService requestHelper = new ScanService();
        showLoading("正在加载任务单数据...");
        requestHelper.listSiteJobVo(DispatchType.ACQUIRE, model -> onJobsLoaded(queue, model));
    }

    /**
     * 获取语音提示数据。
     */
    private void loadVoicePrompt(TaskQueue2 queue) {
        ScanService requestHelper = new ScanService();
        showLoading("正在加载语音提示数据...");
        requestHelper.listCacheTransOrderForVoicePrompt((model) -> onVoicePromptLoaded(queue, model));
    }

    /**
     * 显示提示框，并在提示框结束后继续执行队列。
     */
    private void showMessageThenContinue(String message, TaskQueue2 queue) {
        // The queue is committed only when the dialog is dismissed, so the next queued reminder or
        // the save waits for the operator.
        UiUtils.showMessageDialog(mContext, message, (dialog, which) -> queue.commitOne());
    }

    /**
     * 签收信息提示。
     */
    private void openPodInfo(ScanInterceptInfo2 intercept) {
        // otherInfo is cast to PodForAndroid and passed as JSON; the result under request code 97
        // commits taskQueue.
        PodForAndroid podInfo = (PodForAndroid) intercept.otherInfo;
        Intent intent = new Intent(mContext, PodInfoViewActivity.class);
        intent.putExtra("podData", JsonUtils.toJson(podInfo));
        startActivityForResult(intent, 97);
    }

    /**
     * SOP提示。
     */
    private void openSopRemind(ScanInterceptInfo2 intercept) {
        // otherInfo is cast to a raw List and passed as JSON; the result under request code 96
        // commits taskQueue.
        List sops = (List) intercept.otherInfo;
        Intent intent = new Intent(mContext, SopRemindActivity.class);
        intent.putExtra("sop_data", JsonUtils.toJson(sops));
        startActivityForResult(intent, 96);
    }

    /**
     * 页面退出提示，校验单号
     */
    private void confirmUnsavedCodes() {
        // Only the first 1000 scanned codes are mapped to primary codes, while the header reports
        // the full count. With 1200 codes the header says 1200, but only 1000 of them contribute
        // primaries. Three codes sharing one primary give "3个" and "1个主单".
        StringBuilder builder = new StringBuilder();
        int count = 0;
        List<String> primaryCodes = new ArrayList<>();

        for (String code : scannedCodes) {
            if (count++ < 1000) {
                String primary = BarCodeRule.getMainOrderCode(code);
                // Codes with no primary code (getMainOrderCode returns null) are left out, and duplicate
                // primaries are kept only once.
                if (primary != null) {
                    if (!primaryCodes.contains(primary)) {
                        primaryCodes.add(primary);
                    }
                }
            } else {
                break;
            }
        }

        builder.append(String.format("本批次共扫描单号:%d个,隶属于%d个主单\r\n\r\n", scannedCodes.size(), primaryCodes.size()));
        // The check result is appended to this header in appendCheckResults, which shows it and
        // finishes the screen on close.
        requestHelper.scanCheck(primaryCodes, (model) -> appendCheckResults(builder, model));
    }

    /**
     * 单号保存
     *
     */
    private void saveCodes(List<String> codes, boolean hasError) {
        // Relies on validateSiteAndJob having passed so that a previous site is selected. The
        // owner site may be missing, in which case only the user's owner site id is stored for the
        // scan site.
        UserModel user = UserUtil.getUser(this);
        SysSiteEntity previousSite = siteAdapter.getSelectedItem();
        SysSiteEntity ownerSite = SiteFilter.getSiteByNameOrCode(user.ownerSiteCode);
        String jobCode = jobAdapter.getEnteredJobCode();
        boolean hasSaveError = false;
        for (String code : codes) {
            ScanEntity entity = new ScanEntity();
            // Each code becomes one ScanEntity carrying the previous site, the job code as car
            // number, and the scanning user and site.
            entity.setScanTypeId(105L);
            entity.setCode(code);

            entity.setSiteId(previousSite.getId());
            entity.setSiteCode(previousSite.getCode());
            entity.setSiteName(previousSite.getName());
            entity.setCarNo(jobCode);

            entity.setScanSiteId(user.ownerSiteId);
            if (ownerSite != null) {
                entity.setScanSiteCode(ownerSite.getCode());
                entity.setScanSiteName(ownerSite.getName());
            }
            entity.setScanUserId(user.id);
            entity.setScanUserName(user.userName);
            entity.setOrigin(hasError ? "zsww|1" : "zsww|0");
            entity.setUploadSource("扫描");
            entity.setScanDate(new Date());

            // An insert id of 0 counts as a failed save: the code is skipped and not added to the
            // list, and if any code failed the final sound and toast report an error.
            long insertedId = ScanDBService.Save2DB(entity);
            if (insertedId == 0) {
                hasSaveError = true;
                continue;
            }

            scannedCodes.add(code);
            codeAdapter.notifyDataSetChanged();
        }

        // The background service is started after every call, even when nothing was saved, and the
        // count and input are reset once for the whole batch.
        startService(new Intent(this, ScanBackgroundService.class));

        countView.setText(String.valueOf(scannedCodes.size()));

        waybillInput.setText(null);

        if (hasSaveError) {
            soundPlayer.playCommonError();
            ToastUtil.showShortToast(this, "保存数据出错");
        } else {
            soundPlayer.playCommonBeep();
            ToastUtil.showShortToast(this, "保存数据成功");
        }
    }

    /**
     * 单号校验保存
     */
    private void checkAndSaveCode(String code, boolean fromScanner, TaskQueue2 inputQueue) {
        // One reminder task per intercept is added ahead of the save task for this code, then the
        // queue is started.
        if (!validateCode()) return;

        for (ScanInterceptInfo2 intercept : scanChecker.checkRemindByCode2(code, null).interceptList) {
            inputQueue.addJob2Pool("popRemind", false, intercept, queueContext -> handleIntercept(intercept, inputQueue, queueContext));
        }
        inputQueue.addJob2Pool("saveCode", false, context -> saveCodeTask(code, fromScanner, inputQueue, context));
        inputQueue.start();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request codes 97 and 96 always commit taskQueue whatever the result. Control then
        // reaches the 99 and 98 checks, which do not match them. Any other request is ignored
        // unless its result is RESULT_OK.
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 97 || requestCode == 96) {
            taskQueue.commitOne();
        } else if (resultCode != RESULT_OK) {
            return;
        }
        if (requestCode == 99) {
            if (data != null) {
                String multiResultContent = data.getStringExtra("scan_result_muti");
                // The batch screen returns a JSON list of BatchScanItem; only each item's code is
                // kept, and the batch is saved with hasError false.
                List<BatchScanItem> resultItems = JsonUtils.fromJson(multiResultContent, new TypeReference<List<BatchScanItem>>() {
                });
                List<String> resultCodes = new ArrayList<>();
                for (BatchScanItem item : resultItems) {
                    resultCodes.add(item.code);
                }

                saveCodes(resultCodes, false);
            }
        } else if (requestCode == 98) {
            fillJobFromInput(data.getStringExtra("single_scan_result"));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_arrive);
        // These must exist before initViews, which binds scannedCodes to the list adapter and
        // siteAdapter to the site field.
        scannedCodes = new ArrayList<>();
        siteAdapter = new SiteSelectorAdapter(mContext);
        barcodeScanner = new ScannerManager();
        barcodeScanner.onCreate(mContext);
        // Hardware scans are delivered to barcodeListener; the scanner's pause, resume and destroy
        // follow the activity lifecycle methods below.
        barcodeScanner.setCallBack(barcodeListener);
        taskQueue = new TaskQueue2();

        initViews();

        soundPlayer = new ScanSoundPlayer();
        requestHelper = new ScanService();

        ScanIntercepteCheckOption options = new ScanIntercepteCheckOption();
        options.checkChangedReturned = true;
        options.remindForSpeacialService = true;
        options.remindForSop = true;
        options.checkPod = true;
        scanChecker = new ScanInterceptorRule(options);
        scanChecker.remindCase = "SCAN_SOP";
        loadInitialData(); // 加载任务单
    }

    /**
     * 显示提示框，关闭后退出界面
     */
    void showMessage(String message) {
        // Every message shown here ends the screen when dismissed; in this class it is used only
        // for the final check results.
        UiUtils.showMessageDialog(mContext, message, (dialog, which) -> finishOnDialogClose(dialog, which));
    }

    @Override
    public void onReceiveBundle(Bundle extras) {

    }

    @Override
    protected void onDestroy() {
        soundPlayer.release();
        barcodeScanner.onDestory(mContext);
        super.onDestroy();
    }

    @Override
    public void onPause() {
        barcodeScanner.onPause(mContext);
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        barcodeScanner.onResume(mContext);
    }

    @Override
    public void onBackPressed() {
        // Leaving without scanned codes is immediate; otherwise the primary-code check runs and
        // the screen closes after its result dialog.
        if (scannedCodes.size() == 0) {
            super.onBackPressed();
        } else {
            confirmUnsavedCodes();
        }
    }

    /**
     * 任务单适配
     */
    class JobAdapter extends BaseAdapter implements Filterable {
        LayoutInflater inflater;

        public JobAdapter() {
            inflater = LayoutInflater.from(mContext);
        }

        @Override
        public int getCount() {
            // Count and rows come from visibleJobs, so the drop-down shows the last filter result.
            return visibleJobs.size();
        }

        @Override
        public Object getItem(int position) {
            // Items are the formatted "code plate" strings, which is the form findJob recognises
            // when the field text is matched later.
            return formatJob(visibleJobs.get(position));
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Matches either the job code after removing " plate", or the short code. For code "J100"
         * and plate "A123", "J100 A123" loses " A123" and equals "J100", and plain "J100" also
         * matches. A null short code is compared as "-". Empty input returns null, and the first
         * match in allJobs wins.
         */
        public ScanJob findJob(String jobCode) {
            if (TextUtils.isEmpty(jobCode)) {
                return null;
            }

            for (int i = 0; i < allJobs.size(); i++) {
                ScanJob currentJob = allJobs.get(i);
                if (jobCode.replace(String.format(" %s", currentJob.licensePlate), "").equals(currentJob.code) //车牌号 +单号
                        || Objects.toString(currentJob.shortCode, "-").equals(jobCode)) {
                    return currentJob;
                }
            }
            return null;
        }

        public void showJobDropDown() {
            // The drop-down is shown only when there are visible jobs.
            if (visibleJobs.size() > 0) jobInput.showDropDown();
        }

        // 当前输入的任务单编号
        // 如果有匹配的任务单，将任务单中的编号作为返回结果，否则保留原来的输入
        public String getEnteredJobCode() {
            String enteredJobCode = String.valueOf(jobInput.getText());
            ScanJob matchedJob = findJob(enteredJobCode);
            if (matchedJob != null) {
                enteredJobCode = matchedJob.code;
            }
            return enteredJobCode;
        }

        public String formatJob(ScanJob job) {
            // Gives "J100 A123" for code "J100" and plate "A123"; a null plate is formatted as the
            // text "null".
            return String.format("%s %s", job.code, job.licensePlate);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                // convertView is reused when given; a new row is inflated without a parent.
                convertView = inflater.inflate(R.layout.item_job, null);
            }
            String cntcont = formatJob(visibleJobs.get(position));
            ((TextView) convertView.findViewById(R.id.tv_text)).setText(cntcont);
            return convertView;
        }

        @Override
        public Filter getFilter() {
            // A new JobFilter is created for each call.
            return new JobFilter();
        }

        class JobFilter extends Filter {
            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {
                // Empty input copies all jobs. Otherwise the keyword is uppercased and matched
                // against the uppercased job code, while the short code is compared without case
                // change: "j1" becomes "J1" and matches code "J100".
                List<ScanJob> filteredJobs = new ArrayList<>();
                if (TextUtils.isEmpty(charSequence)) {
                    for (ScanJob job : allJobs) {
                        filteredJobs.add(job);
                    }
                } else {
                    String keyword = charSequence.toString().toUpperCase();
                    for (ScanJob job : allJobs) {
                        if (job.code.toUpperCase().contains(keyword) || Objects
                                .toString(job.shortCode, "-").contains(keyword)) {
                            filteredJobs.add(job);
                        }
                    }
                }

                FilterResults results = new FilterResults();
                results.count = filteredJobs.size();
                results.values = filteredJobs;
                return results;
            }

            @Override
            protected void publishResults(CharSequence charSequence, FilterResults results) {
                // visibleJobs is replaced with the filtered jobs and the drop-down is refreshed.
                visibleJobs.clear();
                for (Object obj : (List) results.values) {
                    ScanJob mark = (ScanJob) obj;
                    visibleJobs.add(mark);
                }
                notifyDataSetChanged();
            }
        }

    }
}
