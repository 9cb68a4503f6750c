/*
 * Hosts the map-based site picker: a map fragment forms the base layer, an area-query sheet can be
 * stacked over it, and a site-details fragment can replace the content. The presenter reports
 * results back through the SitePickerView callbacks, which dismiss the loading dialog and hand
 * marker and polygon building to the map fragment. The inAreaQuery and inSiteDetails flags,
 * together with selectedArea, record which layer is showing so that each back press unwinds one
 * level. A site chosen in pick mode goes back to the caller as JSON.
 */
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
import com.ixvoro.android.zsww.usualbiz.R;
import com.ixvoro.android.zsww.base.model.CantonArea;
import com.ixvoro.android.zsww.base.model.SiteDetailVo;
import com.ixvoro.android.zsww.base.model.SiteMapInfo;
import com.ixvoro.android.androidlibs.common.dialog.LoadingDialog;
import com.ixvoro.android.v5.v5comm.JsonUtils;
import com.ixvoro.android.zsww.base.view.sitequery.contract.SiteQueryPresenter;
import com.ixvoro.android.zsww.base.utils.ToastUtils;
import com.ixvoro.android.zsww.base.view.BaseActivity;

import java.util.List;

/**
 * 地图选点
 */
@route.Route(path = "/base/SitePickerActivity")
public class SitePickerActivity extends BaseActivity implements SitePickerView {

    /**
     * These views are bound in onCreate right after setContentView, so they are null before that
     * point.
     */
    Toolbar toolbar;
    ViewGroup fragmentContainer;
    Button areaQueryButton;

