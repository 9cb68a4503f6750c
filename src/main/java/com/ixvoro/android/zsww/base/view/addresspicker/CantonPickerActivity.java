/*
 * Shows a three-wheel province, city and county picker backed by the local canton tables, and
 * returns the chosen county's name path to the caller. onCreate binds the views, then
 * loadSelection turns any earlier path from the Intent into three wheel positions and starts the
 * chain initProvince, initCity, initCountry, where each level loads the next from the parent's id.
 * The three lastSelected positions are shared between this chain, the wheel listener and the Done
 * button, so each refresh reads them after they have been set.
 */
package com.ixvoro.android.zsww.base.view.addresspicker;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.aigestudio.wheelpicker.WheelPicker;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.ixvoro.android.androidlibs.common.view.ToastUtil;
import com.ixvoro.android.v5.v5comm.UiUtils;
import com.ixvoro.android.zsww.base.R;
import com.ixvoro.android.zsww.base.greendao.entity.CantonInfo;
import com.ixvoro.android.zsww.base.greendao.service.CantonInfoDBService;
import com.ixvoro.android.zsww.base.model.CantonArea;
import com.ixvoro.android.zsww.base.view.BaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Registered under this route path, so other modules can open it by path; the picked value comes
 * back in the result extra keyed by PICKED_CANTON.
 */
@Route(path = "/base/CantonPickerActivity")
public class CantonPickerActivity extends BaseActivity {
    private Button btnCancel, btnDone;
    private WheelPicker wheelProvince, wheelCity, wheelCountry;
    /**
     * Current index on each wheel. A value of 0 means the first item, and the init methods then
     * skip the explicit setSelectedItemPosition call.
     */
    private int lastSelectedProvincePosition, lastSelectedCityPosition, lastSelectedCountyPosition;
    /**
     * The same key is read from the incoming extras as the earlier choice and written to the
     * result Intent as the new choice.
     */
    public static final String PICKED_CANTON = "picked_canton";
    @Override
    public void onReceiveBundle(Bundle bundle) {

    }

    /**
     * 监听省市县选择结果。当选择的是省，则刷新城市；选择的是城市，则刷新县；选择的是县，则保存这一次的选择的结果
     */
    private WheelPicker.OnItemSelectedListener onPickedListener = new WheelPicker.OnItemSelectedListener() {
        @Override
        public void onItemSelected(WheelPicker wheelPicker, Object o, int i) {
            // One listener serves all three wheels, so it tells them apart by view id; this relies
            // on the three layout ids being different.
            if (wheelPicker.getId() == wheelProvince.getId()) {
                lastSelectedProvincePosition = i;
                // A new province makes the old city and county indexes meaningless, so they drop
                // to 0 before initCity reads them. For example, picking province 3 loads province
                // 3's cities with city 0 selected, then that city's counties with county 0
                // selected.
                lastSelectedCityPosition = 0;
                lastSelectedCountyPosition = 0;
                initCity(i);
            } else if (wheelPicker.getId() == wheelCity.getId()) {
                lastSelectedCityPosition = i;
                lastSelectedCountyPosition = 0;
                initCountry(i);
            } else if (wheelPicker.getId() == wheelCountry.getId()) {
                lastSelectedCountyPosition = i;
            }
        }
    };

    private void initProvince() {
        List<CantonInfo> cantonInfoList = CantonInfoDBService.getProvince();
        wheelProvince.setData(cantonInfoList);
        // Position 0 is the wheel's default, so only a restored non-zero position needs setting.
        if (lastSelectedProvincePosition != 0) {
            wheelProvince.setSelectedItemPosition(lastSelectedProvincePosition);
        }
        // This runs even when nothing was restored, so the city and county wheels are always
        // filled from the current province.
        initCity(lastSelectedProvincePosition);
    }

