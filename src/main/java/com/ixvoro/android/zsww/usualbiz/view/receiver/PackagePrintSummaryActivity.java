/*
 * Lists package print summaries for one of three days (today, yesterday or two days ago),
 * optionally filtered by a package code that is typed in or scanned, and shows their totals.
 * initView wires the widgets and the adapter, then calls initQueryDate and loadData. Clicking a
 * date button, pressing done or search on the keyboard, or returning a scan result all call
 * loadData. loadData builds a PackagePrintSo from the selected day and the keyword and asks
 * ReprintService for matches. The callback replaces the adapter's list and recomputes the totals,
 * and tapping a row opens PackagePrintDetailActivity with that row's summary as JSON.
 */
package com.ixvoro.android.zsww.usualbiz.view.receiver;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixvoro.android.androidlibs.common.view.ToastUtil;
import com.ixvoro.android.v5.v5comm.DateUtils;
import com.ixvoro.android.v5.v5comm.JsonUtils;
import com.ixvoro.android.v5.v5comm.UiUtils;
import com.ixvoro.android.zsww.base.R;
import com.ixvoro.android.zsww.base.biz.DateRangeSelectRule;
import com.ixvoro.android.zsww.base.biz.DateSelectRange;
import com.ixvoro.android.zsww.base.utils.DimenUtils;
import com.ixvoro.android.zsww.base.utils.UiTool2;
import com.ixvoro.android.zsww.base.view.BaseActivity;
import com.ixvoro.android.zsww.base.view.scanzview.SingleCaptureActivity;
import com.ixvoro.android.zsww.base.widget.RadioGroupEx;
import com.ixvoro.android.zsww.usualbiz.model.receive.PackagePrintSo;
import com.ixvoro.android.zsww.usualbiz.model.receive.PackagePrintSummary;
import com.ixvoro.android.zsww.usualbiz.service.newService.ReprintService;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

public class PackagePrintSummaryActivity extends BaseActivity {
    /**
     * Request code for the scan screen, checked in onActivityResult.
     */
    private static final int RESULT_CODE_SCAN = 99;


    EditText etkeyword;
    ImageButton btnCapture;
    TextView tvBillCount;
    TextView tvTotalAmount;
    TextView tvTotalAmountPrinted;
    RadioGroupEx rgDateShortCut;
    RecyclerView rvList;

    private PackagePrintListAdapter adapter;

    /**
     * Entry i is the day for the date button whose id is i, so this order and the button order
     * must match.
     */
    List<Date> queryDates;

    ReprintService reprintService;

    /**
     * Shared by all date buttons. loadData reads the current selection itself, so the clicked view
     * is not needed.
     */
    View.OnClickListener queryDateChangeListener = new View.OnClickListener(){

        @Override
        public void onClick(View view) {
            loadData();
        }
    };

