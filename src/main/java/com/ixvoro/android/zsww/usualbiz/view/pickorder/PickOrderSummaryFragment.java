/*
 * Shows a paged list of pick orders, optionally fixed to one pick-up status, and sends each row's
 * actions to the screens that perform them. loadData fetches pages of ten into the shared
 * dataSource list, which the inner adapter both draws from and edits. Row buttons and the scan and
 * batch buttons open other activities with an order serialised as JSON. onActivityResult then
 * reloads the single affected row by id, or reloads the whole list, and asks the host activity to
 * refresh its other tabs. Batch pick and single pick or upload run server-side checks as jobs in a
 * TaskQueue2, and the move to the next screen is queued after those checks.
 */
package com.ixvoro.android.zsww.usualbiz.view.pickorder;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixvoro.android.androidlibs.common.view.ToastUtil;
import com.ixvoro.android.v5.v5comm.DateUtils;
import com.ixvoro.android.v5.v5comm.JsonUtils;
import com.ixvoro.android.v5.v5comm.UiUtils;
import com.ixvoro.android.zsww.base.biz.SpeciaAreaBiz;
import com.ixvoro.android.zsww.base.model.PrintHeader;
import com.ixvoro.android.zsww.base.model.TransorderInfoModel;
import com.ixvoro.android.zsww.base.model.UserModel;
import com.ixvoro.android.zsww.base.model.orderItem.OrderItemForAndroid;
import com.ixvoro.android.zsww.base.printService.OrderPrintService;
import com.ixvoro.android.zsww.base.printer.printerDriverV6.PrintQueue;
import com.ixvoro.android.zsww.base.utils.SystemUtils;
import com.ixvoro.android.zsww.base.utils.UiTool2;
import com.ixvoro.android.zsww.base.utils.UserUtil;
import com.ixvoro.android.zsww.base.utils.taskqueue2.CoroutineContextUtil;
import com.ixvoro.android.zsww.base.utils.taskqueue2.TaskQueue2;
import com.ixvoro.android.zsww.base.view.BaseActivity;
import com.ixvoro.android.zsww.base.view.BaseFragment;
import com.ixvoro.android.zsww.base.view.scanzview.SingleCaptureActivity;
import com.ixvoro.android.zsww.base.widget.pageRecyclerView.SwipeRefreshPageRecyclerView;
import com.ixvoro.android.zsww.usualbiz.R;
import com.ixvoro.android.zsww.usualbiz.biz.MoneyPayBiz;
import com.ixvoro.android.zsww.usualbiz.biz.PickSiteExceptionBiz;
import com.ixvoro.android.zsww.usualbiz.biz.PickupBiz;
import com.ixvoro.android.zsww.usualbiz.model.pickorder.PickOrderInfo;
import com.ixvoro.android.zsww.usualbiz.model.pickorder.PickOrderSo;
import com.ixvoro.android.zsww.usualbiz.model.pickorder.PickUpStatuses;
import com.ixvoro.android.zsww.usualbiz.model.siteJob.SiteJobInfo;
import com.ixvoro.android.zsww.usualbiz.service.newService.ReprintService;
import com.ixvoro.android.zsww.usualbiz.service.newService.pickorder.PickOrderService;
import com.ixvoro.android.zsww.usualbiz.view.pickorder.authpick.AuthPickBillDetailActivity;
import com.ixvoro.android.zsww.usualbiz.view.pickorder.lazadapick.ScanPickActivity;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

/**
 * Depends on the host activity for location refresh and cross-tab refresh, and on
 * PickOrderListActivity for the latter cast.
 */
public class PickOrderSummaryFragment extends BaseFragment {

    /**
     * Created once per fragment instance in onViewCreated; it reads and edits dataSource directly
     * rather than keeping its own copy.
     */
    private PickOrderListAdapter adapter;
    /**
     * Single source for both paging and row lookup: loadData appends pages, refreshList replaces
     * one entry in place, resetQuery clears it, and every row action indexes it by the position
     * stored in a view tag.
     */
    List<PickOrderInfo> dataSource = new ArrayList<>();
    /**
     * Number of the next page to request, starting at 1; loadData increments it only after a page
     * is appended, and resetQuery puts it back to 1.
     */
    private int currentPageIndex = 1;

    SwipeRefreshPageRecyclerView rvList;
    Button btnAuthPick;

    MoneyPayBiz moneyPayBiz;
    PickupBiz pickupBiz;
    SpeciaAreaBiz speciaAreaBiz;
    PickSiteExceptionBiz pickSiteExceptionBiz;


    PickOrderService service;
    ReprintService rePrintService;

    /**
     * Print line used by the reprint flow in the adapter; its pre-send hook is set again on every
     * print.
     */
    PrintQueue mPrintLine;
    /**
     * Shared by every batch pick started from this fragment, so each goAuthPick call adds its two
     * jobs to this same queue before starting it.
     */
    TaskQueue2 taskQueue;

    EditText etKeyword;
    LinearLayout llKeywordContainer;
    ImageButton btnRec;

    /**
     * Null means the all-status tab, which shows the keyword box and refreshes a changed row in
     * place; non-null limits the query to that one status, hides the keyword box and reloads the
     * whole list after a change.
     */
    public PickUpStatuses queryStatus;

    /**
     * Each request code picks one branch in onActivityResult; the values must stay distinct, and
     * REQUEST_CODE_PRINT is not used by any launch here.
     */
    private final static int REQUEST_CODE_AUTH_PICK = 0x5B;
    private final static int REQUEST_CODE_CAPTURE = 0x5C;
    private final static int REQUEST_CODE_RECEIVE = 0x5D;
    private final static int REQUEST_CODE_PRINT = 0x5E;
    private final static int REQUEST_CODE_UPLOAD = 0x5F;
    private final static int REQUEST_CODE_REJECT_PICK = 0x60;
    private final static int REQUEST_CODE_DELAY_PICK = 0x61;
    private final static int REQUEST_CODE_MODIFY_WEIGHT = 0x62;
    private final static int REQUEST_CODE_VIEW_DETAIL = 0x63;
    private final static int REQUEST_CODE_LAZADA_MODIFY_WEIGHT = 0x5A;


