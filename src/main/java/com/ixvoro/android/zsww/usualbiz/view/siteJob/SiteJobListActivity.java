/*
 * Lists site jobs page by page, with keyword search, creation of new jobs and a tap-through to
 * details. loadData sends the current page number, a page size of 10 and an optional code keyword
 * to siteJobPageList, and appends each page to the adapter. A new search, a scan result or a
 * return from the create screen calls resetQuery before loadData, to start again at page 1 with an
 * empty list. The adapter's load-more footer calls loadData again for the next page. Tapping a row
 * serializes it into the intent extra that SiteJobDetailActivity reads.
 */
package com.ixvoro.android.zsww.usualbiz.view.siteJob;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.ixvoro.android.androidlibs.common.view.ToastUtil;
import com.ixvoro.android.v5.v5comm.JsonUtils;
import com.ixvoro.android.v5.v5comm.DateUtils;
import com.ixvoro.android.v5.v5comm.UiUtils;
import com.ixvoro.android.zsww.base.view.BaseActivity;
import com.ixvoro.android.zsww.usualbiz.R;
import com.ixvoro.android.zsww.usualbiz.model.siteJob.SiteJobInfo;
import com.ixvoro.android.zsww.usualbiz.service.newService.siteJob.SiteJobService;
import com.ixvoro.android.zsww.usualbiz.service.newService.siteJob.SiteJobSo;
import com.jude.easyrecyclerview.EasyRecyclerView;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;

import java.util.ArrayList;

import androidx.annotation.Nullable;

public class SiteJobListActivity extends BaseActivity {
    /**
     * The two request codes tell the returns apart in onActivityResult.
     */
    private static int REQUEST_CODE_SCAN = 99;
    private static int REQUEST_CODE_SITE_JOB_CREATE = 98;


    SiteJobService service;

    EasyRecyclerView rvList;

    Button btnCreate;

    EditText etKeyword;


    /**
     * 1-based number of the next page to request. It advances only after a successful response, so
     * a failed page is asked for again.
     */
    private int currentPageIndex = 1;

    private MyAdapter adapter;


