/*
 * Lets the user search drivers by name in a paged list and returns the tapped driver to the caller
 * as JSON. onCreate builds the list and loads page 1. Each successful response appends items and
 * advances currentPageIndex. The adapter's load-more footer calls loadData for the next page. A
 * keyboard search resets paging before loading again. Tapping a row serializes that driver under
 * INTENT_KEY_DATA with RESULT_OK and finishes.
 */
package com.ixvoro.android.zsww.usualbiz.view.siteJob;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.ixvoro.android.androidlibs.common.view.ToastUtil;
import com.ixvoro.android.v5.v5comm.JsonUtils;
import com.ixvoro.android.v5.v5comm.UiUtils;
import com.ixvoro.android.zsww.base.view.BaseActivity;
import com.ixvoro.android.zsww.usualbiz.R;
import com.ixvoro.android.zsww.usualbiz.model.siteJob.SiteDriver;
import com.ixvoro.android.zsww.usualbiz.service.newService.siteJob.SiteJobService;
import com.jude.easyrecyclerview.EasyRecyclerView;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;

import java.util.ArrayList;

public class DriverSelectActivity extends BaseActivity {
    /**
     * INTENT - 返回所选司机信息的参数名称
     */
    public static final String INTENT_KEY_DATA = "data";

    /**
     * service
     */
    SiteJobService service;

    /**
     * UI绑定
     */
    EasyRecyclerView rvList;
    EditText etKeyword;

    /**
     * 列表适配器
     */
    private MyAdapter adapter;

    /**
     * 当前页
     */
    private int currentPageIndex = 1;

    /**
     * 初始化UI - 设置里面的顶栏
     */
    private void initView() {
        setSupportActionBar((Toolbar) this.findViewById(R.id.activity_driver_select_toolbar));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // The adapter is created before the list is bound. Its constructor registers the load-more
        // footer that drives paging through loadData.
        this.adapter = new MyAdapter(this.mContext);

        LinearLayoutManager llm = new LinearLayoutManager(this);

        // 获取控件实例
        rvList = findViewById(R.id.activity_driver_select_list);
        etKeyword = findViewById(R.id.activity_driver_select_kw);

        // 布置列表
        rvList.setLayoutManager(llm);
        rvList.setAdapterWithProgress(this.adapter);
        // The list's own progress view is hidden because showLoading already covers each request.
        rvList.getProgressView().setVisibility(View.GONE);

        // 绑定键盘事件
        etKeyword.setOnEditorActionListener(this.onEditorActionListener);
    }

    /**
     * 键盘事件
     */
    private TextView.OnEditorActionListener onEditorActionListener = new TextView.OnEditorActionListener() {

        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            // Only the IME search action is handled. Other actions return false, so the editor's
            // default handling still runs.
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                //处理事件
                v.clearFocus();
                // Resetting first makes a new search start at page 1 with an empty list instead of
                // appending to old results.
                resetQuery();
                loadData();
                return true;
            }

            return false;
        }
    };

    /**
     * 加载数据
     */
    private void loadData() {
        // Line breaks are removed from the keyword. An empty keyword leaves fuzzyName unset, so
        // the query is not filtered by name.
        String fuzzyName = UiUtils.stripLineBreaks(etKeyword.getText());
        SiteDriver option = new SiteDriver();
        if (!TextUtils.isEmpty(fuzzyName)) {
            option.fuzzyName = fuzzyName;
        }
        option.currentPage = this.currentPageIndex;
        // Pages hold 10 rows, which the total-count check below relies on to detect the last page.
        option.pageSize = 10;

        this.showLoading("请求数据...");
        service.getSiteDriver(option, model -> {
            dismissLoading();

            if (!model.isSuccess) {
                ToastUtil.showShortToast(this.mContext, model.serverMessage);
                // pauseMore stops the footer from loading more automatically after a failed page;
                // currentPageIndex is left unchanged, so the same page is requested again.
                this.adapter.pauseMore();
                return;
            }

            // 当前是几页
            this.currentPageIndex++;
            // 数据总数
            long totalCount = model.udf1;
            // 增加多数据到列表上
            this.adapter.addAll(model.responseDataList);

            // 标记是否还有更多的数据
            if (totalCount <= this.adapter.getCount()) {
                // An empty addAll tells the adapter there are no more pages, which stops the
                // footer from calling loadData. For example, with a total of 23, the third page
                // brings the count to 23 and ends paging.
                this.adapter.addAll(new ArrayList<>());
            }
        });
    }

    /**
     * 重置查询条件
     */
    private void resetQuery() {
        // Paging restarts from page 1 and the shown rows are dropped.
        this.currentPageIndex = 1;
        this.adapter.clear();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_driver_select);
        this.service = new SiteJobService();
        this.initView();
        // The first load runs with whatever is in the keyword field, normally empty.
        this.loadData();
    }

    @Override
    public void onReceiveBundle(Bundle bundle) {
    }

    /**
     * 列表适配器
     */
    class MyAdapter extends RecyclerArrayAdapter<SiteDriver> {
        LayoutInflater mLayoutInflater;


        public MyAdapter(Context context) {
            super(context);
            this.mLayoutInflater = LayoutInflater.from(DriverSelectActivity.this.mContext);
            // Each time the footer is reached, loadData requests the page held in
            // currentPageIndex.
            this.setMore(com.ixvoro.android.zsww.base.R.layout.view_more, () -> loadData());
            this.setOnItemClickListener(position -> endSelection(position));
        }

        @Override
        public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflated without attaching, so the RecyclerView adds the row itself.
            View item = this.mLayoutInflater.inflate(R.layout.listview_site_driver_item, parent, false);
            return new BaseViewHolder<SiteDriver>(item) {
                @Override
                public void setData(SiteDriver o) {
                    // The views are looked up on each bind rather than cached in the holder.
                    TextView tvDriverName = item.findViewById(R.id.listview_site_item_driver_name);
                    TextView tvDriverPhone = item.findViewById(R.id.listview_site_item_driver_phone);

                    tvDriverName.setText(o.name);
                    tvDriverPhone.setText(o.mobile);
                }
            };
        }

        /**
         * 结束选择, 返回所选司机
         */
        void endSelection(int position) {
            // Reads the row at the clicked position from the same adapter that displays it.
            SiteDriver option = DriverSelectActivity.this.adapter.getItem(position);

            Intent result = new Intent();
            // The caller receives the driver as a JSON string, not as a Parcelable.
            result.putExtra(INTENT_KEY_DATA, JsonUtils.toJson(option));
            setResult(Activity.RESULT_OK, result);
            finish();
        }
    }
}