    View.OnClickListener clickListener = new View.OnClickListener(){
        @Override
        public void onClick(View view) {
            // Only the capture button is handled here. It opens the single-scan screen and waits
            // for its result.
            if( view.getId() == btnCapture.getId() ){
                Intent intent = new Intent(mContext, SingleCaptureActivity.class);
                startActivityForResult(intent, RESULT_CODE_SCAN);
            }
        }
    };
    private TextView.OnEditorActionListener editorListener = new TextView.OnEditorActionListener() {
        @Override
        public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
            // Only done and search trigger a query, and returning true consumes them. Any other
            // action returns false so the default handling still applies. Clearing focus takes the
            // cursor out of the keyword box.
            if( i == EditorInfo.IME_ACTION_DONE || i == EditorInfo.IME_ACTION_SEARCH ){
                textView.clearFocus();
                loadData();
                return true;
            }
            return false;
        }
    };

    @Override
    public void onReceiveBundle(Bundle bundle) {

    }

    /**
     * Sums over whatever list the adapter holds now. For example, rows with amounts 3 and 4 and
     * printed counts 3 and 1 give a count of 2, a total of 7 and a printed total of 4.
     */
    void calcSubTotal(){
        int subTotalTotal = 0;
        int subPrinted = 0;
        for(PackagePrintSummary pps: adapter.dataSource){
            subTotalTotal += UiTool2.intFromInteger(pps.amount,0);
            subPrinted += UiTool2.intFromInteger(pps.printedAmount,0);
        }
        tvBillCount.setText(String.format("%d",adapter.dataSource.size()));
        tvTotalAmount.setText(String.format("%d",subTotalTotal));
        tvTotalAmountPrinted.setText(String.format("%d",subPrinted));
    }

    void initQueryDate(){
        queryDates = new ArrayList<Date>();
        Date today = new Date();
        Date yesterday = DateUtils.DateAddByDay(today,-1);
        Date the2Days = DateUtils.DateAddByDay(today,-2);

        // Order is today, then yesterday, then two days ago, so index 0 is today.
        queryDates = Arrays.asList(
                today,
                yesterday,
                the2Days
        );

        // The first button has a fixed caption, while the other two show their month and day.
        String tydayStr = DateUtils.StringOfDate(yesterday,"M月dd日");
        String the2DaysStr = DateUtils.StringOfDate(the2Days,"M月dd日");
        List<String> radioBtnCaption = new ArrayList<String>();

        radioBtnCaption.addAll(Arrays.asList(
                "当日订单",
                tydayStr,
                the2DaysStr
        ));

        LayoutInflater li = LayoutInflater.from(mContext);
        int index = 0;
        RadioButton rbTemp;
        for(String title : radioBtnCaption){
            RadioGroup.LayoutParams rparams = new RadioGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);

            rparams.setMargins(DimenUtils.dpToPx(4), DimenUtils.dpToPx(4),
                    DimenUtils.dpToPx(4), DimenUtils.dpToPx(4));

            // Inflated without a parent, so its size and margins come from rparams when it is
            // added to the group.
            rbTemp = (RadioButton) li.inflate(R.layout.radionbuton_sim_to_button,null);
            rbTemp.setPadding(DimenUtils.dpToPx(8), DimenUtils.dpToPx(4),
                    DimenUtils.dpToPx(8), DimenUtils.dpToPx(4));

            // the button id is the index into queryDates
            rbTemp.setId(index++);
            rbTemp.setText(title);
            // Each button reloads the list on click, even when it is already selected.
            rbTemp.setOnClickListener(queryDateChangeListener);
            rgDateShortCut.addView(rbTemp, rparams);
        }
        // Selects the first button (today) so that the loadData call that follows has a selection
        // to read.
        rgDateShortCut.setSelectedPosition(0);

    }

    void initView(){
        setToolbar(findViewById(com.ixvoro.android.zsww.usualbiz.R.id.activity_package_print_summary_toolbar));
        etkeyword = findViewById(com.ixvoro.android.zsww.usualbiz.R.id.activity_package_print_summary_kw);
        btnCapture = findViewById(com.ixvoro.android.zsww.usualbiz.R.id.activity_package_print_summary_btn_rec);
        tvBillCount = findViewById(com.ixvoro.android.zsww.usualbiz.R.id.activity_package_print_summary_bill_count);
        tvTotalAmount = findViewById(com.ixvoro.android.zsww.usualbiz.R.id.activity_package_print_summary_total_amout);
        tvTotalAmountPrinted = findViewById(com.ixvoro.android.zsww.usualbiz.R.id.activity_package_print_summary_bill_count_printed);

        rgDateShortCut = findViewById(com.ixvoro.android.zsww.usualbiz.R.id.activity_package_print_summary_query_date);
        rvList = (RecyclerView)findViewById(com.ixvoro.android.zsww.usualbiz.R.id.activity_package_print_summary_list);

        btnCapture.setOnClickListener(clickListener);
        etkeyword.setOnEditorActionListener(editorListener);

        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        rvList.setLayoutManager(layoutManager);
        adapter = new PackagePrintListAdapter();
        rvList.setAdapter(adapter);

        // Must run before loadData, which reads both the selected button and queryDates.
        initQueryDate();
        loadData();
    }

    void loadData(){
        // The selected button's id is used as the index. For example, the yesterday button has id
        // 1, which gives queryDates.get(1).
        int qdIndex = rgDateShortCut.getSelectedRadioButton().getId();
        // Turns the chosen day into the start and end times sent with the query.
        DateSelectRange range = DateRangeSelectRule.getWholdDay2(queryDates.get(qdIndex));
        PackagePrintSo printSo = new PackagePrintSo();
        String keyword = UiUtils.stripLineBreaks(etkeyword.getText());

        // With an empty keyword packageCode stays unset, so the query filters by date only.
        if( !TextUtils.isEmpty(keyword)){
            printSo.packageCode = keyword;
        }
        printSo.startTime = range.rangeStart;
        printSo.endTime = range.rangeEnd;
        showLoading("正在请求数据...");
        reprintService.listPackagePrint(printSo, model -> {
            dismissLoading();

            // On failure the old list and totals stay on screen and only a toast is shown.
            if( !model.isSuccess  ){
                ToastUtil.showShortToast(mContext, model.serverMessage);
                return;
            }

            adapter.dataSource = model.responseDataList;
            adapter.notifyDataSetChanged();

            // Runs after the list is replaced so the totals match the rows shown.
            calcSubTotal();
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or failed scan returns here and leaves the keyword and list unchanged.
        if( resultCode != RESULT_OK ){
            return;
        }

        if( requestCode == RESULT_CODE_SCAN ){
            // The scanned code becomes the keyword, so the reload that follows filters by it.
            String result = data.getStringExtra("single_scan_result");
            etkeyword.setText(result);
            loadData();
        }


    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.ixvoro.android.zsww.usualbiz.R.layout.activity_package_print_summary);
        reprintService = new ReprintService();
        // The service must be created first, because initView ends by calling loadData.
        initView();
    }

    class PackagePrintListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        List<PackagePrintSummary> dataSource = new ArrayList<PackagePrintSummary>();
        LayoutInflater mLayoutInflater = LayoutInflater.from(mContext);

        View.OnClickListener itemClickListener = new View.OnClickListener(){

            @Override
            public void onClick(View view) {
                // The position comes from the tag set in onBindViewHolder.
                Integer tag = (Integer)view.getTag();
                PackagePrintSummary pps = dataSource.get(tag);
                // The whole summary is sent as JSON under the detail screen's key, and the detail
                // screen parses it back into its header.
                String data = JsonUtils.toJson(pps);
                Intent intent = new Intent(mContext, PackagePrintDetailActivity.class);
                intent.putExtra(PackagePrintDetailActivity.INTENT_KEY_SUMMARY,data);
                startActivity(intent);
            }
        };

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            View itemView = holder.itemView;
            // Set on every bind so a recycled row opens the summary that is currently in that
            // position.
            itemView.setTag(position);
            PackagePrintSummary pps = dataSource.get(position);

            TextView tvLogisticsID = itemView.findViewById(com.ixvoro.android.zsww.usualbiz.R.id.listview_package_print_summary_item_order_number);
            TextView tvSubOrder = itemView.findViewById(com.ixvoro.android.zsww.usualbiz.R.id.listview_package_print_summary_item_tso);
            TextView tvCreateTime = itemView.findViewById(com.ixvoro.android.zsww.usualbiz.R.id.listview_package_print_summary_item_create_time);
            TextView tvAmount = itemView.findViewById(com.ixvoro.android.zsww.usualbiz.R.id.listview_package_print_summary_item_amount);
            TextView tvAmountPrinted = itemView.findViewById(com.ixvoro.android.zsww.usualbiz.R.id.listview_package_print_summary_item_amount_printed);
            ImageView ivStatusIcon = itemView.findViewById(com.ixvoro.android.zsww.usualbiz.R.id.listview_package_print_summary_item_status_icon);

            itemView.setOnClickListener(itemClickListener);

            tvLogisticsID.setText(pps.logisticID);
            tvSubOrder.setText(pps.code);
            tvCreateTime.setText(DateUtils.StringOfDate(pps.orderItemCreatedTime, "yyyy-MM-dd HH:mm:ss"));

            int amount  = UiTool2.intFromInteger(pps.amount,0);
            int amountPrinted  = UiTool2.intFromInteger(pps.printedAmount,0);

            tvAmount.setText(String.format("%d",amount));
            tvAmountPrinted.setText(String.format("%d",amountPrinted));



            // Same rule as the detail header: printed reaching or passing the amount shows green
            // with the completed icon, and anything less shows grey with the pending icon.
            if( amountPrinted >= amount ){
                tvAmountPrinted.setTextColor( getResources().getColor(R.color.green_1));
                ivStatusIcon.setImageResource(com.ixvoro.android.zsww.usualbiz.R.drawable.ic_ready_right_full_completed_accomplished);
            }else{
                tvAmountPrinted.setTextColor( getResources().getColor(R.color.grey_1));
                ivStatusIcon.setImageResource(com.ixvoro.android.zsww.usualbiz.R.drawable.ic_not_completed_running_pending);
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View packageItem = mLayoutInflater.inflate(com.ixvoro.android.zsww.usualbiz.R.layout.listview_package_print_summary_item, parent, false);
            // RecyclerView.ViewHolder is abstract, so an empty anonymous subclass is used.
            return new RecyclerView.ViewHolder(packageItem) {};
        }

        @Override
        public int getItemCount() {
            return dataSource.size();
        }
    }
}
