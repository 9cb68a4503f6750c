/*
 * Drives a dispatch-scanning screen. The user picks a next site and, if needed, a job or car
 * number, then scans waybill codes by hardware scanner, by keyboard or as a camera batch. Each
 * code is first saved locally as a ScanEntity and the background scan service is started. The
 * saved codes are then reduced to main order codes, deduplicated and queued on taskQueue for a
 * server lookup, whose results are merged into TSOAdapter.dataSource with a status text. When the
 * overwrite box is checked, form values are written into each looked-up order before it is marked
 * ready, and submit sends the selected ready orders in one call. loadData fills the job list and
 * the receive-fail list that later scans read.
 */
package com.ixvoro.android.zsww.usualbiz.view.scan;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixvoro.android.androidlibs.common.view.ToastUtil;
import com.ixvoro.android.v5.v5comm.DateUtils;
import com.ixvoro.android.v5.v5comm.JsonUtils;
import com.ixvoro.android.v5.v5comm.UiUtils;
import com.ixvoro.android.zsww.base.R;
import com.ixvoro.android.zsww.base.biz.BarCodeRule;
import com.ixvoro.android.zsww.base.biz.FoundationRule;
import com.ixvoro.android.zsww.base.greendao.entity.CodeInfo;
import com.ixvoro.android.zsww.base.greendao.entity.ScanEntity;
import com.ixvoro.android.zsww.base.greendao.entity.SysSiteEntity;
import com.ixvoro.android.zsww.base.greendao.service.CodeInfoDBService;
import com.ixvoro.android.zsww.base.greendao.service.ScanDBService;
import com.ixvoro.android.zsww.base.log.BSLogUtil;
import com.ixvoro.android.zsww.base.model.BatchScanItem;
import com.ixvoro.android.zsww.base.model.UserModel;
import com.ixvoro.android.zsww.base.model.orderItem.OrderItemForAndroid;
import com.ixvoro.android.zsww.base.model.orderItem.OrderItemForCreate;
import com.ixvoro.android.zsww.base.model.scan.DispatchType;
import com.ixvoro.android.zsww.base.model.scan.ReceiveFailVo;
import com.ixvoro.android.zsww.base.model.scan.ScanJob;
import com.ixvoro.android.zsww.base.scannernew.AutoCompleteTextViewScanner;
import com.ixvoro.android.zsww.base.scannernew.AutoCompleteTextViewScannerWithRightDrawable;
import com.ixvoro.android.zsww.base.scannernew.EditTextScannerWithClickableRightDrawable;
import com.ixvoro.android.zsww.base.scannernew.OnScanListener;
import com.ixvoro.android.zsww.base.utils.DensityUtil;
import com.ixvoro.android.zsww.base.utils.UiTool2;
import com.ixvoro.android.zsww.base.utils.UserUtil;
import com.ixvoro.android.zsww.base.utils.taskqueue2.TaskQueue2;
import com.ixvoro.android.zsww.base.utils.taskqueue2.TaskQueueKotlinCoroutine;
import com.ixvoro.android.zsww.base.view.BaseActivity;
import com.ixvoro.android.zsww.base.view.scanzview.MutilCaptureActivity;
import com.ixvoro.android.zsww.base.view.scanzview.SingleCaptureActivity;
import com.ixvoro.android.zsww.base.view.site.SiteFilter;
import com.ixvoro.android.zsww.base.view.site.SiteSelectorAdapter;
import com.ixvoro.android.zsww.base.widget.LinearLayoutCollapser;
import com.ixvoro.android.zsww.base.widget.ReadOnlyEditText;
import com.ixvoro.android.zsww.base.widget.SingleChoiceAlertDialogBuilder;
import com.ixvoro.android.zsww.base.widget.volumCalculator.VolumeCalculator;
import com.ixvoro.android.zsww.usualbiz.biz.AddedValueServiceBiz;
import com.ixvoro.android.zsww.usualbiz.model.scan.OrderItemScanSubmit;
import com.ixvoro.android.zsww.usualbiz.service.newService.ScanService;
import com.ixvoro.android.zsww.usualbiz.service.scan.ScanBackgroundService;
import com.ixvoro.android.zsww.usualbiz.view.receiver.OrderItemChecker;
import com.ixvoro.android.zsww.usualbiz.view.receiver.PackagePicker;
import com.fasterxml.jackson.core.type.TypeReference;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import androidx.annotation.Nullable;
import androidx.annotation.NonNull;