    /**
     * 缓存地图管理器
     */
    private SitePickerMapFragment siteMapController;
    /**
     * 缓存区域BOTTOMSHEET
     */
    private SiteAreaSheetFragment areaQueryFragment;
    /**
     * Created lazily by getPresenter. onCreate fetches it before initViews and initData so that
     * initData can set the pick mode on it.
     */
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
        // Dropping the saved fragment state before super.onCreate stops the FragmentManager from
        // restoring old fragments. Without it, initViews would add a new map fragment on top of a
        // restored one. The flags are not saved either, so they start false again.
        if (savedInstanceState != null) {
            //强制fragment不重载
            savedInstanceState.remove("android:support:fragments");
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.base_activity_site_picker);
        toolbar = findViewById(R.id.toolbar);
        fragmentContainer = findViewById(R.id.fragment_container);
        areaQueryButton = findViewById(R.id.area_query_button);
        presenter = getPresenter();
        initViews();
        initData();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, final Intent data) {
        // A result from request 101 is passed on to the caller and closes this screen whatever the
        // result code. A result from 102 does so only on RESULT_OK; otherwise the user stays on
        // the picker.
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
    public void onReceiveBundle(Bundle savedInstanceState) {

    }

    @Override
    public void onBackPressed() {
        // Back unwinds in a fixed order: site details first, then area results, then the area
        // sheet, then the map's detail panel, and finally the activity itself.
        if (inSiteDetails) {
            inSiteDetails = false;
            getSupportFragmentManager().popBackStack();
            // Going back from details restores the area title, with the selected area joined by
            // "-" as the subtitle, or no subtitle when a site rather than an area was selected.
            toolbar.setTitle("区域表查询");
            if (selectedArea != null) {
                toolbar.setSubtitle(selectedArea.toString("-"));
            } else {
                toolbar.setSubtitle(null);
            }
            return;
        }

        if (inAreaQuery) {
            // Inside the area sheet, the first back press turns a shown result list back into
            // query mode, and the next one pops the sheet.
            if (areaQueryFragment.isResultShown()) {
                //销毁当前元素，进入上一层
                areaQueryFragment.showQueryMode();
                toolbar.setSubtitle(null);
            } else {
                //最底层，按钮还原
                getSupportFragmentManager().popBackStack();
                areaQueryButton.setVisibility(View.VISIBLE);
                toolbar.setTitle("区域查询");
                inAreaQuery = false;
                if (siteMapController != null) {
                    // Once the sheet is gone, the map fragment re-reads the query type, presumably
                    // from the presenter, so it matches what the sheet may have changed.
                    siteMapController.syncQueryType();
                }
            }
            return;
        }

        // siteMapController is assigned in initViews during onCreate, so this call does not need a
        // null check.
        if (siteMapController.isDetailsShowing()) {
            siteMapController.hideDetails();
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

        siteMapController = SitePickerMapFragment.newInstance();
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // The map is added without a back-stack entry, so popBackStack in onBackPressed never
        // removes it.
        transaction.add(fragmentContainer.getId(), siteMapController);
        transaction.commit();
    }

    /**
     * 初始化数据
     */
    private void initData() {
        // With no intent or no extra, pick mode stays false.
        boolean picked = getIntent() != null && getIntent().getBooleanExtra("key_intent_pick", false);
        getPresenter().setPickMode(picked);
        String address = getIntent() == null ? null : getIntent().getStringExtra("key_intent_address");
        // A non-empty address extra starts a map query straight away.
        if (!TextUtils.isEmpty(address)) {
            siteMapController.applyQuery(address);
        }
    }

    //region SNIPPET_视图逻辑

    /**
     * 展示区域查询框
     */
    private void showAreaQuery() {
        areaQueryFragment = SiteAreaSheetFragment.newInstance();
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.add(fragmentContainer.getId(), areaQueryFragment);
        // The back-stack entry lets onBackPressed remove the sheet with popBackStack.
        transaction.addToBackStack("AreaSheet");
        transaction.commit();
        toolbar.setTitle("区域表查询");
        areaQueryButton.setVisibility(View.GONE);
        // Dismissed in case a loading dialog is still open when the sheet appears.
        LoadingDialog.dismissLoading();
        inAreaQuery = true;
    }

    //endregion

    /**
     * 展示加载中框
     */
    @Override
    public void showLoading() {
        LoadingDialog.showLoading(this, "正在查询站点信息...", false);
    }

    /**
     * 清除已选区域并收起区域面板
     */
    @Override
    public void onSiteSelected() {
        LoadingDialog.dismissLoading();
        LoadingDialog.dismissLoading();
        selectedArea = null;
        // areaQueryFragment is only assigned in showAreaQuery, so this callback expects the sheet
        // to have been opened.
        areaQueryFragment.showResultMode();
    }

    @Override
    public void onSitePicked(final SiteDetailVo detailsWithGeoCode) {
        Intent intent = new Intent();
        // The chosen site is serialised to JSON under "picked_site", and the caller has to parse
        // it back.
        intent.putExtra("picked_site",
                JsonUtils.toJson(detailsWithGeoCode)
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
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // replace takes the current fragments out of the container, and popping the "SiteDetails"
        // entry puts them back, which onBackPressed relies on.
        transaction.replace(fragmentContainer.getId(), fragment);
        transaction.addToBackStack("SiteDetails");
        transaction.commit();
        toolbar.setTitle(info.name);
        toolbar.setSubtitle(null);
        inSiteDetails = true;
    }

    @Override
    public MarkerOptions getMarkerOptions(SiteMapInfo info) {
        return siteMapController.createSiteMarker(info);
    }

    /**
     * 记录已选区域，区县级别时在标题栏显示区域
     *
     * @param area 已选区域
     */
    @Override
    public void onAreaSelected(CantonArea area) {
        LoadingDialog.dismissLoading();
        areaQueryFragment.showResultMode();
        selectedArea = area;
        // The subtitle is set only when the presenter reports query level 2; at other levels the
        // previous subtitle stays.
        if (getPresenter().getQueryLevel() == 2) {
            toolbar.setSubtitle(area.toString("-"));
        }
    }

    /**
     * 获取地理编码结果的标记样式
     */
    @Override
    public MarkerOptions getGeocodeMarkerOptions(int index, final GeocodeAddress site) {
        return siteMapController.createAddressMarker(index, site);
    }

    @Override
    public void onQueryFailed(String errorMsg) {
        LoadingDialog.dismissLoading();
        ToastUtils.show(errorMsg);
    }

    @Override
    public PolygonOptions getPolygonOptions(final SiteMapInfo info) {
        return siteMapController.createAreaOptions(info);
    }

    @Override
    public void onPolygonAdded(final Polygon polygon) {
        siteMapController.highlightArea(polygon);
    }

    @Override
    public void onSitesLoaded(final List<SiteMapInfo> infoList) {
        LoadingDialog.dismissLoading();
        LoadingDialog.dismissLoading();
    }

    @Override
    public void onLoadFailed(final String errorMsg) {
        LoadingDialog.dismissLoading();
        ToastUtils.show(errorMsg);
    }

    @Override
    public SiteQueryPresenter getPresenter() {
        // Built on first use and reused afterwards, so every caller shares one presenter bound to
        // this view.
        if (presenter == null) {
            presenter = new SiteQueryPresenterImpl(this);
        }
        return presenter;
    }

    @Override
    public void onSiteGeocoded(final SiteDetailVo site, final GeocodeAddress geocodeInfo) {
        LoadingDialog.dismissLoading();
        // The map fragment shows the geocoded site in its detail panel, which onBackPressed closes
        // with hideDetails.
        siteMapController.showSiteDetails(site, geocodeInfo);
    }

    @Override
    public void onRequestFailed(final String errorMsg) {
        LoadingDialog.dismissLoading();
        ToastUtils.show(errorMsg);
    }
}
