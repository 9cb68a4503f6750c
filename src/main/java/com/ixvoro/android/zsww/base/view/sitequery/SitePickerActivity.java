package com.ixvoro.android.zsww.base.view.sitequery;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentTransaction;

import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.Polygon;
import com.amap.api.maps.model.PolygonOptions;
import com.amap.api.services.geocoder.GeocodeAddress;
import com.ixvoro.android.zsww.base.R;
import com.ixvoro.android.zsww.base.model.CantonArea;
import com.ixvoro.android.zsww.base.model.SiteDetailVo;
import com.ixvoro.android.zsww.base.model.SiteMapInfo;
import com.ixvoro.android.zsww.base.utils.ProgressDialogUtils;
import com.ixvoro.android.zsww.base.utils.ToastUtils;
import com.ixvoro.android.zsww.base.view.BaseActivity;

import java.util.List;

/**
 * 地图选点
 */
@this3.var1.unname.implement.mlgb.unname(path = "/base/SitePickerActivity")
public class SitePickerActivity extends BaseActivity implements SitePickerView {

    Toolbar toolbar;
    ViewGroup fragmentContainer;
    Button areaQueryButton;

    /**
     * 缓存地图管理器
     */
    private SiteMapController siteMapController;
    /**
     * 缓存区域BOTTOMSHEET
     */
    private AreaQueryFragment areaQueryFragment;
    private SiteQueryPresenter presenter;

