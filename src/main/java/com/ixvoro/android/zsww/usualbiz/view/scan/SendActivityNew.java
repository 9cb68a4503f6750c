/*
 * Runs a batch dispatch-scanning screen. The user picks a task code and a next site, then feeds
 * barcodes from a laser scanner, the keyboard or the camera decoder; each code is validated,
 * checked online for reminders, saved to the local scan database and shown newest-first in a list.
 * All slow or interactive work goes through one TaskQueue2: three loading jobs at start, then per
 * code a save job, an optional sub-order prompt, voice or dialog reminders, and a job that
 * restarts camera decoding. Every job calls commitOne only from the callback, timer or dialog
 * button that ends its work. Pressing back with codes in the list shows a server-checked summary
 * before finishing.
 */
package com.ixvoro.android.zsww.usualbiz.view.scan;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.CompletionInfo;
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
import androidx.camera.core.Camera;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixvoro.android.androidlibs.common.view.ToastUtil;
import com.ixvoro.android.v5.v5comm.DateUtils;
import com.ixvoro.android.v5.v5comm.UiUtils;
import com.ixvoro.android.zsww.base.utils.KeyboardUtils;
import com.ixvoro.android.zsww.base.biz.BarCodeRule;
import com.ixvoro.android.zsww.base.biz.FoundationRule;
import com.ixvoro.android.zsww.base.biz.ScanInterceptorRule;
import com.ixvoro.android.zsww.base.greendao.entity.ScanEntity;
import com.ixvoro.android.zsww.base.greendao.entity.SysSiteEntity;
import com.ixvoro.android.zsww.base.greendao.service.ScanDBService;
import com.ixvoro.android.zsww.base.model.ScanRemindInfo;
import com.ixvoro.android.zsww.base.model.UserModel;
import com.ixvoro.android.zsww.base.model.scan.DispatchType;
import com.ixvoro.android.zsww.base.model.scan.ScanCheck;
import com.ixvoro.android.zsww.base.model.scan.ScanInterceptEnum;
import com.ixvoro.android.zsww.base.model.scan.ScanInterceptInfo2;
import com.ixvoro.android.zsww.base.model.scan.ScanInterceptResult;
import com.ixvoro.android.zsww.base.model.scan.ScanIntercepteCheckOption;
import com.ixvoro.android.zsww.base.model.scan.ScanJob;
import com.ixvoro.android.zsww.base.newService.codeinfo.CodeInfoService;
import com.ixvoro.android.zsww.base.newService.scan.ScanService;
import com.ixvoro.android.zsww.base.scanner.ScannerManager;
import com.ixvoro.android.zsww.base.scanner.laser.LaserScannerCallback;
import com.ixvoro.android.zsww.base.scannernew.AutoCompleteTextViewScanner;
import com.ixvoro.android.zsww.base.scannernew.AutoCompleteTextViewScannerWithRightDrawable;
import com.ixvoro.android.zsww.base.scannernew.EditTextScannerWithClickableRightDrawable;
import com.ixvoro.android.zsww.base.scannernew.OnScanListener;
import com.ixvoro.android.zsww.base.utils.DensityUtil;
import com.ixvoro.android.zsww.base.utils.UiTool2;
import com.ixvoro.android.zsww.base.utils.UserUtil;
import com.ixvoro.android.zsww.base.utils.taskqueue2.TaskQueue2;
import com.ixvoro.android.zsww.base.utils.tts.TTSUtil;
import com.ixvoro.android.zsww.base.view.BaseActivity;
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
import java.util.Arrays;
import java.util.Date;
import java.util.HashSet;
import java.util.List;

public class SendActivityNew extends BaseActivity {
    /**
     * Request code for SingleCaptureActivity, started from the job field's drawable;
     * onActivityResult acts on a result only when it carries this code and RESULT_OK.
     */
    private static final int REQUEST_CODE_JOB_SCAN = 98;

    private SiteSelectorAdapter siteAdp;
    ScanService scanService;
    private JobAdapter mJobAdapter;
    ListAdapter adapter;
    private AutoCompleteTextViewScanner atvNextSite;
    private AutoCompleteTextViewScannerWithRightDrawable atvJobSelector;
    private EditTextScannerWithClickableRightDrawable edtBarCode;

    CheckBox cbxOptionLight;
    ImageView ivCloseCamera;
    CameraView cameraView;
    private RecyclerView lvScannedList;
    LinearLayout llScanCodeContainer;
    RelativeLayout rlCameraContainer;
    private ZManager zManager;
    private ScannerManager scannerManager;
    private ScanInterceptorRule scanInterceptorRule;
    private TaskQueue2 taskQueue;
    /**
     * mJobs holds every job the server returned and is what getSelectedJob searches; mFilteredJobs
     * backs the dropdown, starts with the current-site jobs from loadScanJob, and is replaced by
     * each JobFilter result.
     */
    private List<ScanJob> mJobs = new ArrayList<>();
    private List<ScanJob> mFilteredJobs = new ArrayList<>();
    /**
     * Main order codes whose sub-order prompt has already been handled, so
     * checkAutoCreateSuborderInQueue prompts at most once per code while this activity lives.
     */
    HashSet<String> scanedTso = new HashSet<>();
    /**
     * Sub-order count at or above which the batch prompt appears; stays 20 unless
     * getAmountThreshold reads a value from the server.
     */
    int mAutoCreateAmountThreshold = 20;
    RichTextBuilder richTextBuilder;

