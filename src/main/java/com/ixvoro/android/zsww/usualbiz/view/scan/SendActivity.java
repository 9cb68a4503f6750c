/*
 * Records outgoing (send) scans: the operator chooses a next-stop site and a job or car number,
 * then scans waybill codes, and each accepted code is saved locally as a ScanEntity before the
 * background upload service is started. Input comes from three places: the hardware laser scanner
 * (barcodeListener), Enter or scan events on the three fields (scanListener), and the camera
 * capture screens (onActivityResult). Job codes go through handleScanResult, and waybill codes go
 * through submitCode or saveScanCodes. On create, a separate TaskQueue2 loads dispatch jobs and
 * receive-fail records; the jobs feed JobAdapter and the fail records feed interceptChecker.
 * Per-code steps are queued on the shared taskQueue, and each step calls commitOne when it
 * finishes. Pressing back with scanned codes sends a summary to scanCheck, and that result dialog
 * closes the activity.
 */
package com.ixvoro.android.zsww.usualbiz.view.scan;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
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
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.ixvoro.android.androidlibs.common.view.ToastUtil;
import com.ixvoro.android.v5.v5comm.DateUtils;
import com.ixvoro.android.v5.v5comm.JsonUtils;
import com.ixvoro.android.v5.v5comm.UiUtils;
import com.ixvoro.android.zsww.base.biz.FoundationRule;
import com.ixvoro.android.zsww.base.biz.BarCodeRule;
import com.ixvoro.android.zsww.base.biz.ScanInterceptorRule;
import com.ixvoro.android.zsww.base.greendao.service.ScanDBService;
import com.ixvoro.android.zsww.base.greendao.entity.ScanEntity;
import com.ixvoro.android.zsww.base.greendao.entity.SysSiteEntity;
import com.ixvoro.android.zsww.base.model.BaseResModel;
import com.ixvoro.android.zsww.base.model.BatchScanItem;
import com.ixvoro.android.zsww.base.model.UserModel;
import com.ixvoro.android.zsww.base.model.scan.DispatchType;
import com.ixvoro.android.zsww.base.model.scan.ReceiveFailVo;
import com.ixvoro.android.zsww.base.model.scan.ScanCheck;
import com.ixvoro.android.zsww.base.model.scan.ScanInterceptInfo2;
import com.ixvoro.android.zsww.base.model.scan.ScanInterceptResult;
import com.ixvoro.android.zsww.base.model.scan.ScanIntercepteCheckOption;
import com.ixvoro.android.zsww.base.model.scan.ScanJob;
import com.ixvoro.android.zsww.base.scannernew.AutoCompleteTextViewScanner;
import com.ixvoro.android.zsww.base.scannernew.AutoCompleteTextViewScannerWithRightDrawable;
import com.ixvoro.android.zsww.base.scannernew.EditTextScannerWithClickableRightDrawable;
import com.ixvoro.android.zsww.base.scannernew.OnScanListener;
import com.ixvoro.android.zsww.base.scanner.ScannerManager;
import com.ixvoro.android.zsww.base.scanner.laser.LaserScannerCallback;
import com.ixvoro.android.zsww.base.newService.scan.ScanService;
import com.ixvoro.android.zsww.base.utils.DensityUtil;
import com.ixvoro.android.zsww.base.utils.UserUtil;
import com.ixvoro.android.zsww.base.utils.taskqueue2.TaskItem;
import com.ixvoro.android.zsww.base.utils.taskqueue2.TaskQueue2;
import com.ixvoro.android.zsww.base.view.BaseActivity;
import com.ixvoro.android.zsww.base.view.site.SiteSelectorAdapter;
import com.ixvoro.android.zsww.base.view.site.SiteFilter;
import com.ixvoro.android.zsww.base.view.scanzview.MutilCaptureActivity;
import com.ixvoro.android.zsww.base.view.scanzview.SingleCaptureActivity;
import com.ixvoro.android.zsww.base.widget.recycleradapter.RecyclerBaseAdapter;
import com.ixvoro.android.zsww.base.widget.recycleradapter.RecyclerViewHolder;
import com.ixvoro.android.zsww.usualbiz.R;
import com.ixvoro.android.zsww.usualbiz.biz.LoginBiz;
import com.ixvoro.android.zsww.usualbiz.model.menu.SysMenuModel;
import com.ixvoro.android.zsww.usualbiz.biz.UserMenuUtil;
import com.ixvoro.android.zsww.usualbiz.service.scan.ScanBackgroundService;
import com.fasterxml.jackson.core.type.TypeReference;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Objects;

import route.Route;

//寄件扫描页面
@Route(path = "/scanbiz/SendActivity")
public class SendActivity extends BaseActivity {
    /**
     * Next-stop site field. The site actually used is read from siteAdapter.getSelectedItem(), not
     * from this text.
     */
    private AutoCompleteTextViewScanner siteInput;
    /**
     * Job or car number field. JobAdapter resolves its text into a car number.
     */
    private AutoCompleteTextViewScannerWithRightDrawable jobInput;
    /**
     * Waybill code field. checkInput validates its raw text.
     */
    private EditTextScannerWithClickableRightDrawable codeInput;

