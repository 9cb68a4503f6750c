/*
 * Activity that searches past waybills by sender name or sender phone over a date range, lets the
 * user tick rows, and reprints the ticked rows as main orders, sub orders or pickup slips. Results
 * arrive ten per page into MyAdapter, whose load-more footer calls loadData again with the next
 * page index. The two print-type radio buttons pick which search call runs and which print buttons
 * show, and they clear the list when the type changes. Printing goes through one PrintQueue that
 * is connected in onCreate and released in onStop. Sub-order printing runs as three ordered
 * TaskQueue2 jobs: confirm, fetch server time, then print.
 */
package com.ixvoro.android.zsww.usualbiz.view.receiver;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.ixvoro.android.androidlibs.common.view.ToastUtil;
import com.ixvoro.android.v5.v5comm.DateUtils;
import com.ixvoro.android.v5.v5comm.JsonUtils;
import com.ixvoro.android.v5.v5comm.UiUtils;
import com.ixvoro.android.zsww.base.biz.BarCodeRule;
import com.ixvoro.android.zsww.base.biz.DateRangeSelectRule;
import com.ixvoro.android.zsww.base.biz.DateSelectRange;
import com.ixvoro.android.zsww.base.biz.OrderPrintRule;
import com.ixvoro.android.zsww.base.model.OrderReprintVo;
import com.ixvoro.android.zsww.base.model.PrintHeader;
import com.ixvoro.android.zsww.base.model.TransorderInfoModel;
import com.ixvoro.android.zsww.base.model.UserModel;
import com.ixvoro.android.zsww.base.model.orderItem.OrderItemForAndroid;
import com.ixvoro.android.zsww.base.printService.OrderPrintService;
import com.ixvoro.android.zsww.base.printer.printerDriverV6.PrintQueue;
import com.ixvoro.android.zsww.base.printer.printerDriverV6.iPrintAction;
import com.ixvoro.android.zsww.base.printer.printerDriverV6.iPrintDelegate;
import com.ixvoro.android.zsww.base.utils.UiTool2;
import com.ixvoro.android.zsww.base.utils.UserUtil;
import com.ixvoro.android.zsww.base.utils.taskqueue2.CoroutineContextUtil;
import com.ixvoro.android.zsww.base.utils.taskqueue2.TaskQueue2;
import com.ixvoro.android.zsww.base.view.BaseActivity;
import com.ixvoro.android.zsww.base.widget.DatePickEditText;
import com.ixvoro.android.zsww.usualbiz.R;
import com.ixvoro.android.zsww.usualbiz.model.orderItemDetail.OrderBatchPrintSo;
import com.ixvoro.android.zsww.usualbiz.service.newService.ReprintService;
import com.ixvoro.android.zsww.usualbiz.service.newService.common.ServerTimeService;
import com.jude.easyrecyclerview.EasyRecyclerView;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 用来打印以前的运单
 */
public class OrderPrintAgainBatch extends BaseActivity {
    EditText etKeyword;
    RadioButton rbSearchBySender,rbSearchBySendPhone;
    /**
     * rbPrintPick selects the pickup-slip search and print button; rbPrintOther selects the
     * main/sub-order search and its two print buttons.
     */
    RadioButton rbPrintPick,rbPrintOther;
    DatePickEditText dpStartDate,dpEndDate;
    EasyRecyclerView rvList;
    CheckBox cbxSelectAll;
    Button btnPrintMainOrder,btnPrintSubOrder,btnPrintPick;
    Button btnSearch;
    CheckBox cbxPrintFreightFee;

    /**
     * One-based page to request next; set back to 1 when a new search starts and incremented only
     * after a page loads successfully, so a failed page is requested again on the next load.
     */
    private int currentPageIndex = 1;
    /**
     * Parsed from the "PrintHeader" intent extra; its printFlag is copied onto every item before
     * printing, and isRePrint decides whether a main-order print is reported.
     */
    private PrintHeader mPrintHeader;

    /* 0--无上次打印，
         1--上次是 主单或子单
         2--上次是 取件单
        当搜索类型改变时，需要清空列表复位
        */
    int mLastPrintType;
    /**
     * Printer queue shared by all three print actions; it is connected by connectPrinter and
     * released in onStop.
     */
    private PrintQueue mPrintLine;

