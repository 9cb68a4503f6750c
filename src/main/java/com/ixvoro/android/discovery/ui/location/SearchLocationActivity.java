/*
 * Searches POIs by keyword and returns the tapped one to the caller under the "poi" extra. Each
 * change of query text resets paging and starts an asynchronous PoiSearch, bounded around the
 * "LatLonPoint" extra when one was passed. onPoiSearched appends matching results to the pois list
 * shared with PoiAdapter. Scrolling to the end requests the next page. The fields query, pageIndex
 * and searching link searchPoi to its callback: searching blocks overlapping requests, and a
 * response is kept only if its query is still the current one.
 */
package com.ixvoro.android.discovery.ui.location;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.ixvoro.android.discovery.R;
import com.ixvoro.android.discovery.ui.base.BaseActivity;
import com.ixvoro.android.discovery.widget.CustomLinearLayoutManager;

import java.util.ArrayList;
import java.util.List;

public class SearchLocationActivity extends BaseActivity implements
        PoiSearch.OnPoiSearchListener,
        SearchView.OnQueryTextListener
{

    RecyclerView recyclerView;
    com.ixvoro.android.discovery.ui.location.PoiAdapter adapter;

    private PoiSearch.Query query;
    private PoiSearch poiSearch;
    /**
     * The last accepted result.
     */
    private PoiResult poiResult; // poi返回的结果

    /**
     * Null when the caller passed no point; the search is then unbounded.
     */
    LatLonPoint location;

    /**
     * The next page number to request. It advances only when a page returns items, and the search
     * stops once it reaches 5.
     */
    private int pageIndex = 0;
    /**
     * True from searchPOIAsyn until onPoiSearched runs.
     */
    private boolean searching = false;
    /**
     * Radius passed to SearchBound around location.
     */
    private int searchRadius = 10000;

    String keyword = "";
    List<PoiItem> pois = new ArrayList<PoiItem>();
    @Override
    public boolean onQueryTextSubmit(String query) {
        return false;
    }

    @Override
    public boolean onQueryTextChange(String query) {
        // Identical text is ignored. Resetting searching lets the new search start while an older
        // one is still in flight, whose response is then dropped by the query check in
        // onPoiSearched.
        if (!TextUtils.equals(this.keyword, query)) {
            this.pageIndex = 0;
            this.searching = false;
            this.pois.clear();
            this.keyword = query;
            searchPoi();
        }
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.search_location);

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        if (getIntent() != null) {
            location = getIntent().getParcelableExtra("LatLonPoint");
        }

        recyclerView = (RecyclerView)findViewById(R.id.searchList);
        recyclerView.setLayoutManager(new CustomLinearLayoutManager(this));
        // list视图分割
        recyclerView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));

        // adapter
        adapter = new com.ixvoro.android.discovery.ui.location.PoiAdapter(this, pois);
        recyclerView.setAdapter(adapter);

        adapter.setOnItemClickListener(new com.ixvoro.android.discovery.ui.location.PoiAdapter.OnItemClickListener() {
            public void onItemClick(int position, View view) {
                Intent data = new Intent();
                // The position indexes pois directly, since that list is the adapter's data.
                data.putExtra("poi", pois.get(position));
                setResult(Activity.RESULT_OK, data);
                finish();
            }
        });

        // 滚动加载监听
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // load more
                    LinearLayoutManager layoutManager = (LinearLayoutManager)recyclerView.getLayoutManager();
                    int lastRow = layoutManager.findLastVisibleItemPosition(); // last data
                    if (lastRow == adapter.getItemCount() - 1) {
                        searchPoi();
                    }
                }
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // search view
        MenuItem itemSearch = menu.add(0, Menu.FIRST, 0, R.string.search);
        itemSearch.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        SearchView searchView = new SearchView(this);
        // 搜索框文字颜色
        SearchView.SearchAutoComplete searchText = searchView.findViewById(androidx.appcompat.R.id.search_src_text);
        searchText.setTextColor(getResources().getColor(R.color.search_text));
        searchText.setHintTextColor(getResources().getColor(R.color.search_hint));

        itemSearch.setActionView(searchView);
        // Expands the search field immediately instead of showing only the icon.
        searchView.setIconified(false);
        searchView.setSubmitButtonEnabled(false);
        searchView.setQueryHint("搜索地点");
        searchView.setOnQueryTextListener(this);
        // 聚焦搜索框
        searchView.requestFocus();

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }


    @Override
    public void onPoiSearched(PoiResult result, int rcode) {
        // Loading is hidden and the searching flag cleared for every response, including errors.
        adapter.hideLoading();
        searching = false;
        if (rcode == AMapException.CODE_AMAP_SUCCESS) {
            if (result != null && result.getQuery() != null) {
                // query is replaced on each new search, so responses to an earlier keyword or page
                // fail this check and are discarded.
                if (result.getQuery().equals(query)) { // 是否是同一条件
                    poiResult = result;
                    List<PoiItem> poiItems = poiResult.getPois(); // 取得poiitem数据
                    if (poiItems != null && poiItems.size() > 0) {
                        // 添加
                        pois.addAll(poiItems);
                        adapter.notifyDataSetChanged();
                        // Only the first page auto-selects the top result.
                        if (pageIndex == 0) {
                            adapter.setSelectedItem(pois.get(0));
                        }
                        // An empty page leaves pageIndex unchanged, so the next scroll to the end
                        // asks for the same page again.
                        pageIndex++;
                    }
                }
            }
        }
    }

    @Override
    public void onPoiItemSearched(PoiItem item, int rcode) {

    }

    protected void searchPoi() {
        if (searching) return ;
        // Pages 0 to 4 of 20 items each allow at most 100 results per keyword.
        if (pageIndex >= 5) { // 最多玩着5页吧
            return ;
        }
        // Type and city are left empty, so only the keyword and the optional bound narrow the
        // search.
        query = new PoiSearch.Query(keyword, "", "");
        // keyword表示搜索关键字，第二个参数表示 POI 搜索类型，第三个参数表示 POI 所在的城市
        query.setPageSize(20);
        query.setPageNum(pageIndex);

        poiSearch = new PoiSearch(this, query);
        poiSearch.setOnPoiSearchListener(this);
        if (location != null) {
            // The bound is applied only when a centre point was passed in.
            poiSearch.setBound(new PoiSearch.SearchBound(location, searchRadius, true));
        }

        searching = true;
        adapter.showLoading();
        poiSearch.searchPOIAsyn(); // 异步搜索
    }

}
