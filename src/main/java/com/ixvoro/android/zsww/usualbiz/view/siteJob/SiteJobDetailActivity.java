/*
 * Shows the full record of one site job. onCreate binds the views, then prepareQuery parses the
 * job JSON passed in the intent, and loadData asks the server for a fresh copy by that job's id.
 * updateUi then fills every field from the server's reply, not from the passed-in JSON. initView
 * must run before loadData because updateUi writes into the bound TextViews. prepareQuery must
 * also run before loadData because loadData reads dataSource.
 */
package com.ixvoro.android.zsww.usualbiz.view.siteJob;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.ixvoro.android.androidlibs.common.view.ToastUtil;
import com.ixvoro.android.v5.v5comm.DateUtils;
import com.ixvoro.android.v5.v5comm.JsonUtils;
import com.ixvoro.android.zsww.base.greendao.entity.CodeInfo;
import com.ixvoro.android.zsww.base.greendao.service.CodeInfoDBService;
import com.ixvoro.android.zsww.base.view.BaseActivity;
import com.ixvoro.android.zsww.usualbiz.R;
import com.ixvoro.android.zsww.usualbiz.model.siteJob.SiteJobInfo;
import com.ixvoro.android.zsww.usualbiz.service.newService.siteJob.SiteJobService;

public class SiteJobDetailActivity extends BaseActivity {

    /**
     * Intent extra key holding a SiteJobInfo serialized with JsonUtils;
     * SiteJobListActivity.goDetail fills it from the tapped list row.
     */
    public static final String INTENT_KEY_SITE_JOB = "site_job_json";

    private SiteJobService service;

    /**
     * Parsed from the intent extra; only its id is used, to fetch the current record from the
     * server.
     */
    private SiteJobInfo dataSource;

    TextView tvSiteJobCode;

    TextView tvShortCode;

    TextView tvDispatchType;

    TextView tvMergerCarInfo;

    TextView tvHub;

    TextView tvSite;

    TextView tvScheduleCode;

    TextView tvScheduleOrFrenquency;

    TextView tvFrequencyDesc;

    TextView tvSiteJobType;

    TextView tvCreator;

    TextView tvDispatchTime;

    TextView tvRequiredArriveTime;

    TextView tvRequiredLeaveTime;

    TextView tvPlateNumber;

    TextView tvVehicleType;

    TextView tvDriverName;

    TextView tvDriverPhone;

    TextView tvActualArriveTime;

    TextView tvActualLeaveTime;

    TextView tvCancelTime;

    TextView tvCancelReason;

    private void initView() {
        Toolbar toolbar = findViewById(R.id.activity_site_jobe_detail_toolbar);
        setSupportActionBar(toolbar);
        // setSupportActionBar was just called, so getSupportActionBar returns the toolbar's action
        // bar here.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        tvSiteJobCode = findViewById(R.id.activity_site_job_detail_code);
        // 短号
        tvShortCode = findViewById(R.id.activity_site_jobe_detail_short_code);
        // 网点
        tvSite = findViewById(R.id.activity_site_jobe_detail_site);
        // 派车类型
        tvDispatchType = findViewById(R.id.activity_site_jobe_detail_dispatch_type);
        // 合单车网点
        tvMergerCarInfo = findViewById(R.id.activity_site_jobe_detail_merger_site);
        // The hub name is shown in the view with the parent_site id.
        tvHub = findViewById(R.id.activity_site_jobe_detail_parent_site);
        //派车日期
        tvDispatchTime = findViewById(R.id.activity_site_jobe_detail_create_time);
        //平班号或频次
        tvScheduleOrFrenquency = findViewById(R.id.activity_site_jobe_detail_scheduleOrfreqency);
        // tvScheduleCode and tvFrequencyDesc share one row under the tvScheduleOrFrenquency label;
        // updateUi makes only one of them visible.
        tvScheduleCode = findViewById(R.id.activity_site_jobe_detail_scheduleCode);
        tvFrequencyDesc = findViewById(R.id.activity_site_jobe_detail_frqencyDesc);
        // 网点任务类型
        tvSiteJobType = findViewById(R.id.activity_site_jobe_detail_job_type);
        //  要求到达时间
        tvRequiredArriveTime = findViewById(R.id.activity_site_jobe_detail_arrive_time);
        // 要求离开时间
        tvRequiredLeaveTime = findViewById(R.id.activity_site_jobe_detail_leave_time);
        // 车牌号
        tvPlateNumber = findViewById(R.id.activity_site_jobe_detail_plate_number);
        // 车型
        tvVehicleType = findViewById(R.id.activity_site_jobe_detail_vehicle_type);
        // 司机姓名
        tvDriverName = findViewById(R.id.activity_site_jobe_detail_driver_name);
        // 司机电话
        tvDriverPhone = findViewById(R.id.activity_site_jobe_detail_driver_phone);
        // 创建人
        tvCreator = findViewById(R.id.activity_site_jobe_detail_create_person);
        // 实际到达时间
        tvActualArriveTime = findViewById(R.id.activity_site_jobe_detail_actual_arrive_time);
        // 实际离开时间
        tvActualLeaveTime = findViewById(R.id.activity_site_jobe_detail_actual_leave_time);
        // 撤销时间
        tvCancelTime = findViewById(R.id.activity_site_jobe_detail_cancel_time);
        // 撤销原因
        tvCancelReason = findViewById(R.id.activity_site_jobe_detail_cancel_reason);
    }