    /**
     * Sends a laser scan to whichever of the three input fields has focus; if none has focus the
     * scan is dropped. A barcode scan is passed with isScan true, so saveScanCode records it as
     * not manual.
     */
    private LaserScannerCallback scannerCallBack = new LaserScannerCallback() {
        @Override
        public void onCallback(String s) {
            if (atvJobSelector.hasFocus()) {
                fillJobByCaptureResult(s);
            } else if (atvNextSite.hasFocus()) {
                atvNextSite.setText(s);
                edtBarCode.requestFocus();
            } else if (edtBarCode.hasFocus()) {
                edtBarCode.setText(s);
                startSaveCodeQueue(s, true, taskQueue);
            }
        }
    };

    /**
     * Tells the torch checkbox and the close-camera icon apart by comparing view ids, because both
     * share this one listener.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (SendActivityNew.this.cbxOptionLight.getId() == v.getId()) {
                swithLight();
            } else if (SendActivityNew.this.ivCloseCamera.getId() == v.getId()) {
                switchCameraCapture(false);
            }
        }
    };

    /**
     * Only results that really decoded are queued. Decoding starts again through goNext, called
     * either directly when validation fails or by the resumeCapture job that startSaveCodeQueue
     * adds.
     */
    private ZManager.OnDecodeListener deCodeListener = new ZManager.OnDecodeListener() {
        @Override
        public void onDecodeResult(@NonNull ZManager.Result result) {
            DecodeResult barResult = result.getBarResult();
            if (barResult.isDecoded()) {
                String code = barResult.getContent();
                startSaveCodeQueue(code, true, taskQueue);
            }
        }
    };

    /**
     * Shared scan handler for the three custom fields, so each scan moves focus along site, then
     * barcode. For the barcode field the text is re-read from the field with spaces stripped
     * rather than taken from the argument, and isAutoScan becomes isScan.
     */
    private OnScanListener scannerListener = new OnScanListener() {
        @Override
        public void onScan(View v, String text, boolean isAutoScan) {
            if (v.getId() == R.id.activity_send_atvNextSite) {
                atvNextSite.onCommitCompletion(new CompletionInfo(0, 0, null));
                edtBarCode.requestFocus();
            } else if (v.getId() == R.id.activity_send_job_selector) {
                // Moving focus away from the job field fires onFocusChangListener, which fills the
                // next site from the matched job.
                atvNextSite.requestFocus();
            } else if (v.getId() == R.id.activity_send_edtBillCode) {
                text = UiUtils.getBarcodeOrTextWithoutSpaceChar(edtBarCode.getText());
                startSaveCodeQueue(text, isAutoScan, taskQueue);
            }
        }
    };

    /**
     * Gaining focus opens the job dropdown when it has entries; losing focus copies the matched
     * job's hub name into the next-site field.
     */
    private View.OnFocusChangeListener onFocusChangListener = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            if (v.getId() == atvJobSelector.getId()) {
                if (hasFocus) {
                    mJobAdapter.popJobList();
                } else {
                    fillSiteFromJob();
                }
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Adapters, services and the decoder are created before initView because initView binds
        // them to the views. initView also runs before the scanner callback is set, since that
        // callback reads the view fields.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_send_new);

        siteAdp = new SiteSelectorAdapter(mContext);
        mJobAdapter = new JobAdapter();
        scanService = new ScanService();
        zManager = new ZManager();
        richTextBuilder = new RichTextBuilder(mContext);

        // These flags turn on the receive-fail, transport-order query and sorting-tail checks; the
        // receive-fail records themselves are supplied later by loadReceiveFailData.
        ScanIntercepteCheckOption scanIntercepteCheckOption = new ScanIntercepteCheckOption();
        scanIntercepteCheckOption.checkReceiveFail = true;
        scanIntercepteCheckOption.enableTransOrderQuery = true;
        scanIntercepteCheckOption.remindTsoOnlineSortingTail = true;
        scanInterceptorRule = new ScanInterceptorRule(scanIntercepteCheckOption);

        // The queue is started before loadData adds its three startup jobs and before any scan can
        // add save jobs.
        taskQueue = new TaskQueue2();
        taskQueue.autoStart();

        initView();

        scannerManager = new ScannerManager();
        scannerManager.onCreate(mContext);
        scannerManager.setCallBack(scannerCallBack);

        loadData();
    }

