/*
 * Shows the logged-in user's own dispatch orders as a paged list that mixes order rows with tag
 * header rows, and lets the user select orders and batch-print their sign slips. reload resets
 * paging to page 1 and clears the adapter. queryDispatches then asks AcceptOrderService for 10
 * orders per page, prepares each batch with DispatchListDataUtil and appends it, and the load-more
 * footer repeats that request for the next page. Selection is stored on each TransorderInfoModel,
 * and updateSelectedCount keeps the print button and the select-all box in step with it. Printing
 * runs as two queued jobs: a warning about orders with open change or return requests, then the
 * send through the shared PrintQueue.
 */
package com.ixvoro.android.zsww.usualbiz.view.dispatch;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.ixvoro.android.androidlibs.common.view.ToastUtil;
import com.ixvoro.android.route.Router;
import com.ixvoro.android.v5.v5comm.DateUtils;
import com.ixvoro.android.v5.v5comm.JsonUtils;
import com.ixvoro.android.v5.v5comm.UiUtils;
import com.ixvoro.android.zsww.base.BaseContext;
import com.ixvoro.android.zsww.base.biz.OrderPrintRule;
import com.ixvoro.android.zsww.base.biz.SpeciaAreaBiz;
import com.ixvoro.android.zsww.base.config.SPConfig;
import com.ixvoro.android.zsww.base.model.PrintHeader;
import com.ixvoro.android.zsww.base.model.TransorderInfoModel;
import com.ixvoro.android.zsww.base.model.UserModel;
import com.ixvoro.android.zsww.base.model.config.PrintDefaultConfig;
import com.ixvoro.android.zsww.base.model.orderItem.TagConfigurationVo;
import com.ixvoro.android.zsww.base.model.sop.SopProcessVo;
import com.ixvoro.android.zsww.base.printService.OrderPrintService;
import com.ixvoro.android.zsww.base.printer.printerDriverV5.iBtPrinterV5;
import com.ixvoro.android.zsww.base.printer.printerDriverV6.PrintQueue;
import com.ixvoro.android.zsww.base.printer.printerDriverV6.iPrintDelegate;
import com.ixvoro.android.zsww.base.sop.SopBiz;
import com.ixvoro.android.zsww.base.sop.SopRemindActivity;
import com.ixvoro.android.zsww.base.utils.FormatUtil2;
import com.ixvoro.android.zsww.base.utils.UiTool2;
import com.ixvoro.android.zsww.base.utils.UserUtil;
import com.ixvoro.android.zsww.base.utils.taskqueue2.CoroutineContextUtil;
import com.ixvoro.android.zsww.base.utils.taskqueue2.TaskQueue2;
import com.ixvoro.android.zsww.base.view.BaseFragment;
import com.ixvoro.android.zsww.base.view.TagViewCreator;
import com.ixvoro.android.zsww.base.widget.CheckBoxEx;
import com.ixvoro.android.zsww.usualbiz.R;
import com.ixvoro.android.zsww.usualbiz.model.DispatchListRequest;
import com.ixvoro.android.zsww.usualbiz.model.accept.ArrScanCountSo;
import com.ixvoro.android.zsww.usualbiz.service.newService.accept.AcceptOrderService;
import com.google.android.flexbox.FlexboxLayout;
import com.jude.easyrecyclerview.EasyRecyclerView;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * The host must be a DispatchListActivity2, which supplies the search text and receives failures,
 * tab titles and reload requests. onAttach, onCreateView and onViewCreated must all have run
 * before a query works.
 */
public class DispatchListMineFragment2 extends BaseFragment {

    // 当前页号
    private int currentPageIndex = 1;
    // 每个页面会需要的数据源
    MyAdapter adapter2;
    // Applicaion list view
    EasyRecyclerView rvList;
    // The activity sheet of this page
    private DispatchListActivity2 mActivity;

    /**
     * View type that MyAdapter.getViewType returns for ordinary order rows, which are inflated
     * from item_dispatch.
     */
    private static final int VIEW_TYPE_DATA = 0;
    /**
     * View type for rows whose model reports isTag() as true; selection counting and select-all
     * skip these rows.
     */
    private static final int VIEW_TYPE_TAG = 1;