public class SendWithTSOActivity extends BaseActivity {
    /**
     * These texts are shown in the row status column and are also compared with equals to decide
     * what a row may do, so changing one changes the state logic as well as the display. submit
     * compares against the uploaded text as a separate literal.
     */
    private static final String UPLOAD_STATUS_UPLOADED = "已上传";
    private static final String UPLOAD_STATUS_UPLOAD_FAIL = "上传失败";
    private static final String UPLOAD_STATUS_READY = "可上传";
    private static final String UPLOAD_STATUS_LOADING = "加载中...";
    private static final String UPLOAD_STATUS_QUERY_FAIL = "查询失败";
    private static final String UPLOAD_STATUS_QUERY_NO_RESULT = "单号不存在";
    /**
     * Request codes that onActivityResult switches on to tell apart the camera batch scan, the
     * package picker and the single scan for the job field.
     */
    private static final int REQUEST_CODE_SCAN = 99;
    private static final int REQUEST_CODE_SELECT_PACKAGE = 98;
    private static final int REQUEST_CODE_SCAN_VEHICLE = 100;
    public static final String OPTION_TYPE_ENABLE_WEIGHTOR = "enable_weightor";
    /**
     * listAdapter holds the scanned rows; its dataSource is read and changed by the merge, by
     * submit and by the back-press check.
     */
    private TSOAdapter listAdapter;
    /**
     * The next site used by checkForScan and saveScanCode is siteAdp's selected item, not the
     * typed text.
     */
    private SiteSelectorAdapter siteAdp;
    private AutoCompleteTextViewScanner atvNextSite;
    private ImageButton btnCalculateVolume;
    private LinearLayout llOptionContainer;
    private LinearLayout llOptionsToggle;
    private ImageView imgCollapseIcon;
    private ScanService scanService;
    private EditText etPackage;
    ReadOnlyEditText etServiceType;
    private EditText etActualWeight;
    private EditText etVolume;
    private EditText etAmount;
    private EditText etGoodName;
    private EditText etInsurance;
    private EditText etPaymentFee;
    OptionAdapter serviceTypeAdatper;
    OptionAdapter largerAdapter;
    OptionAdapter upstairAdapter;
    private ReadOnlyEditText etOptionUpstair;
    private ReadOnlyEditText etOptionLarger;
    private CheckBox cbxUploadTSO;
    private CheckBox cbxOverWriteOptions;
    RecyclerView rvList;
    CheckBox cbxSelectAll;
    /**
     * Routes clicks from the option toggle, volume button, option fields, select-all box and
     * submit button by comparing view ids; a view not matched here does nothing.
     */
    View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId() == llOptionsToggle.getId()) {
                toggleOptions();
            } else if (v.getId() == btnCalculateVolume.getId()) {
                popCalculateVolume();
            } else if (v.getId() == etServiceType.getId()) {
                selectServiceType();
            } else if (v.getId() == cbxSelectAll.getId()) {
                // A CheckBox toggles before its click listener runs, so isChecked already holds
                // the new value, which is pushed to every row.
                listAdapter.setAllChecked(cbxSelectAll.isChecked());
            } else if (v.getId() == etPackage.getId()) {
                popPackageSelect();
            } else if (v.getId() == btnSubmit.getId()) {
                submit();
            } else if (v.getId() == etOptionUpstair.getId()) {
                popUpstairOption();
            } else if (v.getId() == etOptionLarger.getId()) {
                popLargeOptions();
            }
        }
    };
    private AutoCompleteTextViewScannerWithRightDrawable atvJobSelector;
    Button btnSubmit;
    EditTextScannerWithClickableRightDrawable edtBarCode;
    /**
     * mJobs holds every job loaded from the server and is what the filter and getSelectedJob
     * search. mFilteredJobs is what the job dropdown shows; it starts with only the jobs flagged
     * currentSite and is later replaced by filter results.
     */
    private List<ScanJob> mJobs = new ArrayList<>();
    private List<ScanJob> mFilteredJobs = new ArrayList<>();
    /**
     * A scan finished in the barcode field saves the code. A scan finished in the job field moves
     * focus to the next-site field, and the job field's focus loss then fills the next site from
     * the matching job.
     */
    private OnScanListener scanListener = new OnScanListener() {
        @Override
        public void onScan(View view, String code, boolean isAutoScan) {
            if (view.getId() == edtBarCode.getId()) {
                // isAutoScan is inverted into saveScanCode's manual flag, so typed entries are
                // saved with origin suffix 1.
                barCodeEnd(isAutoScan);
            } else if (view.getId() == atvJobSelector.getId()) {
                atvNextSite.requestFocus();
            }
        }
    };
    /**
     * The camera batch scan opens only after the next-site and job checks pass, so every code it
     * returns is saved against a checked next site.
     */
    private EditTextScannerWithClickableRightDrawable.OnDrawableClickListener onDrawableClickListner = view -> {
        if (checkForScan()) {
            Intent intent = new Intent(mContext, MutilCaptureActivity.class);
            // The 23-character limit matches the length check that checkForSave applies to codes
            // entered in the barcode field.
            intent.putExtra("scan_code_length_limit", 23);
            intent.putExtra("scan_option_enable_receive_fail_check", true);
            startActivityForResult(intent, REQUEST_CODE_SCAN);
        }
    };

    /**
     * Opens a single-choice dialog of large-cargo services. The chosen code is kept in the field's
     * tag, which overWriteOptions later reads, and the text only shows the name.
     */
    private void popLargeOptions() {
        largerAdapter.create(mContext, "选择大件服务", new SingleChoiceAlertDialogBuilder.OptionSelectedListener<CodeInfo>() {
            @Override
            public void onItemSelected(CodeInfo item) {
                etOptionLarger.setTag(item.code);
                // The leading clear option added in initOptionAdapters has a null code, so
                // choosing it empties both the tag and the text.
                if (item.code == null) {
                    etOptionLarger.setText(null);
                } else {
                    etOptionLarger.setText(item.name);
                }
            }
        }).show();
    }

    /**
     * Same pattern as the large-cargo dialog, but for upstairs services, feeding etOptionUpstair's
     * tag.
     */
    private void popUpstairOption() {
        upstairAdapter.create(mContext, "选择上楼服务", new SingleChoiceAlertDialogBuilder.OptionSelectedListener<CodeInfo>() {
            @Override
            public void onItemSelected(CodeInfo item) {
                etOptionUpstair.setTag(item.code);
                if (item.code == null) {
                    etOptionUpstair.setText(null);
                } else {
                    etOptionUpstair.setText(item.name);
                }
            }
        }).show();
    }

    /**
     * Collects the checked rows that have a looked-up order and are not yet uploaded, sends them
     * in one call and updates each row from the reply.
     */
    private void submit() {
        showLoading("正在提交数据");
        UserUtil.getUser(mContext);
        List<OrderItemScanSubmit> submitList = new ArrayList<>();
        for (OrderItemScanSubmit opt : listAdapter.dataSource) {
            if (opt.actionSelect && opt.orderItemVo != null && !"已上传".equals(opt.status)) {
                // The upload-TSO box is read at submit time and copied into every sent row, so
                // changing it affects only later submits.
                opt.submitFlag = cbxUploadTSO.isChecked();
                submitList.add(opt);
            }
        }
        // With nothing eligible, the loading indicator is closed and no request or message
        // follows.
        if (submitList.size() == 0) {
            dismissLoading();
            return;
        }

        scanService.submitTransOrderCombine(submitList, res -> {
            dismissLoading();
            // A failed call marks every sent row as upload failed and leaves them selected, so
            // they can be sent again; the server message is shown as a toast.
            if (!res.isSuccess) {
                ToastUtil.showShortToast(mContext, res.serverMessage);
                for (OrderItemScanSubmit opt : submitList) {
                    opt.status = UPLOAD_STATUS_UPLOAD_FAIL;
                }
                listAdapter.notifyDataSetChanged();
                return;
            }
            int sucCount = 0, failCount = 0;
            // Replies are matched to sent rows by code, and a reply whose code was not sent is
            // ignored and not counted. For example, three replies for three sent codes with two
            // successes give a toast with 2 and 1.
            for (OrderItemScanSubmit ret : res.responseDataList) {
                int position = getPosition(ret.code, submitList);
                if (position != -1) {
                    OrderItemScanSubmit opt = submitList.get(position);
                    // success is a Boolean, so a null value counts as a failure.
                    if (ret.success != null && ret.success) {
                        logEvent(ret.code);
                        sucCount++;
                        opt.status = UPLOAD_STATUS_UPLOADED;
                        // Uploaded rows are deselected and their reason cleared, so a later submit
                        // skips them.
                        opt.actionSelect = false;
                        opt.reason = null;
                    } else {
                        opt.status = UPLOAD_STATUS_UPLOAD_FAIL;
                        // A missing server reason is replaced by a fixed message, so a failed row
                        // always has description text.
                        if (ret.reason == null) opt.reason = "服务端未提供出错原因";
                        else opt.reason = ret.reason;
                        failCount++;
                    }
                }
            }
            listAdapter.notifyDataSetChanged();
            // The summary toast appears only when at least one reply matched a sent code.
            if (sucCount > 0 || failCount > 0) {
                String disp = String.format("运单成功 %d 票，失败 %d 票", sucCount, failCount);
                ToastUtil.showShortToast(mContext, disp);
            }
        });
    }

    /**
     * Opens the package picker with the current package text passed in; the chosen name comes back
     * through onActivityResult.
     */
    private void popPackageSelect() {
        Intent intent = new Intent(mContext, PackagePicker.class);
        intent.putExtra("packageName", UiUtils.stripLineBreaks(etPackage.getText()));
        startActivityForResult(intent, REQUEST_CODE_SELECT_PACKAGE);
    }

    /**
     * Looks up the views, wires their listeners and builds the row and job adapters. It relies on
     * siteAdp already existing, which is why onCreate creates it first.
     */
    void initView() {
        Toolbar toolbar = findViewById(com.ixvoro.android.zsww.usualbiz.R.id.activity_send_barTool);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        atvNextSite = findViewById(com.ixvoro.android.zsww.usualbiz.R.id.activity_send_with_tso_next_site);
        llOptionContainer = findViewById(com.ixvoro.android.zsww.usualbiz.R.id.activity_send_with_tso_options_container);
        llOptionsToggle = findViewById(com.ixvoro.android.zsww.usualbiz.R.id.activity_send_with_tso_options_expand_toggle);
        imgCollapseIcon = findViewById(com.ixvoro.android.zsww.usualbiz.R.id.activity_send_with_tso_collapse_icon);
        btnCalculateVolume = findViewById(com.ixvoro.android.zsww.usualbiz.R.id.activity_send_with_tso_calculate_volume);
        etVolume = findViewById(com.ixvoro.android.zsww.usualbiz.R.id.activity_send_with_tso_option_volume);
        cbxUploadTSO = findViewById(com.ixvoro.android.zsww.usualbiz.R.id.activity_send_with_tso_cbx_upload_tso);
        cbxOverWriteOptions = findViewById(com.ixvoro.android.zsww.usualbiz.R.id.activity_send_with_tso_cbx_over_write_options);
        rvList = findViewById(com.ixvoro.android.zsww.usualbiz.R.id.activity_send_with_tso_list);
        cbxSelectAll = findViewById(com.ixvoro.android.zsww.usualbiz.R.id.activity_send_with_tso_cbx_select_all);
        btnSubmit = findViewById(com.ixvoro.android.zsww.usualbiz.R.id.activity_send_with_tso_btn_submit);
        // The 196 passed here equals the 38 + 158 that toggleOptions passes to setExpandedHeight
        // before each toggle.
        optionCollasper = new LinearLayoutCollapser(38, 196, llOptionContainer);
        etServiceType = findViewById(com.ixvoro.android.zsww.usualbiz.R.id.activity_send_with_tso_edtServiceType);
        etActualWeight = findViewById(com.ixvoro.android.zsww.usualbiz.R.id.activity_send_with_tso_option_weight);
        etAmount = findViewById(com.ixvoro.android.zsww.usualbiz.R.id.activity_send_with_tso_option_amount);
        etGoodName = findViewById(com.ixvoro.android.zsww.usualbiz.R.id.activity_send_with_tso_option_goods_name);
        etInsurance = findViewById(com.ixvoro.android.zsww.usualbiz.R.id.activity_send_with_tso_option_insurance);
        etPackage = findViewById(com.ixvoro.android.zsww.usualbiz.R.id.activity_send_with_tso_option_package);
        etPaymentFee = findViewById(com.ixvoro.android.zsww.usualbiz.R.id.activity_send_with_tso_option_paymentfee);
        edtBarCode = findViewById(com.ixvoro.android.zsww.usualbiz.R.id.activity_send_with_tso_scan_code);
        atvNextSite = findViewById(com.ixvoro.android.zsww.usualbiz.R.id.activity_send_with_tso_next_site);
        atvJobSelector = findViewById(com.ixvoro.android.zsww.usualbiz.R.id.activity_send_with_tso_edtVehicle);
        etOptionUpstair = findViewById(com.ixvoro.android.zsww.usualbiz.R.id.activity_send_with_tso_upstair);
        etOptionLarger = findViewById(com.ixvoro.android.zsww.usualbiz.R.id.activity_send_with_tso_larger);


        // Swaps the arrow icon to match the collapsed or expanded state each time the collapser
        // reports a change.
        optionCollasper.setStatusChangedListener(status -> {
            if (status == LinearLayoutCollapser.StatusEnum.collasped) {
                imgCollapseIcon.setImageResource(R.drawable.base_icon_arrow_drop_down_small_normal);
            } else {
                imgCollapseIcon.setImageResource(R.drawable.base_icon_arrow_pull_up_small_normal);
            }
        });
        atvNextSite.setHint("下一站");


        llOptionsToggle.setOnClickListener(onClickListener);
        btnCalculateVolume.setOnClickListener(onClickListener);
        cbxUploadTSO.setOnCheckedChangeListener(onCheckedChangeListener);
        cbxOverWriteOptions.setOnCheckedChangeListener(onCheckedChangeListener);
        etServiceType.setOnClickListener(onClickListener);
        cbxSelectAll.setOnClickListener(onClickListener);
        etPackage.setOnClickListener(onClickListener);
        etPackage.setOnFocusChangeListener(onFocuseChangedListener);

        // The rows are shown in a vertical RecyclerView over TSOAdapter.dataSource.
        listAdapter = new TSOAdapter();
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        rvList.setLayoutManager(layoutManager);
        rvList.setAdapter(listAdapter);

        edtBarCode.setOnScanListener(scanListener);
        atvNextSite.setAdapter(siteAdp);
        siteAdp.setBindedAtv(atvNextSite);
        edtBarCode.setOnDrawableClickListener(onDrawableClickListner);
        btnSubmit.setOnClickListener(onClickListener);

        etOptionUpstair.setOnClickListener(onClickListener);
        etOptionLarger.setOnClickListener(onClickListener);

        jobAdapter = new JobAdapter();
        atvJobSelector.setAdapter(jobAdapter);
        atvJobSelector.setThreshold(0);
        // The job dropdown width is 270 dp converted to pixels for the current screen density.
        atvJobSelector.setDropDownWidth(DensityUtil.dip2px(mContext, 270));
        atvJobSelector.setOnScanListener(scanListener);
        // The job field's camera icon opens a single scan, whose result is written into the field
        // through onActivityResult.
        atvJobSelector.setOnDrawableClickListener(new EditTextScannerWithClickableRightDrawable.OnDrawableClickListener() {
            @Override
            public void onDrawableClick(View v) {
                Intent intent = new Intent(mContext, SingleCaptureActivity.class);
                startActivityForResult(intent, REQUEST_CODE_SCAN_VEHICLE);
            }
        });
        // The job field shares the focus listener with the package field: gaining focus shows the
        // job list, and losing it fills the next site.
        atvJobSelector.setOnFocusChangeListener(onFocuseChangedListener);
    }

    /**
     * Opens the service-type dialog. As with the other option dialogs, the code goes to the tag
     * and the name to the text, and the clear option resets both.
     */
    private void selectServiceType() {
        serviceTypeAdatper.create(mContext, "服务方式", new SingleChoiceAlertDialogBuilder.OptionSelectedListener<CodeInfo>() {
            @Override
            public void onItemSelected(CodeInfo item) {
                etServiceType.setTag(item.code);
                if (item.code == null) {
                    etServiceType.setText(null);
                } else {
                    etServiceType.setText(item.name);
                }
            }
        }).show();
    }

    /**
     * Opens the volume calculator. Only a positive result is written, formatted to two decimals,
     * so a zero or negative result keeps the previous volume.
     */
    private void popCalculateVolume() {
        VolumeCalculator calculator = VolumeCalculator.create(mContext);
        calculator.setDelegate(volume -> {
            if (volume > 0) {
                etVolume.setText(UiTool2.stringFromFloat(volume, 2, ""));
            }
        });
        calculator.show();
    }


    private View.OnFocusChangeListener onFocuseChangedListener = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            // Focus on the package field opens the picker, so both clicking and moving focus into
            // it lead to the same screen.
            if (v.getId() == etPackage.getId() && hasFocus) {
                popPackageSelect();
            }
            // Losing focus on the job field is what copies the job's hub into the next-site field,
            // including when a scan moves focus away.
            if (v.getId() == atvJobSelector.getId()) {
                if (hasFocus) {
                    jobAdapter.popJobList();
                } else {
                    fillSiteFromJob();
                }
            }
        }
    };

    /**
     * Matches the job field text against the loaded jobs. On a match it writes the job's hub name
     * as the next site, closes the site suggestions and moves focus to the barcode field after a
     * delay; with no match nothing changes.
     */
    private void fillSiteFromJob() {
        ScanJob job = jobAdapter.getSelectedJob(atvJobSelector.getText().toString());
        if (job != null) {
            atvNextSite.setText(job.hubName);
            atvNextSite.dismissDropDown();
            UiTool2.setFocusDelay(edtBarCode);
        }
    }

    /**
     * Sets the expanded height to 38 + 158 = 196 each time before toggling the collapser.
     */
    void toggleOptions() {
        optionCollasper.setExpandedHeight(38 + 158);
        optionCollasper.toggle();
    }

    private CompoundButton.OnCheckedChangeListener onCheckedChangeListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // Only the overwrite box is handled here; the upload-TSO box shares the listener, but
            // its state is only read at submit.
            if (buttonView.getId() == cbxOverWriteOptions.getId()) {
                setOptionsOverWriteEnable(isChecked);
                // Unchecking hides the panel and also empties its text fields.
                if (!isChecked) {
                    clearOverWriteOptions();
                }
            }
        }
    };

    /**
     * Clears the text of the weight, volume, amount, service type, goods name, insurance, package
     * and payment fee fields. The upstairs and large-cargo fields and all tags are left as they
     * are.
     */
    private void clearOverWriteOptions() {
        etActualWeight.setText(null);
        etVolume.setText(null);
        etAmount.setText(null);
        etServiceType.setText(null);
        etGoodName.setText(null);
        etInsurance.setText(null);
        etPackage.setText(null);
        etPaymentFee.setText(null);
    }

    /**
     * Shows or hides both the option panel and its toggle, so the options can only be edited while
     * overwriting is on.
     */
    private void setOptionsOverWriteEnable(boolean isChecked) {
        if (isChecked) {
            llOptionContainer.setVisibility(View.VISIBLE);
            llOptionsToggle.setVisibility(View.VISIBLE);
        } else {
            llOptionContainer.setVisibility(View.GONE);
            llOptionsToggle.setVisibility(View.GONE);
        }
    }


    /**
     * Created in initView and driven by toggleOptions.
     */
    private LinearLayoutCollapser optionCollasper;
    /**
     * Supplies the per-order limits that decide whether insurance and payment fee may be
     * overwritten.
     */
    private OrderItemChecker checker = new OrderItemChecker();

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results that are not RESULT_OK are ignored before the request code is examined.
        if (resultCode != RESULT_OK) return;
        switch (requestCode) {
            case REQUEST_CODE_SCAN:
                if (data != null) {
                    // The batch result is a JSON list of BatchScanItem. Only each item's code is
                    // kept, and the codes are saved as non-manual scans, so their origin ends in
                    // 0.
                    String result = data.getStringExtra("scan_result_muti");
                    List<BatchScanItem> scanCodeList = JsonUtils.fromJson(result, new TypeReference<List<BatchScanItem>>() {
                    });
                    List<String> codes = new ArrayList<>();
                    for (BatchScanItem item : scanCodeList) {
                        codes.add(item.code);
                    }
                    // These codes do not pass through codeInReceiveFail here; the capture screen
                    // was started with the receive-fail check option instead.
                    saveScanCode(codes, false);
                    UiUtils.hideKeyboard(this, edtBarCode);
                }
                break;
            case REQUEST_CODE_SELECT_PACKAGE:
                // The package name chosen in the picker replaces the package field text.
                String result = data.getStringExtra("packageName");
                etPackage.setText(result);
                break;
            case REQUEST_CODE_SCAN_VEHICLE:
                if (data != null) {
                    // The scanned text replaces the job field text; the next site is filled when
                    // the field later loses focus.
                    String rawResult = data.getStringExtra("single_scan_result");
                    atvJobSelector.setText(rawResult);
                }
            default:
        }
    }

    /**
     * Runs when a scan ends in the barcode field. It validates, warns about receive-fail codes,
     * saves the code and returns focus to the field for the next scan.
     */
    private void barCodeEnd(boolean isAutoScan) {
        if (checkForSave()) {
            String code = UiUtils.stripLineBreaks(edtBarCode.getText());
            // The receive-fail warning plays the error sound and shows a dialog, but it does not
            // stop the save below.
            if (codeInReceiveFail(code)) {
                playSoundError();
                UiUtils.showMessageDialog(mContext, "该票已做【揽收失败】，请勿发往下一站", null);
            }
            saveScanCode(Collections.singletonList(code), !isAutoScan);
            edtBarCode.requestFocus();
        }
    }

    /**
     * Reduces the code to its main order code and looks for it in the receive-fail list. Before
     * loadReceiveFailData has returned, the list is empty and this answers false.
     */
    private boolean codeInReceiveFail(String code) {
        code = BarCodeRule.getMainOrderCode(code);
        for (ReceiveFailVo item : mReceiveFailCodes) {
            if (code.equals(item.code)) return true;
        }
        return false;
    }

    /**
     * Created in initView and set on the job field.
     */
    private JobAdapter jobAdapter;

    /**
     * Filled once by loadReceiveFailData and read by codeInReceiveFail.
     */
    private List<ReceiveFailVo> mReceiveFailCodes = new ArrayList<>();

    /**
     * Writes one ScanEntity per code with the current user, owner site, next site and job or car
     * number, then starts the background service and sends the saved codes on for lookup. Both
     * callers pass checkForScan first, which requires siteAdp to have a selected next site.
     */
    private void saveScanCode(List<String> codeList, boolean isManual) {
        List<String> successCodeList = new ArrayList<>();
        UserModel loginUserModel = UserUtil.getUser(this);
        String carOrJobNo = UiUtils.stripLineBreaks(atvJobSelector.getText());
        // The owner site may be missing locally. The scan-site id still comes from the user, and
        // the code and name are filled only when the site is found.
        SysSiteEntity ownerSite = SiteFilter.getSiteByNameOrCode(loginUserModel.ownerSiteCode);
        SysSiteEntity nextSite = siteAdp.getSelectedItem();

        for (String code : codeList) {
            ScanEntity entity = new ScanEntity();
            // Scan type 104 is set on every entity saved from this screen.
            entity.setScanTypeId(104L);
            entity.setCode(code);
            entity.setCarNo(carOrJobNo);
            // 下一站
            entity.setSiteId(nextSite.getId());
            entity.setSiteCode(nextSite.getCode());
            entity.setSiteName(nextSite.getName());

            entity.setScanSiteId(loginUserModel.ownerSiteId);
            if (ownerSite != null) {
                entity.setScanSiteCode(ownerSite.getCode());
                entity.setScanSiteName(ownerSite.getName());
            }
            entity.setScanUserId(loginUserModel.id);
            entity.setScanUserName(loginUserModel.userName);
            // Origin is the fixed prefix plus 1 for manual entry or 0 otherwise; for example, an
            // automatic scan saves zsww|0 and a typed code saves zsww|1.
            String flag = "|0";
            entity.setOrigin(isManual ? "zsww|1" : "zsww" + flag);
            entity.setScanDate(new Date());
            entity.setUploadSource("扫描");

            // A return of 0 means the save failed. That code gets the error sound and a toast and
            // is left out of the lookup.
            long status = ScanDBService.Save2DB(entity);
            if (status == 0) {
                playSoundError();
                ToastUtil.showShortToast(this, "保存数据出错");
            } else {
                successCodeList.add(code);
            }
        }
        // The field is cleared, and the saved toast and ok sound follow, even when some codes
        // failed to save.
        edtBarCode.setText(null);
        ToastUtil.showShortToast(this, "数据已保存");
        playSoundOk();

        // The background service is started once per call, after all codes are stored.
        Intent intent = new Intent(this, ScanBackgroundService.class);
        startService(intent);

        // Only stored codes are looked up, so a code whose save failed never appears in the list.
        appendCodeOrSubCode(successCodeList);
    }

    // 转为主单号并去重后查询运单
    private void appendCodeOrSubCode(List<String> codes) {
        // Keeps the first appearance of each main code in scan order; for example, two sub codes
        // of one order yield a single lookup.
        List<String> mainCodes = new ArrayList<>();
        for (String code : codes) {
            code = BarCodeRule.getMainOrderCode(code);
            if (mainCodes.contains(code)) continue;
            mainCodes.add(code);
        }
        mergeList(mainCodes);
    }

    private void mergeList(List<String> codes) {
        // Adds the lookup under the name queryTso and starts the queue right away. onCreate set
        // this queue's busy strategy to Append.
        taskQueue.addJob2Pool("queryTso", false, codes, param -> {
            mergeListPrc((List<String>) param.arg);
        });
        taskQueue.start();
    }

    /**
     * Marks the codes as loading in the list, asks the server for each code's order, then sets
     * each row's status, selection and order from the reply.
     */
    private void mergeListPrc(List<String> codes) {
        List<OrderItemScanSubmit> optOri = listAdapter.dataSource;
        for (String newStr : codes) {
            int position = getPosition(newStr, optOri);
            // A new code is inserted at the top, so the latest scans appear first. A code already
            // listed is reset to loading instead of being added again.
            if (position == -1) {
                OrderItemScanSubmit newOpt = new OrderItemScanSubmit();
                newOpt.code = newStr;
                newOpt.status = UPLOAD_STATUS_LOADING;
                optOri.add(0, newOpt);
            } else {
                OrderItemScanSubmit opt = optOri.get(position);
                opt.status = UPLOAD_STATUS_LOADING;
            }
        }
        listAdapter.notifyDataSetChanged();

        // The callback looks each code up again instead of reusing earlier positions, because rows
        // may have been removed or inserted while the request was out. A row removed in the
        // meantime is skipped.
        scanService.searchTransOrderCombine(codes, res -> {
            List<OrderItemScanSubmit> optDoubt = res.responseDataList;
            for (String code : codes) {
                int position = getPosition(code, optOri);
                if (position == -1) continue;
                OrderItemScanSubmit opt = optOri.get(position);
                // If the query failed, every code in the batch is marked query failed and
                // deselected, and its search origin is cleared, while any earlier order stays on
                // the row.
                if (!res.isSuccess) {
                    opt.status = UPLOAD_STATUS_QUERY_FAIL;
                    opt.actionSelect = false;
                    opt.searchOrigin = null;
                } else {
                    // The reply list is searched by the same code to find this row's result.
                    int doubtPosition = getPosition(code, optDoubt);
                    OrderItemScanSubmit doubt = optDoubt.get(doubtPosition);
                    if (doubt.orderItemVo != null) {
                        // An order found with search origin TransOrder is shown as uploaded and
                        // not selected. Any other origin makes it ready and selected, and, when
                        // overwriting is on, it is updated from the form.
                        if ("TransOrder".equals(doubt.searchOrigin)) {
                            opt.status = UPLOAD_STATUS_UPLOADED;
                            opt.actionSelect = false;
                        } else {
                            opt.status = UPLOAD_STATUS_READY;
                            opt.actionSelect = true;
                            // modifyed records whether any form value was written; it makes the
                            // ready status text orange_1 instead of green_1 in the list.
                            opt.modifyed = overWriteOptions(doubt.orderItemVo);
                        }
                    } else {
                        opt.status = UPLOAD_STATUS_QUERY_NO_RESULT;
                        opt.actionSelect = false;
                    }
                    // Order and origin are copied for every reply, including a null order when
                    // none was found.
                    opt.orderItemVo = doubt.orderItemVo;
                    opt.searchOrigin = doubt.searchOrigin;
                }
            }
            listAdapter.notifyDataSetChanged();
            listAdapter.setAllSelectCbx();
            // commitOne is called from the reply callback after the list has been updated, not
            // when mergeListPrc returns.
            taskQueue.commitOne();
        });
    }

    /**
     * Applies the form values to one order and reports whether any field changed. With the
     * overwrite box unchecked, it changes nothing and returns false. The same form values go to
     * every ready order in a batch.
     */
    private boolean overWriteOptions(OrderItemForCreate vo) {
        boolean modified = false;
        if (cbxOverWriteOptions.isChecked()) {
            etActualWeight.setText(UiTool2.cutDoubleDigtal(etActualWeight.getText(), 2, null));
            etVolume.setText(UiTool2.cutDoubleDigtal(etVolume.getText(), 2, null));
            etInsurance.setText(UiTool2.cutDoubleDigtal(etInsurance.getText(), 2, null));
            etPaymentFee.setText(UiTool2.cutDoubleDigtal(etPaymentFee.getText(), 2, null));

            double weightCandi = UiTool2.DoubleFromString(etActualWeight.getText(), 2, true);
            double volumeCandi = UiTool2.DoubleFromString(etVolume.getText(), 2, true);
            int amountCandi = UiTool2.intFromString(etAmount.getText().toString(), 0);
            String goodNameCandi = etGoodName.getText().toString().trim();
            double insuranceCandi = UiTool2.DoubleFromString(etInsurance.getText(), 2, true);
            double paymentFeeCandi = UiTool2.DoubleFromString(etPaymentFee.getText(), 2, true);
            String packageCandi = etPackage.getText().toString();
            CodeInfo serviceTypeCandi = null;

            // The service type is looked up only when a dialog choice other than the clear option
            // left a code in the tag. The lookup then uses the field's text within DISPATCH_MODE.
            if (etServiceType.getTag() != null)
                serviceTypeCandi = CodeInfoDBService.findByCodeOrNameInType("DISPATCH_MODE", etServiceType.getText().toString());

            // Weight, volume, amount and insurance are written only when the parsed value is above
            // zero, and goods name and package only when not empty, so an empty field keeps the
            // order's value.
            if (weightCandi > 0) {
                vo.actualWeight = weightCandi;
                modified = true;
            }
            if (volumeCandi > 0) {
                vo.cubic = volumeCandi;
                modified = true;
            }
            if (amountCandi > 0) {
                vo.amount = amountCandi;
                modified = true;
            }
            if (!TextUtils.isEmpty(goodNameCandi)) {
                vo.cargo = goodNameCandi;
                modified = true;
            }
            // The checker derives, from the order itself, whether insurance and payment fee may be
            // changed.
            OrderItemChecker.OrderItemLimit itemLimit = checker.checkLimit(vo);
            //保价费
            if (insuranceCandi > 0 && itemLimit.insureCanChange) {
                vo.insureAmount = insuranceCandi;
                modified = true;
            }
            //到付服务费
            if (itemLimit.paymentFeeCanChange) {
                // Unlike the other fields, the payment fee has no value check. When the checker
                // allows it, the form value is written even when it is zero, and modified becomes
                // true.
                vo.paymentFee = paymentFeeCandi;
                modified = true;
            }
            if (!TextUtils.isEmpty(packageCandi)) {
                vo.pack = packageCandi;
                modified = true;
            }
            // Orders whose service mode id is 2889 keep their service mode; 2889 is also removed
            // from the dialog in initOptionAdapters.
            if (null != serviceTypeCandi && !(vo.serviceModeId != null && vo.serviceModeId.equals(2889L))) {
                vo.setServiceModeId(serviceTypeCandi.getId());
                vo.setServiceMode(serviceTypeCandi.getName());
                modified = true;
            }
            // Upstairs and large-cargo codes come from the dialog tags. When either is set, the
            // list replaces the order's added-service codes, and this does not set modified.
            List<String> additionalServiceOptions = new ArrayList<>();
            if (etOptionUpstair.getTag() != null) {
                String code = (String) etOptionUpstair.getTag();
                additionalServiceOptions.add(code);
            }
            if (etOptionLarger.getTag() != null) {
                String code = (String) etOptionLarger.getTag();
                additionalServiceOptions.add(code);
            }
            if (additionalServiceOptions.size() > 0) {
                vo.addedServiceSubCodeList = additionalServiceOptions;
            }
        }
        return modified;
    }


    /**
     * Checks the site and job first, then that the barcode text is present and at most 23 long as
     * measured by getLengthForGlobalString; a passing check clears the field's error.
     */
    private boolean checkForSave() {
        if (!checkForScan()) return false;
        if (TextUtils.isEmpty(edtBarCode.getText())) {
            setEditTextError(edtBarCode, "单号不能为空");
            return false;
        } else if (UiTool2.getLengthForGlobalString(edtBarCode.getText()) > 23) {
            setEditTextError(edtBarCode, "单号长度超过限制");
            return false;
        }
        setEditTextError(edtBarCode, null);
        return true;
    }

    /**
     * The checks run in order: next-site text present, a site entity selected, job or car number
     * at most 50 characters, the owner site found locally, a settlement relation in either
     * direction with the owner site, and next site not equal to the owner site. The first failure
     * sets the field error, or for a missing owner site shows the site-data prompt, and returns.
     */
    private boolean checkForScan() {
        if (TextUtils.isEmpty(atvNextSite.getText())) {
            setEditTextError(atvNextSite, "请输入下一站");
            return false;
        }
        SysSiteEntity nextSite = siteAdp.getSelectedItem();
        if (null == nextSite) {
            setEditTextError(atvNextSite, "站点信息有误");
            return false;
        }
        String carOrJobNo = UiUtils.stripLineBreaks(atvJobSelector.getText());
        if (!TextUtils.isEmpty(carOrJobNo) && carOrJobNo.length() > 50) {
            setEditTextError(atvJobSelector, "班车号长度超过限制");
            return false;
        }
        // Reached only when the job or car number is acceptable, so its earlier error is cleared
        // before the site checks.
        setEditTextError(atvJobSelector, null);

        SysSiteEntity ownerSite = SiteFilter.getSiteByNameOrCode(UserUtil.getUser(this).ownerSiteCode);
        if (ownerSite == null) {
            FoundationRule.siteNullPromot(mContext);
            return false;
        }
        String nextSiteTreePath = nextSite.authorityTreePath;
        String ownerSiteTreePath = ownerSite.authorityTreePath;
        if (!SiteFilter.hasSettleRelationship(nextSiteTreePath, ownerSiteTreePath) && !SiteFilter.hasSettleRelationship(ownerSiteTreePath, nextSiteTreePath)) {
            setEditTextError(atvNextSite, "站点与本站无结算关系");
            return false;
        }
        if (nextSite.getId() == ownerSite.getId()) {
            setEditTextError(atvNextSite, "下一站不能是扫描站点");
            return false;
        }
        setEditTextError(atvNextSite, null);
        return true;
    }

    /**
     * True when any row is still in the ready status, meaning it was looked up but not uploaded;
     * the back button uses it to warn before leaving.
     */
    private boolean hasUnFinishItem() {
        for (OrderItemScanSubmit orderItem : listAdapter.dataSource) {
            if (UPLOAD_STATUS_READY.equals(orderItem.status))
                return true;
        }
        return false;
    }

    /**
     * Builds the three option lists for the dialogs. Each starts with a clear option that has a
     * name but no code, so selecting it resets the field.
     */
    private void initOptionAdapters() {
        List<CodeInfo> upstairs = addedValueServiceBiz.makeUpstairsOptions();
        // The element at index 2 is dropped before the clear option is inserted, so the index
        // refers to the list as makeUpstairsOptions returns it.
        upstairs.remove(2);
        CodeInfo clearOption = new CodeInfo();
        clearOption.name = "无";
        upstairs.add(0, clearOption);

        upstairAdapter = new OptionAdapter();
        upstairAdapter.setDataSource(upstairs);

        List<CodeInfo> largerOptions = addedValueServiceBiz.makeLargeCargoOptions();
        CodeInfo clearOption2 = new CodeInfo();
        clearOption2.name = "无";
        largerOptions.add(0, clearOption2);

        largerAdapter = new OptionAdapter();
        largerAdapter.setDataSource(largerOptions);


        List<CodeInfo> listServiceType = CodeInfoDBService.getForTypeCode("DISPATCH_MODE");
        // Service mode 2889 is removed from the choices; overWriteOptions also leaves an order
        // already in that mode unchanged.
        CodeInfoDBService.removeOption(2889L, listServiceType);
        CodeInfo clearOption3 = new CodeInfo();
        clearOption3.name = "无";
        listServiceType.add(0, clearOption3);

        serviceTypeAdatper = new OptionAdapter();
        serviceTypeAdatper.setDataSource(listServiceType);
    }

    /**
     * Single-choice dialog over CodeInfo items that shows each item's name.
     */
    class OptionAdapter extends SingleChoiceAlertDialogBuilder<CodeInfo> {
        @Override
        protected CharSequence getText(CodeInfo item) {
            return item.name;
        }
    }

    /**
     * Built in onCreate before initOptionAdapters, which asks it for the upstairs and large-cargo
     * options.
     */
    AddedValueServiceBiz addedValueServiceBiz;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.ixvoro.android.zsww.usualbiz.R.layout.activity_send_with_tso);
        // siteAdp must exist before initView binds it to the next-site field, and
        // setOptionsOverWriteEnable needs the views found by initView. The panel is hidden
        // explicitly because the overwrite listener only runs on a change.
        siteAdp = new SiteSelectorAdapter(mContext);
        scanService = new ScanService();
        taskQueue = new TaskQueue2();
        // This queue carries every lookup batch from mergeList for the life of the screen.
        taskQueue.setBusyStrategy(TaskQueueKotlinCoroutine.BusyStrategy.Append);
        addedValueServiceBiz = new AddedValueServiceBiz();
        initView();
        setOptionsOverWriteEnable(false);
        initOptionAdapters();
        loadData();
    }

    @Override
    public void onBackPressed() {
        // Leaving with ready rows asks for confirmation. The dialog cannot be dismissed by back or
        // an outside touch; exit finishes the activity, and cancel only closes the dialog.
        if (hasUnFinishItem()) {
            new android.app.AlertDialog.Builder(this).setMessage("还有未上传完成的运单，退出将导致这些运单上传失败，请确定是否退出？")
                    .setCancelable(false).setNeutralButton("退出", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            finish();
                        }
                    }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    }).show();
        } else {
            finish();
        }
    }

    @Override
    public void onReceiveBundle(Bundle bundle) {

    }

    @Override
    protected String getActivityDesc() {
        // Description of this screen returned to the base activity.
        return "电商发件";
    }

    /**
     * Queue for the lookup jobs from mergeList; loadData uses its own separate queue.
     */
    TaskQueue2 taskQueue;

    private void loadData() {
        // This local queue shadows the field and is passed to each loader, which calls commitOne
        // on it when its reply arrives.
        TaskQueue2 taskQueue = new TaskQueue2();
        taskQueue.addJob2Pool("getScanJob", false, taskItem -> {
            loadScanJob(taskQueue);
        });
        taskQueue.addJob2Pool("getFailData", false, taskItem -> {
            loadReceiveFailData(taskQueue);
        });
        taskQueue.start();
    }

    // 加载三天内的揽收失败单号，手工录入时据此提醒
    private void loadReceiveFailData(TaskQueue2 taskQueue) {
        com.ixvoro.android.zsww.base.newService.scan.ScanService service = new com.ixvoro.android.zsww.base.newService.scan.ScanService();
        // Formatting and re-parsing the date cuts the time to midnight, then three days are
        // subtracted.
        Date fromDate = DateUtils.DateAddByDay(DateUtils.DateOfString(DateUtils.StringOfDate(new Date(),
                "yyyy-MM-dd"), "yyyy-MM-dd"), -3);
        showLoading("正在加载揽收失败数据...");
        // commitOne is called before the result is checked, so a failed load still completes its
        // job. On failure the receive-fail list stays empty, and no receive-fail warning can
        // appear.
        service.listFailGetVo(fromDate, res -> {
            dismissLoading();
            taskQueue.commitOne();
            if (!res.isSuccess) {
                ToastUtil.showShortToast(mContext, res.serverMessage);
                return;
            }
            if (res.responseDataList != null) {
                mReceiveFailCodes.addAll(res.responseDataList);
            }
        });
    }

    // 加载任务单，属于当前站点的任务单作为下拉候选
    private void loadScanJob(TaskQueue2 taskQueue) {
        com.ixvoro.android.zsww.base.newService.scan.ScanService service = new com.ixvoro.android.zsww.base.newService.scan.ScanService();
        showLoading("正在加载任务单数据...");
        // Loads jobs of the SUBMIT dispatch type; as in the receive-fail load, commitOne runs
        // before the success check.
        service.listSiteJobVo(DispatchType.SUBMIT, res -> {
            dismissLoading();
            taskQueue.commitOne();
            if (!res.isSuccess) {
                ToastUtil.showShortToast(mContext, res.serverMessage);
                return;
            }
            if (res.responseDataList != null) {
                // mJobs is replaced by the reply, while mFilteredJobs gets only jobs marked
                // currentSite. The dropdown therefore starts with this site's jobs, but filtering
                // and matching search all jobs.
                mJobs = res.responseDataList;
                for (ScanJob job : mJobs) {
                    if (job.currentSite) mFilteredJobs.add(job);
                }
            }
        });
    }

    private void logEvent(String code) {
        // Logs a successful upload under the Send_With_TSO event with the order code.
        BSLogUtil.logEvent(mContext, "Send_With_TSO", code);
    }

    /**
     * Linear search by exact code. It returns the first matching index, or -1, which callers use
     * to skip codes that are not in the list.
     */
    private int getPosition(String code, List<OrderItemScanSubmit> optOri) {
        for (int i = 0; i < optOri.size(); i++) {
            OrderItemScanSubmit opt = optOri.get(i);
            if (opt.code.equals(code)) return i;
        }
        return -1;
    }


    /**
     * Row adapter over dataSource. The activity changes the list directly and then calls
     * notifyDataSetChanged rather than per-item updates.
     */
    class TSOAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        LayoutInflater layoutInflater = LayoutInflater.from(mContext);
        public List<OrderItemScanSubmit> dataSource = new ArrayList<>();

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View itemView = layoutInflater.inflate(com.ixvoro.android.zsww.usualbiz.R.layout.listview_send_with_tso_item, parent, false);
            // Rows use a plain anonymous ViewHolder, so the views are looked up again on each
            // bind.
            RecyclerView.ViewHolder holder = new RecyclerView.ViewHolder(itemView) {
            };
            return holder;
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            View holderView = holder.itemView;
            TextView tvCode = holderView.findViewById(com.ixvoro.android.zsww.usualbiz.R.id.listview_send_with_tso_item_code);
            TextView tvWeight = holderView.findViewById(com.ixvoro.android.zsww.usualbiz.R.id.listview_send_with_tso_item_weight);
            TextView tvVolume = holderView.findViewById(com.ixvoro.android.zsww.usualbiz.R.id.listview_send_with_tso_item_cubic);
            TextView tvStatus = holderView.findViewById(com.ixvoro.android.zsww.usualbiz.R.id.listview_send_with_tso_item_status);
            TextView tvMsg = holderView.findViewById(com.ixvoro.android.zsww.usualbiz.R.id.listview_send_with_tso_item_desc);
            ImageButton ibRemove = holderView.findViewById(com.ixvoro.android.zsww.usualbiz.R.id.listview_send_with_tso_item_remove);
            CheckBox cbxSelect = holderView.findViewById(com.ixvoro.android.zsww.usualbiz.R.id.listview_send_with_tso_item_action_selection);

            // The bound position is stored in the tags of the clickable views, and
            // adaptClickListener reads it back; this relies on full rebinds after every list
            // change.
            cbxSelect.setTag(position);
            cbxSelect.setOnClickListener(adaptClickListener);

            ibRemove.setTag(position);
            ibRemove.setOnClickListener(adaptClickListener);

            tvStatus.setTag(position);
            OrderItemScanSubmit orderItems = dataSource.get(position);
            tvCode.setText(orderItems.code);
            tvStatus.setText(orderItems.status);
            OrderItemForAndroid item;
            if (orderItems.orderItemVo == null) {
                item = null;
            } else {
                item = orderItems.orderItemVo;
            }

            // Weight and volume come from the looked-up order and are blank until one exists; for
            // example, a weight of 3.5 shows as 3.50kg.
            if (null != item) {
                tvWeight.setText(UiUtils.formatDouble(item.actualWeight, "%.2fkg", null));
                tvVolume.setText(UiUtils.formatDouble(item.cubic, "%.2fm³", null));
            } else {
                tvWeight.setText(null);
                tvVolume.setText(null);
            }

            cbxSelect.setChecked(orderItems.actionSelect);

            // Status colors: upload failed uses colorTextError and uploaded uses green_1. Ready
            // uses orange_1 when the form changed the order and green_1 otherwise. Every other
            // status, and any row without an order, uses black_1.
            if (orderItems.orderItemVo != null) {
                if (orderItems.status.equals(UPLOAD_STATUS_UPLOAD_FAIL))
                    tvStatus.setTextColor(getResources().getColor(R.color.colorTextError));
                else if (orderItems.status.equals(UPLOAD_STATUS_UPLOADED))
                    tvStatus.setTextColor(getResources().getColor(R.color.green_1));
                else if (orderItems.status.equals(UPLOAD_STATUS_READY))
                    if (orderItems.modifyed)
                        tvStatus.setTextColor(getResources().getColor(R.color.orange_1));
                    else
                        tvStatus.setTextColor(getResources().getColor(R.color.green_1));
                else tvStatus.setTextColor(getResources().getColor(R.color.black_1));
            } else {
                tvStatus.setTextColor(getResources().getColor(R.color.black_1));
            }

            // The reason is set only by a failed submit; tapping it shows the full text in a
            // toast.
            tvMsg.setText(orderItems.reason);
            tvMsg.setTag(position);
            tvMsg.setOnClickListener(adaptClickListener);
        }

        /**
         * Handles row clicks by view id. Remove deletes the row, the checkbox copies its state
         * into the row and refreshes the select-all box, and the description shows its reason.
         */
        private View.OnClickListener adaptClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = (int) v.getTag();
                if (v.getId() == com.ixvoro.android.zsww.usualbiz.R.id.listview_send_with_tso_item_remove) {
                    // A removed row is also gone from later lookups and submits, since both read
                    // dataSource.
                    dataSource.remove(position);
                    notifyDataSetChanged();
                } else if (v.getId() == com.ixvoro.android.zsww.usualbiz.R.id.listview_send_with_tso_item_action_selection) {
                    CheckBox cbx = (CheckBox) v;
                    dataSource.get(position).actionSelect = cbx.isChecked();
                    notifyDataSetChanged();
                    setAllSelectCbx();
                } else if (v.getId() == com.ixvoro.android.zsww.usualbiz.R.id.listview_send_with_tso_item_desc) {
                    ToastUtil.showShortToast(mContext, dataSource.get(position).reason);
                }
            }
        };

        /**
         * Checks the select-all box only if every row is selected; with an empty list it ends up
         * checked.
         */
        private void setAllSelectCbx() {
            boolean allChecked = true;
            for (OrderItemScanSubmit item : dataSource) {
                if (!item.actionSelect) {
                    allChecked = false;
                    break;
                }
            }
            cbxSelectAll.setChecked(allChecked);
        }

        @Override
        public int getItemCount() {
            return dataSource.size();
        }

        /**
         * Sets every row, including uploaded rows and rows without an order; submit still filters
         * those out.
         */
        public void setAllChecked(boolean isChecked) {

            for (OrderItemScanSubmit item : dataSource) {
                item.actionSelect = isChecked;
            }
            notifyDataSetChanged();
        }
    }

    /**
     * Dropdown adapter for the job field; it shows mFilteredJobs and filters against mJobs.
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
            // Returns the bare job code. AutoCompleteTextView converts a picked item to text
            // through its filter, whose default uses toString, so picking a row puts only the code
            // in the field.
            return getSelectedItemText(mFilteredJobs.get(position));
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Reuses the site-selector row layout. The row shows the code followed by the license
            // plate when present; for example, job J1 with plate A12 shows J1 A12.
            if (convertView == null) convertView = inflater.inflate(R.layout.adapter_site_selector, null);
            TextView tvJobCode = convertView.findViewById(R.id.adapter_site_selector_text);
            ScanJob jobVo = mFilteredJobs.get(position);
            tvJobCode.setText(getJobDisplayText(jobVo));
            return convertView;
        }

        public String getJobDisplayText(ScanJob jobVo) {
            StringBuilder strBuilder = new StringBuilder(jobVo.code);
            if (!TextUtils.isEmpty(jobVo.licensePlate)) {
                strBuilder.append(String.format(" %s", jobVo.licensePlate));
            }
            return strBuilder.toString();
        }

        public String getSelectedItemText(ScanJob jobVo) {
            return jobVo.code;
        }

        @Override
        public Filter getFilter() {
            return new JobFilter();
        }

        /**
         * performFiltering runs on a worker thread and only builds a new list; publishResults
         * replaces mFilteredJobs on the UI thread.
         */
        class JobFilter extends Filter {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                FilterResults results = new FilterResults();
                // An empty query returns every loaded job, not only those of the current site.
                if (constraint == null || constraint.length() == 0) {
                    results.values = mJobs;
                    results.count = mJobs.size();
                } else {
                    List<ScanJob> tmpList = new ArrayList<>();
                    // Matching is a case-insensitive substring test on the code or the short code;
                    // for example, query ab matches code XAB1.
                    String lowerConstraint = constraint.toString().toLowerCase().trim();
                    for (ScanJob job : mJobs) {
                        if (job.code.toLowerCase().contains(lowerConstraint) || (job.shortCode != null && job.shortCode.toLowerCase().contains(lowerConstraint))) {
                            tmpList.add(job);
                        }
                    }
                    results.values = tmpList;
                    results.count = tmpList.size();
                }
                return results;
            }

            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                mFilteredJobs.clear();
                mFilteredJobs.addAll((List<ScanJob>) results.values);
                notifyDataSetChanged();
            }
        }

        public void popJobList() {
            // The dropdown is shown only when the filtered list has entries.
            if (mFilteredJobs.size() > 0) {
                atvJobSelector.showDropDown();
            }
        }

        /**
         * Compares the text, with line breaks stripped, exactly against each loaded job's code or
         * short code. It returns null for empty text or when nothing matches.
         */
        public ScanJob getSelectedJob(String label) {
            String text = UiUtils.stripLineBreaks(label);
            if (TextUtils.isEmpty(text)) return null;
            for (ScanJob item : mJobs) {
                String code = item.code;
                if (text.equals(code) || UiTool2.stringNotNull(item.shortCode, "-").equals(text)) {
                    return item;
                }
            }
            return null;
        }

        /**
         * With strict set, text that matches no job gives null. Otherwise the raw text is returned
         * as a car or job number.
         */
        public String getJobCode(boolean strict) {
            String text = UiUtils.stripLineBreaks(atvJobSelector.getText());
            ScanJob selectedJob = getSelectedJob(text);
            if (selectedJob == null) {
                if (strict) return null;
                else return text;
            }
            return selectedJob.code;
        }
    }
}
