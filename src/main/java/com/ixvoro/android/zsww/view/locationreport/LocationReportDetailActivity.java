/*
 * Screen with one checkbox that turns location reporting on or off. loadData restores the saved
 * flag into the checkbox before attaching the listener. Each toggle then saves the new flag
 * through SPConfig, starts or stops LocationService, shows a toast and refreshes the alert, which
 * is visible only while reporting is off. Starting the service reads its time window and interval
 * from a stored code entry, so turning reporting on can save the flag without starting anything.
 */
package com.ixvoro.android.zsww.view.locationreport;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.ixvoro.android.androidlibs.common.view.ToastUtil;
import com.ixvoro.android.v5.v5comm.JsonUtils;
import com.ixvoro.android.zsww.R;
import com.ixvoro.android.zsww.base.config.SPConfig;
import com.ixvoro.android.zsww.base.greendao.entity.CodeInfo;
import com.ixvoro.android.zsww.base.greendao.service.CodeInfoDBService;
import com.ixvoro.android.zsww.base.utils.UiTool2;
import com.ixvoro.android.zsww.base.view.BaseActivity;
import com.ixvoro.android.zsww.locationreport.LocationService;
import com.ixvoro.android.zsww.model.locationreport.LocationReportConfig;

import java.util.List;

import org.joda.time.base.AbstractDateTime;

import route.Route;

@Route(path = "/app/LocationReportDetailActivity")
public class LocationReportDetailActivity extends BaseActivity {

    CheckBox cbxEnable;
    TextView tvAlert;

    /**
     * Reads the report window and interval from the first ACTION_REPORT_CONFIG code entry, then
     * starts LocationService with them. It returns without starting anything when there is no
     * entry, the value is empty, the JSON does not convert, or a time does not parse.
     */
    private void startLocationService(){
        List<CodeInfo> infoList = CodeInfoDBService.getForTypeCode("ACTION_REPORT_CONFIG");
        if(infoList.size() == 0) return;
        String configJson = infoList.get(0).getVal();
        if (!TextUtils.isEmpty(configJson)) {
            LocationReportConfig locationReportConfig = JsonUtils.convert(configJson, LocationReportConfig.class);
            if(locationReportConfig == null) return;
            AbstractDateTime fromTime = UiTool2.DateTimeFromString(locationReportConfig.fromTime, null);
            AbstractDateTime toTime = UiTool2.DateTimeFromString(locationReportConfig.toTime, null);
            if(fromTime == null || toTime == null) return;
            // gapTime is passed on as uploadTimeGap without any range check.
            int gapMinTime = locationReportConfig.gapTime;
            Intent intent = new Intent(this, LocationService.class);
            // Only the time of day reaches the service: each parsed value is reformatted as hours,
            // minutes and seconds, such as 08:30:00, and its date part is dropped.
            intent.putExtra("uploadTimeStart", fromTime.toString("HH:mm:ss"));
            intent.putExtra("uploadTimeEnd", toTime.toString("HH:mm:ss"));
            intent.putExtra("uploadTimeGap", gapMinTime);
            // From Android 8.0 (API 26), a service started while the app may be in the background
            // has to be launched with startForegroundService. Older releases use plain
            // startService.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                startForegroundService(intent);
            } else {
                startService(intent);
            }
        }
    }

    private void stopLocationService(){
        // The intent only names the service class, so this stops the running LocationService
        // whatever extras it was started with. It does nothing if the service is not running.
        Intent intent=new Intent(this,LocationService.class);
        stopService(intent);
    }


    /**
     * Reacts only to user toggles, because loadData attaches it after the checkbox has been set
     * from the saved flag.
     */
    private CompoundButton.OnCheckedChangeListener checkListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton compoundButton, boolean ischeck) {
            // The flag is saved before the start is attempted, so it reads as enabled even when
            // startLocationService returns early for a missing or unparsable config.
            SPConfig.getInstance().setEnableLocationReport(ischeck);
            if(ischeck) {
                startReport(LocationReportDetailActivity.this);
                ToastUtil.showShortToast(mContext, "已开启服务");
            } else {
                stopReport(LocationReportDetailActivity.this);
                ToastUtil.showShortToast(mContext, "已关闭并停用服务");
            }
            updateAlert();
        }
    };

    @Override
    public void onReceiveBundle(Bundle bundle) {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_location_report_detail);
        initView();
        loadData();
    }

    /**
     * Has to run before loadData, which uses the checkbox and alert views found here.
     */
    void initView() {
        Toolbar toolbar = findViewById(R.id.activity_location_report_detail_toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        cbxEnable = findViewById(R.id.activity_location_report_detail_cbx);
        tvAlert = findViewById(R.id.activity_location_report_detail_alert);
    }

    /**
     * The checkbox is set before the listener is attached. Otherwise restoring a saved "on" state
     * would restart the service and show a toast each time the screen opens.
     */
    void loadData(){
        boolean isChecked = SPConfig.getInstance().isEnableLocationReport();
        cbxEnable.setChecked(isChecked);
        cbxEnable.setOnCheckedChangeListener(checkListener);
        updateAlert();
    }

    /**
     * The alert is shown while the checkbox is unchecked and hidden while it is checked.
     */
    void updateAlert(){
        if(!cbxEnable.isChecked()){
            tvAlert.setVisibility(View.VISIBLE);
        } else {
            tvAlert.setVisibility(View.GONE);
        }
    }

    /**
     * Both static helpers only forward to the given instance's private start and stop methods.
     */
    static void stopReport(LocationReportDetailActivity context){
        context.stopLocationService();
    }

    static void startReport(LocationReportDetailActivity context){
        context.startLocationService();
    }
}