    private ViewGroup vgTip;
    private ImageButton ibRemoveTip;
    private Button btnPrint;
    private CheckBox cbSelectAll;
    /**
     * Page-2 print option. Its state is restored from the PrintDefaultConfig held by printRule,
     * saved back there on each change, and copied into PrintHeader.printPage2 at print time.
     */
    CheckBoxEx cbxPrintConfigSignPage2;

    DispatchListDataUtil dispatchListDataUtil;
    AcceptOrderService acceptOrderService;
    /**
     * Shared print queue taken in onCreateView; its device is released in onDestroyView.
     */
    PrintQueue mPrintLine;
    OrderPrintService printService;
    OrderPrintRule printRule;
    SopBiz sopBiz;

    /**
     * Nothing happens here; the first load is started by onViewCreated calling reload.
     */
    @Override
    public void onFirstRequest() {
    }

    /**
     * 点击事件监听
     */
    private View.OnClickListener fragmentClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Select-all is handled on click rather than on checked change, because setChecked in
            // updateSelectedCount does not fire a click listener and so cannot loop back into
            // setAllSelection.
            if (v.getId() == cbSelectAll.getId()) {
                adapter2.setAllSelection(cbSelectAll.isChecked());
            } else if (v.getId() == btnPrint.getId()) {
                goPrint();
            }
        }
    };

    private CompoundButton.OnCheckedChangeListener onCheckedListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // Only the page-2 option uses this listener; each change is written straight into the
            // stored print defaults.
            if(buttonView.getId() == R.id.fragment_dispatch_list_mine_print_option_page2){
                savePrintDefaultConfig(cbxPrintConfigSignPage2.isChecked());
            }
        }
    };

    /**
     * Prints sign slips for the selected orders. An empty selection returns at once, and the
     * button is disabled in that case anyway.
     */
    private void goPrint() {
        List<TransorderInfoModel> printSelection = adapter2.getSelection();
        if (printSelection.size() == 0) {
            return;
        }

        // Jobs are added in order, the check first and the print second. Each job ends by calling
        // commitOne to pass on or terminate to stop, so printPrc runs only after printCheck
        // commits.
        TaskQueue2 tq = new TaskQueue2();
        tq.addJob2Pool("checkOrderModified", false, batch -> printCheck(tq, printSelection));
        tq.addJob2Pool("send print", false, batch -> printPrc(tq, printSelection));
        tq.start();
    }

    /**
     * Flags orders whose unfinished-info text mentions an open change request or return request,
     * and asks before printing them.
     */
    private void printCheck(TaskQueue2 tq, List<TransorderInfoModel> orders) {
        boolean dontContinue = false;
        StringBuilder builder = new StringBuilder(); // TSO单号
        for (TransorderInfoModel order : orders) {
            if (order.transOrderUnFinishInfo != null && (order.transOrderUnFinishInfo.contains("更改单未完结")
                    || order.transOrderUnFinishInfo.contains("退件未完结"))) {
                dontContinue = true;
                // Flagged codes are comma-joined; for orders A1 and B2 the builder holds "A1,B2,"
                // until the trailing comma is removed below.
                builder.append(order.code + ",");
            }
        }
        // Drops the trailing comma left by the loop. When nothing was flagged the builder is empty
        // and stays untouched.
        if (builder.length() > 1) {
            builder.delete(builder.length() - 1, builder.length());
        }
        // With any flagged order, the queue waits on the dialog: confirm moves on to the print
        // job, and cancel ends the queue without printing.
        if (dontContinue) {
            String s = String.format("运单 %s 存在未完结的更改单或退件申请，是否继续打印?", builder);
            DialogInterface.OnClickListener ok = (d, w) -> {
                tq.commitOne();
            };

            DialogInterface.OnClickListener cancel = (d, w) -> {
                tq.terminate();
            };

            UiUtils.showConfirmDialog(mActivity, s, ok, cancel);
        } else {
            tq.commitOne();
        }
    }


    /**
     * Builds the print header from the logged-in user's site and name plus the page-2 option, then
     * sends the whole batch through the shared PrintQueue.
     */
    private void printPrc(TaskQueue2 tq, List<TransorderInfoModel> orders) {
        // print
        UserModel user = UserUtil.getUser(mActivity);
        PrintHeader ph = new PrintHeader();
        ph.actSite = user.ownerSiteName;
        ph.actPerson = user.userNameCN;
        ph.printPage2 = cbxPrintConfigSignPage2.isChecked();

        // The connecting message is dismissed by the before-send hook and again in the result
        // callback.
        showLoading("正在连接打印机");
        mPrintLine.setBeforeCmdSend(() -> {
            dismissLoading();
        });

        mPrintLine.sendPrintCmdAuto(getContext(), new iPrintDelegate() {
            @Override
            public PrintResult print(iBtPrinterV5 printer) {
                // Laying out the sign slips for all orders is left to
                // OrderPrintService.batchPrintSign; the printer parameter is not used here.
                return printService.batchPrintSign(mPrintLine, ph, orders);
            }
        }, ((success, msg) -> {
            dismissLoading();
            // On failure the message is shown and the queue stops; on success a toast shows and
            // the queue is committed. In both cases the selection is left as it was.
            if (!success) {
                UiUtils.showMessageDialog(mActivity, msg, null);
                tq.terminate();
            } else {
                ToastUtil.showShortToast(mActivity,"打印操作成功！");
                tq.commitOne();
            }
        }), CoroutineContextUtil.getInstance());
    }


    /**
     * The built-in progress view of EasyRecyclerView is hidden; queryDispatches shows loading
     * through showLoading instead.
     */
    private void initRvList() {
        adapter2 = new MyAdapter(mActivity);
        LinearLayoutManager layout2 = new LinearLayoutManager(mActivity);
        rvList.setLayoutManager(layout2);
        rvList.setAdapterWithProgress(adapter2);
        // Pull-to-refresh restarts from page 1 through reload.
        rvList.setRefreshListener(refreshListener);
        rvList.getProgressView().setVisibility(View.GONE);
    }

    // 下拉刷新监听器
    private SwipeRefreshLayout.OnRefreshListener refreshListener = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            reload();
        }
    };

    /**
     * Needs mActivity from onAttach. It creates the adapter, so a reload called before this method
     * returns only shows a toast.
     */
    private void initView(View mView) {

        ibRemoveTip = (ImageButton) mView.findViewById(R.id.ib_remove_tip);
        vgTip = (ViewGroup) mView.findViewById(R.id.vg_tip);
        btnPrint = (Button) mView.findViewById(R.id.btn_print);
        cbSelectAll = (CheckBox) mView.findViewById(R.id.cb_select_all);
        cbxPrintConfigSignPage2 = (CheckBoxEx) mView.findViewById(R.id.fragment_dispatch_list_mine_print_option_page2);

        btnPrint.setOnClickListener(fragmentClickListener);
        cbSelectAll.setOnClickListener(fragmentClickListener);
        cbxPrintConfigSignPage2.setOnCheckedChangeListener(onCheckedListener);

        // RecycleView
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mActivity);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rvList = (EasyRecyclerView) mView.findViewById(R.id.recycle_view_my_dispatches);

        // 设置提示行是否显示
        if (SPConfig.getInstance().shouldShowMineDispatchListTip()) {
            vgTip.setVisibility(View.VISIBLE);
            ibRemoveTip.setOnClickListener(v -> {
                SPConfig.getInstance().setReadMineDispatchListTip();
                vgTip.setVisibility(View.GONE);
            });
        } else {
            vgTip.setVisibility(View.GONE);
        }
        // The adapter must exist before onViewCreated calls reload.
        initRvList();
        // Restores the page-2 option from the saved print defaults.
        loadLastAcceptPrintConfig();
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Any other host throws, because the fragment calls methods only DispatchListActivity2
        // has, such as getSearchString, requestFail and reloadAllDispatch.
        if (context instanceof DispatchListActivity2) {
            mActivity = (DispatchListActivity2) context;
        } else {
            throw new IllegalStateException("Parent activity must be DispatchListActivity2");
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_dispatch_list_mine2, container, false);
        // printRule and the services are created before initView, which reads printRule in
        // loadLastAcceptPrintConfig.
        mPrintLine = PrintQueue.Companion.get();
        printService = new OrderPrintService(mActivity);
        sopBiz = new SopBiz();
        printRule = new OrderPrintRule();
        initView(view);
        return view;
    }

    @Override
    public void onDestroyView() {
        if (mPrintLine != null) {
            // Frees the printer device when the view goes away; a later view takes the queue again
            // in onCreateView.
            mPrintLine.releaseDevice(CoroutineContextUtil.getInstance());
        }
        super.onDestroyView();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The request service and data helper are created here, so no query can run before this
        // point; reload then loads page 1.
        acceptOrderService = new AcceptOrderService();
        dispatchListDataUtil = new DispatchListDataUtil();
        reload();
    }

    // 数据请求
    public void queryDispatches() {
        // Requests page currentPageIndex, 10 orders, of the user's dispatches at their site.
        // Load-more is paused first so the footer does not fire again while this request runs.
        adapter2.pauseMore();
        showLoading("请求数据...", fragmentId);

        String tso = mActivity.getSearchString();
        UserModel user = UserUtil.getUser(BaseContext.getContext());

        DispatchListRequest sendParam = new DispatchListRequest();
        sendParam.dispSiteId = user.getSiteId();
        // The search text is sent uppercased, so "ab12" becomes "AB12".
        sendParam.udf1 = tso.toUpperCase();
        sendParam.dispatcherId = user.getUserId();
        sendParam.pageSize = 10;
        sendParam.currentPage = currentPageIndex;
        // The chained assignment sets both removeScan and needDispatchInfo to true.
        sendParam.removeScan = sendParam.needDispatchInfo = true;

        acceptOrderService.queryDispatchesOfMine(sendParam, r -> {
            dismissLoading(fragmentId);

            // The page index only advances on success, so a failed page is requested again by a
            // tap on the paused load-more footer or by a refresh.
            if (!r.isSuccess) {
                rvList.setRefreshing(false);
                mActivity.requestFail(r.serverMessage);
                return;
            }
            // Runs only after success. After reload, the first success moves the index from 1 to
            // 2, so the next load-more asks for page 2.
            currentPageIndex++;
            List<TransorderInfoModel> batch = FormatUtil2.listFromList(r.responseDataList);
            // 设置tab当前页运单数量
            mActivity.setViewPageTitle(0, String.format("我的派件（%s）", r.udf1));
            // 设置待入库运单备注数据
            for (TransorderInfoModel order : batch) {
                // Copies each order's remark into reMark before the batch is shown.
                order.reMark = order.transOrderRemark;
            }

            // The batch is prepared in place before it is added; items whose isTag() is true are
            // shown as header rows by getViewType.
            dispatchListDataUtil.sortAndAddTags2(batch);
            rvList.setRefreshing(false);
            adapter2.addAll(batch);
            // New rows can arrive unselected, so the count and the select-all box are recomputed
            // after every append.
            adapter2.updateSelectedCount();
        });
    }

    public void reload() {
        // Guards against calls that come before onAttach or initView, for example from the
        // activity; the user is asked to retry.
        if (this.mActivity == null || this.adapter2 == null) {
            ToastUtil.showShortToast(BaseContext.getContext(),"数据未准备好，请稍后重试");
            return;
        }
        // Clearing the rows also drops any selection, because the selection lives only on the
        // cleared models.
        this.currentPageIndex = 1;
        this.adapter2.clear();
        queryDispatches();
    }

    void loadLastAcceptPrintConfig() {
        // Sets the page-2 box from the stored defaults when the view is built.
        PrintDefaultConfig config = printRule.getPrintDefaultConfig();
        cbxPrintConfigSignPage2.setChecked2(config.printSignPage2);
    }

    /**
     * Reads the whole config, changes only printSignPage2, and writes it back, so other defaults
     * keep their values.
     */
    void savePrintDefaultConfig(boolean isPage2){
        PrintDefaultConfig config = printRule.getPrintDefaultConfig();
        config.printSignPage2 = isPage2;
        printRule.setPrintDefaultConfig(config);
    }

    /**
     * Holds one flat list in which order rows and tag rows sit together; getAllData positions
     * match the list positions that goDetail and putBackDispatch receive.
     */
    class MyAdapter extends RecyclerArrayAdapter<TransorderInfoModel> {

        /**
         * Built from the host activity at construction, so the adapter can only be created after
         * onAttach.
         */
        LayoutInflater mLayoutInflater = LayoutInflater.from(DispatchListMineFragment2.this.getDispatchActivity());

        public MyAdapter(Context context) {
            super(context);
            // The load-more footer fetches the next page using the current currentPageIndex.
            setMore(com.ixvoro.android.zsww.base.R.layout.view_more, () -> {
                queryDispatches();
            });

            // A long press calls the overridden remove, which only asks for confirmation. The row
            // disappears only after the server accepts the put-back and the list reloads.
            this.setOnItemLongClickListener(position -> {
                MyAdapter.this.remove(position);
                return true;
            });

            // A tap opens the trace detail page for that row's order code.
            this.setOnItemClickListener(position -> {
                goDetail(position);
            });

        }

        @Override
        public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
            if (viewType == VIEW_TYPE_DATA) {
                View view = mLayoutInflater.inflate(R.layout.item_dispatch, parent, false);
                return new DispatchDataViewHolder(view);
            }

            View view = LayoutInflater.from(DispatchListMineFragment2.this.getDispatchActivity()).inflate(R.layout.item_dispatch_tag, parent, false);
            return new TagViewHolder(view);
        }

        /**
         * Builds a new list on each call, in list order, of every model whose actionSelected flag
         * is set.
         */
        public List<TransorderInfoModel> getSelection() {
            List<TransorderInfoModel> orders = getAllData();
            List<TransorderInfoModel> data = new ArrayList<>();
            for (TransorderInfoModel order : orders) {
                if (order.actionSelected) {
                    data.add(order);
                }
            }

            return data;
        }

        @Override
        public int getViewType(int position) {
            TransorderInfoModel model = getItem(position);
            return model.isTag() ? VIEW_TYPE_TAG : VIEW_TYPE_DATA;
        }

        /**
         * Position -1 means no valid row and is ignored; any other position indexes getAllData
         * directly.
         */
        void goDetail(int position) {
            List<TransorderInfoModel> dispatches = getAllData();
            if(position == -1){
                return;
            }
            TransorderInfoModel dispatch = dispatches.get(position);
            Router.buildPostcardFromPath("/acceptBiz/traceDetails")
                    .withString("TraceNum", dispatch.code)
                    .navigate();
        }

        // 将指定位置的运单从我的派件中退回
        void putBackDispatch(int position) {
            // The dispatcher id and names are cleared on the list's own model before it is sent to
            // requestRemoveDispatches.
            getDispatchActivity().showLoading("提交数据...");
            // 拿到当前的运单信息
            TransorderInfoModel dispatch = getAllData().get(position);
            dispatch.dispatcherId = null;
            dispatch.dispatcherName = null;
            dispatch.dispatcherNameCN = null;
            acceptOrderService.requestRemoveDispatches(dispatch, r -> {
                getDispatchActivity().dismissLoading();

                if (!r.isSuccess) {
                    getDispatchActivity().requestFail(r.serverMessage);
                    return;
                }
                // 请求成功，重载当前所有数据
                DispatchListMineFragment2.this.reload();
                // 重载所有派件
                getDispatchActivity().reloadAllDispatch();
            });
        }

        // 删除当前运单
        @Override
        public void remove(int position) {
            // Replaces the base removal with a confirmation followed by a server put-back; the
            // base remove is never called here.
            new androidx.appcompat.app.AlertDialog.Builder(getDispatchActivity())
                    .setMessage("确认从我的待派中删除吗？")
                    .setPositiveButton("确认", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            putBackDispatch(position);
                        }
                    })
                    .setNegativeButton("取消", null)
                    .show();
        }

        // 查询到件扫描数
        private void queryArrScanCount() {
            // Only rows that have a code and no count yet are queried. If two rows share a code,
            // the map keeps the later row, and only that row receives the count.
            List<TransorderInfoModel> dispatches = adapter2.getAllData();
            Map<String, TransorderInfoModel> map = new HashMap<>();
            List<String> codes = new ArrayList<>();
            for (int i = 0; i < dispatches.size(); i++) {
                TransorderInfoModel dispatch = dispatches.get(i);
                if (dispatch.code != null && dispatch.arrScanCount == null) {
                    codes.add(dispatch.code);
                    map.put(dispatch.code, dispatch);
                }
            }
            showLoading("正在查询...", fragmentId);
            ArrScanCountSo so = new ArrScanCountSo();
            so.codes = codes;
            acceptOrderService.searchArrNum(so, r -> {
                dismissLoading(fragmentId);
                if (!r.isSuccess) {
                    ToastUtil.showShortToast(getContext(), r.serverMessage);
                    return;
                }

                List<TransorderInfoModel> data = r.responseDataList;
                if (data == null || data.isEmpty()) {
                    ToastUtil.showShortToast(getContext(), r.serverMessage);
                    return;
                }

                // Results are matched back by code; a result whose code was not requested finds no
                // model and is ignored.
                for (TransorderInfoModel model : data) {
                    TransorderInfoModel orderInfo = map.get(model.code);
                    if (orderInfo != null) {
                        orderInfo.arrScanCount = model.arrScanCount;
                    }
                }

                // Rebinds all rows so their buttons show the new counts.
                if (!data.isEmpty()) {
                    adapter2.notifyDataSetChanged();
                }
            });
        }

        // 全选
        public void setAllSelection(boolean selected) {
            // Sets the flag on every order row and skips tag rows, then rebinds all rows and
            // refreshes the button and the box.
            List<TransorderInfoModel> dispatches = getAllData();
            for (TransorderInfoModel dispatch : dispatches) {
                if (!dispatch.isTag()) {
                    dispatch.actionSelected = selected;
                }
            }
            notifyDataSetChanged();
            updateSelectedCount();
        }

        /**
         * With 3 order rows and 2 of them selected, this gives "打印签收联(2)", an enabled button and
         * select-all unchecked. With no order rows at all, allSelected stays true, so the box is
         * checked while the button is disabled.
         */
        public void updateSelectedCount() {
            int count = 0;
            boolean allSelected = true;
            List<TransorderInfoModel> dispatches = getAllData();
            for (TransorderInfoModel dispatch : dispatches) {
                if (!dispatch.isTag()) {
                    if (dispatch.actionSelected) {
                        count++;
                    } else {
                        allSelected = false;
                    }
                }
            }

            btnPrint.setText(String.format(Locale.getDefault(), "打印签收联(%d)", count));
            btnPrint.setEnabled(count > 0);
            cbSelectAll.setChecked(allSelected);
        }

        class TagViewHolder extends BaseViewHolder<TransorderInfoModel> {

            TextView tvTag;

            public TagViewHolder(View itemView) {
                super(itemView);
                tvTag = (TextView) itemView.findViewById(R.id.tv_tag);
            }

            @Override
            public void setData(TransorderInfoModel order) {
                // Header rows show only the model's tagText.
                tvTag.setText(order.tagText);
            }
        }

        class DispatchDataViewHolder extends BaseViewHolder<TransorderInfoModel> {
            // 多选框
            CheckBox cbSelect = (CheckBox) itemView.findViewById(R.id.cb_select);
            // 运单号
            TextView tvOrderNumber = (TextView) itemView.findViewById(R.id.tv_order_number);
            // 配送员
            TextView tvDispatcher = (TextView) itemView.findViewById(R.id.tv_dispatcher);
            // 运单状态
            TextView tvState = (TextView) itemView.findViewById(R.id.tv_state);
            // 标签信息
            FlexboxLayout vgMoreInfo = (FlexboxLayout) itemView.findViewById(R.id.vg_more_info);
            // 收件人地址
            TextView tvAddress = itemView.findViewById(R.id.tv_address);
            // 拷贝运单
            ImageView ivCopyTso = itemView.findViewById(R.id.iv_copy_tso);
            // 预期（预计）到站时间控件
            TextView tvExpectAcceptDate = itemView.findViewById(R.id.tv_item_dispatch_expect_accept_date);
            // “今到”时间控件
            TextView tvShouldAcceptToday = itemView.findViewById(R.id.tv_item_dispatch_should_accept_today);
            // 预期到站时间容器控件
            LinearLayout llExpectAcceptContainer = itemView.findViewById(R.id.item_dispatch_expect_accept_time_container);
            // “查看到件信息”按钮
            Button btnViewScanInfo = itemView.findViewById(R.id.item_dispatch_view_scan_info);
            // 围栏信息
            TextView tvFence = itemView.findViewById(R.id.item_dispatch_tv_flag_barry);
            // 特殊区域容器布局
            LinearLayout llSpecialAreaContainer = itemView.findViewById(R.id.dispatch_list_item_special_area_container);
            // 特殊区域描述信息
            TextView tvSpecialAreaDesc = itemView.findViewById(R.id.dispatch_list_item_special_area_desc);

            // 多选框、复制和到件信息回调事件
            private View.OnClickListener clickListener = v -> {
                // 多选框事件
                if (v.getId() == cbSelect.getId()) {
                    // The model comes from the checkbox tag set in setData, because holders are
                    // reused for different orders.
                    TransorderInfoModel order = (TransorderInfoModel) cbSelect.getTag();
                    CheckBox ck = (CheckBox) v;
                    order.actionSelected = ck.isChecked();
                    // getPosition finds the model's row; that row and the selection count are then
                    // refreshed.
                    MyAdapter.this.notifyItemChanged(MyAdapter.this.getPosition(order));
                    MyAdapter.this.updateSelectedCount();
                }
                // 复制运单事件
                else if (v.getId() == ivCopyTso.getId()) {
                    String tso = ((TransorderInfoModel) ivCopyTso.getTag()).code;
                    // Puts the order code on the system clipboard as plain text.
                    ClipboardManager cm = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
                    ClipData cd = ClipData.newPlainText("单号", tso);
                    cm.setPrimaryClip(cd);
                    ToastUtil.showShortToast(getDispatchActivity(), "单号已复制到系统剪贴板");
                }
                // “查看到件信息”按钮
                else if (v.getId() == btnViewScanInfo.getId()) {
                    // One tap fetches counts for every row still missing one, not just this row.
                    MyAdapter.this.queryArrScanCount();
                }
            };

            // SOP 查看监听事件
            View.OnClickListener tagClickListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The tag holds the order's whole SOP list, set in setData; an empty or
                    // missing list does nothing.
                    List<SopProcessVo> sopProcessVoList = (List<SopProcessVo>) v.getTag();
                    if (sopProcessVoList == null || sopProcessVoList.size() == 0) {
                        return;
                    }
                    SopProcessVo sopProcessVo = sopProcessVoList.get(0);
                    DispatchListMineFragment2 that = DispatchListMineFragment2.this;
                    String json = JsonUtils.toJson(sopProcessVoList);
                    Intent intent = new Intent(getDispatchActivity(), SopRemindActivity.class);
                    intent.putExtra("sop_data", json);
                    DispatchListMineFragment2.this.startActivity(intent);
                    // Marks the SOP read under DISP_LIST using the code setData stored on the
                    // first item. All rows are then rebound so the "new" spot can clear, and the
                    // activity reloads all dispatches.
                    that.sopBiz.setSopRead("DISP_LIST", sopProcessVoList, sopProcessVo.orderCode, true);
                    that.adapter2.notifyDataSetChanged();
                    getDispatchActivity().reloadAllDispatch();
                }
            };

            public DispatchDataViewHolder(View itemView) {
                super(itemView);
            }


            @Override
            public void setData(TransorderInfoModel order) {


                // Listeners and tags are set again on every bind because views are recycled; the
                // tags carry the current model to the shared clickListener.
                cbSelect.setOnClickListener(this.clickListener);
                cbSelect.setTag(order);
                tvDispatcher.setVisibility(View.GONE);
                // 运单号
                tvOrderNumber.setText(order.code);
                // 运单状态
                if (order.alterStatus != null) {
                    tvState.setVisibility(View.VISIBLE);
                    tvState.setText(String.format("• %s", order.alterStatus.getName()));
                } else {
                    tvState.setVisibility(View.GONE);
                }

                String addr = null;
                String modeName = order.serviceMode == null ? "" : order.serviceMode;
                // Service mode id 57 gets the fixed label 派送至 instead of the serviceMode text.
                if (order.serviceModeId != null && order.serviceModeId == 57L) {
                    modeName = "派送至";
                }
                // Orders flagged for the town fee get a red 【乡】 mark after "mode: address". The
                // HTML is parsed by Html.fromHtml, and a null address goes through
                // UiTool2.stringNotNull first.
                if (order.whetherChargeTownFee != null && order.whetherChargeTownFee) {
                    addr = String.format("<span>%s: %s</span><span style='color:red'>【乡】</span>", modeName, UiTool2.stringNotNull(order.acceptAddress));
                } else {
                    addr = String.format("<span>%s: %s</span>", modeName, UiTool2.stringNotNull(order.acceptAddress));
                }
                tvAddress.setText(Html.fromHtml(addr));

                // The tag area shows only when appDispatchTag has entries. The SOP tag is added
                // only inside this branch, so an order with SOP data but no dispatch tags shows no
                // SOP tag.
                if (order.tagPrintVo != null && order.tagPrintVo.appDispatchTag != null && order.tagPrintVo.appDispatchTag.size() > 0) {
                    vgMoreInfo.setVisibility(View.VISIBLE);
                    // Removes the tags of the previously bound order before this order's tags are
                    // added.
                    vgMoreInfo.removeAllViews();

                    // 添加签收标签
                    TagViewCreator tagViewCreator = new TagViewCreator(getContext());

                    for (TagConfigurationVo item : order.tagPrintVo.appDispatchTag) {
                        tagViewCreator.createAndAddTag(vgMoreInfo, item.printValue, null, TagViewCreator.tagTypeEnum.orange);
                    }
                    // 这里判断是否有新的sop数据，有就高亮显示
                    if (order.sopMatchProcessVoList != null && order.sopMatchProcessVoList.size() > 0) {
                        // Only the first SOP item decides the read state and the tag text. Its
                        // orderCode is filled here for the later setSopRead call.
                        SopProcessVo processVo = order.sopMatchProcessVoList.get(0);
                        processVo.orderCode = order.code;
                        boolean sopRead = sopBiz.sopHasRead("DISP_LIST", Arrays.asList(processVo), order.code);
                        String spotText = (!sopRead) ? "new" : null;
                        View textView = tagViewCreator.createAndAddTag(vgMoreInfo, processVo.tag, spotText, TagViewCreator.tagTypeEnum.blue);
                        textView.setTag(order.sopMatchProcessVoList);
                        textView.setOnClickListener(tagClickListener);
                    }
                } else {
                    vgMoreInfo.setVisibility(View.GONE);
                }
                // Checkbox state is taken from the model on every bind. setChecked does not fire
                // the click listener, so binding never changes the selection.
                cbSelect.setChecked(order.actionSelected);

                ivCopyTso.setTag(order);
                ivCopyTso.setOnClickListener(this.clickListener);
                ivCopyTso.setVisibility(View.VISIBLE);

                // 预期到站时间格式
                if (order.expectAcceptDate != null) {
                    llExpectAcceptContainer.setVisibility(View.VISIBLE);
                    // Only the yyyy-MM-dd parts are compared: an expected arrival today at any
                    // hour shows the today label, and any other day hides it.
                    String datePart = DateUtils.StringOfDate(order.expectAcceptDate, "yyyy-MM-dd");
                    String currentDate = DateUtils.StringOfDate(new Date(), "yyyy-MM-dd");
                    String dateTimeStr = DateUtils.StringOfDate(order.expectAcceptDate, null);
                    tvExpectAcceptDate.setText(dateTimeStr);
                    if (currentDate.equals(datePart)) {
                        tvShouldAcceptToday.setVisibility(View.VISIBLE);
                    } else {
                        tvShouldAcceptToday.setVisibility(View.GONE);
                    }
                } else {
                    llExpectAcceptContainer.setVisibility(View.GONE);
                }

                // 设置围栏信息
                if (order.signFenceLat != null && order.signFenceLong != null && order.signFenceRadius != null) {
                    tvFence.setVisibility(View.VISIBLE);
                } else {
                    tvFence.setVisibility(View.GONE);
                }

                // 特殊区域判断
                SpeciaAreaBiz speciaAreaBiz = new SpeciaAreaBiz();
                // A new SpeciaAreaBiz parses the order's area data on each bind; its hasSpeciaArea
                // result decides whether the description row is shown.
                speciaAreaBiz.parseSpeciaArea(order.specialAreaVo);
                // 判断是否有特殊区域
                if (speciaAreaBiz.hasSpeciaArea) {
                    llSpecialAreaContainer.setVisibility(View.VISIBLE);
                    tvSpecialAreaDesc.setText(speciaAreaBiz.selectedSpecialAreaDesc);
                } else {
                    llSpecialAreaContainer.setVisibility(View.GONE);
                }

                // 查看到件信息
                btnViewScanInfo.setTag(order);
                btnViewScanInfo.setOnClickListener(this.clickListener);
                // Before a count is fetched the button invites a query. Afterwards it shows
                // arrived scans over amount, so 2 of 5 pieces gives "到件扫2/5".
                Integer arrCount = order.arrScanCount;
                if (arrCount == null) {
                    btnViewScanInfo.setText("查看到件信息");
                } else {
                    btnViewScanInfo.setText(String.format("到件扫%d/%d", arrCount, order.amount));
                }

            }
        }

    }

    /**
     * Returns the activity stored in onAttach; it is null before that call.
     */
    private DispatchListActivity2 getDispatchActivity() {
        return mActivity;
    }

    @Override
    public void onStop() {
        super.onStop();
    }
}
