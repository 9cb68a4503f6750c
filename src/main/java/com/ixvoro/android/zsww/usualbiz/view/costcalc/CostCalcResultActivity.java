/*
 * Shows a cost estimate for either a turnover-box request or an order item, both passed as JSON
 * intent extras, as a list of fee rows. onCreate sets up the services and the list adapter before
 * prepareIntent parses the extras and loadData starts the request, so results always have an
 * adapter to go into. A non-empty turnover-box extra takes precedence, and the order-item extra is
 * then not read. Each successful response goes through setResult, which puts a total row in front,
 * and the adapter shows that first row in bold.
 */
package com.ixvoro.android.zsww.usualbiz.view.costcalc;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixvoro.android.androidlibs.common.view.ToastUtil;
import com.ixvoro.android.v5.v5comm.JsonUtils;
import com.ixvoro.android.zsww.base.model.UserModel;
import com.ixvoro.android.zsww.base.model.orderItem.OrderItemForCreate;
import com.ixvoro.android.zsww.base.model.turnoverbox.TurnOverBoxBindVo;
import com.ixvoro.android.zsww.base.utils.UiTool2;
import com.ixvoro.android.zsww.base.utils.UserUtil;
import com.ixvoro.android.zsww.base.view.BaseActivity;
import com.ixvoro.android.zsww.usualbiz.R;
import com.ixvoro.android.zsww.usualbiz.model.receive.CostCalcResult;
import com.ixvoro.android.zsww.usualbiz.model.receive.CostCalcSo;
import com.ixvoro.android.zsww.usualbiz.model.siteJob.SiteJobInfo;
import com.ixvoro.android.zsww.usualbiz.service.newService.turnoverbox.TurnOverBoxService;
import com.ixvoro.android.zsww.usualbiz.service.receive.CostCalcService;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import androidx.annotation.NonNull;

public class CostCalcResultActivity extends BaseActivity {
    public static final String INTENT_KEY_TURN_OVER_BOX_DATA = "turnOverBoxData";
    public static final String INTENT_KEY_ORDERITEM_DATA = "orderItemdata";

    /**
     * Both services are created in onCreate before loadData uses them.
     */
    CostCalcService service;
    TurnOverBoxService turnOverBoxService;

    /**
     * prepareIntent fills at most one of these two, and loadData picks its branch by whether
     * turnOverBoxData is non-null.
     */
    private OrderItemForCreate orderItemData;
    private TurnOverBoxBindVo turnOverBoxData;
    private ResultListAdapter adapter;

    RecyclerView rvList;


    private void initView() {
        Toolbar toolbar = findViewById(R.id.activity_cost_calc_result_barTool);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        rvList = findViewById(R.id.activity_cost_calc_result_list);
        LinearLayoutManager llm = new LinearLayoutManager(this);
        rvList.setLayoutManager(llm);
        adapter = new ResultListAdapter();
        rvList.setAdapter(adapter);

    }

    private void prepareIntent() {
        String strJson = getIntent().getStringExtra(INTENT_KEY_TURN_OVER_BOX_DATA);

        // True when the turnover-box extra is null or empty, so only then is the order-item extra
        // parsed.
        if (!(strJson != null && strJson.length() > 0)) {
            orderItemData = JsonUtils.fromJson(getIntent().getStringExtra(INTENT_KEY_ORDERITEM_DATA), OrderItemForCreate.class);
            // A parsed item with no country gets a fixed default country name before it is sent.
            if (orderItemData != null && orderItemData.country == null) {
                orderItemData.country = "中国";
            }
        } else {
            turnOverBoxData = JsonUtils.fromJson(strJson, TurnOverBoxBindVo.class);
        }
    }


    private void loadOrderItemCalc() {
        // Reached when no order item could be parsed from the extras; a toast is shown and no
        // request is made.
        if (null == orderItemData) {
            ToastUtil.showShortToast(mContext, "参数为空，无法测算");
            return;
        }

        final UserModel user = UserUtil.getUser(mContext);
        showLoading("正在请求数据");
        // Items with a networkServiceId go to the transport-order endpoint, which also records a
        // user-track entry; all others are converted to CostCalcSo and sent to the V5 endpoint.
        if (orderItemData.networkServiceId != null) {
            service.measureCalcFeeForTransOrderNew(orderItemData, baseResModel -> {
                dismissLoading();
                if (!baseResModel.isSuccess) {
                    ToastUtil.showShortToast(mContext, baseResModel.serverMessage);
                    return;
                }
                setResult(baseResModel.responseDataList);
                StringBuilder trackDesc = new StringBuilder("在掌上威武使用了报价测算");
                // The track entry is sent only when acceptCanton is set, although its text uses
                // acceptAddress; its reply is ignored.
                if (orderItemData.acceptCanton != null) {
                    trackDesc.append(String.format(",目的地:%s", orderItemData.acceptAddress));
                    service.collectUserTrack(user, getLocation(), "MEASURE", "zsww-android", Arrays.asList(trackDesc.toString()), orderItemData.acceptCanton, (model) -> {

                    });
                }
            });

        } else {
            CostCalcSo so = JsonUtils.convert(orderItemData, CostCalcSo.class);
            service.measureCalcFeeForV5App(so, (baseResModel -> {
                dismissLoading();
                if (!baseResModel.isSuccess) {
                    ToastUtil.showShortToast(mContext, baseResModel.serverMessage);
                    return;
                }
                setResult(baseResModel.responseDataList);
            }));
        }
    }