    private void initView() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.activity_send_barTool);
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SendActivityNew.this.onBackPressed();
            }
        });


        atvNextSite = (AutoCompleteTextViewScanner) findViewById(R.id.activity_send_atvNextSite);
        atvJobSelector = (AutoCompleteTextViewScannerWithRightDrawable) findViewById(R.id.activity_send_job_selector);
        edtBarCode = (EditTextScannerWithClickableRightDrawable) findViewById(R.id.activity_send_edtBillCode);
        cameraView = (CameraView) findViewById(R.id.activity_send_camera_view);
        lvScannedList = (RecyclerView) findViewById(R.id.activity_send_lvScannedList);
        llScanCodeContainer = (LinearLayout) findViewById(R.id.activity_send_code_container);
        rlCameraContainer = (RelativeLayout) findViewById(R.id.activity_send_camera_container);
        cbxOptionLight = (CheckBox) findViewById(R.id.activity_send_cbx_light);
        ivCloseCamera = (ImageView) findViewById(R.id.activity_send_close_camera);


        atvNextSite.setAdapter(siteAdp);
        siteAdp.setBindedAtv(atvNextSite);

        atvJobSelector.setAdapter(mJobAdapter);
        // A threshold of 0 lets the dropdown open while the field is still empty, which popJobList
        // depends on when the field gains focus.
        atvJobSelector.setThreshold(0);
        // Fixes the dropdown width at 270 dp, converted to pixels for the device density.
        atvJobSelector.setDropDownWidth(DensityUtil.dip2px(mContext, 270));

        atvNextSite.setOnItemClickListener((parent, v, position, id) -> {
            edtBarCode.requestFocus();
        });

        atvNextSite.setOnScanListener(scannerListener);
        atvJobSelector.setOnScanListener(scannerListener);
        edtBarCode.setOnScanListener(scannerListener);
        // Tapping the barcode field's drawable switches to camera capture; tapping the job field's
        // drawable opens a single-code capture screen whose result comes back through
        // onActivityResult.
        edtBarCode.setOnDrawableClickListener(v -> switchCameraCapture(true));
        atvJobSelector.setOnDrawableClickListener(v -> startActivityForResult(new Intent(mContext, SingleCaptureActivity.class), REQUEST_CODE_JOB_SCAN));
        atvJobSelector.setOnFocusChangeListener(onFocusChangListener);

        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        lvScannedList.setLayoutManager(layoutManager);
        adapter = new ListAdapter();
        // The ListAdapter constructor leaves dataSource null, so it must be set here before the
        // RecyclerView asks for a count or binds a row.
        adapter.dataSource = new ArrayList<>();
        lvScannedList.setAdapter(adapter);

        // Connects the camera view and decoder and routes decode results to deCodeListener; the
        // string is a title passed to the configuration.
        new ZViewConfig().configForCapture(
                mContext,
                zManager,
                "掌上威武-批量扫码",
                cameraView,
                deCodeListener);

        cbxOptionLight.setOnClickListener(clickListener);
        ivCloseCamera.setOnClickListener(clickListener);
    }

    /**
     * Looks up the text as a job code or short code. On a match the field shows the display form
     * (code plus plate), the next site becomes the job's hub name, and focus skips to the barcode
     * field. With no match the raw text stays and focus moves to the next-site field so the user
     * can fill it in.
     */
    private void fillJobByCaptureResult(String s) {
        ScanJob scanJob = mJobAdapter.getSelectedJob(s);
        if (scanJob != null) {
            atvJobSelector.setText(mJobAdapter.getJobDisplayText(scanJob));
            atvJobSelector.onCommitCompletion(new CompletionInfo(0, 0, null));
            atvNextSite.setText(scanJob.hubName);
            atvJobSelector.dismissDropDown();
            edtBarCode.requestFocus();
        } else {
            atvJobSelector.setText(s);
            atvNextSite.requestFocus();
        }
    }

    /**
     * Does nothing unless the job text matches a known job; the focus change is delayed through
     * UiTool2 rather than made at once.
     */
    private void fillSiteFromJob() {
        ScanJob scanJob = mJobAdapter.getSelectedJob(atvJobSelector.getText().toString());
        if (scanJob != null) {
            atvNextSite.setText(scanJob.hubName);
            atvNextSite.dismissDropDown();
            UiTool2.setFocusDelay(edtBarCode);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Cancelled or failed captures are ignored, so data is only read when RESULT_OK was
        // returned.
        if (resultCode != RESULT_OK) return;

        if (requestCode == REQUEST_CODE_JOB_SCAN) {
            fillJobByCaptureResult(data.getStringExtra("single_scan_result"));
        }
    }

    /**
     * Adds the startup loads as three queue jobs: amount threshold, job list and receive-fail
     * data. Each shows its own loading message and commits from its network callback.
     */
    private void loadData() {
        taskQueue.addJob2Pool("获取批量扫发阈值", false, taskItem -> {
            getAmountThreshold(taskQueue);
        });

        taskQueue.addJob2Pool("getScanJob", false, taskItem -> {
            loadScanJob(taskQueue);
        });

        taskQueue.addJob2Pool("getFailData", false, taskItem -> {
            loadReceiveFailData(taskQueue);
        });
    }

    private void loadReceiveFailData(TaskQueue2 taskQueue) {
        ScanService scanService = new ScanService();
        // Formatting to a date string and parsing it back drops the time of day; any moment on day
        // D becomes 00:00 of D, and subtracting three days gives 00:00 of D-3 as the query start.
        String today = DateUtils.StringOfDate(new Date(), "yyyy-MM-dd");
        Date todayDate = DateUtils.DateOfString(today, "yyyy-MM-dd");
        Date fromDate = DateUtils.DateAddByDay(todayDate, -3);
        showLoading("正在加载揽收失败数据...");
        scanService.listFailGetVo(fromDate, model -> {
            dismissLoading();
            // Commits before looking at the result, so a failed request still lets the queue move
            // on and only shows a toast.
            taskQueue.commitOne();
            if (!model.isSuccess) {
                ToastUtil.showShortToast(mContext, model.serverMessage);
                return;
            }

            if (model.responseDataList != null) {
                // Registers the fail records with the interceptor rule so later online checks of
                // scanned codes can use them.
                scanInterceptorRule.addIntercepterForReceiveFail2(model.responseDataList);
            }
        });
    }

    private void loadScanJob(TaskQueue2 taskQueue) {
        ScanService scanService = new ScanService();
        showLoading("正在加载任务单数据...");
        scanService.listSiteJobVo(DispatchType.SUBMIT, model -> {
            dismissLoading();
            taskQueue.commitOne();
            if (!model.isSuccess) {
                ToastUtil.showShortToast(mContext, model.serverMessage);
                return;
            }

            if (model.responseDataList != null) {
                // mJobs is replaced by the server list. Only current-site jobs are appended to
                // mFilteredJobs, which is not cleared first, so this load is expected to run once
                // per activity.
                mJobs = model.responseDataList;
                for (ScanJob scanJob : model.responseDataList) {
                    if (scanJob.currentSite) {
                        mFilteredJobs.add(scanJob);
                    }
                }
            }
        });
    }

    private void getAmountThreshold(TaskQueue2 taskQueue) {
        showLoading("正在获取批量扫发阈值...");
        // Each early exit still calls commitOne, so a missing or empty setting leaves the default
        // threshold in place without stalling the queue. Only the first returned entry is used,
        // parsed with 20 passed as the fallback.
        new CodeInfoService().getCodeInfo("BATCH_SWEEP_NUM", model -> {
            dismissLoading();
            if (!model.isSuccess) {
                taskQueue.commitOne();
                return;
            }

            if (model.responseDataList == null || model.responseDataList.size() == 0) {
                taskQueue.commitOne();
                return;
            }

            String thresold = model.responseDataList.get(0).val;
            if (thresold == null) {
                taskQueue.commitOne();
                return;
            }

            mAutoCreateAmountThreshold = UiTool2.intFromString(thresold, 20);
            taskQueue.commitOne();
        });
    }

    @Override
    public void onReceiveBundle(Bundle bundle) {

    }

    @Override
    protected String getActivityDesc() {
        return "一键扫发";
    }

    @Override
    public void onBackPressed() {
        // With an empty list the activity closes normally. Otherwise back never leaves directly:
        // the summary dialog's button calls finish.
        if (adapter.dataSource.size() == 0) {
            super.onBackPressed();
        } else {
            queryScanStatistics();
        }
    }

    /**
     * Builds the summary text in two stages: first a local headline, then per-order notes from the
     * server. Because new codes are inserted at index 0, the 1000-entry cap keeps the most recent
     * codes, while the headline still counts the whole list. For example three codes whose main
     * codes are X, X and Y give a count of 3 codes under 2 main orders.
     */
    private void queryScanStatistics() {
        StringBuilder sb = new StringBuilder();
        List<String> mainOrderCodeList = new ArrayList<>();
        // only the first 1000 scanned codes are taken into account
        int count = 1000;
        int i = 0;
        for (ScanedCode scanedCode : adapter.dataSource) {
            if (i >= count) {
                break;
            }
            i++;

            String mainCode = BarCodeRule.getMainOrderCode(scanedCode.code);
            // Codes without a main order code are skipped, and duplicates are dropped while
            // first-seen order is kept.
            if (mainCode != null && !mainOrderCodeList.contains(mainCode)) {
                mainOrderCodeList.add(mainCode);
            }
        }

        sb.append(String.format("本批次共扫描单号:%d个,隶属于%d个主单\r\n\r\n", adapter.dataSource.size(), mainOrderCodeList.size()));
        // On a failed check only the server message is shown, without the local headline. On
        // success each entry with codes adds one line of codes joined by "、", followed by its tip
        // when one is present.
        scanService.scanCheck(mainOrderCodeList, model -> {
            if (!model.isSuccess) {
                showStatisticsAndQuit(model.serverMessage);
                return;
            }

            List<ScanCheck> list = model.responseDataList;
            if (list != null && list.size() > 0) {
                for (ScanCheck scanCheck : list) {
                    if (scanCheck != null && scanCheck.codeList != null && scanCheck.codeList.size() > 0) {
                        sb.append("运单:");

                        for (String mainCode : scanCheck.codeList) {
                            sb.append(mainCode);
                            sb.append("、");
                        }
                        // Removes the separator left after the last code; for codes [a, b] the
                        // line ends up as "a、b".
                        sb.delete(sb.length() - 1, sb.length());

                        if (!TextUtils.isEmpty(scanCheck.tip)) {
                            sb.append(" ");
                            sb.append(scanCheck.tip);
                        }

                        sb.append("\r\n");
                    }
                }
            }

            showStatisticsAndQuit(sb.toString());
        });
    }

    /**
     * The dialog button finishes the activity, so it ends the back flow that queryScanStatistics
     * started.
     */
    void showStatisticsAndQuit(String message) {
        UiUtils.showMessageDialog(mContext, message, (dialog, which) -> {
            finish();
        });
    }

    /**
     * Writes one ScanEntity per code with scan type 104 and the job code as car number. For a next
     * site of type 110 the job code must match a loaded job; for any other type the raw text is
     * accepted. It relies on a selected site, which checkForScan requires before a code is queued.
     * Rows that save are added to the top of the list.
     */
    private void saveScanCode(List<String> codeList, boolean isManual, boolean isAutoCreate, String summary) {
        UserModel user = UserUtil.getUser(this);
        SysSiteEntity checkedSite = siteAdp.getSelectedItem();
        String scanCode = checkedSite.type == 110 ? mJobAdapter.getJobCode(true) : mJobAdapter.getJobCode(false);
        SysSiteEntity scanSite = SiteFilter.getSiteByNameOrCode(user.ownerSiteCode);
        for (String code : codeList) {
            ScanEntity scanEntity = new ScanEntity();
            scanEntity.setScanTypeId(104L);
            scanEntity.setCode(code);
            scanEntity.setCarNo(scanCode);
            scanEntity.setSiteId(checkedSite.getId());
            scanEntity.setSiteCode(checkedSite.getCode());
            scanEntity.setSiteName(checkedSite.getName());
            scanEntity.setScanSiteId(user.ownerSiteId);
            if (scanSite != null) {
                scanEntity.setScanSiteCode(scanSite.getCode());
                scanEntity.setScanSiteName(scanSite.getName());
            }
            scanEntity.setScanUserId(user.id);
            scanEntity.setScanUserName(user.userName);
            // Origin has the form zsww|M|K, where M is 1 for manual input and K is a for
            // auto-created, m otherwise. A typed code gives "zsww|1|m"; sub-orders from the batch
            // prompt give "zsww|0|a".
            scanEntity.setOrigin((isManual ? "zsww|1" : "zsww|0") + (isAutoCreate ? "|a" : "|m"));
            scanEntity.setScanDate(new Date());
            scanEntity.setUploadSource("扫描");
            long id = ScanDBService.Save2DB(scanEntity);
            // An id of 0 means the insert failed; that code gets an error sound and toast and is
            // left out of the list, while the other codes still go ahead.
            if (id == 0) {
                playSoundError();
                ToastUtil.showShortToast(this, "保存数据出错");
                continue;
            }

            ScanedCode scaned = new ScanedCode();
            scaned.code = code;
            scaned.origin = scanEntity.origin;
            scaned.isAutoCreated = isAutoCreate;
            SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
            spannableStringBuilder.append(code);
            if (!TextUtils.isEmpty(summary) && richTextBuilder != null) {
                spannableStringBuilder.append(" ");
                richTextBuilder.appendTextAndSetSpan(spannableStringBuilder, summary, true, false, 0.8f);
            }
            scaned.summary = spannableStringBuilder;
            // Inserting at index 0 keeps the newest codes at the top; codeInList later uses this
            // list to reject repeated codes.
            adapter.dataSource.add(0, scaned);
            adapter.notifyDataSetChanged();
        }

        edtBarCode.setText(null);

        playSoundOk();

        {
            // Starts ScanBackgroundService at the end of each call to saveScanCode.
            Intent i = new Intent(this, ScanBackgroundService.class);
            startService(i);
        }
    }

    /**
     * Filters the code, validates it, then asks the interceptor rule online what to do. Only codes
     * the rule returns as LOOPBACK_SCAN entries are saved; other entries turn into voice or dialog
     * reminders. Every action goes through the queue, so dialogs and saves happen one at a time in
     * the order they were added. isScan is flipped into saveScanCode's manual flag.
     */
    private void startSaveCodeQueue(String code, boolean isScan, TaskQueue2 queue) {
        code = BarCodeRule.filter2DBarcode(code);
        if (!checkForSave(code)) {
            // If validation fails while the camera is showing, decoding must be restarted here,
            // because no resumeCapture job will be queued for this code.
            if (rlCameraContainer.getVisibility() == View.VISIBLE) {
                goNext();
            }
            playSoundError();
            return;
        }
        scanInterceptorRule.checkRemindByCodeOnline(code, new ScanInterceptorRule.iRemindCallBack() {
            @Override
            public void doShowLoading(String message) {
                showLoading(message);
            }

            @Override
            public void doDismissLoading() {
                dismissLoading();
            }

            @Override
            public void processRemindAndData(ScanInterceptResult interceptResult) {
                if (interceptResult.interceptList != null) {
                    for (ScanInterceptInfo2 val : interceptResult.interceptList) {
                        if (val.interceptEnum == ScanInterceptEnum.LOOPBACK_SCAN) {
                            String scanCode = val.code;
                            // The summary is turned into a string once and shared by the save job
                            // and the sub-order job, so parent and sub-order rows show the same
                            // note.
                            String summary = interceptResult.summary == null ? "" : interceptResult.summary.toString();
                            ScanRemindInfo scanRemindInfo = (ScanRemindInfo) val.otherInfo;
                            queue.addJob2Pool("保存扫描的单号", false, taskItem -> {
                                saveScanCode(Arrays.asList(scanCode), !isScan, false, summary);
                                queue.commitOne();
                            });
                            if (scanRemindInfo != null) {
                                // The sub-order check is added right after the save job, so the
                                // scanned code is already in the list when the prompt appears.
                                queue.addJob2Pool("是否需要自动扫发", false, scanRemindInfo, taskItem -> {
                                    checkAutoCreateSuborderInQueue(scanCode, scanRemindInfo, queue, summary);
                                });
                            }
                        } else if (val.interceptEnum == ScanInterceptEnum.SORTING_TEXT) {
                            queue.addJob2Pool("语音提示车尾分装", false, taskItem -> {
                                soundRemind(val.interceptEnum, queue);
                            });
                        } else {
                            queue.addJob2Pool("popOther", false, taskItem -> {
                                playSoundError();
                                popCommonTextRemind(val, queue);
                            });
                        }
                    }
                }

                // Added after all reminder jobs, so the camera resumes decoding only once every
                // dialog for this code has been closed.
                if (rlCameraContainer.getVisibility() == View.VISIBLE) {
                    queue.addJob2Pool("resumeCapture", false, (taskItem -> {
                        goNext();
                        queue.commitOne();
                    }));
                }
            }
        });
    }

    /**
     * Offers to save a main order's sub-orders in one go. The main code is marked as handled
     * before the size check, so a later scan of another sub-order of the same main order never
     * prompts again, even if the first one fell below the threshold. Every path calls commitOne
     * exactly once.
     */
    private void checkAutoCreateSuborderInQueue(String scanCode, ScanRemindInfo scanRemindInfo, TaskQueue2 queue, String summary) {
        if (scanRemindInfo == null) {
            queue.commitOne();
            return;
        }

        String code = scanRemindInfo.code;
        if (scanedTso.contains(code)) {
            queue.commitOne();
            return;
        }
        scanedTso.add(code);

        List<String> subCodeList = scanRemindInfo.subCodeList;
        if (subCodeList == null) {
            queue.commitOne();
            return;
        }

        // The size is compared before the scanned code is removed. With a threshold of 20 and 20
        // sub-codes including the scanned one, the prompt appears and 19 codes would be saved.
        if (subCodeList.size() >= mAutoCreateAmountThreshold) {
            for (String scanedStr : subCodeList) {
                if (scanedStr.equals(scanCode)) {
                    // Removes the scanned code from the remind info's own list, since that code
                    // was saved by the preceding queue job. The loop breaks right after the
                    // removal so it does not keep iterating over the changed list.
                    subCodeList.remove(scanedStr);
                    break;
                }
            }
            String title = String.format("运单%s共有子单%d笔，是否需要批量扫发？",
                    code,
                    UiTool2.intFromInteger(scanRemindInfo.amount, 0));
            String btnTitle = "需要";
            // The same listener handles both buttons. Only BUTTON_NEUTRAL saves the sub-codes, and
            // any button commits the queue.
            DialogInterface.OnClickListener clickListener = new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (which == DialogInterface.BUTTON_NEUTRAL) {
                        saveScanCode(subCodeList, false, true, summary);
                    }
                    queue.commitOne();
                }
            };
            playSoundOther();
            UiUtils.showDialogWithButtons(
                    mContext,
                    title,
                    clickListener,
                    clickListener,
                    btnTitle,
                    "不需要");
        } else {
            queue.commitOne();
        }
    }

    /**
     * Speaks a fixed reminder at rate 2 and commits 500 ms later, using the camera view only as a
     * handler for the delay.
     */
    private void soundRemind(ScanInterceptEnum type, TaskQueue2 queue) {
        String text = "车尾分装";
        TTSUtil.playText(text, 2f);
        cameraView.postDelayed(() -> {
            queue.commitOne();
        }, 500);
    }

    /**
     * An empty message commits at once; otherwise the queue waits until the dialog button is
     * pressed.
     */
    private void popCommonTextRemind(ScanInterceptInfo2 val, TaskQueue2 queue) {
        if (!TextUtils.isEmpty(val.message)) {
            UiUtils.showMessageDialog(mContext, val.message, (dialog, which) -> {
                queue.commitOne();
            });
        } else {
            queue.commitOne();
        }
    }

    /**
     * Checks the scan setup first, then the code itself: it must not be empty, the barcode field's
     * text (not the filtered code) must measure at most 23 by UiTool2's length rule, and the code
     * must not already be in the list.
     */
    private boolean checkForSave(String code) {
        if (!checkForScan()) {
            return false;
        }

        if (TextUtils.isEmpty(code)) {
            ToastUtil.showShortToast(mContext, "单号无效或者为空");
            return false;
        }

        if (UiTool2.getLengthForGlobalString(edtBarCode.getText()) > 23) {
            ToastUtil.showShortToast(mContext, "单号长度超过限制");
            return false;
        }

        if (adapter.codeInList(code)) {
            ToastUtil.showShortToast(mContext, "单号已存在于列表中");
            return false;
        }

        setEditTextError(edtBarCode, null);
        return true;
    }

    /**
     * Checks, in order: next site entered and resolved, task code valid for that site type, task
     * code at most 50 characters, current site known, a settle relationship in either direction,
     * and next site different from the scanning site. Each failure shows a toast and returns
     * false.
     */
    private boolean checkForScan() {
        if (TextUtils.isEmpty(atvNextSite.getText())) {
            ToastUtil.showShortToast(mContext, "请输入下一站");
            return false;
        }

        SysSiteEntity sysSiteEntity = siteAdp.getSelectedItem();
        if (sysSiteEntity == null) {
            ToastUtil.showShortToast(mContext, "站点信息有误");
            return false;
        }

        String jobCode;

        // For a next site of type 110 the task code must match a loaded job: getJobCode(true)
        // returns null for unknown text, which then fails the empty check below. Other types
        // accept any non-empty text.
        if (sysSiteEntity.type == 110) {
            if (mJobs.size() == 0) {
                ToastUtil.showShortToast(mContext, "没有任何可选的任务单号，下一站不能选择分拨");
                return false;
            }
            jobCode = mJobAdapter.getJobCode(true);
        } else {
            jobCode = mJobAdapter.getJobCode(false);
        }
        if (TextUtils.isEmpty(jobCode)) {
            String msg = "任务单号非系统派车任务单号，请先派车并填入";
            setEditTextError(atvJobSelector, msg);
            ToastUtil.showShortToast(mContext, msg);
            return false;
        }

        if (!TextUtils.isEmpty(jobCode) && jobCode.length() > 50) {
            ToastUtil.showShortToast(mContext, "班车号长度超过限制");
            return false;
        }
        setEditTextError(atvJobSelector, null);

        SysSiteEntity curSite = SiteFilter.getSiteByNameOrCode(UserUtil.getUser(this).ownerSiteCode);
        if (curSite == null) {
            FoundationRule.siteNullPromot(mContext);
            return false;
        } else {
            String sourceTreePath = sysSiteEntity.authorityTreePath;
            String desTreePath = curSite.authorityTreePath;
            // The relationship is tested in both directions, so it passes when either site's
            // authority tree path stands in that relation to the other.
            if (!SiteFilter.hasSettleRelationship(sourceTreePath, desTreePath)
                    && !SiteFilter.hasSettleRelationship(desTreePath, sourceTreePath)) {
                ToastUtil.showShortToast(mContext, "站点与本站无结算关系");
                return false;
            }
        }

        if (sysSiteEntity.getId() == curSite.getId()) {
            ToastUtil.showShortToast(mContext, "下一站不能是扫描站点");
            return false;
        }

        setEditTextError(atvNextSite, null);
        return true;
    }

    /**
     * Opening hides the manual input area and the keyboard, then schedules decoding. Closing stops
     * decoding before the camera is released.
     */
    void switchCameraCapture(boolean toCapture) {
        if (toCapture) {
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

    /**
     * Decoding starts 1500 ms after this call, which leaves a pause after each result before the
     * next decode.
     */
    private void goNext() {
        cameraView.postDelayed(() -> {
            zManager.startDecode();
        }, 1500);
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // Releases the scanner and decoder and stops the task queue before the base class finishes
        // destruction.
        scannerManager.onDestory(mContext);
        zManager.release();
        taskQueue.terminate();
        super.onDestroy();
    }

    @Override
    public void onPause() {
        zManager.stopDecode();
        // performClick unchecks the box and runs clickListener, which calls swithLight with the
        // box unchecked, so the torch is switched off before the camera closes.
        if(cbxOptionLight.isChecked()){
            cbxOptionLight.performClick();
        }
        cameraView.closeCamera();
        scannerManager.onPause(mContext);
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reopens the camera and starts decoding at once, without goNext's delay, only if the
        // camera panel was showing when the activity paused.
        if (rlCameraContainer.getVisibility() == View.VISIBLE) {
            cameraView.openCamera(this);
            zManager.startDecode();
        }
        scannerManager.onResume(mContext);
    }

    /**
     * The torch follows the checkbox state; when the camera is not open, getCamera or its control
     * is null and the click does nothing.
     */
    private void swithLight() {
        Camera camera = cameraView.getCamera();
        if (camera != null && camera.getCameraControl() != null) {
            camera.getCameraControl().enableTorch(SendActivityNew.this.cbxOptionLight.isChecked());
        }
    }

    /**
     * Shows saved codes from dataSource, which saveScanCode fills newest-first; the list must be
     * set from outside before use.
     */
    class ListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        List<ScanedCode> dataSource;
        LayoutInflater mLayoutInflater;

        public ListAdapter() {
            mLayoutInflater = LayoutInflater.from(mContext);
        }

        /**
         * Linear exact-match search over every saved code; this is the duplicate check that
         * checkForSave uses.
         */
        public boolean codeInList(String code) {
            for (ScanedCode scanedCode : dataSource) {
                if (scanedCode.code.equals(code)) {
                    return true;
                }
            }
            return false;
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            View itemView = holder.itemView;
            itemView.setTag(position);
            ScanedCode data = dataSource.get(position);
            TextView tvCode = (TextView) itemView.findViewById(R.id.listview_scan_new_history_code);
            TextView tvFlag = (TextView) itemView.findViewById(R.id.listview_scan_new_history_flag);
            // Prefers the styled summary, which already begins with the code, and falls back to
            // the bare code.
            if (data.summary != null) {
                tvCode.setText(data.summary);
            } else {
                tvCode.setText(data.code);
            }
            if (data.isAutoCreated) {
                tvFlag.setVisibility(View.VISIBLE);
            } else {
                tvFlag.setVisibility(View.GONE);
            }
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = mLayoutInflater.inflate(R.layout.listview_scan_new_history, parent, false);
            RecyclerView.ViewHolder holder = new RecyclerView.ViewHolder(view) {
            };
            return holder;
        }

        @Override
        public int getItemCount() {
            return dataSource.size();
        }
    }

    /**
     * Dropdown adapter for the job field. The rows come from mFilteredJobs, while lookups search
     * all of mJobs, so a job outside the current site still resolves when its code is typed or
     * scanned.
     */
    class JobAdapter extends BaseAdapter implements Filterable {
        LayoutInflater inflater = LayoutInflater.from(mContext);
        Handler handler = new Handler();

        @Override
        public int getCount() {
            return mFilteredJobs.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the job code, so picking a row puts the plain code into the field, not the
            // display text with the plate.
            return getSelectedItemText(mFilteredJobs.get(position));
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Strips spaces and returns the first job whose code, or whose short code with null
         * replaced by "-", equals the text. Empty text returns null.
         */
        public ScanJob getSelectedJob(String str) {
            str = UiUtils.getBarcodeOrTextWithoutSpaceChar(str);
            if (TextUtils.isEmpty(str)) return null;
            for (ScanJob job : mJobs) {
                if (str.equals(job.code)
                        || UiTool2.stringNotNull(job.shortCode, "-").equals(str)) {
                    return job;
                }
            }
            return null;
        }

        @Override
        public Filter getFilter() {
            return new JobFilter();
        }

        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                // Uses the site selector row layout from the base module; rows are reused when
                // convertView is given.
                convertView = inflater.inflate(com.ixvoro.android.zsww.base.R.layout.adapter_site_selector, null);
            }
            TextView tv = convertView.findViewById(com.ixvoro.android.zsww.base.R.id.adapter_site_selector_text);
            tv.setText(getJobDisplayText(mFilteredJobs.get(position)));
            return convertView;
        }

        public void popJobList() {
            if (mFilteredJobs.size() > 0) {
                atvJobSelector.showDropDown();
            }
        }

        public String getSelectedItemText(ScanJob job) {
            return job.code;
        }

        /**
         * Converts the field text to a job code: a code or short code of a known job returns that
         * job's code. Unknown text returns null when returnNullIfNotInList is true, otherwise the
         * stripped text itself.
         */
        public String getJobCode(boolean returnNullIfNotInList) {
            String text = UiUtils.getBarcodeOrTextWithoutSpaceChar(atvJobSelector.getText());
            ScanJob job = getSelectedJob(text);
            if (job == null) {
                return returnNullIfNotInList ? null : text;
            } else {
                return job.code;
            }
        }

        public String getJobDisplayText(ScanJob scanJob) {
            // Builds the job's code plus a space and the licence plate when one is set; a job "J1"
            // with plate "P" shows as "J1 P".
            StringBuilder sb = new StringBuilder(scanJob.code);
            if (!TextUtils.isEmpty(scanJob.licensePlate)) {
                sb.append(String.format(" %s", scanJob.licensePlate));
            }
            return sb.toString();
        }

        class JobFilter extends Filter {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                List<ScanJob> filterResults = new ArrayList<>();
                if (TextUtils.isEmpty(constraint)) {
                    for (ScanJob job : mJobs) {
                        if (job.currentSite) {
                            filterResults.add(job);
                        }
                    }
                } else {
                    String filterStr = constraint.toString().toUpperCase();
                    for (ScanJob job : mJobs) {
                        if (job.currentSite
                                && (job.code.toUpperCase().contains(filterStr)
                                || UiTool2.stringNotNull(job.shortCode, "-").toUpperCase().contains(filterStr))) {
                            filterResults.add(job);
                        }
                    }
                }

                FilterResults results = new FilterResults();
                results.count = filterResults.size();
                results.values = filterResults;
                return results;
            }

            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // Runs on the UI thread; the results are copied into mFilteredJobs, which getCount
                // and getView read, before the dropdown is refreshed.
                mFilteredJobs.clear();
                for (ScanJob model : (List<ScanJob>) results.values) {
                    mFilteredJobs.add(model);
                }
                notifyDataSetChanged();
            }
        }
    }
}
