/*
 * Builds and submits a new site job from a form. The user picks an exchange site, a hub, a
 * dispatching date, a dispatch direction and a vehicle with driver, and the activity copies these
 * into the shared SiteJobInfo in dataSource before sending it to SiteJobService.siteJobCreate.
 * Choices cascade: changing the site or the dispatch type reloads the hub list, and a hub, date or
 * merge-car change asks the server for that day's schedule, which either lists frequencies as
 * radio buttons or gives one schedule whose job type is then looked up. These remote steps run as
 * jobs on the shared TaskQueue2, and each server callback ends with commitOne on success or
 * terminate on failure. On a successful submit the activity returns RESULT_OK and finishes.
 */
package com.ixvoro.android.zsww.usualbiz.view.siteJob;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.appcompat.widget.Toolbar;

import com.ixvoro.android.v5.v5comm.DateUtils;
import com.ixvoro.android.v5.v5comm.JsonUtils;
import com.ixvoro.android.v5.v5comm.UiUtils;
import com.ixvoro.android.zsww.base.biz.DateRangeSelectRule;
import com.ixvoro.android.zsww.base.biz.DateSelectRange;
import com.ixvoro.android.zsww.base.biz.TextChangedListener;
import com.ixvoro.android.zsww.base.greendao.entity.CodeInfo;
import com.ixvoro.android.zsww.base.greendao.entity.SysSiteEntity;
import com.ixvoro.android.zsww.base.greendao.service.CodeInfoDBService;
import com.ixvoro.android.zsww.base.greendao.service.SysSiteDBService;
import com.ixvoro.android.zsww.base.utils.DimenUtils;
import com.ixvoro.android.zsww.base.utils.DuplicatedTaskAvoider;
import com.ixvoro.android.zsww.base.utils.PhoneNumberCheckOptions;
import com.ixvoro.android.zsww.base.utils.PhoneNumberCheckResult;
import com.ixvoro.android.zsww.base.utils.PhoneUtil;
import com.ixvoro.android.zsww.base.utils.UiTool2;
import com.ixvoro.android.zsww.base.utils.UserUtil;
import com.ixvoro.android.zsww.base.utils.taskqueue2.TaskQueue2;
import com.ixvoro.android.zsww.base.utils.taskqueue2.TaskQueueKotlinCoroutine;
import com.ixvoro.android.zsww.base.view.BaseActivity;
import com.ixvoro.android.zsww.base.view.codeInfo.CodeInfoSelectorDialogBuilder;
import com.ixvoro.android.zsww.base.widget.DatePickEditText;
import com.ixvoro.android.zsww.base.widget.RadioGroupEx;
import com.ixvoro.android.zsww.base.widget.ReadOnlyEditText;
import com.ixvoro.android.zsww.base.widget.SingleChoiceAlertDialogBuilder;
import com.ixvoro.android.zsww.usualbiz.R;
import com.ixvoro.android.zsww.usualbiz.model.siteJob.CargoBoardJobType;
import com.ixvoro.android.zsww.usualbiz.model.siteJob.FrequencyJobTypeSo;
import com.ixvoro.android.zsww.usualbiz.model.siteJob.FrequencyVo;
import com.ixvoro.android.zsww.usualbiz.model.siteJob.ScheculeInOperationDay;
import com.ixvoro.android.zsww.usualbiz.model.siteJob.ScheduleSiteSo;
import com.ixvoro.android.zsww.usualbiz.model.siteJob.SiteDriver;
import com.ixvoro.android.zsww.usualbiz.model.siteJob.SiteJobDispatchType;
import com.ixvoro.android.zsww.usualbiz.model.siteJob.SiteJobInfo;
import com.ixvoro.android.zsww.usualbiz.model.siteJob.SiteJobMergerCarInfo;
import com.ixvoro.android.zsww.usualbiz.model.siteJob.SiteJobVehicle;
import com.ixvoro.android.zsww.usualbiz.model.siteJob.SiteScheduleWithFrequencyVo;
import com.ixvoro.android.zsww.usualbiz.model.user.SysSiteModel;
import com.ixvoro.android.zsww.usualbiz.service.newService.siteJob.SiteJobService;
import com.fasterxml.jackson.core.type.TypeReference;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import androidx.annotation.Nullable;

/**
 * 交接件新建
 */