    private void loadData() {
        // Relies on prepareQuery having set dataSource.
        Long id = dataSource.id;

        showLoading("正在加载数据...");
        // The callback hides the loading dialog first, so it never stays up, even on failure; on
        // failure the views keep their layout defaults.
        service.siteJobFind(id, model -> {
            dismissLoading();
            if (!model.isSuccess) {
                ToastUtil.showShortToast(mContext, model.serverMessage);
                return;
            }
            updateUi(model.responseData);
        });
    }

    private void prepareQuery() {
        Intent intent = getIntent();
        String dataJson = intent.getStringExtra(INTENT_KEY_SITE_JOB);
        dataSource = JsonUtils.fromJson(dataJson, SiteJobInfo.class);
    }

    private void updateUi(SiteJobInfo data) {
        tvSiteJobCode.setText(data.code);
        // 短号
        tvShortCode.setText(data.shortCode);
        // 网点
        tvSite.setText(data.siteName);
        // 派车类型
        tvDispatchType.setText(data.type.desc);
        // 合单车网点
        tvMergerCarInfo.setText(data.mergeCarSiteNames);
        tvHub.setText(data.hubName);
        //派车日期
        tvDispatchTime.setText(DateUtils.StringOfDate(data.dispatchingDate, "yyyy-MM-dd"));
        // Both are hidden first, then the branch below shows exactly one, so the result doesn't
        // depend on earlier state.
        tvScheduleCode.setVisibility(View.GONE);
        tvFrequencyDesc.setVisibility(View.GONE);
        // A non-empty frequencyRateDispatch means a frequency job: "ONE" shows "一派", "TOW" shows
        // "二派", and any other value is shown as received. A null or empty value falls to the else
        // branch and shows the schedule code.
        if (!TextUtils.isEmpty(data.frequencyRateDispatch)) {
            tvScheduleOrFrenquency.setText("频次:");
            String frequencyRateDispatch = data.frequencyRateDispatch;
            if (frequencyRateDispatch.equals("ONE")) {
                frequencyRateDispatch = "一派";
            } else if (data.frequencyRateDispatch.equals("TOW")) {
                frequencyRateDispatch = "二派";
            }
            tvFrequencyDesc.setText(frequencyRateDispatch);
            tvFrequencyDesc.setVisibility(View.VISIBLE);
        } else {
            tvScheduleOrFrenquency.setText("班次:");
            tvScheduleCode.setText(data.scheduleCode);
            tvScheduleCode.setVisibility(View.VISIBLE);
        }
        // 网点任务类型
        tvSiteJobType.setText(data.jobType.getName());
        //  要求到达时间
        tvRequiredArriveTime.setText(DateUtils.StringOfDate(data.arriveDate, null));
        // 要求离开时间
        tvRequiredLeaveTime.setText(DateUtils.StringOfDate(data.leaveDate, null));
        // 车牌号
        tvPlateNumber.setText(data.licensePlate);
        // 车型
        CodeInfo ciVehicleType = CodeInfoDBService.findByCodeInType("SHUTTLE_BUS_TYPE", data.vehicleType);
        // The vehicle type code is looked up in the local code table under type SHUTTLE_BUS_TYPE,
        // and its display name is shown; "-" is shown when no entry matches.
        String strVehicleType = ciVehicleType != null ? ciVehicleType.name : "-";
        tvVehicleType.setText(strVehicleType);
        // 司机姓名
        tvDriverName.setText(data.driverName);
        // 司机电话
        tvDriverPhone.setText(data.driverMobile);
        // 创建人
        tvCreator.setText(data.creatorName);
        // 实际到达时间
        String strInAttendanceTime = DateUtils.StringOfDate(data.actualArriveDate, null);
        // When an arrival attendance status exists, its desc is appended in parentheses, giving
        // "<time>(<desc>)"; otherwise only the formatted time is shown.
        String inAttendanceTimeDesc = (data.inAttendanceStatus != null) ? strInAttendanceTime +
                String.format("(%s)", data.inAttendanceStatus.desc) : strInAttendanceTime;
        tvActualArriveTime.setText(inAttendanceTimeDesc);
        // 实际离开时间
        String strOutAttendanceTime = DateUtils.StringOfDate(data.actualLeaveDate, null);
        String outAttendanceTimeDesc = (data.outAttendanceStatus != null) ? strOutAttendanceTime +
                String.format("(%s)", data.outAttendanceStatus.desc) : strOutAttendanceTime;
        tvActualLeaveTime.setText(outAttendanceTimeDesc);
        // 撤销时间
        if (!TextUtils.isEmpty(data.remark)) {
            String cancelTime = DateUtils.StringOfDate(data.updatedTime, null);
            tvCancelTime.setText(cancelTime);
        }
        // 撤销原因
        tvCancelReason.setText(data.remark);
    }

    /**
     * Left empty: this screen gets its input from the intent extra read in prepareQuery.
     */
    @Override
    public void onReceiveBundle(Bundle bundle) {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initView, or every findViewById there finds nothing.
        setContentView(R.layout.activity_site_job_detail);

        service = new SiteJobService();
        initView();

        prepareQuery();
        loadData();
    }
}
