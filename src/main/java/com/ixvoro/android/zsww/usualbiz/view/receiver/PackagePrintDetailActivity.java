/*
 * Shows one print summary's header numbers and a list of the per-package print records for it.
 * onCreate sets the layout, creates the ReprintService, builds the views in initView and then runs
 * loadData. loadData parses the summary that was passed in as JSON, fills the header from it and
 * then asks the service for that code's package records. The service callback swaps the records
 * into PrintHistoryAdapter, whose copy icon puts a row's package code on the clipboard.
 */
package com.ixvoro.android.zsww.usualbiz.view.receiver;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixvoro.android.androidlibs.common.view.ToastUtil;
import com.ixvoro.android.v5.v5comm.DateUtils;
import com.ixvoro.android.v5.v5comm.JsonUtils;
import com.ixvoro.android.zsww.base.utils.UiTool2;
import com.ixvoro.android.zsww.base.view.BaseActivity;
import com.ixvoro.android.zsww.usualbiz.R;
import com.ixvoro.android.zsww.usualbiz.model.receive.PackagePrintDetail;
import com.ixvoro.android.zsww.usualbiz.model.receive.PackagePrintSummary;
import com.ixvoro.android.zsww.usualbiz.service.newService.ReprintService;

import java.util.ArrayList;
import java.util.List;

public class PackagePrintDetailActivity extends BaseActivity {

    /**
     * Intent extra key under which the summary screen puts the JSON of a PackagePrintSummary. Both
     * screens read this constant, so the key must not be duplicated as a literal anywhere.
     */
    public static final String INTENT_KEY_SUMMARY = "code";
    TextView tvTso;
    TextView tvOrderNumber;
    TextView tvAmount;
    TextView tvAmountPrinted;
    TextView tvCopy;
    RecyclerView rvList;

    private PrintHistoryAdapter adapter;

    ReprintService reprintService;

