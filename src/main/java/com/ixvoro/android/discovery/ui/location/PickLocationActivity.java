/*
 * Lets the user pick a place from a map plus a list of nearby POIs and returns it to the caller.
 * PickLocationPresenter drives the screen through the PickLocationView callbacks: clearPois,
 * insertPoi, appendPois and setLoading all edit the poiItems list that the PoiAdapter shows. The
 * search menu starts SearchLocationActivity with request code 1, and the POI it returns becomes
 * the selected head of the list before the map moves to it. The capture menu asks the presenter
 * for a map snapshot, and onSnapshot returns the selected POI and snapshot path as the result.
 * initViews must run before initPresenterAndListeners, because the presenter's start and the
 * listeners rely on the adapter and list it creates.
 */
package com.ixvoro.android.discovery.ui.location;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.app.ActionBar;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;
import com.amap.api.services.core.PoiItem;
import com.ixvoro.android.discovery.R;
import com.ixvoro.android.discovery.ui.base.BaseActivity;
import com.ixvoro.android.androidlibs.common.dialog.LoadingDialog;
import com.ixvoro.android.discovery.widget.CustomLinearLayoutManager;

import java.util.ArrayList;
import java.util.List;

public class PickLocationActivity extends BaseActivity implements PickLocationView {

    RecyclerView recyclerView;
    com.ixvoro.android.discovery.ui.location.PoiAdapter adapter;
    MapView mapView;
    PickLocationPresenter presenter;

    /**
     * Owned here and shared by reference with the adapter, so each change is followed by a notify
     * call on the adapter.
     */
    List<PoiItem> poiItems = new ArrayList<PoiItem>();
    /**
     * Created in initPresenterAndListeners; it posts the delayed map move after a search result.
     */
    Handler handler;

    @Override
    public AMap getMap() {
        // Gives the presenter null while mapView is not yet bound.
        return mapView != null ? mapView.getMap() : null;
    }

    @Override
    public void setPresenter(PickLocationPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void clearPois() {
        recyclerView.clearAnimation();
        poiItems.clear();
        adapter.notifyDataSetChanged();
    }

    @Override
    public void appendPois(List<PoiItem> pois) {
        // A null or empty page leaves the list and adapter untouched.
        if (pois == null || pois.isEmpty()) {
            return;
        }

        // The first page goes in unfiltered.
        if (poiItems.isEmpty()) {
            poiItems.addAll(pois);
            adapter.notifyDataSetChanged();
            return;
        }

        // Later pages skip only items whose id equals the head item's id, so a place inserted by
        // insertPoi is not listed twice. For example, with head id A, an incoming page [A, B, C]
        // appends B and C; other duplicates are not checked.
        PoiItem firstPoi = poiItems.get(0);
        for (PoiItem item: pois) {
            if (!TextUtils.equals(firstPoi.getPoiId(), item.getPoiId())) {
                poiItems.add(item);
            }
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public PoiItem getSelectedPoi() {
        return adapter.getSelectedItem();
    }

    @Override
    public void insertPoi(PoiItem item) {
        // Inserts at index 0 when the list is empty or the head's title is not "[位置]". Otherwise
        // it returns without inserting or changing the selection. An inserted item also becomes
        // the adapter's selection.
        if (poiItems.isEmpty() || !TextUtils.equals(poiItems.get(0).getTitle(), "[位置]")) {
            poiItems.add(0, item);
        } else {
            return;
        }
        adapter.setSelectedItem(item);
        adapter.notifyItemInserted(0);
    }

    @Override
    public void onSnapshot(String filepath) {
        // Closes the dialog opened by the capture menu before returning the result.
        LoadingDialog.dismissLoading();
        // 返回选择结果
        Intent data = new Intent();
        // The result carries the selected PoiItem under "location" and the snapshot file path
        // under "snapshot".
        data.putExtra("location", getSelectedPoi());
        data.putExtra("snapshot", filepath);
        setResult(Activity.RESULT_OK, data);
        finish();
    }

    @Override
    public void setLoading(boolean loading) {
        if (loading) {
            adapter.showLoading();
        } else {
            adapter.hideLoading();
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pick_location);
        initViews();
        initPresenterAndListeners();
        mapView.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        // The presenter is destroyed before the map view and before the superclass teardown.
        presenter.destroy();
        mapView.onDestroy();
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mapView.onResume();
        presenter.checkPermission(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Request code 1 matches the search launch in onOptionsItemSelected.
        if (resultCode == Activity.RESULT_OK && requestCode == 1) {
            PoiItem poiItem = intent.getParcelableExtra("poi");
            // 列表头部插入该地点
            clearPois();
            insertPoi(poiItem);
            // The map move is posted 500 ms later and runs through the presenter's
            // moveToSelectedPoi.
            handler.postDelayed(new Runnable() {
                public void run() {
                    presenter.moveToSelectedPoi(false, true);
                }
            }, 500);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.pick_location, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }

        if (item.getItemId() == R.id.menuCapture) {
            // With nothing selected, the capture item is consumed and nothing happens.
            if (getSelectedPoi() != null) {
                LoadingDialog.showLoading(PickLocationActivity.this, "正在地图截图...");
                presenter.captureMap();
            }
            return true;
        }

        if (item.getItemId() == R.id.menuSearch) {
            Intent intent = new Intent(this, SearchLocationActivity.class);
            // Passes the presenter's centre point as "LatLonPoint", which SearchLocationActivity
            // uses to bound its search.
            intent.putExtra("LatLonPoint", presenter.getCenterPoint());
            startActivityForResult(intent, 1);
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    void initPresenterAndListeners() {
        handler = new Handler();

        // The activity is passed as both arguments; init is called before start.
        presenter = new PickLocationPresenter(this, this);
        presenter.init();
        presenter.start();

        adapter.setOnItemClickListener(new com.ixvoro.android.discovery.ui.location.PoiAdapter.OnItemClickListener() {
            public void onItemClick(int position, View view) {
                presenter.moveToSelectedPoi(true, false);
            }
        });

        // 滚动加载监听
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // load more
                    LinearLayoutManager layoutManager = (LinearLayoutManager)recyclerView.getLayoutManager();
                    // When scrolling stops and the last visible row is the adapter's last
                    // position, the presenter is asked for the next page.
                    int lastRow = layoutManager.findLastVisibleItemPosition(); // last data
                    if (lastRow == adapter.getItemCount() - 1) {
                        presenter.loadMore();
                    }
                }
            }
        });
    }

    void initViews() {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        mapView = (MapView)findViewById(R.id.pickMapView);
        recyclerView = (RecyclerView)findViewById(R.id.recyclerView);
        // The scroll listener casts this manager to LinearLayoutManager when checking for the end
        // of the list.
        recyclerView.setLayoutManager(new CustomLinearLayoutManager(this));
        // list视图分割
        recyclerView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));

        // adapter
        adapter = new com.ixvoro.android.discovery.ui.location.PoiAdapter(this, poiItems);
        recyclerView.setAdapter(adapter);

        adapter.enablePickMode();
    }

}