    /**
     * Shows the size of scannedCodes after each save batch.
     */
    private TextView countText;
    private ListView listView;
    private CheckBox weightCheckBox;
    private TextView emptyView;

    private ScannerManager barcodeScanner;
    private boolean weightorEnabled; //是否有称重功能

    /**
     * Serves the job dropdown from currentSiteJobs and looks jobs up across all of jobs.
     */
    private JobAdapter jobAdapter;
    private SiteSelectorAdapter siteAdapter;

    /**
     * Receives receive-fail records from onFailDataLoaded and is asked about every code in
     * submitCode.
     */
    private ScanInterceptorRule interceptChecker;
    /**
     * Used only when leaving the screen, to check the main orders of the codes scanned in this
     * session.
     */
    ScanService scanResultChecker;
    /**
     * Shared by every submitCode call, so reminder dialogs and saves for consecutive codes line up
     * on one queue. loadInitialData uses its own separate queue.
     */
    private TaskQueue2 taskQueue;

    /**
     * Holds the codes that were saved successfully, in scan order. codeListAdapter shows this same
     * list instance, and it also drives the count and the summary shown on exit.
     */
    ArrayList<String> scannedCodes = new ArrayList<>();

    /**
     * The full server job list, replaced as a whole on load. findJob searches all of it, including
     * jobs where currentSite is false.
     */
    private List<ScanJob> jobs = new ArrayList<ScanJob>();
    /**
     * Holds only jobs flagged currentSite; this is what the dropdown shows.
     * JobFilter.publishResults rewrites it in place.
     */
    private List<ScanJob> currentSiteJobs = new ArrayList<>();

    /**
     * Shows each saved code as a single text row.
     */
    RecyclerBaseAdapter<String> codeListAdapter = new RecyclerBaseAdapter<String>(android.R.layout.simple_list_item_1) {
        @Override
        public void onBindView(RecyclerViewHolder holder, int position) {
            ((TextView) holder.getView(android.R.id.text1)).setText(getItem(position));
        }
    };

    //扫描结果监听
    private LaserScannerCallback barcodeListener = new LaserScannerCallback() {
        @Override
        public void onCallback(String code) {
            // Drops hardware scans while this screen is not resumed, for example while a capture
            // activity is in front.
            if (!isStateResumed()) return;
            //任务下拉框获取焦点扫码，赋值后触发过滤
            if (jobInput.hasFocus()) {
                // Resolves the scanned text as a job. Depending on whether a job matches, focus
                // then moves to the waybill or the site field.
                handleScanResult(code);
            }
            //站点下拉框获取焦点
            else if (siteInput.hasFocus()) {
                // The scanned text goes into the site field and focus moves on to the waybill
                // field.
                siteInput.setText(code);
                codeInput.requestFocus();
            }
            //运单号获取焦点
            else if (codeInput.hasFocus()) {
                codeInput.setText(code);
                // Passes fromKeyboard as true, so saveCodesStep saves with autoUpload false and
                // the origin ends in "|0".
                submitCode(code, true, taskQueue);
            }
        }
    };

    /**
     * 输入框扫描/回车：站点确认后跳至运单号，任务单号后跳至站点，运单号提交
     */
    private OnScanListener scanListener = new OnScanListener() {
        @Override
        public void onScan(View view, String code, boolean fromKeyboard) {
            if (view.getId() == R.id.forecastsend_input_site) {
                // With standard AutoCompleteTextView behaviour, this performs a click on dropdown
                // position 0 when the popup is showing, so Enter picks the first matching site
                // before focus moves on.
                siteInput.onCommitCompletion(new CompletionInfo(0, 0, null));
                codeInput.requestFocus();
            } else if (view.getId() == R.id.forecastsend_input_job) {
                siteInput.requestFocus();
            } else if (view.getId() == R.id.forecastsend_input_code) {
                // Re-reads the field instead of trusting the code parameter, with line breaks from
                // the Enter key stripped.
                code = UiUtils.stripLineBreaks(codeInput.getText());
                submitCode(code, fromKeyboard, taskQueue);
            }
        }
    };