    /**
     * 根据传入的 provincePosition 获取省id，去除这个省所辖的市列表
     * @param provincePosition 省列表位置
     */
    private void initCity(int provincePosition) {
        // Uses the CantonInfo at provincePosition as the parent and fetches its cities by that id.
        List<CantonInfo> cantonInfoList = CantonInfoDBService.getCities(((CantonInfo) wheelProvince.getData().get(provincePosition)).id);
        wheelCity.setData(cantonInfoList);
        if (lastSelectedCityPosition != 0) {
            wheelCity.setSelectedItemPosition(lastSelectedCityPosition);
        }
        initCountry(lastSelectedCityPosition);
    }

    /**
     * 将最后一级列表改为当前选择
     * @param selectedIndex 选中的是第 selectedIndex 个
     */
    private void initCountry(int selectedIndex) {
        List wheelCityData = wheelCity.getData();
        // A province with no cities leaves nothing to index with selectedIndex, so the county
        // wheel is emptied and no database lookup is made.
        if (wheelCityData.size() == 0) {
            wheelCountry.setData(new ArrayList<CantonInfo>());
            return;
        }

        List<CantonInfo> cantonInfoList = CantonInfoDBService.getCountries(((CantonInfo) wheelCityData.get(selectedIndex)).id);
        wheelCountry.setData(cantonInfoList);
        if (lastSelectedCountyPosition != 0) {
            wheelCountry.setSelectedItemPosition(lastSelectedCountyPosition);
        }
    }

    private void initView() {
        mContext = this;
        wheelProvince = (WheelPicker) findViewById(R.id.activity_canton_picker_wheelProvince);
        wheelCity = (WheelPicker) findViewById(R.id.activity_canton_picker_wheelCity);
        wheelCountry = (WheelPicker) findViewById(R.id.activity_canton_picker_wheelCountry);
        btnCancel = (Button) findViewById(R.id.activity_canton_picker_btnCancel);
        btnDone = (Button) findViewById(R.id.activity_canton_picker_btnSave);
        UiUtils.applyStatusBarPadding(this);
        wheelProvince.setOnItemSelectedListener(onPickedListener);
        wheelCity.setOnItemSelectedListener(onPickedListener);
        wheelCountry.setOnItemSelectedListener(onPickedListener);
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        btnDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 判断是否选到最后一级
                List wheelCountryData = wheelCountry.getData();
                // An empty county wheel means the choice stopped above county level, and the user
                // is asked to go down to a county.
                if (wheelCountryData == null || wheelCountryData.isEmpty()) {
                    ToastUtil.showShortToast(mContext, "省市县选择请到县级");
                    return;
                }
                // Uses the tracked index rather than reading the wheel, because the listener keeps
                // lastSelectedCountyPosition current.
                CantonInfo cantonInfo = (CantonInfo) wheelCountryData.get(lastSelectedCountyPosition);
                // Every "中国|" segment is removed from the stored path before it is returned.
                String namePath = cantonInfo.namePath.replace("中国|", "");
                Intent intent = new Intent();
                intent.putExtra(PICKED_CANTON, namePath);
                setResult(RESULT_OK, intent);
                finish();
            }
        });
    }

    /**
     * 从Intent中获取上一次的选择，以便打开选择框时选中上一次选择
     */
    private void loadSelection() {
        String namePath = null;
        if (getIntent() != null && getIntent().getExtras() != null) {
            namePath = getIntent().getExtras().getString(PICKED_CANTON);
        }
        if (namePath != null) {
            // Turns the saved name path back into three list positions; if it cannot be resolved,
            // the positions stay at 0.
            CantonArea cantonArea = CantonInfoDBService.getCantonAreaFromPath(namePath);
            if (cantonArea != null) {
                lastSelectedProvincePosition = cantonArea.getProvincePosition();
                lastSelectedCityPosition = cantonArea.getCityPosition();
                lastSelectedCountyPosition = cantonArea.getCountryPosition();
            }
        }
        initProvince();

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_canton_picker);
        initView();
        // initView must run first, because loadSelection fills the wheel fields that it assigns.
        loadSelection();
    }

}