    //region    生命周期

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_site_job_list);

        service = new SiteJobService();

        initView();

        loadData();
    }

    private void initView() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.activity_cargo_board_toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        rvList = (EasyRecyclerView) findViewById(R.id.activity_cargo_board_list);
        btnCreate = (Button) findViewById(R.id.activity_cargo_board_btn_create);

        LinearLayoutManager llm = new LinearLayoutManager(this);
        rvList.setLayoutManager(llm);
        adapter = new MyAdapter(mContext);
        // The adapter's own progress view is hidden; the showLoading dialog gives the loading
        // feedback instead.
        rvList.setAdapterWithProgress(adapter);
        rvList.getProgressView().setVisibility(View.GONE);

        etKeyword = (EditText) findViewById(R.id.activity_cargo_board_kw);

        btnCreate.setOnClickListener(clickListener);

        etKeyword.setOnEditorActionListener(onEditorActionListener);
    }

    private void doSearch() {
        resetQuery();

        loadData();
    }

    private void goCreate() {
        Intent intent = new Intent(mContext, SiteJobCreateNewActivity.class);
        startActivityForResult(intent, REQUEST_CODE_SITE_JOB_CREATE);
    }

    private void loadData() {
        // Line breaks are stripped from the search text, e.g. pasted or scanned input; an empty
        // result means no code filter.
        String keyword = UiUtils.stripLineBreaks(etKeyword.getText());

        SiteJobSo so = new SiteJobSo();
        if (!TextUtils.isEmpty(keyword)) so.code = keyword;
        so.currentPage = currentPageIndex;
        so.pageSize = 10;
        showLoading("请求数据...");
        service.siteJobPageList(so, model -> {
            dismissLoading();

            if (!model.isSuccess) {
                ToastUtil.showShortToast(mContext, model.serverMessage);
                // Pausing load-more stops the footer from firing the same failing request again
                // right away.
                adapter.pauseMore();
                return;
            }
            // The page counter is incremented before the rows are added, so the next load-more
            // asks for the following page.
            currentPageIndex++;

            adapter.addAll(model.responseDataList);
            // udf1 carries the total row count on the server. With a total of 23, the pages add
            // 10, 20 and then 23 rows; at 23 ≤ 23 an empty list is appended, which marks the end,
            // so the footer stops loading.
            if (model.udf1 <= adapter.getCount()) {
                adapter.addAll(new ArrayList<>());
            }


        });
    }

    private void resetQuery() {
        currentPageIndex = 1;

        adapter.clear();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed returns from either screen are ignored.
        if (resultCode != RESULT_OK) return;

        // 扫码结果返回
        if (requestCode == REQUEST_CODE_SCAN) {
            if (data == null) return;
            Bundle extras = data.getExtras();
            if (extras == null) return;
            // The scanned text arrives under the "single_scan_result" extra. It replaces the
            // keyword, and the list is searched again from page 1.
            String scanQR = extras.getString("single_scan_result");
            etKeyword.setText(scanQR);

            doSearch();
        }
        // 创建派车成功后
        else if (requestCode == REQUEST_CODE_SITE_JOB_CREATE) {
            // The list is reloaded from page 1 so that the newly created job shows up.
            resetQuery();
            loadData();
        }
    }
    //endregion

    //region    接收Bundle数据
    @Override
    public void onReceiveBundle(Bundle bundle) {
    }
    //endregion


    //region    事件处理
    private TextView.OnEditorActionListener onEditorActionListener = new TextView.OnEditorActionListener() {
        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            // Other editor actions return false and keep their default handling.
            if (actionId != EditorInfo.IME_ACTION_SEARCH) return false;

            // Clearing the focus takes the cursor out of the keyword field once the search is
            // sent.
            v.clearFocus();

            resetQuery();
            loadData();

            return true;
        }
    };

    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int id = v.getId();

            // The create button is the only view wired to this listener.
            if (id == btnCreate.getId()) {
                goCreate();
            }
        }
    };
    //endregion

    //region    子类、辅助
    @Override
    protected String getActivityDesc() {
        return "网点派车";
    }

    class MyAdapter extends RecyclerArrayAdapter<SiteJobInfo> {
        LayoutInflater mLayoutInflater;

        public MyAdapter(Context context) {
            super(context);
            mLayoutInflater = LayoutInflater.from(SiteJobListActivity.this.mContext);

            // The load-more footer calls loadData, which reads and advances currentPageIndex, so
            // each trigger fetches the next page.
            setMore(com.ixvoro.android.zsww.base.R.layout.view_more, () -> loadData());
            setOnItemClickListener(position -> goDetail(position));
        }

        @Override
        public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
            View view = mLayoutInflater.inflate(R.layout.listview_cargo_board_item, parent, false);
            return new BaseViewHolder<SiteJobInfo>(view) {
                @Override
                public void setData(SiteJobInfo item) {
                    // Each child view is looked up again on every bind, in the row's inflated
                    // view.
                    TextView tvDate = (TextView) view.findViewById(R.id.listview_cargo_board_date);
                    TextView tvBoardType = (TextView) view.findViewById(R.id.listview_cargo_board_cargo_type);
                    TextView tvCargoStatus = (TextView) view.findViewById(R.id.listview_cargo_board_quest_status);
                    TextView tvQuestNumber = (TextView) view.findViewById(R.id.listview_cargo_board_quest_number);
                    TextView tvBoardNumber = (TextView) view.findViewById(R.id.listview_cargo_board_short_code);
                    TextView tvSite = (TextView) view.findViewById(R.id.listview_cargo_board_site_name);
                    TextView tvHub = (TextView) view.findViewById(R.id.listview_cargo_board_center_name);
                    TextView tvCarNumber = (TextView) view.findViewById(R.id.listview_cargo_board_plate_number);
                    TextView tvDriverName = (TextView) view.findViewById(R.id.listview_cargo_board_drive_name);

                    tvDate.setText(DateUtils.StringOfDate(item.dispatchingDate, "yyyy-MM-dd"));
                    //工单类型
                    tvBoardType.setText(item.type.desc);
                    //工单状态
                    tvCargoStatus.setText(item.jobStatus.name);
                    tvQuestNumber.setText(item.code);
                    tvBoardNumber.setText(item.shortCode);
                    tvSite.setText(item.siteName);
                    tvHub.setText(item.hubName);
                    tvCarNumber.setText(item.licensePlate);
                    tvDriverName.setText(item.driverName);
                }
            };
        }

        void goDetail(int position) {
            // The outer adapter field is this same adapter instance, so the position maps straight
            // onto its items.
            SiteJobInfo item = adapter.getItem(position);
            // The row is passed as JSON, and SiteJobDetailActivity parses it back with
            // JsonUtils.fromJson. That screen uses only the id, to refetch the record.
            String itemJson = JsonUtils.toJson(item);

            Intent intent = new Intent(SiteJobListActivity.this.mContext, SiteJobDetailActivity.class);
            intent.putExtra(SiteJobDetailActivity.INTENT_KEY_SITE_JOB, itemJson);
            startActivity(intent);
        }
    }
    //endregion
}