    private void loadTurnOverBoxCalc() {
        showLoading("正在请求数据");
        turnOverBoxService.calc(turnOverBoxData, model -> {
            dismissLoading();

            // A null model and a failed model are told apart, so a missing response still gets a
            // generic failure toast.
            if (model == null) {
                ToastUtil.showShortToast(mContext, "测算失败");
            } else if (!model.isSuccess) {
                ToastUtil.showShortToast(mContext, model.message);
            } else {
                // fall back to the single result when no list is returned
                List<CostCalcResult> calResultList = model.voList;
                if (calResultList == null) {
                    calResultList = new ArrayList<>();
                    if (model.vo != null) {
                        calResultList.add(model.vo);
                    }
                }

                // An empty list, whether from the server or from the fallback with no vo, leaves
                // the list unchanged and shows a toast.
                if (calResultList.size() == 0) {
                    ToastUtil.showShortToast(mContext, "未获取到测算结果");
                } else {
                    setResult(calResultList);
                }
            }
        });
    }

    void loadData() {
        if (this.turnOverBoxData != null) {
            loadTurnOverBoxCalc();

        } else {

            loadOrderItemCalc();

        }
    }

    /**
     * Order matters: the layout must be set before initView finds views, and the intent must be
     * parsed before loadData chooses a branch.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cost_calc_result);
        service = new CostCalcService();
        turnOverBoxService = new TurnOverBoxService();
        initView();
        prepareIntent();
        loadData();
    }

    @Override
    public void onReceiveBundle(Bundle bundle) {
    }

    @Override
    protected String getActivityDesc() {
        return "成本测算";
    }


    /**
     * Puts a row with the sum of all fees in front of the results and shows them.
     */
    private void setResult(List<CostCalcResult> resultList) {
        // Rows with null money are skipped; for example, fees of 12.5, 7.5 and null give a total
        // of 20.0.
        double totalMoney = 0d;
        for (CostCalcResult result : resultList) {
            if (result.money != null) {
                totalMoney += (double) result.money;
            }
        }
        CostCalcResult totalResult = new CostCalcResult();
        totalResult.priceType = "费用总额";
        totalResult.money = totalMoney;

        // Inserts into the caller's list itself, so that list must be mutable, and the total row
        // ends up at index 0, which the adapter bolds.
        resultList.add(0, totalResult);
        adapter.dataSource = resultList;
        adapter.notifyDataSetChanged();
    }


    /**
     * setResult replaces dataSource wholesale and refreshes the whole list.
     */
    class ResultListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        List<CostCalcResult> dataSource = new ArrayList<>();
        LayoutInflater mLayoutInflater = LayoutInflater.from(mContext);

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View v = mLayoutInflater.inflate(R.layout.listview_cost_calc_result_item, parent, false);
            // The holder only carries the inflated row view; onBindViewHolder finds the text views
            // again on each bind.
            return new BaseViewHolder<SiteJobInfo>(v) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            View v = holder.itemView;
            v.setTag(position);
            CostCalcResult result = dataSource.get(position);

            TextView tvPriceType = v.findViewById(R.id.listview_cost_calc_result_fee_type);
            TextView tvMoney = v.findViewById(R.id.listview_cost_calc_result_money);
            // Row 0 is the total; other rows are set back to normal because recycled views may
            // still be bold.
            if (position == 0) {
                tvPriceType.setTypeface(null, Typeface.BOLD);
                tvMoney.setTypeface(null, Typeface.BOLD);
            } else {
                tvPriceType.setTypeface(null, Typeface.NORMAL);
                tvMoney.setTypeface(null, Typeface.NORMAL);
            }

            tvPriceType.setText(result.priceType);
            // The money is formatted with the "%.2f" pattern, with "0" passed as the third
            // argument; 20.0 would read 20.00 under that pattern.
            tvMoney.setText(UiTool2.stringFromDouble(result.money, "%.2f", "0"));

        }

        @Override
        public int getItemCount() {
            return dataSource.size();
        }
    }

}