public class SiteJobCreateNewActivity extends BaseActivity {
    /**
     * Request codes passed to startActivityForResult by the three pickers; onActivityResult
     * compares against them to route each picker's result to its update method.
     */
    private static final int REQUEST_CODE_SELECT_MERGER_CAR_SITE = 99;
    private static final int REQUEST_CODE_SELECT_SELECT_VEHICLE = 98;
    private static final int REQUEST_CODE_SELECT_SELECT_DRIVER = 97;
    /**
     * Choice dialogs for hub and site. adpHub is refilled by getExHub whenever the site or
     * dispatch type changes, while adpSite is filled once from the local database in
     * initSiteAndHub.
     */
    HubSelectAdapter adpHub;
    SiteSelectAdapter adpSite;
    Button btnDone;
    DatePickEditText dpDate;
    /**
     * dtaFrequency runs updateFrquencyInfo when a frequency radio button is clicked, and
     * dtaJobType runs getSechduleHubInQueue when the dispatch type changes; only dtaJobType is
     * given a time interval in onCreate.
     */
    DuplicatedTaskAvoider dtaFrequency;
    DuplicatedTaskAvoider dtaJobType;
    EditText etDriveName;
    EditText etDriverPhone;
    EditText etPlateNumber;
    /**
     * The chosen hub and site objects live in the tags of these two fields, and every reader casts
     * the tag back. The text is for display only, so a null tag is what means nothing is selected.
     */
    ReadOnlyEditText etScheduleHub;
    ReadOnlyEditText etScheduleSite;
    LinearLayout llFrencyContainer;
    LinearLayout llMergerCarContainer;
    LinearLayout llSiteScheduleContainer;
    LinearLayout llVehicleDescContainer;
    //当前选中的班次
    ScheculeInOperationDay mScheculeOPDay;
    RadioButton rbAcquire;
    RadioButton rbOwnedVehicle;
    RadioButton rbSubmit;
    RadioButton rbTempVehicle;
    RadioGroup rgSiteJobType;
    //频次组
    RadioGroupEx rgFrency;
    RadioGroup rgVehicleType;
    SiteJobService service;
    /**
     * Serializes the remote lookups. onCreate creates it with the Append busy strategy and starts
     * it, and jobs are added under names such as getSchedule or getScheculeHub.
     */
    TaskQueue2 taskQueue2;
    TextView tvArriveTimeRequired;
    TextView tvJobType;
    TextView tvLeaveTimeRequired;
    /**
     * Shows the joined names of the chosen merge-car senders; its tag holds the list of their ids,
     * which getScheduleInOperationDayPrcInQueue sends as applySiteIdList.
     */
    TextView tvMergerCarDesc;
    TextView tvSeqNum;
    TextView tvVehicleDesc;
    TextView tvVehiclePlateSelectIcon;
    private View.OnClickListener clickListener;
    private DatePickEditText.OnDateSelectedListener onDateChangedListener;
    /**
     * 交接件类型变更和车辆类型变更处理
     */
    private RadioGroup.OnCheckedChangeListener onCheckedChangeListener;
    //频次选中查询任务类型
    private View.OnClickListener onFrequencySelected;
    /**
     * Only reacts when the parent view is the hub field, in which case it repeats the schedule
     * lookup.
     */
    private AdapterView.OnItemSelectedListener itemSelectedListener;

    /**
     * 作为数据源
     */
    SiteJobInfo dataSource;

    /**
     * Labels each site as its code, a space and its name, e.g. code A01 and name North gives "A01
     * North".
     */
    class SiteSelectAdapter extends SingleChoiceAlertDialogBuilder<SysSiteEntity> {

        @Override
        protected CharSequence getText(SysSiteEntity ss) {
            return String.format("%s %s", ss.code, ss.name);
        }
    }

    /**
     * Labels each hub by its name only.
     */
    class HubSelectAdapter extends SingleChoiceAlertDialogBuilder<SysSiteModel> {

        @Override
        protected CharSequence getText(SysSiteModel ss) {
            return ss.name;
        }
    }