    /**
     * Lets the soft keyboard's search or done key run a fresh search from page 1, using whatever
     * text is in the keyword box at that moment.
     */
    private TextView.OnEditorActionListener editorListener = new TextView.OnEditorActionListener() {
        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            // Returning true marks the action as handled, so the keyboard does not also perform
            // its default step; any other action returns false and keeps the default.
            if (actionId == EditorInfo.IME_ACTION_SEARCH || actionId == EditorInfo.IME_ACTION_DONE) {
                v.clearFocus();
                reloadAll();
                return true;
            }
            return false;
        }
    };
    /**
     * Handles the two fixed buttons outside the list, matched by the id of the clicked view.
     */
    View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId() == btnRec.getId()) {
                goCameraScan();
            } else if (v.getId() == btnAuthPick.getId()) {
                goAuthPick();
            }
        }
    };

    //根据id获取某个订单在列表中的位置
    private int getPositionById(long id) {
        // Linear scan that returns the first index whose id equals the given one, or -1 when the
        // order is no longer in the loaded pages; callers then skip the refresh.
        for (int i = 0; i < dataSource.size(); i++) {
            Long pickOrderId = dataSource.get(i).id;
            // Entries with a null id are skipped, because comparing a null Long with the long
            // argument would fail when it is unboxed.
            if (pickOrderId != null && pickOrderId == id) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Batch pick for the rows ticked in the list: it validates the selection locally, then queues
     * a server check followed by the move to the bill screen.
     */
    private void goAuthPick() {
        final List<PickOrderInfo> orders = new ArrayList<>();
        StringBuilder invalidOrderTip = new StringBuilder();
        for (PickOrderInfo orderInfo : dataSource) {
            // Only rows whose actionSelected flag is true are collected; a null flag counts as not
            // selected.
            if (UiTool2.booleanNotNull(orderInfo.actionSelected)) {
                // An order with a non-empty podCode but a podAmount that is null or 0 cannot
                // continue; each such order adds one line naming its code to the tip, while the
                // order is still collected.
                if (!TextUtils.isEmpty(orderInfo.podCode) && UiTool2.intFromInteger(orderInfo.podAmount, 0) == 0) {
                    invalidOrderTip.append(String.format("%s单号回单张数为空，请联系寄站修改回单张数后再操作;\n", orderInfo.code));
                }
                orders.add(orderInfo);
            }
        }
        // If even one selected order failed the local rule, the whole batch stops here after the
        // alert, so no job is queued and the queue is not started.
        if (invalidOrderTip.length() > 0) {
            UiTool2.showAlert(getContext(), invalidOrderTip.toString(), "知道了", true, null);
            return;
        }
        // The check job advances the queue only through goPickCaCheckInQueue, which calls
        // commitOne on success or terminate once the failure dialog is dismissed.
        taskQueue.addJob2Pool("caPickCheck", false, item -> {
            goPickCaCheckInQueue(orders, taskQueue);
        });
        // Second job: with an empty selection no screen opens, but commitOne is still called so
        // the queue can finish.
        taskQueue.addJob2Pool("goBillActivity", false, item -> {
            // The orders travel as one JSON string under the "orders" extra; a RESULT_OK from that
            // screen triggers reloadAll.
            if (orders.size() > 0) {
                Intent intent = new Intent(getContext(), AuthPickBillDetailActivity.class);
                intent.putExtra("orders", JsonUtils.toJson(orders));
                startActivityForResult(intent, REQUEST_CODE_AUTH_PICK);
            }
            taskQueue.commitOne();
        });
        // Nothing in the queue runs until start is called, so both jobs must be added before this
        // line.
        taskQueue.start();
    }

    //跳转扫描界面
    private void goCameraScan() {
        Intent intent = new Intent(getActivity(), SingleCaptureActivity.class);
        startActivityForResult(intent, REQUEST_CODE_CAPTURE);
    }

    /**
     * Sends the codes of the selected orders to the server check and turns its answer into a queue
     * decision; the queue passed in must be the one running this job.
     */
    private void goPickCaCheckInQueue(List<PickOrderInfo> orders, TaskQueue2 queue) {
        showLoading("检查提货条件...");
        List<String> billNums = new ArrayList<>();
        for (PickOrderInfo bill : orders) {
            billNums.add(bill.code);
        }
        dismissLoading();
        // The response callback decides the queue's fate: on success the next job (opening the
        // bill screen) may run; on failure the server message is shown and the queue is terminated
        // only after the user closes the dialog.
        service.pickCaCheck(billNums, pickCheckResponse -> {
            if (!pickCheckResponse.isSuccess) {
                UiUtils.showMessageDialog(getContext(), pickCheckResponse.message, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        queue.terminate();
                    }
                });
            } else {
                queue.commitOne();
            }
        });
    }

    /**
     * Looks up the search box, list and buttons in the inflated layout and wires their listeners;
     * it runs from onCreateView, so queryStatus must already be set by then.
     */
    private void initView(View view) {
        llKeywordContainer = (LinearLayout) view.findViewById(R.id.fragment_pickorder_kw_container);
        etKeyword = (EditText) view.findViewById(R.id.fragment_pickorder_summary_kw);
        rvList = (SwipeRefreshPageRecyclerView) view.findViewById(R.id.fragment_pickorder_summary_list);
        etKeyword.setOnEditorActionListener(this.editorListener);

        // A fragment built for one status is a child tab, so the search bar is hidden there.
        if (queryStatus != null) {
            //如果传入了查询状态值，即子页面，不显示搜索框
            llKeywordContainer.setVisibility(View.GONE);
        } else {
            llKeywordContainer.setVisibility(View.VISIBLE);
        }

        //实例化控件
        btnRec = (ImageButton) view.findViewById(R.id.fragment_pickorder_summary_btn_rec);
        // btnRec opens the barcode scanner; the scanned text later becomes the search keyword.
        btnRec.setOnClickListener(onClickListener);
        btnAuthPick = (Button) view.findViewById(R.id.fragment_pickorder_summary_btn_auth_pick);
        btnAuthPick.setOnClickListener(onClickListener);
    }

    /**
     * Brings one row up to date after another screen changed it, with two strategies chosen by the
     * tab type.
     */
    private void refreshList(int location) {
        PickOrderInfo orderInfo = dataSource.get(location);
        // On the all-status tab the row is fetched again by id and put back at the same index, so
        // its position in the list is kept; a failed fetch shows a toast and leaves the old row in
        // place.
        if (queryStatus == null) {
            //在全部状态tab
            service.getPickUpOrder(orderInfo.id, response -> {
                if (!response.isSuccess) {
                    ToastUtil.showShortToast(getContext(), response.serverMessage);
                    return;
                }
                // The index was captured when the refresh was requested, so the new row goes
                // exactly where the old one was, e.g. location 3 removes entry 3 and inserts the
                // fresh order at 3.
                dataSource.remove(location);
                dataSource.add(location, response.responseData);
                adapter.notifyDataSetChanged();
            });
        } else {
            // On a status tab the changed order may no longer match the filter, so the list is
            // rebuilt from page 1 instead of being patched.
            resetQuery();
            loadData();
        }
    }

    /**
     * Tells the host PickOrderListActivity which fragment made the change by passing fragmentId;
     * it does nothing when the fragment is detached and getActivity returns null.
     */
    private void refreshOtherTab() {
        PickOrderListActivity pickOrderListActivity = (PickOrderListActivity) getActivity();
        if (pickOrderListActivity != null) {
            pickOrderListActivity.refreshOtherTab(fragmentId);
        }
    }

    /**
     * Prepares a load from scratch: page index back to 1, load-more enabled again, rows cleared
     * and drawn empty.
     */
    private void resetQuery() {
        currentPageIndex = 1;
        rvList.setHasMore(true);
        dataSource.clear();
        adapter.notifyDataSetChanged();
        // Clearing the rows also drops every selection, so the batch button is hidden again.
        adapter.updateBatchActBtn();
    }

    /**
     * Opens the order detail screen with the row serialised as JSON; its RESULT_OK goes through
     * the same by-id row refresh as the other single-order actions.
     */
    void goDetail(int position) {
        PickOrderInfo data = dataSource.get(position);
        Intent intent = new Intent(getContext(), PickOrderDetailActivity.class);
        intent.putExtra("data", JsonUtils.toJson(data));
        startActivityForResult(intent, REQUEST_CODE_VIEW_DETAIL);
    }

    /**
     * Requests the page given by currentPageIndex and appends it to dataSource; callers must call
     * resetQuery first when they want a fresh list instead of the next page.
     */
    public void loadData() {
        PickOrderSo pickOrderSo = new PickOrderSo();
        // The filter is set only on status tabs; on the all-status tab no status list is sent.
        if (queryStatus != null) {
            pickOrderSo.pickUpStatuses = Arrays.asList(queryStatus);
        }
        // Pages are ten orders; e.g. after a reset the first call asks for page 1, a second
        // load-more call asks for page 2.
        pickOrderSo.pageSize = 10;
        pickOrderSo.currentPage = currentPageIndex;
        // Orders waiting for code confirmation are hidden by default and shown only when searching
        // by a code.
        pickOrderSo.hideWaitConfirmOrder = true;
        // Line breaks are removed from the keyword, so a scanned code that ends in a newline still
        // matches; the text is read even on status tabs where the box is hidden.
        String keyword = UiUtils.stripLineBreaks(etKeyword.getText());
        // A non-empty keyword becomes a one-element list of codes to search for.
        if (!TextUtils.isEmpty(keyword)) {
            pickOrderSo.codes = Arrays.asList(keyword);
            //按单号搜索时才显示取号待确认订单
            pickOrderSo.hideWaitConfirmOrder = false;
        }
        showLoading("下载数据中...", this.fragmentId);
        // The callback always stops the pull-to-refresh spinner and the loading dialog, whether or
        // not the request succeeded.
        service.getPickOrderList(pickOrderSo, response -> {
            rvList.setRefreshing(false);
            dismissLoading(this.fragmentId);
            if (!response.isSuccess) {
                ToastUtil.showShortToast(getContext(), response.serverMessage);
                return;
            }
            // A code search that returns exactly one order still waiting for confirmation shows a
            // dialog instead of the row; nothing is appended, the page index is not advanced, and
            // load-more is switched off.
            if (!pickOrderSo.hideWaitConfirmOrder && response.responseDataList.size() == 1 && "WAIT_CONFIRM".equals(response.responseDataList.get(0).cusDeliveryConfirmStatus)) {
                UiUtils.showMessageDialog(getContext(), "取号待确认订单不允许揽收", null);
                rvList.setHasMore(false);
                return;
            }
            // The new page is appended to the rows already shown, so a load-more adds rows below
            // the current ones.
            dataSource.addAll(response.responseDataList);
            adapter.notifyDataSetChanged();
            // The index moves on after every successful load, even an empty one, e.g. page 3
            // returning no rows leaves the index at 4 with load-more off.
            currentPageIndex++;
            // An empty page is the only sign that no more data exists; a short but non-empty page
            // keeps load-more on.
            if (response.responseDataList.size() == 0) {
                rvList.setHasMore(false);
            }
        });
    }

    @Override
    public void onFirstRequest() {

    }

    /**
     * Routes results from the activities this fragment opened: single-order screens return the
     * changed order as JSON in the "data" extra and trigger a by-id row refresh, while scan and
     * batch pick reload everything.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Location is requested again whenever any started screen returns, before the result code
        // is checked, so a cancelled screen also triggers it.
        BaseActivity baseActivity = (BaseActivity) getActivity();
        if (baseActivity != null) {
            baseActivity.getLocation();
        }
        // Cancelled or failed screens change nothing in the list.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        PickOrderInfo pickOrderInfo;
        int location;
        long pickOrderId;
        // The single-order branches below share one rule: the returned JSON must carry the order
        // id, and an order no longer in the loaded list (position -1) is neither refreshed nor
        // reported to the other tabs.
        if (requestCode == REQUEST_CODE_MODIFY_WEIGHT) {
            pickOrderInfo = JsonUtils.fromJson(data.getStringExtra("data"), PickOrderInfo.class);
            pickOrderId = pickOrderInfo.id;
            location = getPositionById(pickOrderId);
            if (location != -1) {
                refreshList(location);
                refreshOtherTab();
            }
        } else if (requestCode == REQUEST_CODE_DELAY_PICK) {
            pickOrderInfo = JsonUtils.fromJson(data.getStringExtra("data"), PickOrderInfo.class);
            pickOrderId = pickOrderInfo.id;
            location = getPositionById(pickOrderId);
            if (location != -1) {
                refreshList(location);
                refreshOtherTab();
            }
        } else if (requestCode == REQUEST_CODE_REJECT_PICK) {
            pickOrderInfo = JsonUtils.fromJson(data.getStringExtra("data"), PickOrderInfo.class);
            pickOrderId = pickOrderInfo.id;
            location = getPositionById(pickOrderId);
            if (location != -1) {
                refreshList(location);
                refreshOtherTab();
            }
        } else if (requestCode == REQUEST_CODE_VIEW_DETAIL) {
            pickOrderInfo = JsonUtils.fromJson(data.getStringExtra("data"), PickOrderInfo.class);
            pickOrderId = pickOrderInfo.id;
            location = getPositionById(pickOrderId);
            if (location != -1) {
                refreshList(location);
                refreshOtherTab();
            }
        } else if (requestCode == REQUEST_CODE_UPLOAD) {
            pickOrderInfo = JsonUtils.fromJson(data.getStringExtra("data"), PickOrderInfo.class);
            pickOrderId = pickOrderInfo.id;
            location = getPositionById(pickOrderId);
            if (location != -1) {
                refreshList(location);
                refreshOtherTab();
            }
        } else if (requestCode == REQUEST_CODE_RECEIVE) {
            pickOrderInfo = JsonUtils.fromJson(data.getStringExtra("data"), PickOrderInfo.class);
            pickOrderId = pickOrderInfo.id;
            location = getPositionById(pickOrderId);
            if (location != -1) {
                refreshList(location);
                refreshOtherTab();
            }
        } else if (requestCode == REQUEST_CODE_CAPTURE) {
            // The scanner may return no intent or no extras; in that case the keyword and list
            // stay as they were.
            if (data != null) {
                Bundle bundle = data.getExtras();
                if (bundle != null) {
                    String result = bundle.getString("single_scan_result");
                    etKeyword.setText(result);
                    reloadAll();
                }
            }
        } else if (requestCode == REQUEST_CODE_AUTH_PICK) {
            // A batch pick can change many orders at once, so the whole list is reloaded rather
            // than patched row by row.
            reloadAll();
        } else if (requestCode == REQUEST_CODE_LAZADA_MODIFY_WEIGHT) {
            // The scan-pick screen, opened for orders the action rules flag for check-before-pick,
            // returns the same order JSON as the weight screen and is handled the same way.
            pickOrderInfo = JsonUtils.fromJson(data.getStringExtra("data"), PickOrderInfo.class);
            pickOrderId = pickOrderInfo.id;
            location = getPositionById(pickOrderId);
            if (location != -1) {
                refreshList(location);
                refreshOtherTab();
            }
        }
    }

    /**
     * Inflates the layout and creates new service, print and queue objects each time the view is
     * made, so these fields are only usable after this method has run.
     */
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_pick_order_summary, container, false);
        // initView is called after the helpers are created, and all of them must exist before
        // onViewCreated triggers the first load.
        service = new PickOrderService();
        rePrintService = new ReprintService();
        mPrintLine = new PrintQueue();
        taskQueue = new TaskQueue2();
        moneyPayBiz = new MoneyPayBiz();
        pickupBiz = new PickupBiz();
        speciaAreaBiz = new SpeciaAreaBiz();
        pickSiteExceptionBiz = new PickSiteExceptionBiz();
        initView(view);
        return view;
    }

    /**
     * Creates the adapter and list wiring once per fragment instance and then starts the first
     * page load.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // When the system restores the fragment after killing it, this method returns before
        // wiring the adapter and loading data.
        if (savedInstanceState != null) {
            //活动被强制回收了
            return;
        }
        // The null check keeps an existing adapter and its rows instead of replacing them with a
        // new adapter.
        if (adapter == null) {
            LinearLayoutManager llm = new LinearLayoutManager(getContext());
            rvList.createRecyclerView(llm);
            adapter = new PickOrderListAdapter();
            // Pull-to-refresh restarts from page 1, while reaching the bottom only asks for the
            // next page, relying on currentPageIndex having moved on.
            rvList.setAdapter(adapter, new SwipeRefreshPageRecyclerView.ActionListener() {
                @Override
                public void onRefreshListener(SwipeRefreshPageRecyclerView page) {
                    resetQuery();
                    loadData();
                }

                @Override
                public void onLoadMoreListener(SwipeRefreshPageRecyclerView page) {
                    loadData();
                }
            });
        }
        // First load; it runs on both paths, whether the adapter was just created or already
        // existed.
        loadData();
    }

    /**
     * Shared entry for a full reload: used by the keyboard search, by a scan result and after a
     * batch pick.
     */
    public void reloadAll() {
        resetQuery();
        loadData();
    }

    /**
     * Inner adapter that draws dataSource rows and handles row buttons; as an inner class it
     * shares the fragment's fields, services and lifecycle.
     */
    class PickOrderListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        LayoutInflater mLayoutInflater;

        /**
         * The inflater is taken from the fragment's context at creation, so the adapter must be
         * created while the fragment is attached.
         */
        public PickOrderListAdapter() {
            mLayoutInflater = LayoutInflater.from(getContext());
        }

        /**
         * Every row uses the same layout and holder type; all binding happens in onBindViewHolder.
         */
        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View itemView = mLayoutInflater.inflate(R.layout.listview_pickorder_summary_item, parent, false);
            return new BaseViewHolder<SiteJobInfo>(itemView) {
            };
        }

        /**
         * Rebinds every field and flag of a recycled row view, so each visible element gets an
         * explicit state here to avoid showing a previous order's values.
         */
        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            View itemView = holder.itemView;
            // Positions stored in view tags are read back by itemClickListener; they stay valid
            // only until the rows are changed and rebound.
            itemView.setTag(position);

            PickOrderInfo data = dataSource.get(position);
            TextView tvCode = (TextView) itemView.findViewById(R.id.listview_pickorder_summary_code);
            TextView tvDate = (TextView) itemView.findViewById(R.id.listview_pickorder_summary_date);
            TextView tvStatus = (TextView) itemView.findViewById(R.id.listview_pickorder_summary_pickup_status);
            TextView tvSendPerson = (TextView) itemView.findViewById(R.id.listview_pickorder_summary_send_person);
            TextView tvSendPhone = (TextView) itemView.findViewById(R.id.listview_pickorder_summary_send_phone);
            TextView tvSendAddress = (TextView) itemView.findViewById(R.id.listview_pickorder_summary_send_address);
            TextView tvActualWeight = (TextView) itemView.findViewById(R.id.listview_pickorder_summary_actual_weight);
            TextView tvCubic = (TextView) itemView.findViewById(R.id.listview_pickorder_summary_cubic);
            TextView tvAmount = (TextView) itemView.findViewById(R.id.listview_pickorder_summary_amount);
            TextView tvCargo = (TextView) itemView.findViewById(R.id.listview_pickorder_summary_cargo);
            TextView tvExpectedGotTime = (TextView) itemView.findViewById(R.id.listview_pickorder_summary_expected_got_time);
            Button btnPrint = (Button) itemView.findViewById(R.id.listview_pickorder_summary_btn_print);
            Button btnUpload = (Button) itemView.findViewById(R.id.listview_pickorder_summary_btn_upload);
            Button btnModifyWeight = (Button) itemView.findViewById(R.id.listview_pickorder_summary_btn_modify_weight);
            Button btnPickLater = (Button) itemView.findViewById(R.id.listview_pickorder_summary_btn_pick_later);
            Button btnRejectPick = (Button) itemView.findViewById(R.id.listview_pickorder_summary_btn_reject_pick);
            Button btnDoPick = (Button) itemView.findViewById(R.id.listview_pickorder_summary_btn_do_pick);
            TextView tvMoney = (TextView) itemView.findViewById(R.id.listview_pickorder_summary_money);
            LinearLayout llPayInfo = (LinearLayout) itemView.findViewById(R.id.listview_pickorder_summary_money_container);
            TextView tvPayStatus = (TextView) itemView.findViewById(R.id.listview_pickorder_summary_pay_status);
            CheckBox cbxSelect = (CheckBox) itemView.findViewById(R.id.listview_pickorder_summary_cbx_select);
            TextView tvFlagAuth = (TextView) itemView.findViewById(R.id.listview_pickorder_summary_tv_flag_auth);
            TextView tvFlagBarry = (TextView) itemView.findViewById(R.id.listview_pickorder_summary_tv_flag_barry);
            TextView tvFlagLazada = (TextView) itemView.findViewById(R.id.listview_pickorder_summary_tv_flag_lazada);
            LinearLayout llSpeciaAreaContainer = (LinearLayout) itemView.findViewById(R.id.listview_pickorder_summary_pick_specia_area_container);
            TextView tvSpeciaAreaDesc = (TextView) itemView.findViewById(R.id.listview_pickorder_summary_pick_specia_area_desc);
            TextView tvFlagSan = (TextView) itemView.findViewById(R.id.listview_pickorder_summary_tv_flag_san);
            TextView tvKaPriority = (TextView) itemView.findViewById(R.id.listview_pickorder_summary_tv_flag_ka_priority);

            // The marker view is shown only when the sending site's attribute is "PLATFORM" or
            // "JOIN".
            if ("PLATFORM".equals(data.sendSiteAttr) || "JOIN".equals(data.sendSiteAttr)) {
                tvFlagSan.setVisibility(View.VISIBLE);
            } else {
                tvFlagSan.setVisibility(View.GONE);
            }

            tvCode.setText(data.code);
            // createdTime is shown as a day only; pickUpStatus must be non-null because its
            // description is read without a check.
            tvDate.setText(DateUtils.StringOfDate(data.createdTime, "yyyy-MM-dd"));
            tvStatus.setText(data.pickUpStatus.getDesc());

            tvSendPerson.setText(data.sendPerson);
            tvSendPhone.setText(data.sendPhone);
            tvSendAddress.setText(data.sendAddress);

            // stringFromDouble formats weight with one decimal and volume with two, and is given
            // "-" as the text for a missing value.
            tvActualWeight.setText(UiTool2.stringFromDouble(data.actualWeight, "%.1fkg", "-"));
            tvCubic.setText(UiTool2.stringFromDouble(data.cubic, "%.2fm³", "-"));
            tvAmount.setText(String.format("%d件", data.amount));
            tvCargo.setText(data.cargo);

            Date expectedGotTimeStart = data.expectedGotStartTime;
            Date expectedGotTimeEnd = data.expectedGotEndTime;
            // The expected time is shown only when both ends exist; the start has month, day and
            // time while the end shows only hours and minutes.
            if (expectedGotTimeStart != null && expectedGotTimeEnd != null) {
                tvExpectedGotTime.setText(String.format("期望提货时间 %s~%s", DateUtils.StringOfDate(expectedGotTimeStart, "MM-dd HH:mm"), DateUtils.StringOfDate(data.expectedGotEndTime, "HH:mm")));
                tvExpectedGotTime.setVisibility(View.VISIBLE);
            } else {
                tvExpectedGotTime.setVisibility(View.GONE);
            }

            // Amount and payment status appear only when moneyPayBiz says the receipt still has to
            // be paid for this payment status.
            if (moneyPayBiz.receiptNeedPay(data.onlinePayStatus)) {
                tvMoney.setText(UiTool2.stringFromDouble(data.receiptAmount, "%.2f", "-"));
                tvPayStatus.setText(moneyPayBiz.getPayStatusDesc(data.onlinePayStatus));
                llPayInfo.setVisibility(View.VISIBLE);
            } else {
                llPayInfo.setVisibility(View.GONE);
            }
            // This flag needs all three fence values, latitude, longitude and radius; a missing
            // one hides it.
            if (data.pickupFenceLat != null && data.pickupFenceLong != null && data.pickupFenceRadius != null) {
                tvFlagBarry.setVisibility(View.VISIBLE);
            } else {
                tvFlagBarry.setVisibility(View.GONE);
            }

            //特殊区域处理开始
            SpeciaAreaBiz speciaAreaBiz = new SpeciaAreaBiz();
            // A new SpeciaAreaBiz is built for each bind to parse this order's area data, while
            // the description text comes from the fragment's shared instance.
            speciaAreaBiz.parseSpeciaArea(data.pickUpSpecialAreaVo);
            // The text is set only when a dispatch detail type exists; otherwise the container is
            // shown with whatever text the view already holds.
            if (speciaAreaBiz.hasSpeciaArea) {
                llSpeciaAreaContainer.setVisibility(View.VISIBLE);
                StringBuilder speciaAreaDesc = new StringBuilder();
                String dispatchDetailType = data.pickUpSpecialAreaVo.dispatchDetailType;
                if (!TextUtils.isEmpty(dispatchDetailType)) {
                    speciaAreaDesc.append(PickOrderSummaryFragment.this.speciaAreaBiz.getSpeciaAreaDetailDesc(dispatchDetailType));
                    tvSpeciaAreaDesc.setText(speciaAreaDesc.toString());
                }
            } else {
                llSpeciaAreaContainer.setVisibility(View.GONE);
            }
            //特殊区域处理结束

            //多选开始
            cbxSelect.setTag(position);
            // The checkbox shows the row's stored selection, with null treated as unchecked, so
            // ticks survive scrolling.
            cbxSelect.setChecked(UiTool2.booleanNotNull(data.actionSelected));
            cbxSelect.setOnClickListener(itemClickListener);
            // Only orders flagged with caPickupService get the auth flag, and only those in
            // PICKING status can be ticked for batch pick.
            if (UiTool2.booleanNotNull(data.caPickupService)) {
                tvFlagAuth.setVisibility(View.VISIBLE);
                if (data.pickUpStatus == PickUpStatuses.PICKING) {
                    cbxSelect.setVisibility(View.VISIBLE);
                } else {
                    cbxSelect.setVisibility(View.GONE);
                }
            } else {
                tvFlagAuth.setVisibility(View.GONE);
                cbxSelect.setVisibility(View.GONE);
            }
            //多选结束

            btnDoPick.setTag(position);
            // Every action button carries the row position so the shared listener can find the
            // order.
            btnPrint.setTag(position);
            btnUpload.setTag(position);
            btnModifyWeight.setTag(position);
            btnPickLater.setTag(position);
            btnRejectPick.setTag(position);

            // All action buttons are hidden first and then shown one by one from the PickAction
            // rules, so a recycled row never keeps a button from an earlier order.
            btnDoPick.setVisibility(View.GONE);
            btnPrint.setVisibility(View.GONE);
            btnUpload.setVisibility(View.GONE);
            btnModifyWeight.setVisibility(View.GONE);
            btnPickLater.setVisibility(View.GONE);
            btnRejectPick.setVisibility(View.GONE);

            // Visibility of each button comes from pickupBiz; the same call is repeated in
            // doUpload and doModifyWeight, so the rules at click time match what was drawn.
            PickupBiz.PickAction actions = pickupBiz.getActionOptions(data);
            if (actions.canPick) {
                btnDoPick.setVisibility(View.VISIBLE);
            }
            if (actions.canPrint) {
                btnPrint.setVisibility(View.VISIBLE);
            }
            if (actions.showUpload) {
                btnUpload.setVisibility(View.VISIBLE);
            }
            if (actions.canChangeWeight) {
                btnModifyWeight.setVisibility(View.VISIBLE);
            }
            if (actions.canPickLater) {
                btnPickLater.setVisibility(View.VISIBLE);
            }
            if (actions.canReject) {
                btnRejectPick.setVisibility(View.VISIBLE);
            }

            // For orders flagged for check-before-pick, the flag turns green once
            // pickupCheckStatus is "PASS_CHECK" and red otherwise, and the weight button is
            // relabelled to the check-and-pick action.
            if (actions.isLazada) {
                tvFlagLazada.setVisibility(View.VISIBLE);
                if ("PASS_CHECK".equals(data.pickupCheckStatus)) {
                    tvFlagLazada.setBackgroundResource(com.ixvoro.android.zsww.base.R.drawable.base_bg_flag_green);
                } else {
                    tvFlagLazada.setBackgroundResource(com.ixvoro.android.zsww.base.R.drawable.base_bg_flag_red);
                }
                btnModifyWeight.setText("核单提货");
            } else {
                tvFlagLazada.setVisibility(View.GONE);
                btnModifyWeight.setText("提货复称");
            }

            // Only "HIGH_PRIORITY" and "FIRST_ORDER" produce a label; an empty or any other
            // serviceGuarantee hides the view.
            boolean showKaPriorityDesc = false;
            if (!TextUtils.isEmpty(data.serviceGuarantee)) {
                if ("HIGH_PRIORITY".equals(data.serviceGuarantee)) {
                    tvKaPriority.setText("优先");
                    showKaPriorityDesc = true;
                } else if ("FIRST_ORDER".equals(data.serviceGuarantee)) {
                    tvKaPriority.setText("首单");
                    showKaPriorityDesc = true;
                }
            }

            if (showKaPriorityDesc) {
                tvKaPriority.setVisibility(View.VISIBLE);
            } else {
                tvKaPriority.setVisibility(View.GONE);
            }


            // The row itself and its buttons share one listener that dispatches by view id.
            btnDoPick.setOnClickListener(itemClickListener);
            btnPrint.setOnClickListener(itemClickListener);
            btnUpload.setOnClickListener(itemClickListener);
            btnModifyWeight.setOnClickListener(itemClickListener);
            btnPickLater.setOnClickListener(itemClickListener);
            btnRejectPick.setOnClickListener(itemClickListener);
            itemView.setOnClickListener(itemClickListener);
        }


        /**
         * Reads the position from the clicked view's tag and calls the matching action; the row
         * container opens the detail screen.
         */
        View.OnClickListener itemClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tag must be an Integer set during binding; every view given this listener
                // has its tag set in onBindViewHolder.
                int position = (int) v.getTag();
                if (v.getId() == R.id.listview_pickorder_summary_item_container) {
                    goDetail(position);
                } else if (v.getId() == R.id.listview_pickorder_summary_btn_print) {
                    doPrint(position);
                } else if (v.getId() == R.id.listview_pickorder_summary_btn_do_pick) {
                    doPick(position);
                } else if (v.getId() == R.id.listview_pickorder_summary_btn_upload) {
                    doUpload(position);
                } else if (v.getId() == R.id.listview_pickorder_summary_btn_modify_weight) {
                    doModifyWeight(position);
                } else if (v.getId() == R.id.listview_pickorder_summary_btn_pick_later) {
                    doPickLater(position);
                } else if (v.getId() == R.id.listview_pickorder_summary_btn_reject_pick) {
                    doRejectPick(position);
                } else if (v.getId() == R.id.listview_pickorder_summary_cbx_select) {
                    switchSelect(position);
                }
            }
        };

        /**
         * Pick for a single order: runs the site-exception check first and opens the receive
         * screen only if that check lets the queue continue.
         */
        void doPick(final int position) {
            //提货
            final PickOrderInfo data = dataSource.get(position);
            // Each pick gets its own queue, unlike batch pick, so two single picks do not share
            // jobs.
            TaskQueue2 queue = new TaskQueue2();
            queue.addJob2Pool("网点异常检查", false, item -> {
                // A null acceptAddress is passed as an empty string so the check always gets a
                // non-null branch code.
                String branchCode = data.acceptAddress;
                if (branchCode == null) {
                    branchCode = "";
                }
                // The queue is passed in, so checkBeforeSubmit decides whether the next job runs.
                pickSiteExceptionBiz.checkBeforeSubmit(getContext(), data.siteExceptionInterceptionVoList, branchCode, queue);
            });
            // Opens the receive screen with the order JSON, then commits so the queue can finish.
            queue.addJob2Pool("跳转揽收页", false, item -> {
                String json = JsonUtils.toJson(data);
                Intent intent = new Intent(getActivity(), PickOrderReceiveActivity.class);
                intent.putExtra("data", json);
                startActivityForResult(intent, REQUEST_CODE_RECEIVE);
                queue.commitOne();
            });
            queue.start();
        }

        /**
         * Upload for a single order, guarded by the action rules and then by the same
         * site-exception check as picking.
         */
        void doUpload(final int position) {
            final PickOrderInfo data = dataSource.get(position);
            PickupBiz.PickAction pickAction = pickupBiz.getActionOptions(data);

            // Orders flagged for check-before-pick cannot be uploaded until the check step has set
            // canUpload; the user is told to finish checking first.
            if (pickAction.isLazada && !pickAction.canUpload) {
                ToastUtil.showShortToast(getContext(), "订单有核单提货服务，请完成核单操作后再上传订单");
                return;
            }

            // A new queue per upload; the confirm screen opens only if the check job lets the
            // queue continue.
            TaskQueue2 queue = new TaskQueue2();
            queue.addJob2Pool("网点异常检查", false, item -> {
                String branchCode = data.acceptAddress;
                if (branchCode == null) {
                    branchCode = "";
                }
                pickSiteExceptionBiz.checkBeforeSubmit(getContext(), data.siteExceptionInterceptionVoList, branchCode, queue);
            });
            queue.addJob2Pool("跳转上传页", false, item -> {
                Intent intent = new Intent(getContext(), PickOrderUploadConfirmActivity.class);
                intent.putExtra("data", JsonUtils.toJson(data));
                startActivityForResult(intent, REQUEST_CODE_UPLOAD);
                queue.commitOne();
            });
            queue.start();
        }

        /**
         * Opens the delay screen directly, with no queued checks; its result refreshes the row by
         * id.
         */
        void doPickLater(int position) {
            PickOrderInfo data = dataSource.get(position);
            Intent intent = new Intent(getActivity(), PickOrderDelayActivity.class);
            intent.putExtra("data", JsonUtils.toJson(data));
            startActivityForResult(intent, REQUEST_CODE_DELAY_PICK);
        }

        /**
         * Opens the reject screen directly, with no queued checks; its result refreshes the row by
         * id.
         */
        void doRejectPick(int position) {
            //拒绝提货
            PickOrderInfo data = dataSource.get(position);
            Intent intent = new Intent(getActivity(), PickOrderRejectActivity.class);
            intent.putExtra("data", JsonUtils.toJson(data));
            startActivityForResult(intent, REQUEST_CODE_REJECT_PICK);
        }

        /**
         * The same button opens one of two screens depending on the action rules, each with its
         * own request code so onActivityResult can tell them apart.
         */
        void doModifyWeight(int position) {
            PickOrderInfo data = dataSource.get(position);
            PickupBiz.PickAction pickAction = pickupBiz.getActionOptions(data);
            String json = JsonUtils.toJson(data);
            // Regular orders go to the weight screen; flagged orders go to the scan-pick screen
            // instead.
            if (!pickAction.isLazada) {
                Intent intent = new Intent(getActivity(), PickOrderModifyWeightActivity.class);
                intent.putExtra("data", json);
                startActivityForResult(intent, REQUEST_CODE_MODIFY_WEIGHT);
            } else {
                Intent intent = new Intent(getActivity(), ScanPickActivity.class);
                intent.putExtra("data", json);
                startActivityForResult(intent, REQUEST_CODE_LAZADA_MODIFY_WEIGHT);
            }
        }

        /**
         * Reprint: loads the print data for this order's code and the current user's site, then
         * sends it to the printer.
         */
        void doPrint(int position) {
            //补打
            PickOrderInfo data = dataSource.get(position);
            UserModel user = UserUtil.getUser(getContext());
            String code = data.code;
            // The query form carries only the sending site id and the order code.
            final OrderItemForAndroid queryForm = new OrderItemForAndroid();
            queryForm.setSendSiteId(user.getSiteId());
            queryForm.setCode(code);
            showLoading("正在查询数据");
            // A failed request shows the server message; a success with no data shows a not-found
            // toast; both stop before printing.
            rePrintService.getPickUpOrderPrintInfoByScanCode(queryForm, response -> {
                dismissLoading();
                if (!response.isSuccess) {
                    ToastUtil.showShortToast(getContext(), response.serverMessage);
                    return;
                }
                OrderItemForAndroid orderItem = response.responseData;
                // A successful response can still lack data, so null is checked separately from
                // the success flag.
                if (orderItem == null) {
                    SystemUtils.showToast("没有找匹配的数据");
                    return;
                }
                // The print flag and header, filled with the user's name and site, are set just
                // before printing.
                orderItem.printFlag = "PSP";
                PrintHeader printHeader = new PrintHeader();
                printHeader.actPerson = user.userNameCN;
                printHeader.actSite = user.ownerSiteName;
                printPickPrc(orderItem, printHeader);
            });
        }

        /**
         * Converts the reprint data to the model the print service takes and runs the print
         * through the shared print line.
         */
        private void printPickPrc(OrderItemForAndroid data, PrintHeader printHeader) {
            // JsonUtils.convert maps fields by JSON name between the two model types.
            TransorderInfoModel printData = JsonUtils.convert(data, TransorderInfoModel.class);
            OrderPrintService orderPrintService = new OrderPrintService(getContext());
            showLoading("正在连接打印机...", fragmentId);
            // The loading dialog is closed just before the command is sent, so it covers only the
            // printer connection step.
            mPrintLine.setBeforeCmdSend(() -> dismissLoading(fragmentId));
            // The print job builds commands through printPickV7 on the shared line; failures show
            // the returned message in a dialog.
            mPrintLine.sendPrintCmdAuto(getContext(), item -> orderPrintService.printPickV7(mPrintLine, printData, printHeader), (isSuccess, message) -> {
                dismissLoading();
                if (!isSuccess) {
                    UiUtils.showMessageDialog(getContext(), message, null);
                    return;
                }
            }, CoroutineContextUtil.getInstance());
        }


        /**
         * Toggles the tick on one row, treating null as unticked, redraws only that row and
         * updates the batch button.
         */
        void switchSelect(int position) {
            //选中/取消选中
            PickOrderInfo data = dataSource.get(position);
            // The flag is stored on the order itself, so it is lost when the list reloads and new
            // objects replace the old ones.
            data.actionSelected = !UiTool2.booleanNotNull(data.actionSelected);
            adapter.notifyItemChanged(position);
            updateBatchActBtn();
        }

        /**
         * Counts ticked rows across all of dataSource, including rows scrolled off screen, to
         * decide whether batch pick is offered.
         */
        void updateBatchActBtn() {
            int selectCount = 0;
            for (PickOrderInfo item : dataSource) {
                if (UiTool2.booleanNotNull(item.actionSelected)) {
                    selectCount++;
                }
            }
            // Any count above zero shows the batch button; zero, including after resetQuery, hides
            // it.
            if (selectCount > 0) {
                btnAuthPick.setVisibility(View.VISIBLE);
            } else {
                btnAuthPick.setVisibility(View.GONE);
            }
        }


        /**
         * The row count always equals dataSource size, so any change to the list must be followed
         * by a notify call.
         */
        @Override
        public int getItemCount() {
            return dataSource.size();
        }
    }

}
