/*
 * Lets the user pick a vehicle for a site job and returns the choice to the caller. prepareQuery
 * parses the site job from the "data" extra, and loadData pages through the server's vehicle list,
 * filtered by plate keyword, audit status, a fixed site id and the job's site. Each row shows the
 * vehicle type name resolved from the locally stored SHUTTLE_BUS_TYPE codes, and binding writes
 * that resolved type back onto the vehicle object. Tapping a row returns that vehicle as JSON
 * under the same "data" key with RESULT_OK and closes the screen. prepareQuery and the code-table
 * load must both come before loadData, which reads mSiteJob.siteId and triggers row binding.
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
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.ixvoro.android.androidlibs.common.view.ToastUtil;
import com.ixvoro.android.v5.v5comm.JsonUtils;
import com.ixvoro.android.v5.v5comm.UiUtils;
import com.ixvoro.android.zsww.base.biz.ConstDef;
import com.ixvoro.android.zsww.base.greendao.entity.CodeInfo;
import com.ixvoro.android.zsww.base.greendao.service.CodeInfoDBService;
import com.ixvoro.android.zsww.base.view.BaseActivity;
import com.ixvoro.android.zsww.usualbiz.R;
import com.ixvoro.android.zsww.usualbiz.model.siteJob.SiteJobInfo;
import com.ixvoro.android.zsww.usualbiz.model.siteJob.SiteJobVehicle;
import com.ixvoro.android.zsww.usualbiz.service.newService.siteJob.SiteJobService;
import com.jude.easyrecyclerview.EasyRecyclerView;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;

import java.util.ArrayList;
import java.util.List;

public class VehicleSelectActivity extends BaseActivity {

    /**
     * The same key carries the site job in and the chosen vehicle back out.
     */
    public static final String INTENT_KEY_DATA = "data";

    SiteJobService service;

    EasyRecyclerView rvList;

    EditText etKeyword;

    /**
     * SHUTTLE_BUS_TYPE entries from the local code table, scanned by getVehicleDesc for each bound
     * row.
     */
    List<CodeInfo> ciVehicleTypeDescs;

    /**
     * 1-based number of the next page to request; it advances only on success and resetQuery sets
     * it back to 1.
     */
    private int currentPageIndex = 1;

    private SiteJobInfo mSiteJob;

    private MyAdapter adapter;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vehicle_select);

        service = new SiteJobService();

        initView();
        // Loaded before loadData, so the list is in place before any response adds rows to bind.
        ciVehicleTypeDescs = CodeInfoDBService.getForTypeCode("SHUTTLE_BUS_TYPE");

        prepareQuery();
        loadData();
    }

    private void initView() {
        Toolbar toolbar = findViewById(R.id.activity_vehicle_selector_toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        adapter = new MyAdapter(mContext);

        LinearLayoutManager llm = new LinearLayoutManager(this);
        rvList = (EasyRecyclerView) findViewById(R.id.activity_vehicle_selector_list);
        etKeyword = (EditText) findViewById(R.id.activity_vehicle_selector_kw);

        rvList.setLayoutManager(llm);
        rvList.setAdapterWithProgress(adapter);
        rvList.getProgressView().setVisibility(View.GONE);

        etKeyword.setOnEditorActionListener(onEditorActionListener);
    }

    private void loadData() {
        String keyword = UiUtils.stripLineBreaks(etKeyword.getText());

        SiteJobVehicle vo = new SiteJobVehicle();
        // The typed text filters by partial plate number; an empty keyword sends no plate filter.
        if (!TextUtils.isEmpty(keyword)) vo.fuzzyLicensePlate = keyword;
        vo.auditStatus = "PASS";
        vo.siteId = ConstDef.SITE_ID_BSKY;
        // The job's site id goes in as commonUseSiteId, next to the fixed siteId above.
        vo.commonUseSiteId = mSiteJob.siteId;
        vo.currentPage = currentPageIndex;
        vo.pageSize = 10;
        showLoading("请求数据...");
        service.getSiteVehicles(vo, model -> {
            dismissLoading();

            if (!model.isSuccess) {
                ToastUtil.showShortToast(mContext, model.serverMessage);
                // Pausing load-more stops the footer from asking again for the page that just
                // failed.
                adapter.pauseMore();
                return;
            }
            currentPageIndex++;
            // udf1 is the server's total count. Once the loaded rows reach it, e.g. 10 + 7 = 17 of
            // 17, the empty addAll marks the end so the footer stops loading.
            long total = model.udf1;
            adapter.addAll(model.responseDataList);
            if (total <= adapter.getCount()) {
                adapter.addAll(new ArrayList<>());
            }
        });
    }

    private void prepareQuery() {
        Intent intent = getIntent();
        String dataJson = intent.getStringExtra(INTENT_KEY_DATA);
        mSiteJob = JsonUtils.fromJson(dataJson, SiteJobInfo.class);
    }

    private void resetQuery() {
        currentPageIndex = 1;

        adapter.clear();
    }

    private TextView.OnEditorActionListener onEditorActionListener = new TextView.OnEditorActionListener() {
        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            if (actionId != EditorInfo.IME_ACTION_SEARCH) return false;

            v.clearFocus();

            resetQuery();
            loadData();

            return true;
        }
    };

    //region    辅助、内部类
    @Override
    public void onReceiveBundle(Bundle bundle) {

    }

    class MyAdapter extends RecyclerArrayAdapter<SiteJobVehicle> {
        LayoutInflater mLayoutInflater;

        public MyAdapter(Context context) {
            super(context);
            mLayoutInflater = LayoutInflater.from(VehicleSelectActivity.this.mContext);

            // Each load-more call reads currentPageIndex, so the footer fetches the next page.
            setMore(com.ixvoro.android.zsww.base.R.layout.view_more, () -> loadData());
            setOnItemClickListener(position -> endSelection(position));
        }

        @Override
        public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
            View view = mLayoutInflater.inflate(R.layout.listview_site_vehicle_item, parent, false);
            return new BaseViewHolder<SiteJobVehicle>(view) {
                @Override
                public void setData(SiteJobVehicle item) {
                    TextView tvVehicleType = (TextView) view.findViewById(R.id.listview_site_vehicle_item_type);
                    TextView tvPlateNumber = (TextView) view.findViewById(R.id.listview_site_vehicle_item_plate_number);
                    TextView tvCommonUse = (TextView) view.findViewById(R.id.listview_site_vehicle_item_is_common_use);

                    // 车辆类型
                    CodeInfo ciDesc = getVehicleDesc(item.type);
                    // The resolved type name, code and id are written onto the item itself,
                    // because endSelection returns this same object as JSON. A row can only be
                    // tapped after it has been bound, so those fields are filled by then.
                    if (ciDesc != null) {
                        tvVehicleType.setText(ciDesc.name);
                        item.vehicleType = ciDesc.name;
                        item.vehicleCode = ciDesc.code;
                        item.vehicleTypeId = ciDesc.id;
                    } else {
                        tvVehicleType.setText("----");
                        // When no code matches, the three fields are set to null so the returned
                        // vehicle never carries type data from an earlier bind.
                        item.vehicleType = null;
                        item.vehicleCode = null;
                        item.vehicleTypeId = null;
                    }

                    // 车牌号码
                    tvPlateNumber.setText(item.licensePlate);

                    //是否常用
                    if (item.commonUse != null && item.commonUse) {
                        tvCommonUse.setVisibility(View.VISIBLE);
                    } else {
                        tvCommonUse.setVisibility(View.INVISIBLE);
                    }
                }
            };
        }

        void endSelection(int position) {
            SiteJobVehicle item = adapter.getItem(position);
            Intent intent = new Intent();
            // The chosen vehicle goes back under the same key the site job came in on.
            intent.putExtra(INTENT_KEY_DATA, JsonUtils.toJson(item));
            setResult(RESULT_OK, intent);

            // finish closes the picker so the caller's onActivityResult receives the result set
            // just before.
            finish();
        }

        /**
         * Linear scan over the loaded codes that returns the first entry whose code equals the
         * given code. It returns null when nothing matches, which includes a null code, since
         * equals(null) is false.
         */
        private CodeInfo getVehicleDesc(String code) {
            CodeInfo retVal = null;
            for (CodeInfo ci : ciVehicleTypeDescs) {
                String id = ci.code;
                if (id.equals(code)) {
                    retVal = ci;
                    break;
                }
            }
            return retVal;
        }
    }
    //endregion
}