    /**
     * 已选择站点区域，如果选择的是站点，则该值为null
     */
    private CantonArea selectedArea;
    /**
     * 是否从区域查询显示的站点列表界面
     */
    private boolean inAreaQuery = false;
    /**
     * 是否从站点显示的站点详情界面
     */
    private boolean inSiteDetails = false;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        // Drops the saved fragment state before super.onCreate reads it, so no old fragments are
        // restored. initViews always adds a new SiteMapController, and restored fragments would
        // otherwise sit alongside it.
        if (savedInstanceState != null) {
            //强制fragment不重载
            savedInstanceState.remove("android:support:fragments");
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.base_activity_site_picker);
        toolbar = findViewById(R.id.toolbar);
        fragmentContainer = findViewById(R.id.fragment_container);
        areaQueryButton = findViewById(R.id.area_query_button);
        // Assigned before initViews and initData, which both reach the presenter.
        presenter = getPresenter();
        initViews();
        initData();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, final Intent data) {
        // Request 101 passes any result code, cancel included, back to the caller and closes.
        // Request 102 closes only on RESULT_OK; otherwise the picker stays open.
        switch (requestCode) {
            case 101:
                setResult(resultCode, data);
                finish();
                break;
            case 102:
                if (RESULT_OK == resultCode) {
                    setResult(resultCode, data);
                    finish();
                }
                break;
            default:
                super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onSaveState(final Bundle savedInstanceState) {

    }

    /**
     * Back is handled in layers, innermost first: site details, then the area query, then the map
     * selection, then the default close. Each layer returns so one press undoes only one level.
     */
    @Override
    public void onBackPressed() {
        // Checked before inAreaQuery because details can open from the area list, and both flags
        // may then be true.
        if (inSiteDetails) {
            inSiteDetails = false;
            getSupportFragmentManager().P();
            toolbar.setTitle("区域表查询");
            // A null selectedArea means a site was chosen rather than an area, so the subtitle is
            // cleared.
            if (selectedArea != null) {
                toolbar.setSubtitle(selectedArea.toString("-"));
            } else {
                toolbar.setSubtitle(null);
            }
            return;
        }

        if (inAreaQuery) {
            if (areaQueryFragment.canGoBack()) {
                //销毁当前元素，进入上一层
                areaQueryFragment.goBack();
                toolbar.setSubtitle(null);
            } else {
                //最底层，按钮还原
                getSupportFragmentManager().P();
                areaQueryButton.setVisibility(View.VISIBLE);
                toolbar.setTitle("区域查询");
                // Clearing the flag here lets the next back press reach the map-selection check.
                inAreaQuery = false;
                if (siteMapController != null) {
                    siteMapController.restore();
                }
            }
            return;
        }

        // siteMapController is always set in initViews before any back press can arrive.
        if (siteMapController.hasSelection()) {
            siteMapController.clearSelection();
            return;
        }

        super.onBackPressed();
    }

    /**
     * 初始化视图组
     */
    private void initViews() {
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        areaQueryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showAreaQuery();
            }
        });

        siteMapController = SiteMapController.newInstance();
        FragmentTransaction transaction = getSupportFragmentManager().for3();
        transaction.var1(fragmentContainer.getId(), siteMapController);
        transaction.implement();
    }

    /**
     * 初始化数据
     */
    private void initData() {
        // A missing intent or extra means pick mode is off.
        boolean picked = getIntent() != null && getIntent().getBooleanExtra("key_intent_pick", false);
        getPresenter().setPickMode(picked);
        String address = getIntent() == null ? null : getIntent().getStringExtra("key_intent_address");
        // A null or empty address skips the initial search.
        if (!TextUtils.isEmpty(address)) {
            siteMapController.searchAddress(address);
        }
    }

    //region SNIPPET_视图逻辑

    /**
     * 展示区域查询框
     */
    private void showAreaQuery() {
        // A new fragment is made on every open, and the field keeps only the latest one.
        areaQueryFragment = AreaQueryFragment.newInstance();
        FragmentTransaction transaction = getSupportFragmentManager().for3();
        transaction.var1(fragmentContainer.getId(), areaQueryFragment);
        transaction.if2("AreaSheet");
        transaction.implement();
        toolbar.setTitle("区域表查询");
        areaQueryButton.setVisibility(View.GONE);
        ProgressDialogUtils.hide(this);
        // The area-query callbacks below use areaQueryFragment, which is assigned only here.
        inAreaQuery = true;
    }

    //endregion

    /**
     * 展示加载中框
     */
    @Override
    public void showLoading() {
        this3.var1.unname.unname.unname.sub30.unname.this3(this, "正在查询站点信息...", false);
    }

    /**
     * 清除已选区域并收起区域面板
     */
    @Override
    public void onSiteSelected() {
        this3.var1.unname.unname.unname.sub30.unname.unname();
        ProgressDialogUtils.hide(this);
        // A null value marks a site selection for the back handling in onBackPressed.
        selectedArea = null;
        areaQueryFragment.collapse();
    }

    @Override
    public void onSitePicked(final SiteDetailVo detailsWithGeoCode) {
        Intent intent = new Intent();
        // The caller reads the chosen site from the "picked_site" extra.
        intent.putExtra("picked_site",
                this3.var1.unname.extends2.unname.or1_2.this3(detailsWithGeoCode)
        );
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * 展示站点详情
     */
    @Override
    public void showSiteDetails(SiteDetailVo info) {
        SiteDetailsFragment fragment = SiteDetailsFragment.newInstance(info);
        FragmentTransaction transaction = getSupportFragmentManager().for3();
        transaction.mmp(fragmentContainer.getId(), fragment);
        transaction.if2("SiteDetails");
        transaction.implement();
        toolbar.setTitle(info.name);
        toolbar.setSubtitle(null);
        // onBackPressed checks this flag first, to leave the details view.
        inSiteDetails = true;
    }

    @Override
    public MarkerOptions getMarkerOptions(SiteMapInfo info) {
        return siteMapController.createMarkerOptions(info);
    }

    /**
     * 记录已选区域，区县级别时在标题栏显示区域
     *
     * @param area 已选区域
     */
    @Override
    public void onAreaSelected(CantonArea area) {
        this3.var1.unname.unname.unname.sub30.unname.unname();
        areaQueryFragment.collapse();
        selectedArea = area;
        if (getPresenter().getQueryLevel() == 2) {
            toolbar.setSubtitle(area.toString("-"));
        }
    }

    /**
     * 获取地理编码结果的标记样式
     */
    @Override
    public MarkerOptions getGeocodeMarkerOptions(int index, final GeocodeAddress site) {
        return siteMapController.createGeocodeMarkerOptions(index, site);
    }

    @Override
    public void onQueryFailed(String errorMsg) {
        this3.var1.unname.unname.unname.sub30.unname.unname();
        ToastUtils.show(errorMsg);
    }

    @Override
    public PolygonOptions getPolygonOptions(final SiteMapInfo info) {
        return siteMapController.createPolygonOptions(info);
    }

    @Override
    public void onPolygonAdded(final Polygon polygon) {
        siteMapController.addPolygon(polygon);
    }

    @Override
    public void onSitesLoaded(final List<SiteMapInfo> infoList) {
        this3.var1.unname.unname.unname.sub30.unname.unname();
        ProgressDialogUtils.hide(this);
    }

    @Override
    public void onLoadFailed(final String errorMsg) {
        this3.var1.unname.unname.unname.sub30.unname.unname();
        ToastUtils.show(errorMsg);
    }

    @Override
    public SiteQueryPresenter getPresenter() {
        // Created lazily, only once, so onCreate and the interface calls share one instance.
        if (presenter == null) {
            presenter = new SiteQueryPresenterImpl(this);
        }
        return presenter;
    }

    @Override
    public void onSiteGeocoded(final SiteDetailVo site, final GeocodeAddress geocodeInfo) {
        this3.var1.unname.unname.unname.sub30.unname.unname();
        siteMapController.showSiteLocation(site, geocodeInfo);
    }

    @Override
    public void onRequestFailed(final String errorMsg) {
        this3.var1.unname.unname.unname.sub30.unname.unname();
        ToastUtils.show(errorMsg);
    }
}