    //任务单号输入框焦点变化：获取焦点时弹出下拉，失去焦点时匹配任务
    private View.OnFocusChangeListener jobFocusListener = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            // The listener is only attached to jobInput; this check keeps it tied to that field.
            if (v.getId() == jobInput.getId()) {
                if (hasFocus) {
                    // Opens the dropdown explicitly on focus, but only when currentSiteJobs has at
                    // least one entry.
                    jobAdapter.showDropDownIfNeeded();
                } else {
                    // On blur, tries to resolve the typed text into a known job and prefill the
                    // site.
                    onJobFocusLost();
                }
            }
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forecastsend);
        siteAdapter = new SiteSelectorAdapter(mContext);
        jobAdapter = new JobAdapter();
        scanResultChecker = new ScanService();
        ScanIntercepteCheckOption option = new ScanIntercepteCheckOption();
        // Turns on receive-fail checking, so records added later by onFailDataLoaded can raise
        // reminders for matching codes.
        option.checkReceiveFail = true;

        // The checker keeps this option. Further down, loadPrivileges must run before initViews,
        // because initViews hides the weight checkbox based on weightorEnabled.
        interceptChecker = new ScanInterceptorRule(option);
        //任务队列
        taskQueue = new TaskQueue2();
        //加载权限
        loadPrivileges();
        //初始化控件
        initViews();
        //启动监听
        barcodeScanner = new ScannerManager();
        // The scanner is created after initViews, since barcodeListener reads the input fields as
        // soon as a scan arrives.
        barcodeScanner.onCreate(mContext);
        barcodeScanner.setCallBack(barcodeListener);
        // Starts the job and fail-data requests only after the adapters and views exist, because
        // the callbacks write into them.
        loadInitialData();
    }

    @Override
    protected void onDestroy() {
        // Releases the hardware scanner before the activity is torn down.
        barcodeScanner.onDestory(mContext);
        super.onDestroy();
    }

    @Override
    public void onReceiveBundle(Bundle bundle) {

    }

    @Override
    public void onPause() {
        // Pausing the scanner here, and resuming it in onResume, keeps hardware scans going only
        // to the visible screen.
        barcodeScanner.onPause(mContext);
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        barcodeScanner.onResume(mContext);
    }

    private void loadPrivileges() {
        //判断是否称重权限
        List<SysMenuModel> privileges = LoginBiz.getUserMenu();
        UserMenuUtil userMenuUtil = new UserMenuUtil();
        // Weighing is available only when the menu privilege check passes.
        weightorEnabled = userMenuUtil.hasMenuPrivilege(privileges, UserMenuUtil.MenuPrivilege.weightor_scan).checkPass;
    }

    private void initViews() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.forecastsend_toolbar);
        this.setToolbar(toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                onBackPressed();
            }
        });

        siteInput = (AutoCompleteTextViewScanner) findViewById(R.id.forecastsend_input_site);
        jobInput = (AutoCompleteTextViewScannerWithRightDrawable) findViewById(R.id.forecastsend_input_job);
        codeInput = (EditTextScannerWithClickableRightDrawable) findViewById(R.id.forecastsend_input_code);
        countText = (TextView) findViewById(R.id.forecastsend_count);
        emptyView = (TextView) findViewById(R.id.forecastsend_empty);
        listView = (ListView) findViewById(R.id.forecastsend_listview);
        weightCheckBox = (CheckBox) findViewById(R.id.forecastsend_weightor);
        if (!weightorEnabled) {
            weightCheckBox.setVisibility(View.GONE);
        }

        siteInput.setAdapter(siteAdapter);
        //绑定站点选择弹框
        siteAdapter.setBindedAtv(siteInput);
        //绑定任务选择弹框
        jobInput.setAdapter(jobAdapter);
        jobInput.setThreshold(0);
        // The dropdown width is 270dp, converted to pixels for this device.
        jobInput.setDropDownWidth(DensityUtil.dip2px(mContext, 270f));
        // Picking a site from the dropdown moves straight on to the waybill field.
        siteInput.setOnItemClickListener((AdapterView<?> parent, View view, int position, long id) -> onHubItemClick(parent, view, position, id));

        siteInput.setOnScanListener(scanListener);
        jobInput.setOnScanListener(scanListener);
        codeInput.setOnScanListener(scanListener);

        //运单号右侧按钮点击，启动扫码界面，批量模式
        codeInput.setOnDrawableClickListener(v -> {
            launchMultiScan(v);
        });

        //任务单号右侧按钮点击，启动扫码界面，单个模式
        jobInput.setOnDrawableClickListener(v -> {
            launchSingleScan(v);
        });

        //任务输入框 获取焦点
        jobInput.setOnFocusChangeListener(jobFocusListener);
        listView.setEmptyView(emptyView);
        listView.setAdapter(codeListAdapter);
        // Hands over the same scannedCodes list, so saveScanCodes only needs to add to it and call
        // notifyDataSetChanged.
        codeListAdapter.setItemList(scannedCodes);
    }

    private void onHubItemClick(AdapterView<?> parent, View view, int position, long id) {
        codeInput.requestFocus();
    }

    private void launchMultiScan(View v) {
        // Batch results are saved directly with the current site and car number, so those must be
        // valid before the camera opens.
        if (!checkSiteAndCarNo()) {
            return;
        }
        Intent intent = new Intent(mContext, MutilCaptureActivity.class);
        // The length limit of 22 matches the limit in checkInput. Request code 99 routes the
        // result to the batch branch of onActivityResult.
        intent.putExtra("scan_code_length_limit", 22);
        intent.putExtra("scan_option_enable_weightor", weightCheckBox.isChecked());
        intent.putExtra("scan_option_enable_receive_fail_check", true);
        startActivityForResult(intent, 99);
    }

    private void launchSingleScan(View v) {
        Intent intent = new Intent(mContext, SingleCaptureActivity.class);
        // There is no site check here. Request code 98 sends the single result to handleScanResult
        // as a job code.
        startActivityForResult(intent, 98);
    }

    private void loadInitialData() {
        // A local queue, separate from the field taskQueue. Each of the two steps commits from its
        // network callback, so the loading dialogs do not overlap.
        TaskQueue2 taskQueue = new TaskQueue2();
        taskQueue.addJob2Pool("getScanJob", false, taskContext -> loadDispatchJobsStep(taskQueue, taskContext));
        taskQueue.addJob2Pool("getFailData", false, taskContext -> loadFailDataStep(taskQueue, taskContext));
        taskQueue.start();
    }

    private void loadFailDataStep(TaskQueue2 taskQueue, TaskItem taskContext) {
        loadFailData(taskQueue);
    }

    //加载揽收失败数据（近三天）
    private void loadFailData(TaskQueue2 taskQueue) {
        ScanService service = new ScanService();
        // The loading dialog is dismissed in onFailDataLoaded.
        showLoading("\u6b63\u5728\u52a0\u8f7d\u63fd\u6536\u5931\u8d25\u6570\u636e...");
        // Formats the current time as yyyy-MM-dd and parses it back, which drops the time of day,
        // then subtracts three days. For example, a call at 15:40 asks for records since midnight
        // three days earlier.
        service.listFailGetVo(DateUtils.DateAddByDay(DateUtils.DateOfString(DateUtils.StringOfDate(new Date(),
                "yyyy-MM-dd"), "yyyy-MM-dd"), -3), resModel -> {
            onFailDataLoaded(taskQueue, resModel);
        });
    }

    private void onFailDataLoaded(TaskQueue2 taskQueue, BaseResModel<ReceiveFailVo> resModel) {
        dismissLoading();
        // Commits before checking success, so a failed request still lets the next queued step
        // run.
        taskQueue.commitOne();
        if (!resModel.isSuccess) {
            // 请求失败
            ToastUtil.showShortToast(mContext, resModel.serverMessage);
            return;
        }
        List<ReceiveFailVo> codeList = resModel.responseDataList;
        if (codeList != null) {
            // From now on, a code that matches one of these records is reported by
            // checkRemindByCode2 in submitCode.
            interceptChecker.addIntercepterForReceiveFail2(codeList);
        }
    }

    private void loadDispatchJobsStep(TaskQueue2 taskQueue, TaskItem taskContext) {
        loadDispatchJobs(taskQueue);
    }

    //加载自己站点的任务单号
    private void loadDispatchJobs(TaskQueue2 taskQueue) {
        ScanService service = new ScanService();
        showLoading("\u6b63\u5728\u52a0\u8f7d\u4efb\u52a1\u5355\u6570\u636e...");
        service.listSiteJobVo(DispatchType.SUBMIT, resModel -> {
            onDispatchJobsLoaded(taskQueue, resModel);
        });
    }

    private void onDispatchJobsLoaded(TaskQueue2 taskQueue, BaseResModel<ScanJob> resModel) {
        dismissLoading();
        // Committed before the success check for the same reason as in onFailDataLoaded.
        taskQueue.commitOne();
        if (!resModel.isSuccess) {
            // 请求失败
            ToastUtil.showShortToast(mContext, resModel.serverMessage);
            return;
        }
        List<ScanJob> scanJobs = resModel.responseDataList;
        if (scanJobs != null) {
            // jobs is replaced, while matching current-site jobs are appended to currentSiteJobs.
            jobs = scanJobs;
            for (ScanJob job : scanJobs) {
                if (job.currentSite) {
                    currentSiteJobs.add(job);
                }
            }
        }
    }

    /**
     * Builds one line per check result that has a codeList: a label, the codes joined by a
     * separator, then the tip and CRLF. For example, codes A and B with tip T give the label, then
     * "A" separator "B", then T. When the request fails, the server message alone is shown
     * instead.
     */
    private void appendCheckResult(StringBuilder builder, BaseResModel<ScanCheck> resModel) {
        if (!resModel.isSuccess) {
            showMessage(resModel.serverMessage);
            return;
        }
        List<ScanCheck> resultList = resModel.responseDataList;
        if (resultList != null && resultList.size() > 0) {
            for (ScanCheck result : resultList) {
                if (result.codeList != null) {
                    builder.append("\u8fd0\u5355:");
                    for (String code : result.codeList) {
                        builder.append(code + "\u3001");
                    }
                    if (result.codeList.size() > 0) {
                        // Removes the single trailing separator character left after the last
                        // code.
                        builder.delete(builder.length() - 1, builder.length());
                    }
                    builder.append(result.tip + "\r\n");
                }
            }
        }
        // showMessage closes the activity once the dialog is dismissed, so this is the last step
        // of leaving the screen.
        showMessage(builder.toString());
    }

    private void finishOnDialogClose(DialogInterface dialog, int which) {
        // Any button on the message dialog ends the activity.
        finish();
    }

    /**
     * Runs the site and car checks first, then requires the waybill field to be non-empty and at
     * most 22 characters. The error is cleared only when every check passes.
     */
    private boolean checkInput() {
        //校验站点与车次
        if (!checkSiteAndCarNo()) {
            return false;
        }

        //校验运单号
        if (TextUtils.isEmpty(codeInput.getText())) {
            setEditTextError(codeInput, "\u5355\u53f7\u4e0d\u80fd\u4e3a\u7a7a");
            return false;
        } else if (codeInput.getText().length() > 22) {
            setEditTextError(codeInput, "\u5355\u53f7\u957f\u5ea6\u8d85\u8fc7\u9650\u5236");
            return false;
        } else
            setEditTextError(codeInput, null);

        return true;
    }

    /**
     * Wraps the single code in a list for saveScanCodes, then commits so the next queued code can
     * proceed.
     */
    private void saveCodesStep(String code, boolean fromKeyboard, TaskQueue2 taskQueue, TaskItem taskContext) {
        List<String> codeList = Collections.singletonList(code);
        // A keyboard or laser entry (fromKeyboard true) is saved with autoUpload false, and any
        // other entry with autoUpload true.
        saveScanCodes(codeList, !fromKeyboard);
        codeInput.requestFocus();
        taskQueue.commitOne();
    }

    // 检查站点与车次有效性，包括：1. 站点是否存在  2. 车次是否存在  3. 站点与本站的关系
    private boolean checkSiteAndCarNo() {
        if (TextUtils.isEmpty(siteInput.getText())) {
            setEditTextError(siteInput, "\u8bf7\u626b\u4e0b\u4e00\u7ad9");
            return false;
        }

        //站点是否在本地
        SysSiteEntity site = siteAdapter.getSelectedItem();
        // Null here means the text did not match a site that the adapter could select.
        if (site == null) {
            setEditTextError(siteInput, "\u7ad9\u70b9\u4fe1\u606f\u6709\u8bef");
            return false;
        }

        //校验车次信息是否存在， 分拨录分拨任务单号，干线录车牌号
        String carNo = null;
        // For type 110, the car number must resolve to a known job; getCarNo(true) returns null
        // otherwise. Other types accept free text.
        if (site.type == 110L) {
            // With no jobs loaded at all, type 110 is rejected before any lookup is tried.
            if (jobs.size() == 0) {
                ToastUtil.showShortToast(mContext,
                        "\u6ca1\u6709\u4efb\u4f55\u53ef\u9009\u7684\u4efb\u52a1\u5355\u53f7\uff0c\u4e0b\u4e00\u7ad9\u4e0d\u80fd\u9009\u62e9\u5206\u62e8");
                return false;
            }

            //录入的是任务单号
            carNo = jobAdapter.getCarNo(true);
        } else {
            carNo = jobAdapter.getCarNo(false);
        }

        //任务单号不能为空
        if (TextUtils.isEmpty(carNo)) {
            setEditTextError(jobInput,
                    "\u4efb\u52a1\u5355\u53f7\u975e\u7cfb\u7edf\u6d3e\u8f66\u4efb\u52a1\u5355\u53f7\uff0c\u8bf7\u5148\u6d3e\u8f66\u5e76\u586b\u5165");

            ToastUtil.showShortToast(mContext,
                    "\u4efb\u52a1\u5355\u53f7\u975e\u7cfb\u7edf\u6d3e\u8f66\u4efb\u52a1\u5355\u53f7\uff0c\u8bf7\u5148\u6d3e\u8f66\u5e76\u586b\u5165");
            return false;
        }

        //车次校验
        if (!TextUtils.isEmpty(carNo) && carNo.length() > 50) {
            setEditTextError(jobInput, "\u73ed\u8f66\u53f7\u957f\u5ea6\u8d85\u8fc7\u9650\u5236");
            return false;
        } else
            setEditTextError(jobInput, null);

        //校验扫描站点与下一站关系, 需要上下级关系, 不能是平级关系
        SysSiteEntity currentSite = SiteFilter.getSiteByNameOrCode(UserUtil.getUser(this).ownerSiteCode);
        if (currentSite == null) {
            FoundationRule.siteNullPromot(mContext);
            return false;
        }
        String nextSitePath = site.authorityTreePath;
        String currentSitePath = currentSite.authorityTreePath;
        // The relationship may run in either direction: the check passes if either path has a
        // settle relationship with the other. It fails only when neither does.
        if (!SiteFilter.hasSettleRelationship(nextSitePath, currentSitePath) && !SiteFilter.hasSettleRelationship(currentSitePath, nextSitePath)) {
            setEditTextError(siteInput, "\u7ad9\u70b9\u4e0e\u672c\u7ad9\u65e0\u7ed3\u7b97\u5173\u7cfb");
            return false;
        }

        // Rejects a next stop that is the scanning site itself.
        if (site.getId() == currentSite.getId()) {
            setEditTextError(siteInput, "\u4e0b\u4e00\u7ad9\u4e0d\u80fd\u662f\u626b\u63cf\u7ad9\u70b9");
            return false;
        }

        setEditTextError(siteInput, null);

        return true;
    }

    /**
     * Normalizes the code, validates the inputs, queues one reminder dialog per intercept entry,
     * then queues the save unless an intercept requires a skip. For example, two reminders with no
     * skip give the queue popRemind, popRemind, addCode2List, so the save runs only after both
     * dialogs are acknowledged.
     */
    private void submitCode(String code, boolean fromKeyboard, TaskQueue2 taskQueue) {
        String normalizedCode = BarCodeRule.filter2DBarcode(code);

        // 检查输入的站点、车次与运单号是否有效
        if (!checkInput()) {
            return;
        }

        // 运单号拦截检查
        ScanInterceptResult result = interceptChecker.checkRemindByCode2(normalizedCode, null);
        // Each reminder becomes its own queued step, carrying its info as the task argument.
        for (ScanInterceptInfo2 info : result.interceptList) {
            String name = "popRemind";
            boolean allowFailure = false;
            taskQueue.addJob2Pool(name, allowFailure, info, taskContext -> {
                onInterceptRemind(info, taskQueue, taskContext);
            });
        }

        // When hasInterceptToSkip is set, the reminders still appear but the code is not saved.
        if (!result.hasInterceptToSkip) {
            taskQueue.addJob2Pool("addCode2List", false, taskContext -> {
                saveCodesStep(normalizedCode, fromKeyboard, taskQueue, taskContext);
            });
        }
        // Starts the shared queue; earlier codes' steps may still be pending on it.
        taskQueue.start();
    }

    private void onInterceptRemind(ScanInterceptInfo2 info, TaskQueue2 taskQueue, TaskItem taskContext) {
        ScanInterceptInfo2 postinfo = (ScanInterceptInfo2) taskContext.arg;
        dismissLoading();
        // The queue waits until a button on this dialog is pressed.
        showInterceptDialog(info.message, taskQueue);
    }

    private void showInterceptDialog(String message, TaskQueue2 taskQueue) {
        // Any button press releases the queue to its next step.
        DialogInterface.OnClickListener listener = (dialog, which) -> taskQueue.commitOne();
        UiUtils.showMessageDialog(mContext, message, listener);
    }

    /**
     * When a job matches, this fills in the job label and the job's hub name as the site, closes
     * the dropdown and moves to the waybill field. Otherwise it keeps the raw text and moves to
     * the site field so the operator can choose manually.
     */
    private void handleScanResult(String code) {
        ScanJob job = jobAdapter.findJob(code);
        if (job != null) {
            jobInput.setText(jobAdapter.formatJobLabel(job));
            jobInput.onCommitCompletion(new CompletionInfo(0, 0, null));

            // The site field receives the job's hub name, so the next stop follows from the job.
            siteInput.setText(job.hubName);

            jobInput.dismissDropDown();
            codeInput.requestFocus();
        } else {
            jobInput.setText(code);
            siteInput.requestFocus();
        }
    }

    //任务单号输入框失去焦点：匹配到任务时填入下一站并转到运单号
    private void onJobFocusLost() {
        // Reads the field text on blur. Nothing changes when no job matches.
        String jobText = jobInput.getText().toString();
        ScanJob job = jobAdapter.findJob(jobText);
        if (job != null) {
            siteInput.setText(job.hubName);
            siteInput.dismissDropDown();
            codeInput.requestFocus(); //切换至运单号输入框
        }
    }

    // 退出前汇总本批次扫描的主单并提交校验
    private void submitPendingCodes() {
        // Only the first 1000 scanned codes are mapped to main order codes, with duplicates and
        // nulls dropped. The header reports the full scanned count and the number of distinct main
        // orders; for example, five codes under two main orders give 5 and 2.
        StringBuilder builder = new StringBuilder();

        List<String> jobList = new ArrayList<>();
        int idx = 0;
        for (String code : scannedCodes) {
            if (idx >= 1000) break;
            idx++;
            String job = BarCodeRule.getMainOrderCode(code);
            if (job != null && !jobList.contains(job))
                jobList.add(job);
        }

        builder.append(String.format("\u672c\u6279\u6b21\u5171\u626b\u63cf\u5355\u53f7:%d\u4e2a,\u96b6\u5c5e\u4e8e%d\u4e2a\u4e3b\u5355\r\n\r\n", scannedCodes.size(), jobList.size()));
        // The response goes to appendCheckResult, whose dialog then closes the activity.
        scanResultChecker.scanCheck(jobList, resModel -> {
            appendCheckResult(builder, resModel);
        });
    }

    //兼容单个运单号与多个运单号处理
    private void saveScanCodes(List<String> codes, boolean autoUpload) {
        // Relies on a non-null selected site. Both callers check it first: submitCode through
        // checkInput, and the batch path through launchMultiScan.
        UserModel model = UserUtil.getUser(this);

        SysSiteEntity site = siteAdapter.getSelectedItem();

        String carNo = "";
        if (site.type == 110L) {
            //录入的是任务单号
            carNo = jobAdapter.getCarNo(true);
        } else {
            carNo = jobAdapter.getCarNo(false);
        }

        //找到本站实体
        SysSiteEntity currentSite = SiteFilter.getSiteByNameOrCode(model.ownerSiteCode);
        // Set when any entity fails to save; this keeps the waybill field from being cleared.
        boolean saveFailed = false;
        for (String code : codes) {
            //批量扫描，存储数据
            ScanEntity entity = new ScanEntity();
            entity.setScanTypeId((long) 104);
            entity.setCode(code);
            entity.setCarNo(carNo);
            entity.setSiteId(site.getId());
            entity.setSiteCode(site.getCode());
            entity.setSiteName(site.getName());
            entity.setScanSiteId(model.ownerSiteId);
            if (currentSite != null) {
                entity.setScanSiteCode(currentSite.getCode());
                entity.setScanSiteName(currentSite.getName());
            }
            entity.setScanUserId(model.id);
            entity.setScanUserName(model.userName);

            // The origin suffix records autoUpload: "|1" when true and "|0" when false.
            entity.setOrigin(autoUpload ? "zsww|1" : "zsww|0");
            entity.setScanDate(new Date());
            entity.setUploadSource("\u626b\u63cf");

            // Treats a 0 return from Save2DB as failure. The failed code stays out of
            // scannedCodes, and the loop continues with the remaining codes.
            if (ScanDBService.Save2DB(entity) == 0L) {
                dismissLoading();
                ToastUtil.showShortToast(this, "\u4fdd\u5b58\u6570\u636e\u51fa\u9519");
                saveFailed = true;
            } else {
                // 记录到列表
                scannedCodes.add(code);
                codeListAdapter.notifyDataSetChanged();
            }
        }

        // The count refreshes even when some saves failed.
        countText.setText(String.valueOf(scannedCodes.size()));
        // The field is cleared only when every code saved, so a failed single code stays in the
        // field for a retry.
        if (!saveFailed) {
            codeInput.setText(null);
            ToastUtil.showShortToast(this, "\u6570\u636e\u5df2\u4fdd\u5b58");
        }

        //开启上传
        startService(new Intent(this, ScanBackgroundService.class));
    }

    void showMessage(String message) {
        // Used for both error messages and the exit summary, and any close of the dialog finishes
        // the activity.
        DialogInterface.OnClickListener listener = (dialog, which) -> finishOnDialogClose(dialog, which);
        UiUtils.showMessageDialog(mContext, message, listener);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed capture results are ignored.
        if (resultCode != RESULT_OK) return;
        if (requestCode == 99) {
            if (data != null) {
                String str = data.getStringExtra("scan_result_muti");
                // The batch result arrives as a JSON list of BatchScanItem. Codes are taken from
                // it in order and saved, then any weights are saved.
                List<BatchScanItem> scanItems = JsonUtils.fromJson(str, new TypeReference<List<BatchScanItem>>() {
                });
                List<String> codeList = new ArrayList<>();
                for (BatchScanItem item : scanItems) {
                    codeList.add(item.code);
                }
                // Camera batch codes are always saved with autoUpload false.
                saveScanCodes(codeList, false);
                saveWeights(scanItems);
                codeInput.requestFocus();
            }
        } else if (requestCode == 98) {
            // The single capture result is treated as a job code, just like a hardware scan in the
            // job field.
            String code = data.getStringExtra("single_scan_result");
            handleScanResult(code);
        }
    }

    /**
     * Only items that carry a weight produce an extra entity. That entity holds the main order
     * code as its code, the full scanned code in udf4, the weight and cubic, and the scanning
     * site. The upload service is started once per weighed item.
     */
    private void saveWeights(List<BatchScanItem> scanItems) {
        UserModel model = UserUtil.getUser(this);
        SysSiteEntity currentSite = SiteFilter.getSiteByNameOrCode(model.ownerSiteCode);
        for (BatchScanItem item : scanItems) {
            if (item.weight == null) continue;
            ScanEntity entity = new ScanEntity();
            entity.uploadSource = "\u79f0\u91cd";
            entity.setCode(BarCodeRule.getMainOrderCode(item.code));
            entity.udf4 = item.code;
            entity.setScanSiteId(model.ownerSiteId);
            if (currentSite != null) {
                entity.setScanSiteCode(currentSite.getCode());
                entity.setScanSiteName(currentSite.getName());
            }
            if (item.weight != null) entity.weight = item.weight;
            entity.cubic = item.cubic;

            if (ScanDBService.Save2DB(entity) == 0L) {
                dismissLoading();
                ToastUtil.showShortToast(this, "\u4fdd\u5b58\u79f0\u91cd\u51fa\u9519");
            } else {
                ToastUtil.showShortToast(mContext, "\u4fdd\u5b58\u79f0\u91cd\u6210\u529f");
            }
            startService(new Intent(this, ScanBackgroundService.class));
        }
    }

    @Override
    public void onBackPressed() {
        // With nothing scanned, back works normally. Otherwise the summary check runs, and its
        // dialog closes the activity.
        if (scannedCodes.size() == 0) {
            super.onBackPressed();
        } else {
            submitPendingCodes();
        }
    }

    /**
     * An inner adapter that reads the activity's lists directly. Count, items and rows come from
     * currentSiteJobs, while findJob and getCarNo search the full jobs list.
     */
    class JobAdapter extends BaseAdapter implements Filterable {
        LayoutInflater inflater;
        Handler handler = new Handler();

        public JobAdapter() {
            inflater = LayoutInflater.from(mContext);
        }

        @Override
        public int getCount() {
            return currentSiteJobs.size();
        }

        @Override
        public Filter getFilter() {
            return new JobFilter();
        }

        @Override
        public Object getItem(int position) {
            // Returns the job code string, which is what the field shows when a dropdown entry is
            // picked, because JobFilter does not override convertResultToString.
            return jobCodeOf(currentSiteJobs.get(position));
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.item_dropdown_text, null);
            }

            ScanJob unit = currentSiteJobs.get(position);
            TextView view = (TextView) convertView.findViewById(R.id.tv_dropdown_text);
            // Each row shows the job code followed by its license plate.
            view.setText(formatJobLabel(unit));

            return convertView;
        }

        public void showDropDownIfNeeded() {
            if (currentSiteJobs.size() > 0) {
                jobInput.showDropDown();
            }
        }

        public String jobCodeOf(ScanJob job) {
            return job.code;
        }

        // 按任务单号或短码查找任务
        public ScanJob findJob(String code) {
            // Line breaks are stripped first. Empty or blank-only input never matches a job.
            code = UiUtils.stripLineBreaks(code);
            if (TextUtils.isEmpty(code)) return null;

            for (ScanJob job : jobs) {
                // Matches either the full code or the short code exactly; a job with a null
                // shortCode is compared as "-". The first match in jobs wins.
                if (code.equals(job.code) || Objects.toString(job.shortCode, "-").equals(code)) {
                    return job;
                }
            }
            return null;
        }

        /**
         * Returns the matched job's full code, so a typed short code is turned into the full code.
         * When there is no match, it returns null if a known job is required and the raw input
         * text otherwise.
         */
        public String getCarNo(boolean isJobSearchable) {
            String inputText = UiUtils.stripLineBreaks(jobInput.getText());
            ScanJob job = findJob(inputText);
            if (job == null) {
                if (isJobSearchable) {
                    return null;
                } else {
                    return inputText;
                }
            }

            return job.code;
        }

        public String formatJobLabel(ScanJob job) {
            // A null license plate is formatted as the text "null".
            return String.format("%s %s", job.code, job.licensePlate);
        }

        class JobFilter extends Filter {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                List<ScanJob> matches = new ArrayList<ScanJob>();
                if (TextUtils.isEmpty(constraint)) {
                    for (ScanJob job : jobs) {
                        if (job.currentSite) {
                            matches.add(job);
                        }
                    }
                } else {
                    String prefix = constraint.toString().toUpperCase();

                    for (ScanJob job : jobs) {
                        if (job.currentSite && (job.code.toUpperCase().contains(prefix)
                                || Objects.toString(job.shortCode, "-").toUpperCase().contains(prefix))) {
                            matches.add(job);
                        }
                    }
                }

                FilterResults results = new FilterResults();
                results.count = matches.size();
                results.values = matches;
                return results;
            }

            @Override
            protected void publishResults(CharSequence constraint, Filter.FilterResults results) {
                // Refills currentSiteJobs in place, so getCount and getView read the filtered list
                // after notifyDataSetChanged.
                currentSiteJobs.clear();
                for (ScanJob job : (List<ScanJob>) results.values) {
                    currentSiteJobs.add(job);
                }
                JobAdapter.this.notifyDataSetChanged();
            }
        }
    }
}