    // 重打印服务
    ReprintService service;
    // 订单打印服务
    OrderPrintService orderPrintService;
    // 订单重打印信息上报
    OrderReprintReporter orderReprintReporter;
    /**
     * Runs the sub-order print steps in order; each queued job must call commitOne to move on or
     * terminate to stop the rest.
     */
    TaskQueue2 mTaskQueue;
    ServerTimeService serverTimeService;
    OrderPrintRule orderPrintRule;

    MyAdapter adapter;
    @Override
    public void onReceiveBundle(Bundle bundle) {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_print_again_batch);

        mPrintLine = new PrintQueue();
        service = new ReprintService();
        orderPrintService = new OrderPrintService(mContext);
        orderReprintReporter = new OrderReprintReporter();
        mTaskQueue = new TaskQueue2();
        serverTimeService = new ServerTimeService();
        orderPrintRule = new OrderPrintRule();

        // initView must run before connectPrinter, because a failed connection's dialog disables
        // buttons that initView binds.
        initView();
        connectPrinter();
        String strPrintHeader = getIntent().getExtras().getString("PrintHeader");
        mPrintHeader = JsonUtils.fromJson(strPrintHeader,PrintHeader.class);
    }

    private void connectPrinter(){
        showLoading("正在连接打印机...");
        // The connection is made asynchronously; onPrintEnd reports the outcome once it finishes.
        mPrintLine.previousConnect2(mContext, new iPrintAction() {
            @Override
            public void onPrintEnd(boolean bIsSuccess, String message) {
                dismissLoading();
                // On failure the print buttons are disabled only when the user presses the dialog
                // button, so they stay usable until then.
                if (!bIsSuccess){
                    DialogInterface.OnClickListener onClickListener = new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            btnPrintPick.setEnabled(false);
                            btnPrintMainOrder.setEnabled(false);
                            btnPrintSubOrder.setEnabled(false);
                        }
                    };
                    UiUtils.showMessageDialog(mContext,message,onClickListener);
                }
            }
        }, CoroutineContextUtil.getInstance());
    }

    /**
     * Binds the views, routes every click through the single onClickListener, and sets up the list
     * before the first search.
     */
    private void initView(){
        etKeyword = (EditText)findViewById(R.id.activity_order_print_again_batch_kw);
        rbSearchBySender = (RadioButton)findViewById(R.id.activity_order_print_again_batch_rb_search_by_sender);
        rbSearchBySendPhone = (RadioButton)findViewById(R.id.activity_order_print_again_batch_rb_search_by_send_phone);
        rbPrintPick = (RadioButton)findViewById(R.id.activity_order_print_again_batch_rb_print_pick);
        rbPrintOther= (RadioButton)findViewById(R.id.activity_order_print_again_batch_rb_print_other);
        dpStartDate = (DatePickEditText)findViewById(R.id.activity_order_print_again_batch_start_time);
        dpEndDate = (DatePickEditText)findViewById(R.id.activity_order_print_again_batch_end_time);
        rvList = (EasyRecyclerView)findViewById(R.id.activity_order_print_again_batch_search_list);
        cbxSelectAll = (CheckBox)findViewById(R.id.activity_order_print_again_batch_selectall_checkbox);
        btnPrintMainOrder= (Button)findViewById(R.id.activity_order_print_again_batch_btn_print_main_order);
        btnPrintSubOrder= (Button)findViewById(R.id.activity_order_print_again_batch_btn_print_suborder);
        btnPrintPick = (Button)findViewById(R.id.activity_order_print_again_batch_btn_print_pick);
        btnSearch = (Button)findViewById(R.id.activity_order_print_again_batch_btn_search);
        cbxPrintFreightFee= (CheckBox)findViewById(R.id.activity_order_print_again_batch_cbx_print_freight_fee);

        btnSearch.setOnClickListener(onClickListener);
        cbxSelectAll.setOnClickListener(onClickListener);
        rbPrintOther.setOnClickListener(onClickListener);
        rbPrintPick.setOnClickListener(onClickListener);
        btnPrintMainOrder.setOnClickListener(onClickListener);
        btnPrintSubOrder.setOnClickListener(onClickListener);
        btnPrintPick.setOnClickListener(onClickListener);
        etKeyword.setOnEditorActionListener(onEditorActionListener);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        rvList.setLayoutManager(linearLayoutManager);
        adapter = new MyAdapter(mContext);
        // setAdapterWithProgress shows a progress view, which is hidden at once because nothing
        // loads until the user searches.
        rvList.setAdapterWithProgress(adapter);
        rvList.getProgressView().setVisibility(View.GONE);

        // mLastPrintType starts at 0, so this first call always records the checked print type and
        // resets the list.
        updateBtnStatus();

        setDefaultDate();
    }

    private void resetQuery(){
        currentPageIndex = 1;
        adapter.clear();
    }

    private void setDefaultDate(){
        Date now = new Date();
        dpEndDate.maxDate = now;
        dpEndDate.setText(DateUtils.StringOfDate(now,"yyyy-MM-dd"));

        // Going back 6 days gives a seven-day window that counts both ends; with today on the
        // 10th, the start is the 4th.
        Date dateOneWeeksAgo = DateUtils.DateAddByDay(now,-6);
        dpStartDate.setText(DateUtils.StringOfDate(dateOneWeeksAgo,"yyyy-MM-dd"));
    }

    private TextView.OnEditorActionListener onEditorActionListener = (textView, i, keyEvent) -> {
        // The keyboard's Done or Search key works like the search button; returning true consumes
        // the event.
        if (i == EditorInfo.IME_ACTION_DONE || i == EditorInfo.IME_ACTION_SEARCH) {
            currentPageIndex = 1;
            adapter.clear();
            loadData();
            return true;
        }
        return false;
    };
    View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Dispatches by view id; a search starts from page 1 on an empty list so results from
            // an earlier query are not mixed in.
            if (view.getId() == btnSearch.getId()){
                currentPageIndex = 1;
                adapter.clear();

                loadData();

            }else if (view.getId() == cbxSelectAll.getId()){
                // The select-all box is applied to every item loaded so far.
                adapter.setAllSelection(cbxSelectAll.isChecked());

            }else if (view.getId() == rbPrintOther.getId()){
                updateBtnStatus();

            }else if (view.getId() == rbPrintPick.getId()){
                updateBtnStatus();

            }else if (view.getId() == btnPrintMainOrder.getId()){
                printMainOrders();

            }else if (view.getId() == btnPrintSubOrder.getId()){
                printSubOrders();

            }else if (view.getId() == btnPrintPick.getId()){
                printPickup();
            }
        }
    };

    /*
        检查搜索框至少输入客户名称或者电话，搜索日期区间不能超过1周
        */
    private boolean checkInput(){
        // The keyword, with line breaks removed, must not be empty, because it becomes either the
        // sender name or the sender phone.
        if (TextUtils.isEmpty(
                UiUtils.stripLineBreaks(etKeyword.getText()))){
            ToastUtil.showShortToast(mContext,"必须填写寄件人或者寄件电话");
            return false;
        }
        if (!UiTool2.textIsDate(dpStartDate.getText(),"yyyy-MM-dd",true)){
            ToastUtil.showShortToast(mContext,"无效的开始时间");
            return false;
        }
        if (!UiTool2.textIsDate(dpEndDate.getText(),"yyyy-MM-dd",true)){
            ToastUtil.showShortToast(mContext,"无效的结束时间");
            return false;
        }

        // The range comes from DateRangeSelectRule, and the same call in loadData builds the
        // request, so the checked range and the searched range match.
        DateSelectRange dateSelectRange = DateRangeSelectRule.getDateRange(dpStartDate.getText().toString(),dpEndDate.getText().toString());
        long DateDiff = DateUtils.DateDiffByDay(dateSelectRange.rangeEnd,dateSelectRange.rangeStart);
        // A difference larger than 7 days, as computed by DateDiffByDay, is rejected; the default
        // six-day window passes.
        if (DateDiff > 7){
            ToastUtil.showShortToast(mContext,"只能选择7天以内运单");
            return false;
        }
        if (dateSelectRange.rangeStart.after(dateSelectRange.rangeEnd)){
            ToastUtil.showShortToast(mContext,"开始时间不能晚于结束时间");
            return false;
        }
        return true;
    }

    /**
     * Validates the input, builds the paged request, and calls the search that matches the
     * selected print type; the load-more footer also calls this.
     */
    private void loadData(){
        if (!checkInput())
            return;
        // Pauses the load-more footer while this request is pending.
        adapter.pauseMore();
        showLoading("请求数据中...");
        OrderBatchPrintSo orderBatchPrintSo = new OrderBatchPrintSo();
        String textKeyword = UiUtils.stripLineBreaks(etKeyword.getText());
        DateSelectRange dateSelectRange = DateRangeSelectRule.getDateRange(dpStartDate.getText().toString(),dpEndDate.getText().toString());
        orderBatchPrintSo.searchDateStart = dateSelectRange.rangeStart;
        orderBatchPrintSo.searchDateEnd = dateSelectRange.rangeEnd;
        // Only one of customerName and sendPhone is filled, chosen by the sender radio button.
        if (rbSearchBySender.isChecked()){
            orderBatchPrintSo.customerName = textKeyword;
        }else {
            orderBatchPrintSo.sendPhone = textKeyword;
        }
        orderBatchPrintSo.pageSize = 10;
        orderBatchPrintSo.currentPage = currentPageIndex;

        // Pickup slips and main/sub orders come from different service calls, which is why
        // changing the print type clears the list.
        if (rbPrintPick.isChecked())
        {
            service.listPickUpOrderPrintInfoBySenderInfo(orderBatchPrintSo, model -> {
                dismissLoading();
                if (model.isSuccess){
                    rvList.setRefreshing(false);
                    List lst = model.responseDataList;
                    adapter.addAll(lst);
                    // Advancing the page only on success means the next load-more asks for the
                    // following page.
                    currentPageIndex++;

                    // Re-evaluates the select-all box against the enlarged list.
                    adapter.updateSelectedCount();
                }else{
                    ToastUtil.showShortToast(mContext,model.serverMessage);
                }
            });
        }else{
            // 搜索主单子单接口
            service.listPrintInfoBySenderInfo(orderBatchPrintSo, model ->  {
                dismissLoading();
                if (model.isSuccess){
                    rvList.setRefreshing(false);
                    List lst = model.responseDataList;

                    adapter.addAll(lst);
                    // The empty view is shown only when the first page comes back with a null
                    // list.
                    if (lst == null && currentPageIndex == 1)
                        rvList.showEmpty();
                    currentPageIndex++;

                    adapter.updateSelectedCount();
                }else{
                    ToastUtil.showShortToast(mContext,model.serverMessage);
                }

            });
        }
        // The keyboard is hidden as soon as the request is sent, without waiting for the reply.
        UiUtils.hideKeyboard(mContext,etKeyword);
    }

    /**
     * Prints the selected rows as main orders and reports the reprint when the header marks this
     * as a reprint.
     */
    private void printMainOrders(){
        List<OrderItemForAndroid> lst = adapter.getSelection();
        if (lst.size() == 0){
            ToastUtil.showShortToast(mContext,"没有选择要打印的数据");
            return;
        }

        // Works on a converted copy of the header, so the freight-fee choice does not change
        // mPrintHeader.
        PrintHeader currentHeader = JsonUtils.convert(mPrintHeader,PrintHeader.class);
        currentHeader.printFreightFee = cbxPrintFreightFee.isChecked();

        UserModel userModel = UserUtil.getUser(mContext);
        StringBuilder errMsg = new StringBuilder();
        for(OrderItemForAndroid iItem : lst){
            iItem.printFlag = mPrintHeader.printFlag;

            // With freight fee on, every item is checked against the user's site and all refusals
            // are gathered, so a single refusal blocks the whole batch.
            if (currentHeader.printFreightFee){
                if (!orderPrintRule.allowSendSitePrintSend(userModel.ownerSiteId,iItem.sendSiteId))
                    errMsg.append(String.format("运单%s 当前站点不可以打印客户运费\r\n",iItem.code));
            }
        }

        if (errMsg.length() > 0){
            UiUtils.showMessageDialog(mContext,errMsg.toString(),null);
            return;
        }
        // The result is returned directly, so success or failure is known before reporting.
        iPrintDelegate.PrintResult printResult = orderPrintService.batchPrintMainOrder(mPrintLine,lst,currentHeader);
        if (!printResult.isSuccess){
            ToastUtil.showShortToast(mContext,printResult.message);
            return;
        }else{
            // Reporting happens only after a successful print and only for reprints.
            if (mPrintHeader.isRePrint())
                orderReprintReporter.reportReprintMainOrder(mContext,lst);
        }
    }

    /**
     * Prints the selected rows as pickup slips.
     */
    private void printPickup(){
        List<OrderItemForAndroid> lst = adapter.getSelection();
        if (lst.size() == 0){
            ToastUtil.showShortToast(mContext,"没有选择要打印的数据");
            return;
        }

        // 类型不对，需要重新构建
        List<TransorderInfoModel> lstOrders = new ArrayList<>();
        for(OrderItemForAndroid iItem : lst){
            TransorderInfoModel model = JsonUtils.convert(iItem,TransorderInfoModel.class);
            lstOrders.add(model);
        }

        iPrintDelegate.PrintResult printResult = orderPrintService.batchPrintPick(mPrintLine,mPrintHeader,lstOrders);
        if (!printResult.isSuccess){
            ToastUtil.showShortToast(mContext,printResult.message);

            // On failure the task queue is also advanced with commitOne.
            mTaskQueue.commitOne();
        }
    }

    /**
     * Checks the selected orders, then queues confirm, server-time and print jobs that run one
     * after another.
     */
    private void printSubOrders(){
        List<OrderItemForAndroid> lst = adapter.getSelection();
        if (lst.size() == 0){
            ToastUtil.showShortToast(mContext,"没有选择要打印的数据");
            return;
        }

        //  打印前检查
        StringBuilder errMsg = new StringBuilder();
        for(OrderItemForAndroid iItem : lst){
            iItem.printFlag = mPrintHeader.printFlag;

            // Each blocked order adds its own line, so the dialog lists every problem at once.
            if (UiTool2.booleanNotNull(iItem.canNotPrintSubOrder))
                errMsg.append(String.format("运单%s 当前签收状态不允许打印子单\r\n",iItem.code));

            // overduePrint is a Boolean, so null counts as allowed.
            if (iItem.overduePrint != null && iItem.overduePrint)
                errMsg.append(String.format("运单%s 录单时间已经超过半年，不允许打印入网\r\n",iItem.code));
        }
        if (errMsg.length() > 0){
            UiUtils.showMessageDialog(mContext,errMsg.toString(),null);
            return;
        }

        // 确认真的要打印了
        mTaskQueue.addJob2Pool("show confirm", false, task -> {
            // The total is the sum of each order's amount; orders with amounts 3 and 5 ask to
            // confirm 8 sub orders.
            int subCodeCount = 0;
            for(OrderItemForAndroid item : lst){
                subCodeCount += item.amount;
            }

            String msg = String.format("将要打印%d个子单，请确认打印机纸张充足",subCodeCount);
            UiUtils.showDialogWithButtons(mContext,msg, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Confirming advances to the server-time job, and cancelling terminates the
                    // queue so nothing is printed.
                    mTaskQueue.commitOne();
                }
            }, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    mTaskQueue.terminate();
                }
            },"打印","取消打印");
        });

        // 请求服务器时间
        mTaskQueue.addJob2Pool("get ServerTime", false, task -> serverTimeService.getServiceTime(model -> {
            // Falls back to the device clock when the server-time request fails, and advances the
            // queue either way.
            Date serviceDate = new Date();
            if (model.isSuccess)
                serviceDate = model.responseData;
            // 所有子单都打印当前服务器时间
            for(OrderItemForAndroid item : lst){
                item.printDate = serviceDate;
            }
            mTaskQueue.commitOne();
        }));

        // 打印
        mTaskQueue.addJob2Pool("send to print", false, task -> {
            // batchPrintSubOrder reads the printDate that the previous job set on each item.
            iPrintDelegate.PrintResult printResult = orderPrintService.batchPrintSubOrder(mPrintLine,mPrintHeader,lst);
            if (!printResult.isSuccess){
                ToastUtil.showShortToast(mContext,printResult.message);

                // The queue is advanced on failure as well as on success, but reprints are
                // reported only on success.
                mTaskQueue.commitOne();
            }else{
                reportReprintSuborders(lst);

                // 结束一批子单后，提交我再次循环，继续跑
                mTaskQueue.commitOne();
            }
        });
        // Starts the queue only after all three jobs are added, so they run in the order they were
        // added.
        mTaskQueue.start();
    }

    /*
        将一批子码组成重打印上传数据
        */
    private void reportReprintSuborders(List<OrderItemForAndroid> lstBatch){
        // Builds one reprint record per sub code of every order in the batch and sends them all in
        // one report call.
        UserModel userModel = UserUtil.getUser(mContext);
        List<OrderReprintVo> orderReprintVoList = new ArrayList<>();

        for(OrderItemForAndroid itemOrder : lstBatch){
            List<String> lstSubCodes = itemOrder.subCodeList;
            for (int i = 0 ; i < lstSubCodes.size(); i++){
                // Each stored sub code is passed through BarCodeRule.getSubOrderCode before it is
                // recorded.
                String currentCode = BarCodeRule.getSubOrderCode(lstSubCodes.get(i));

                OrderReprintVo orderReprintVo = new OrderReprintVo();
                // fillRePrint fills the record from the order, the constant 73L, the converted sub
                // code and the current user.
                orderReprintReporter.fillRePrint(itemOrder
                        , orderReprintVo
                        , 73L
                        , currentCode
                        , userModel);

                orderReprintVoList.add(orderReprintVo);
            }

        }
        orderReprintReporter.reportReprintSubItems(mContext,orderReprintVoList);
    }

    /*

        主单子单打印控件，显示控制: rbPrintOther 被选择时
        取件打印控件，显示控制: rbPrintPick 被选择时
        */
    private void updateBtnStatus(){
        // 全部隐藏
        btnPrintPick.setVisibility(View.GONE);
        // Everything is hidden first, so only the controls for the checked print type end up
        // visible.
        btnPrintMainOrder.setVisibility(View.GONE);
        btnPrintSubOrder.setVisibility(View.GONE);
        cbxPrintFreightFee.setVisibility(View.GONE);

        if (rbPrintPick.isChecked()){
            // 取件单对选了对应控件
            if (mLastPrintType != 2){
                mLastPrintType = 2;
                resetQuery();
            }

            btnPrintPick.setVisibility(View.VISIBLE);
        }
        // The two checks are separate, so each one acts only on its own radio button.
        if (rbPrintOther.isChecked()){
            if (mLastPrintType != 1){
                //  类型需要改变时，重置列表
                mLastPrintType = 1;
                resetQuery();
            }

            // 主单子单同时显示
            btnPrintMainOrder.setVisibility(View.VISIBLE);
            btnPrintSubOrder.setVisibility(View.VISIBLE);
        }

    }

    @Override
    protected void onStop() {
        // Releases the printer before the activity stops.
        mPrintLine.releaseDevice(CoroutineContextUtil.getInstance());
        super.onStop();
    }

    /**
     * Holds the loaded search results; each row's selection is kept on the item's actionSelected
     * field rather than in the adapter.
     */
    class MyAdapter extends RecyclerArrayAdapter<OrderItemForAndroid>{
        LayoutInflater mLayoutInflater;
        public MyAdapter(Context context) {
            super(context);

            mLayoutInflater = LayoutInflater.from(OrderPrintAgainBatch.this.mContext);
            // The load-more footer calls loadData, which checks the input again and requests
            // currentPageIndex.
            setMore(com.ixvoro.android.zsww.base.R.layout.view_more, () -> loadData());
            setOnItemClickListener(position -> switchCheck(position));
        }

        private void switchCheck(int position){
            OrderItemForAndroid iModelOnItem = getItem(position);
            // Tapping a row flips actionSelected, reading the current value through
            // booleanNotNull, then redraws that row.
            iModelOnItem.actionSelected = !UiTool2.booleanNotNull(iModelOnItem.actionSelected);

            notifyItemChanged(position);
        }

        @Override
        public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
            View view = mLayoutInflater.inflate(R.layout.item_order_print_again_batch, parent, false);

            // return 内部类 <DataViewHolder>
            return new DataViewHolder(view);
        }

        class DataViewHolder extends BaseViewHolder<OrderItemForAndroid>{
            CheckBox cbxSelected;
            TextView tvTso,tvCreateTime,tvAcceptor,tvAcceptAddress;

            public DataViewHolder(View itemView) {
                super(itemView);

                cbxSelected = (CheckBox)itemView.findViewById(R.id.item_order_print_again_batch_cbx_select);
                tvTso = (TextView) itemView.findViewById(R.id.item_order_print_again_batch_tso);
                tvCreateTime = (TextView) itemView.findViewById(R.id.item_order_print_again_batch_create_time);
                tvAcceptor = (TextView) itemView.findViewById(R.id.item_order_print_again_batch_acceptor);
                tvAcceptAddress = (TextView) itemView.findViewById(R.id.item_order_print_again_batch_accept_address);
            }

            @Override
            public void setData(OrderItemForAndroid m) {
                // 选定后才打印
                cbxSelected.setChecked(UiTool2.booleanNotNull(m.actionSelected));
                // The tag carries the bound item so the shared listener can find which item a
                // checkbox belongs to; the listener is set again on each bind because holders are
                // reused.
                cbxSelected.setTag(m);
                cbxSelected.setOnClickListener(adpOnClickListener);

                tvTso.setText(m.code);
                // The creation time is formatted with a null pattern, which leaves the format to
                // DateUtils.
                String createTime = DateUtils.StringOfDate(m.createdTime,null);
                tvCreateTime.setText(createTime);
                tvAcceptor.setText(m.acceptPerson);
                tvAcceptAddress.setText(m.acceptAddress);
            }
        }

        private View.OnClickListener adpOnClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The checkbox click writes its checked state back to the item, redraws that
                // item's row, and refreshes the select-all box.
                if (view.getId() == R.id.item_order_print_again_batch_cbx_select){
                    OrderItemForAndroid model = (OrderItemForAndroid) view.getTag();
                    model.actionSelected = ((CheckBox)view).isChecked();
                    notifyItemChanged(adapter.getPosition(model));
                    updateSelectedCount();
                }

            }
        };


        /**
         * Returns a new list of the selected items in list order; it is empty when nothing is
         * selected, and every print action checks for that.
         */
        public List<OrderItemForAndroid> getSelection(){
            List<OrderItemForAndroid> lstData = MyAdapter.this.getAllData();

            List<OrderItemForAndroid> lstSelection = new ArrayList<>();
            for(OrderItemForAndroid m : lstData){
                if (UiTool2.booleanNotNull(m.actionSelected))
                    lstSelection.add(m );
            }
            return lstSelection;
        }

        /**
         * Changes only the items already loaded; pages fetched later keep their own selection
         * state.
         */
        public void setAllSelection(boolean isSelectAll){
            List<OrderItemForAndroid> lstData = MyAdapter.this.getAllData();

            for(OrderItemForAndroid m : lstData){
                m.actionSelected = isSelectAll;
            }
            notifyDataSetChanged();

            updateSelectedCount();
        }

        /**
         * The select-all box is checked only when every loaded item is selected; with an empty
         * list the loop never runs, so the box ends up checked.
         */
        public void updateSelectedCount(){
            // 修改全选框选定状态
            List<OrderItemForAndroid> lstOnData = getAllData();

            boolean isSelAll = true;
            for (OrderItemForAndroid iModelOnData: lstOnData){
                if (!UiTool2.booleanNotNull(iModelOnData.actionSelected)){
                    isSelAll = false;
                    break;
                }
            }
            cbxSelectAll.setChecked(  isSelAll);
        }

    }

}