    /**
     * All listeners are built here, before onCreate, but they only read view fields when a
     * callback fires, which happens after initView has bound the views and attached the listeners.
     */
    public SiteJobCreateNewActivity() {
        clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Routes clicks by comparing view ids, so each view using this listener needs an
                // id that differs from the others.
                if (v.getId() == btnDone.getId()) {
                    doSubmit();
                } else if (v.getId() == llMergerCarContainer.getId()) {
                    selectMergerCarSite();
                } else if (v.getId() == etPlateNumber.getId()) {
                    selectVehicle();
                } else if (v.getId() == llVehicleDescContainer.getId()) {
                    selectShutterType();
                } else if (v.getId() == etDriveName.getId()) {
                    selectDriver();
                } else if (v.getId() == etScheduleHub.getId()) {
                    selectExHub();
                } else if (v.getId() == etScheduleSite.getId()) {
                    selectExSite();
                }
            }
        };
        onDateChangedListener = new DatePickEditText.OnDateSelectedListener() {

            @Override
            public void dateSelected() {
                queryScheduleOPDay();
            }
        };
        onCheckedChangeListener = new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // The dispatch type decides which hubs are offered (getExHub sends it as
                // scheduleDispatchType), so a change wipes schedule and frequency data and reloads
                // the hub list through dtaJobType.
                if (group.getId() == rgSiteJobType.getId()) {
                    clearSechduleFrenquceyInfo();
                    dtaJobType.execute(null);
                } else if (group.getId() == rgVehicleType.getId()) {
                    switchVehicleSelector();
                }
            }
        };
        onFrequencySelected = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A frequency click goes through dtaFrequency, which reads the newly selected
                // button and fetches the job type for that frequency.
                dtaFrequency.execute(null);
            }
        };
        itemSelectedListener = new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (parent.getId() != etScheduleSite.getId() && parent.getId() == etScheduleHub.getId()) {
                    queryScheduleOPDay();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        };
    }

    /**
     * Checks the form in a fixed order: site, date, hub, vehicle type, plate, driver name,
     * frequency, job type and phone. The first failure shows a toast and returns false, so at most
     * one message appears per submit.
     */
    private boolean checkInput() {
        SysSiteEntity selectedSite = (SysSiteEntity) etScheduleSite.getTag();
        if (selectedSite == null) {
            com.ixvoro.android.androidlibs.common.view.ToastUtil.showShortToast(mContext, "交接件网点不能为空");
            return false;
        }
        if (!UiTool2.textIsDate(dpDate.getText(), "yyyy-MM-dd", true)) {
            com.ixvoro.android.androidlibs.common.view.ToastUtil.showShortToast(mContext, "请选择派车日期");
            return false;
        }
        SysSiteModel selectedHub = (SysSiteModel) etScheduleHub.getTag();
        if (selectedHub == null) {
            com.ixvoro.android.androidlibs.common.view.ToastUtil.showShortToast(mContext, "交接件分拨不能为空");
            return false;
        }
        // For a temporary vehicle the display text alone is not enough; dataSource.vehicleType
        // must have been set by the shuttle type dialog.
        if (TextUtils.isEmpty(tvVehicleDesc.getText()) || (rbTempVehicle.isChecked() && dataSource.vehicleType == null)) {
            com.ixvoro.android.androidlibs.common.view.ToastUtil.showShortToast(mContext, "车辆类型不能为空");
            return false;
        }
        if (TextUtils.isEmpty(etPlateNumber.getText())) {
            com.ixvoro.android.androidlibs.common.view.ToastUtil.showShortToast(mContext, "需要车牌号");
            return false;
        }
        if (TextUtils.isEmpty(etDriveName.getText())) {
            com.ixvoro.android.androidlibs.common.view.ToastUtil.showShortToast(mContext, "需要填写司机姓名");
            return false;
        }
        // A frequency must be picked only when the server returned frequencies and the frequency
        // row is shown.
        if (llFrencyContainer.getVisibility() == View.VISIBLE && rgFrency.getSelectedRadioButton() == null) {
            com.ixvoro.android.androidlibs.common.view.ToastUtil.showShortToast(mContext, "请选择频次");
            return false;
        }
        // "-" is the placeholder written by clearSechduleFrenquceyInfo and by a job type lookup
        // that returns nothing, so this blocks submit until a lookup has filled in a named job
        // type.
        if ("-".equals(tvJobType.getText().toString())) {
            com.ixvoro.android.androidlibs.common.view.ToastUtil.showShortToast(mContext, "没有班次或频次信息");
            return false;
        }
        // The phone number is mandatory and mobile numbers are accepted; the error text shown
        // comes from the check result.
        PhoneNumberCheckOptions pco = new PhoneNumberCheckOptions();
        pco.allowMobileNumber = true;
        pco.isMandary = true;
        PhoneNumberCheckResult pcr = PhoneUtil.checkPhoneNumber(etDriverPhone.getText().toString(), pco);
        if (!pcr.isSuccess) {
            com.ixvoro.android.androidlibs.common.view.ToastUtil.showShortToast(mContext, pcr.errorMessage);
            return false;
        }
        return true;
    }

    /**
     * Resets the frequency radio group, hides both the schedule and frequency rows, puts "-" in
     * the sequence, time and job type fields and nulls the frequency and schedule ids in
     * dataSource. The dataSource job type and mScheculeOPDay are left unchanged.
     */
    void clearSechduleFrenquceyInfo() {
        rgFrency.setSelectedPosition(-1);
        rgFrency.clear();
        llSiteScheduleContainer.setVisibility(View.GONE);
        llFrencyContainer.setVisibility(View.GONE);
        tvSeqNum.setText("-");
        tvArriveTimeRequired.setText("-");
        tvLeaveTimeRequired.setText("-");
        tvJobType.setText("-");
        dataSource.frequencyId = null;
        dataSource.frequencyRateDispatch = null;
        dataSource.scheduleId = null;
        dataSource.scheduleSeqNum = null;
    }

    /**
     * Runs only after checkInput passes, so the site and hub tags read below are non-null. It
     * copies the form into dataSource and sends it; the loading dialog is closed in the callback
     * whatever the outcome.
     */
    private void doSubmit() {
        if (!checkInput()) {
            return;
        }
        SysSiteEntity selectedSite = (SysSiteEntity) etScheduleSite.getTag();
        dataSource.siteId = selectedSite.id;
        dataSource.siteCode = selectedSite.code;
        dataSource.siteName = selectedSite.name;
        SysSiteModel selectedHubModel = (SysSiteModel) etScheduleHub.getTag();
        dataSource.hubId = selectedHubModel.id;
        dataSource.hubCode = selectedHubModel.code;
        dataSource.hubName = selectedHubModel.name;
        //交接件类型
        if (rbAcquire.isChecked()) {
            dataSource.type = SiteJobDispatchType.ACQUIRE;
        } else {
            dataSource.type = SiteJobDispatchType.SUBMIT;
        }
        //车辆信息
        dataSource.licensePlate = UiUtils.stripLineBreaks(etPlateNumber.getText());
        dataSource.driverName = UiUtils.stripLineBreaks(etDriveName.getText());
        dataSource.driverMobile = UiUtils.stripLineBreaks(etDriverPhone.getText());
        //出车日期
        Date d = DateUtils.DateOfString(dpDate.getText().toString(), "yyyy-MM-dd");
        dataSource.dispatchingDate = d;
        //频次或班次信息
        if (llFrencyContainer.getVisibility() == View.VISIBLE) {
            // checkInput has ensured a frequency button is selected whenever this row is visible,
            // so the tag cast does not see a null view.
            FrequencyVo fv = (FrequencyVo) rgFrency.getSelectedRadioButton().getTag();
            dataSource.frequencyId = fv.id;
            dataSource.frequencyRateDispatch = fv.rateDispatch;
            dataSource.scheduleId = null;
            dataSource.scheduleSeqNum = null;
        } else {
            dataSource.frequencyRateDispatch = null;
            dataSource.frequencyId = null;
            if (mScheculeOPDay != null) {
                dataSource.scheduleId = mScheculeOPDay.id;
                dataSource.scheduleSeqNum = mScheculeOPDay.seqNum;
            } else {
                dataSource.scheduleId = null;
                dataSource.scheduleSeqNum = null;
            }
        }
        rbOwnedVehicle.isChecked();
        showLoading("提交数据中...");
        // The same dataSource instance is sent, so fields written above and by the pickers all
        // travel with it.
        final SiteJobInfo si = dataSource;
        //远程提交操作 ，成功后关闭活动
        service.siteJobCreate(si, result -> {
            dismissLoading();
            if (!result.isSuccess) {
                com.ixvoro.android.androidlibs.common.view.ToastUtil.showShortToast(mContext, result.serverMessage);
                return;
            }
            SiteJobCreateNewActivity.this.setResult(Activity.RESULT_OK);
            SiteJobCreateNewActivity.this.finish();
        });
    }

    /**
     * Queue job that clears the current hub, then loads the hubs for the selected site and
     * dispatch type into adpHub. Clearing first means hub-dependent jobs already queued behind it
     * find no hub and skip their work.
     */
    private void getExHub(final TaskQueue2 queue2) {
        etScheduleHub.setTag(null);
        etScheduleHub.setText(null);
        showLoading("获取交件分拨数据");
        ScheduleSiteSo so = new ScheduleSiteSo();
        SysSiteEntity item = (SysSiteEntity) etScheduleSite.getTag();
        // Reads the site tag without a null check; getSechduleHubInQueue only enqueues this after
        // finding a site.
        so.scheduleSiteId = item.id;
        if (rbAcquire.isChecked()) {
            so.scheduleDispatchType = SiteJobDispatchType.ACQUIRE;
        } else {
            so.scheduleDispatchType = SiteJobDispatchType.SUBMIT;
        }
        service.searchScheduleSite(so, result -> {
            dismissLoading();
            if (!result.isSuccess) {
                com.ixvoro.android.androidlibs.common.view.ToastUtil.showShortToast(mContext, result.serverMessage);
                queue2.terminate();
                return;
            }
            // Success only refills the dialog's choices; no hub is selected automatically, so the
            // user must pick one before a schedule lookup can run.
            adpHub.setDataSource(result.responseDataList);
            queue2.commitOne();
        });
    }

    /**
     * Enqueues the job type lookup for the selected frequency, but only when site, hub and a valid
     * date are present. Unlike the schedule path it calls terminate on the queue before adding its
     * job.
     */
    private void getJobOfFrequencyInQueue() {
        SysSiteEntity site = (SysSiteEntity) etScheduleSite.getTag();
        SysSiteModel hub = (SysSiteModel) etScheduleHub.getTag();
        if (site == null || hub == null) {
            return;
        }
        if (!UiTool2.textIsDate(dpDate.getText(), "yyyy-MM-dd", true)) {
            return;
        }
        taskQueue2.terminate();
        taskQueue2.addJob2Pool("getJobTypeForFrequency", false, (tq) -> {
            getJobTypeForFrequencyPrc(taskQueue2);
        });
    }

    /**
     * Enqueues the job type lookup for the current schedule, but only when the date is valid and a
     * schedule was returned.
     */
    private void getJobOfScheduleInQueue() {
        if (!UiTool2.textIsDate(dpDate.getText(), "yyyy-MM-dd", true)) {
            return;
        }
        if (mScheculeOPDay == null) {
            return;
        }
        taskQueue2.addJob2Pool("getJobTypeOfSchedulePrc", false, (tq) -> {
            getJobTypeOfSchedulePrc(taskQueue2);
        });
    }

    /**
     * Sends site, hub, date and the frequency's rateDispatch to findJobTypeByFrequency, then shows
     * the job type name or "-" and stores the result in dataSource.jobType.
     */
    private void getJobTypeForFrequencyPrc(final TaskQueue2 queue2) {
        //获得选中的频次
        FrequencyVo fv = (FrequencyVo) rgFrency.getSelectedRadioButton().getTag();
        FrequencyJobTypeSo so = new FrequencyJobTypeSo();
        Date dt = DateUtils.DateOfString(dpDate.getText().toString(), "yyyy-MM-dd");
        SysSiteEntity site = (SysSiteEntity) etScheduleSite.getTag();
        SysSiteModel hub = (SysSiteModel) etScheduleHub.getTag();
        // The hub can be cleared by getExHub between enqueueing and running, so it is checked
        // again here and the queue is stopped if it is gone.
        if (hub == null) {
            queue2.terminate();
            return;
        }
        so.siteId = site.id;
        so.hubId = hub.id;
        so.dispatchingDate = dt;
        so.frequencyRateDispatch = fv.rateDispatch;
        showLoading("正在获取任务类型");
        service.findJobTypeByFrequency(so, result -> {
            dismissLoading();
            if (!result.isSuccess) {
                com.ixvoro.android.androidlibs.common.view.ToastUtil.showShortToast(mContext, result.serverMessage);
                queue2.terminate();
                return;
            }
            final CargoBoardJobType jobType = result.responseData;
            if (jobType != null) {
                tvJobType.setText(jobType.getName());
            } else {
                tvJobType.setText("-");
            }
            dataSource.jobType = jobType;
            queue2.commitOne();
        });
    }

    /**
     * Same result handling as the frequency lookup, but the request is a fresh SiteJobInfo
     * carrying only the schedule id and the dispatching date.
     */
    private void getJobTypeOfSchedulePrc(final TaskQueue2 queue2) {
        SiteJobInfo si = new SiteJobInfo();
        si.scheduleId = mScheculeOPDay.id;
        si.dispatchingDate = DateUtils.DateOfString(dpDate.getText().toString(), "yyyy-MM-dd");
        showLoading("正在获取任务类型");
        service.findJobTypeByScheduleId(si, result -> {
            dismissLoading();
            if (!result.isSuccess) {
                com.ixvoro.android.androidlibs.common.view.ToastUtil.showShortToast(mContext, result.serverMessage);
                queue2.terminate();
                return;
            }
            final CargoBoardJobType jobType = result.responseData;
            if (jobType != null) {
                tvJobType.setText(jobType.getName());
            } else {
                tvJobType.setText("-");
            }
            dataSource.jobType = jobType;
            queue2.commitOne();
        });
    }

    /**
     * queryScheduleOPDay checks the site and hub tags before enqueuing. The hub can still be
     * cleared before this job runs, in which case the job is skipped.
     */
    private void getScheduleInOperationDayPrcInQueue(final TaskQueue2 queue2) {
        ScheculeInOperationDay so = new ScheculeInOperationDay();
        SysSiteEntity site = (SysSiteEntity) etScheduleSite.getTag();
        SysSiteModel hub = (SysSiteModel) etScheduleHub.getTag();
        if (site == null || hub == null) {
            queue2.commitOne();
            return;
        }
        so.siteId = site.id;
        so.hubId = hub.id;
        // The date is only set when the text parses as yyyy-MM-dd; otherwise the request goes out
        // without one.
        if (UiTool2.textIsDate(dpDate.getText(), "yyyy-MM-dd", false)) {
            so.dispatchingDate = DateUtils.DateOfString(dpDate.getText().toString(), "yyyy-MM-dd");
        }
        if (rbAcquire.isChecked()) {
            so.type = SiteJobDispatchType.ACQUIRE;
        } else {
            so.type = SiteJobDispatchType.SUBMIT;
        }
        // The tag is the raw list of merge-car sender ids stored by updateMergerCarInfo, or null
        // when none were chosen or the hub list was reloaded.
        List mcids = (List) tvMergerCarDesc.getTag();
        so.applySiteIdList = mcids;
        showLoading("获取班次信息...");
        // The submit direction asks for the minimum schedule of the day and the acquire direction
        // for the maximum; both responses are handled by refreshScheduleInOperationDay.
        if (SiteJobDispatchType.SUBMIT == so.type) {
            service.findMinScheduleInOperationDayBySoNew(so, result -> {
                refreshScheduleInOperationDay(queue2, result.isSuccess, result.serverMessage,
                        result.responseData);
            });
        } else {
            service.findMaxScheduleInOperationDayBySoNew(so, result -> {
                refreshScheduleInOperationDay(queue2, result.isSuccess, result.serverMessage,
                        result.responseData);
            });
        }

    }

    /**
     * Without a site there is nothing to load, so nothing is enqueued.
     */
    private void getSechduleHubInQueue() {
        SysSiteEntity selectedSite = (SysSiteEntity) etScheduleSite.getTag();
        if (selectedSite == null) {
            return;
        }
        taskQueue2.addJob2Pool("getScheculeHub", false, (tq) -> {
            // Merge-car choices belong to the previous site and dispatch type, so the job drops
            // them from dataSource and from the label before reloading hubs.
            dataSource.mergeCarApplyIds = null;
            tvMergerCarDesc.setText(null);
            tvMergerCarDesc.setTag(null);
            getExHub(taskQueue2);
        });
    }

    /**
     * Loads the exchange sites for the current user's owner site into the site dialog and
     * preselects the first one. An empty list leaves the site unset, so the getSechduleHubInQueue
     * call in onCreate enqueues nothing.
     */
    private void initSiteAndHub() {
        adpHub = new HubSelectAdapter();
        adpSite = new SiteSelectAdapter();
        List<SysSiteEntity> lstSite = SysSiteDBService.getExchangeSites(UserUtil.getUser(mContext).ownerSiteId);
        adpSite.setDataSource(lstSite);
        for (SysSiteEntity item : lstSite) {
            etScheduleSite.setText(adpSite.getText(item));
            etScheduleSite.setTag(item);
            break;
        }
    }

    /**
     * Binds the views, attaches the shared listeners, limits the date picker and sets up plate
     * input. It must run before initSiteAndHub, which writes to etScheduleSite.
     */
    private void initView() {
        Toolbar toolbar = findViewById(R.id.activity_site_job_create_toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        etScheduleSite = findViewById(R.id.activity_site_job_create_exchange_site);
        rgSiteJobType = (RadioGroup) findViewById(R.id.activity_site_job_create_rgJobType);
        llMergerCarContainer = (LinearLayout) findViewById(R.id.activity_site_job_create_mergercarsite_container);
        tvMergerCarDesc = (TextView) findViewById(R.id.activity_site_job_create_mergercarsite_desc);
        dpDate = (DatePickEditText) findViewById(R.id.activity_site_job_create_board_time);
        etScheduleHub = findViewById(R.id.activity_site_job_create_sp_schedule_hub);
        tvJobType = findViewById(R.id.activity_site_job_create_job_type);
        //班次到件时间
        tvArriveTimeRequired = findViewById(R.id.activity_site_job_create_arrive_time_required);
        //班次出车时间
        tvLeaveTimeRequired = findViewById(R.id.activity_site_job_create_leave_time_required);
        rgVehicleType = (RadioGroup) findViewById(R.id.activity_site_job_create_rgVehicle_type);
        tvVehicleDesc = (TextView) findViewById(R.id.activity_site_job_create_vehicle_desc);
        etDriveName = (EditText) findViewById(R.id.activity_site_job_create_drive_name);
        etDriverPhone = (EditText) findViewById(R.id.activity_site_job_create_drive_phone);
        btnDone = (Button) findViewById(R.id.activity_site_job_create_btn_done);
        rbAcquire = findViewById(R.id.activity_site_job_create_rb_option_acquire);
        rbSubmit = findViewById(R.id.activity_site_job_create_btn_submit);
        tvSeqNum = findViewById(R.id.activity_site_job_create_schedule_seqnum);
        rbOwnedVehicle = (RadioButton) findViewById(R.id.activity_site_job_create_rb_option_owned_vehicle);
        rbTempVehicle = (RadioButton) findViewById(R.id.activity_site_job_create_rb_option_temp_vehicle);
        etPlateNumber = (EditText) findViewById(R.id.activity_site_job_create_plate_number);
        tvVehiclePlateSelectIcon = (TextView) findViewById(R.id.activity_site_job_create_plate_number_selecte_icon);
        llVehicleDescContainer = (LinearLayout) findViewById(R.id.activity_site_job_create_vehicle_desc_container);
        //班次信息拎框
        llSiteScheduleContainer = (LinearLayout) findViewById(R.id.activity_site_job_create_siteSchedule_container);
        //频次 线
        llFrencyContainer = (LinearLayout) findViewById(R.id.activity_site_job_create_frequency_list_container);
        rgFrency = (RadioGroupEx) findViewById(R.id.activity_site_job_create_frequency_list_rg);
        btnDone.setOnClickListener(clickListener);
        llMergerCarContainer.setOnClickListener(clickListener);
        rgSiteJobType.setOnCheckedChangeListener(onCheckedChangeListener);
        etScheduleSite.setOnClickListener(clickListener);
        etScheduleHub.setOnClickListener(clickListener);
        dpDate.setOnDateSelectedListener(onDateChangedListener);
        rgVehicleType.setOnCheckedChangeListener(onCheckedChangeListener);
        etPlateNumber.setOnClickListener(clickListener);
        llVehicleDescContainer.setOnClickListener(clickListener);
        etDriveName.setOnClickListener(clickListener);
        //日期选择范围
        DateSelectRange yesterday = DateRangeSelectRule.getWholdDay(DateUtils.DateAddByDay(new Date(), -1));
        DateSelectRange today = DateRangeSelectRule.getWholdDay(new Date());
        dpDate.minDate = yesterday.rangeStart;
        dpDate.maxDate = today.rangeEnd;
        // Plate input is given a count limit of 7 and autoUpperCase through the text watcher.
        TextChangedListener tcl = new TextChangedListener();
        tcl.setTextCountLimit(etPlateNumber,7);
        tcl.autoUpperCase=true;
        etPlateNumber.addTextChangedListener(tcl);
        resetUi();
    }

    /**
     * Entry point for a new schedule lookup after a hub, date or merge-car change. It always
     * clears the old schedule and frequency data first, even when a missing date, site or hub then
     * stops it from enqueueing.
     */
    private void queryScheduleOPDay() {
        clearSechduleFrenquceyInfo();
        if (TextUtils.isEmpty(dpDate.getText())) {
            return;
        }
        if (etScheduleSite.getTag() == null) {
            return;
        }
        if (etScheduleHub.getTag() == null) {
            return;
        }
        taskQueue2.addJob2Pool("getSchedule", false, (tq) -> {
            getScheduleInOperationDayPrcInQueue(taskQueue2);
        });
    }

    /**
     * Applies a schedule response. On failure it stops the queue and shows the server message; on
     * success it rebuilds the frequency row or shows the single schedule, then commits the current
     * job.
     */
    private void refreshScheduleInOperationDay(final TaskQueue2 queue2, boolean isSuccess, String serverMessage, SiteScheduleWithFrequencyVo responseData) {
        dismissLoading();
        if (!isSuccess) {
            queue2.terminate();
            com.ixvoro.android.androidlibs.common.view.ToastUtil.showShortToast(mContext, serverMessage);
            return;
        }
        // On success responseData is read without a null check, while siteSchedule itself may be
        // null and is tested before use below.
        mScheculeOPDay = responseData.siteSchedule;
        dataSource.arriveDate = null;
        dataSource.leaveDate = null;
        llFrencyContainer.setVisibility(View.GONE);
        llSiteScheduleContainer.setVisibility(View.GONE);
        rgFrency.setSelectedPosition(-1);
        rgFrency.clear();
        List<FrequencyVo> lst = responseData.frequencyList;
        // With one or more frequencies, a radio button is inflated for each and the schedule
        // fields stay "-"; the job type waits until a frequency is clicked.
        if (lst != null && lst.size() > 0) {
            llFrencyContainer.setVisibility(View.VISIBLE);
            LinearLayoutCompat.LayoutParams params = new LinearLayoutCompat.LayoutParams(LinearLayoutCompat.LayoutParams.WRAP_CONTENT, LinearLayoutCompat.LayoutParams.WRAP_CONTENT);
            params.setMargins(DimenUtils.dpToPx(2), 0, DimenUtils.dpToPx(2), 0);
            for (int i = 0; i < responseData.frequencyList.size(); i++) {
                FrequencyVo fv = responseData.frequencyList.get(i);

                RadioButton rb = (RadioButton) LayoutInflater.from(mContext).inflate(com.ixvoro.android.zsww.base.R.layout.radionbuton_common, null);
                // Button ids are the list positions 0, 1, 2 and so on, matching
                // setSelectedPosition(-1) as the no-selection value.
                rb.setId(i);
                // The default label numbers buttons from 1: index 2 gives "3派". rateDispatch
                // values ONE and TOW override it with the fixed labels below, and a null
                // rateDispatch would throw here.
                String title = String.format("%d派", i + 1);
                if (fv.rateDispatch.equals("ONE")) {
                    title = "一派";
                } else if (fv.rateDispatch.equals("TOW")) {
                    title = "二派";
                }
                rb.setText(title);
                rb.setTag(fv);
                rb.setOnClickListener(onFrequencySelected);
                rgFrency.addView(rb, params);
            }
        } else {
            // Without frequencies the schedule's sequence number and times are shown and copied
            // into dataSource, and the job type lookup for this schedule is queued.
            if (mScheculeOPDay != null) {
                tvSeqNum.setText(String.format("%s", mScheculeOPDay.seqNum));
                tvArriveTimeRequired.setText(DateUtils.StringOfDate(mScheculeOPDay.arriveDate, null));
                tvLeaveTimeRequired.setText(DateUtils.StringOfDate(mScheculeOPDay.leaveDate, null));
                dataSource.arriveDate = mScheculeOPDay.arriveDate;
                dataSource.leaveDate = mScheculeOPDay.leaveDate;
            }
            getJobOfScheduleInQueue();
        }
        // Commits after any job type job has been added, so that lookup runs next on the queue.
        queue2.commitOne();
    }

    /**
     * Starts with plate, phone and driver name non-editable, matching the picker-driven mode that
     * switchVehicleSelector sets for owned vehicles.
     */
    private void resetUi() {
        //车牌，手机
        UiUtils.setEditTextEnabled(etPlateNumber, false);
        UiUtils.setEditTextEnabled(etDriverPhone, false);
        UiUtils.setEditTextEnabled(etDriveName, false);
    }

    /**
     * Driver picking is only offered for owned vehicles; for temporary vehicles the name is typed
     * in.
     */
    private void selectDriver() {
//        选择自有车时，点击选择司机；
        if (!rbOwnedVehicle.isChecked()) {
            return;
        }
        Intent intent = new Intent(mContext, DriverSelectActivity.class);
        startActivityForResult(intent, REQUEST_CODE_SELECT_SELECT_DRIVER);
    }

    /**
     * Picking a hub stores it in the field's tag and starts the schedule lookup for the new hub.
     */
    void selectExHub() {
//        选择交件分拨后查询班次
        adpHub.create(mContext, "选择交件分拨", (SysSiteModel e) -> {
            etScheduleHub.setText(e.name);
            etScheduleHub.setTag(e);
            queryScheduleOPDay();
        }).show();
    }

    /**
     * A new site makes the hub and schedule data invalid, so both are cleared before the hub list
     * for this site is queued for reload.
     */
    void selectExSite() {
        this.adpSite.create(mContext, "选择交接件网点", (SysSiteEntity e) -> {
            etScheduleSite.setText(this.adpSite.getText(e));
            etScheduleSite.setTag(e);
            etScheduleHub.setText(null);
            etScheduleHub.setTag(null);
            clearSechduleFrenquceyInfo();
            getSechduleHubInQueue();
        }).show();
    }

    /**
     * Opens the merge-car picker with dataSource serialized as JSON in the "data" extra; the
     * selection comes back under the "result" extra.
     */
    private void selectMergerCarSite() {
        Intent intent = new Intent(mContext, MergerCarSelectActivity.class);
        // The dispatch type and the site are written to dataSource first, because the picker
        // receives dataSource as JSON and asks for the site's merge-car applications.
        if (rbAcquire.isChecked()) {
            dataSource.type = SiteJobDispatchType.ACQUIRE;
        } else {
            dataSource.type = SiteJobDispatchType.SUBMIT;
        }
        SysSiteEntity s = (SysSiteEntity) etScheduleSite.getTag();
        if (s != null) {
            dataSource.siteId = s.id;
        }
        intent.putExtra("data", JsonUtils.toJson(dataSource));
        startActivityForResult(intent, REQUEST_CODE_SELECT_MERGER_CAR_SITE);
    }

    /**
     * Vehicle type is chosen from local code data only for temporary vehicles. The dialog stores
     * the code in dataSource.vehicleType and shows the name.
     */
    private void selectShutterType() {
//        选择非自有车时，填充车类型
        if (!rbTempVehicle.isChecked()) {
            return;
        }
        List<CodeInfo> codeInfos = CodeInfoDBService.getForTypeCode("SHUTTLE_BUS_TYPE");
        new CodeInfoSelectorDialogBuilder().create(mContext, "车辆类型", codeInfos, (CodeInfo focusItem) -> {
            tvVehicleDesc.setText(focusItem.name);
            dataSource.vehicleType = focusItem.code;
        }).show();
    }

    /**
     * Plate picking is only offered for owned vehicles. The site id, code and name are copied into
     * dataSource first, because the picker receives dataSource as JSON.
     */
    private void selectVehicle() {

//        选择自有车时，点击选择车牌；
        if (!rbOwnedVehicle.isChecked()) {
            return;
        }
        Intent intent = new Intent(mContext, VehicleSelectActivity.class);
        SysSiteEntity s = (SysSiteEntity) etScheduleSite.getTag();
        if (s != null) {
            dataSource.siteId = s.id;
            dataSource.siteCode = s.code;
            dataSource.siteName = s.name;
        }
        intent.putExtra("data", JsonUtils.toJson(dataSource));
        startActivityForResult(intent, REQUEST_CODE_SELECT_SELECT_VEHICLE);
    }

    /**
     * Reads the chosen driver from the "data" extra and fills both the fields and dataSource,
     * including the driver id, which cannot be typed in.
     */
    private void updateDriver(Intent soureData) {
        String sd = soureData.getStringExtra("data");
        SiteDriver sv = JsonUtils.convert(sd, SiteDriver.class);
        etDriveName.setText(sv.name);
        etDriverPhone.setText(sv.mobile);
        dataSource.driverName = sv.name;
        dataSource.driverId = sv.id;
        dataSource.driverMobile=sv.mobile;
    }

    /**
     * Turns the picker's JSON list into apply ids for dataSource, sender ids for the label's tag
     * and a comma-joined name list, then repeats the schedule lookup because applySiteIdList is
     * part of that request.
     */
    private void updateMergerCarInfo(Intent soureData) {
        String sd = soureData.getStringExtra("result");
        List<SiteJobMergerCarInfo> selection = JsonUtils.parseList(sd, new TypeReference<List<SiteJobMergerCarInfo>>() {
        });
        List<Long> ids = new ArrayList<>();
        List senderids = new ArrayList<>();
        StringBuilder names = new StringBuilder();
        for (SiteJobMergerCarInfo mci : selection) {
            ids.add(mci.mergeCarApplyId);
            senderids.add(mci.id);
            names.append(mci.name + ",");
        }
        //发货网点名称前端用，list才是真实数据
        if (names.length() > 0) {
            names.delete(names.length() - 1, names.length());
        }
        tvMergerCarDesc.setText(names.toString());
        tvMergerCarDesc.setTag(senderids);
        dataSource.mergeCarApplyIds = ids;
        queryScheduleOPDay();
    }

    /**
     * Reads the chosen vehicle from the "data" extra. The code goes into dataSource.vehicleType,
     * while the label shows the vehicle's own vehicleType text.
     */
    private void updateaVehicle(Intent soureData) {
        String sd = soureData.getStringExtra("data");
        SiteJobVehicle sv = JsonUtils.convert(sd, SiteJobVehicle.class);
        etPlateNumber.setText(sv.licensePlate);
        dataSource.licensePlate = sv.licensePlate;
        dataSource.vehicleId = sv.id;
        dataSource.vehicleType = sv.type;
        tvVehicleDesc.setText(sv.vehicleType);
    }

    /**
     * Called through dtaFrequency after a frequency click. It copies the selected frequency's
     * arrival and departure times into the view and dataSource, then queues the job type lookup.
     */
    void updateFrquencyInfo() {
        View curView = rgFrency.getSelectedRadioButton();
        if (curView == null) {
            return;
        }
        //本地操作，只取频次信息，再查服务器上的任务类型
        FrequencyVo fv = (FrequencyVo) curView.getTag();
        tvArriveTimeRequired.setText(DateUtils.StringOfDate(fv.arriveDate, null));
        tvLeaveTimeRequired.setText(DateUtils.StringOfDate(fv.leaveDate, null));
        dataSource.arriveDate = fv.arriveDate;
        dataSource.leaveDate = fv.leaveDate;
        getJobOfFrequencyInQueue();
    }

    /**
     * Switching vehicle mode drops every vehicle and driver value from the form and dataSource, so
     * nothing picked in one mode carries over to the other.
     */
    void switchVehicleSelector() {
        tvVehicleDesc.setText("-");
        etPlateNumber.setText(null);
        etDriveName.setText(null);
        etDriverPhone.setText(null);
        dataSource.licensePlate = null;
        dataSource.vehicleId = null;
        dataSource.vehicleType = null;
        dataSource.driverId = null;
        dataSource.driverMobile = null;
        dataSource.driverName = null;
        // Owned vehicles are picked: the fields are locked and the select icon shown. Temporary
        // vehicles are typed in, with the vehicle type chosen from the dialog.
        if (rbOwnedVehicle.isChecked()) {
            UiUtils.setEditTextEnabled(etPlateNumber, false);
            UiUtils.setEditTextEnabled(etDriverPhone, false);
            UiUtils.setEditTextEnabled(etDriveName, false);
            tvVehiclePlateSelectIcon.setVisibility(View.VISIBLE);
            etPlateNumber.setHint("点击选择车辆");
            tvVehicleDesc.setText("-");
            etDriveName.setHint("点击选择司机");
            etDriverPhone.setHint(null);
        } else {
            UiUtils.setEditTextEnabled(etPlateNumber, true);
            UiUtils.setEditTextEnabled(etDriverPhone, true);
            UiUtils.setEditTextEnabled(etDriveName, true);
            tvVehiclePlateSelectIcon.setVisibility(View.GONE);
            etPlateNumber.setHint("输入车牌号");
            tvVehicleDesc.setText("点击选择车辆类型");
            etDriveName.setHint("输入司机姓名");
            etDriverPhone.setHint("输入司机手机号");
        }
    }

    /**
     * Ignores cancelled pickers, so an earlier choice stays; otherwise routes the result by
     * request code.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        if (requestCode == REQUEST_CODE_SELECT_MERGER_CAR_SITE) {
            updateMergerCarInfo(data);
        } else if (requestCode == REQUEST_CODE_SELECT_SELECT_VEHICLE) {
            updateaVehicle(data);
        } else if (requestCode == REQUEST_CODE_SELECT_SELECT_DRIVER) {
            updateDriver(data);
        }
    }

    /**
     * Creates the service, the empty dataSource and the queue, sets up both task avoiders, then
     * runs initView, initSiteAndHub and the first hub load in that order, since each step needs
     * what the one before sets up.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cargo_board_create_new);

        service = new SiteJobService();
        dataSource = new SiteJobInfo();
        taskQueue2 = new TaskQueue2();
        // With the Append strategy, jobs added while the queue is busy are handled according to
        // that strategy.
        taskQueue2.setBusyStrategy(TaskQueueKotlinCoroutine.BusyStrategy.Append);
        taskQueue2.autoStart();
        dtaJobType = new DuplicatedTaskAvoider() {

            @Override
            protected void task(Object data) {
                getSechduleHubInQueue();
            }
        };
        // dtaJobType is given a time interval of 500, while dtaFrequency keeps the class default.
        dtaJobType.setTimeInterval(500);
        dtaFrequency = new DuplicatedTaskAvoider() {

            @Override
            protected void task(Object data) {
                updateFrquencyInfo();
            }
        };
        initView();
        initSiteAndHub();
        getSechduleHubInQueue();
    }

    /**
     * Bundles delivered through this hook are not used by this activity.
     */
    @Override
    public void onReceiveBundle(Bundle bundle) {

    }

}