    @Override
    public void onReceiveBundle(Bundle bundle) {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_package_print_detail);
        // The service must exist before loadData runs, because loadData calls it straight away.
        reprintService = new ReprintService();
        initView();
        // Runs after initView because it writes into the text views and the adapter that initView
        // sets up.
        loadData();
    }

    void initView(){
        setToolbar(findViewById(R.id.activity_package_print_detail_toolbar));
        tvTso = findViewById(R.id.activity_package_print_detail_tso);
        tvOrderNumber = findViewById(R.id.activity_package_print_detail_order_number);
        tvAmount = findViewById(R.id.activity_package_print_detail_amount);
        tvAmountPrinted = findViewById(R.id.activity_package_print_detail_amount_printed);
        rvList = findViewById(R.id.activity_package_print_detail_list);
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        rvList.setLayoutManager(layoutManager);
        adapter = new PrintHistoryAdapter();
        rvList.setAdapter(adapter);
    }

    void loadData(){
        String summaryJson = getIntent().getStringExtra(INTENT_KEY_SUMMARY);

        // The summary comes only from the intent extra and is not fetched again, so the header
        // shows the values as they were on the list screen.
        PackagePrintSummary summary = JsonUtils.fromJson(summaryJson, PackagePrintSummary.class);

        tvTso.setText(summary.code);
        tvOrderNumber.setText(summary.logisticID);

        // Both counts are converted to plain ints with 0 as the fallback argument, and those ints
        // are used for the text and the colour test.
        int amount = UiTool2.intFromInteger(summary.amount, 0);
        int printAmount = UiTool2.intFromInteger(summary.printedAmount, 0);
        tvAmount.setText(String.format("%d", amount));
        tvAmountPrinted.setText(String.format("%d", printAmount));

        // Counts printing as done once printed reaches or passes the total. For example, 5 of 5 or
        // 6 of 5 is green, and 3 of 5 is grey.
        if( printAmount >= amount ){
            tvAmountPrinted.setTextColor( getResources().getColor(com.ixvoro.android.zsww.base.R.color.green_1));
        }else{
            tvAmountPrinted.setTextColor( getResources().getColor(com.ixvoro.android.zsww.base.R.color.grey_1));
        }

        showLoading("正在查询数据");
        // The detail query is a new object that carries only the code, so no other summary fields
        // are sent.
        PackagePrintSummary pps = new PackagePrintSummary();
        pps.code = summary.code;
        reprintService.listPrintDetailByCode(pps, model -> {
            // The loading dialog is dismissed before the success check, so it closes on failure as
            // well.
            dismissLoading();
            if( !model.isSuccess ){
                ToastUtil.showShortToast(mContext, model.serverMessage);
                return;
            }
            // The whole list is replaced rather than merged, and notifyDataSetChanged redraws
            // every row.
            adapter.dataSource = model.responseDataList;
            adapter.notifyDataSetChanged();
        });
    }

    class PrintHistoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        LayoutInflater mLayoutInflater= LayoutInflater.from(mContext);
        List<PackagePrintDetail> dataSource = new ArrayList<PackagePrintDetail>();

        /**
         * One listener is shared by all rows. It finds the row from the position stored as the
         * view's tag in onBindViewHolder.
         */
        View.OnClickListener adapterClickListener = new View.OnClickListener(){
            @Override
            public void onClick(View view) {
                Integer tag = (Integer)view.getTag();
                PackagePrintDetail detail = dataSource.get(tag);
                if( view.getId() == R.id.listview_package_print_detail_item_copy ){
                    String cp = detail.packageCode;
                    UiTool2.copyToClipBoard(mContext, "包裹号", cp);
                    ToastUtil.showShortToast(mContext, "包裹号已复制到剪贴板");
                }
            }
        };

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            View itemView = holder.itemView;
            PackagePrintDetail detail = dataSource.get(position);


            // The child views are looked up again on every bind because the plain ViewHolder keeps
            // no references to them.
            TextView tvSubOrder = itemView.findViewById(R.id.listview_package_print_detail_item_suborder);
            TextView tvPackageNumber = itemView.findViewById(R.id.listview_package_print_detail_item_package_number);
            TextView tvUser = itemView.findViewById(R.id.listview_package_print_detail_item_user);
            TextView tvCreateTime = itemView.findViewById(R.id.listview_package_print_detail_item_create_time);

            TextView tvNotPrintedFlag = itemView.findViewById(R.id.listview_package_print_detail_item_not_printed_flag);
            TextView tvCreateTimeTitle = itemView.findViewById(R.id.listview_package_print_detail_item_create_time_title);

            ImageView ivCopy = itemView.findViewById(R.id.listview_package_print_detail_item_copy);

            tvSubOrder.setText( detail.subCode );
            tvPackageNumber.setText( detail.packageCode );


            //创建人为空时，快件还未打印；否则，列出来创建时间，创建人
            tvUser.setText(detail.creatorName);
            // TextUtils.isEmpty treats both null and "" as not printed.
            if( TextUtils.isEmpty( detail.creatorName )){
                tvNotPrintedFlag.setVisibility(View.VISIBLE);
                tvCreateTimeTitle.setVisibility(View.GONE);
            }else{
                tvNotPrintedFlag.setVisibility(View.GONE);
                tvCreateTimeTitle.setVisibility(View.VISIBLE);
            }

            // Two-digit year with minutes, for example 24-03-05 14:07.
            tvCreateTime.setText(DateUtils.StringOfDate(detail.createdTime, "yy-MM-dd HH:mm"));

            // The tag is reset on each bind so a recycled row points at its current position.
            ivCopy.setTag(position);
            ivCopy.setOnClickListener(adapterClickListener);
        }
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View detailItem = mLayoutInflater.inflate(R.layout.listview_package_print_detail_item, parent, false);
            // RecyclerView.ViewHolder is abstract, so an empty anonymous subclass is used.
            return new RecyclerView.ViewHolder(detailItem) {};
        }

        @Override
        public int getItemCount() {
            return dataSource.size();
        }
    }
}
