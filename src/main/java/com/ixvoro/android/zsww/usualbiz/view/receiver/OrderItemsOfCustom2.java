/*
 * Lists the orders of one customer and opens an order detail screen when a row is tapped. loadData
 * reads the customer name and code from the "orderItem" JSON extra and requests the first page of
 * up to 100 orders for the user's site; the result replaces orderItems, which the RecyclerView
 * adapter reads directly. openOrder stores the tapped row index, and an OK result from the detail
 * screen removes that row, finishing the screen when no rows remain. A printer connection is
 * requested in onCreate and released in onStop.
 */
package com.ixvoro.android.zsww.usualbiz.view.receiver;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixvoro.android.v5.v5comm.JsonUtils;
import com.ixvoro.android.zsww.base.model.BaseResModel;
import com.ixvoro.android.zsww.base.model.UserModel;
import com.ixvoro.android.zsww.base.model.orderItem.OrderItemForAndroid;
import com.ixvoro.android.zsww.base.model.orderItem.OrderItemForCreate;
import com.ixvoro.android.zsww.base.model.orderItem.PaggingOrderItem;
import com.ixvoro.android.zsww.base.printService.OrderPrintService;
import com.ixvoro.android.zsww.base.printer.PrinterTool;
import com.ixvoro.android.zsww.base.printer.printerDriverV6.PrintQueue;
import com.ixvoro.android.zsww.base.utils.SystemUtils;
import com.ixvoro.android.zsww.base.utils.UiTool2;
import com.ixvoro.android.zsww.base.utils.UserUtil;
import com.ixvoro.android.zsww.base.utils.taskqueue2.CoroutineContextUtil;
import com.ixvoro.android.zsww.base.view.BaseActivity;
import com.ixvoro.android.zsww.usualbiz.R;
import com.ixvoro.android.zsww.usualbiz.service.newService.OrderItemService;

import java.util.ArrayList;
import java.util.List;

/**
 * 单个客户的订单列表，点击进入订单详情
 **/
public class OrderItemsOfCustom2 extends BaseActivity {
    private static final int REQUEST_CODE_VIEW_DETAIL = 80;
    private OrderItemChecker checker;
    RecyclerView listView;
    /**
     * Row index stored by openOrder; onActivityResult removes this row when the detail screen
     * returns OK.
     */
    private int mLastModifyIndex;
    private List<OrderItemForAndroid> mLastSubmitedData;
    private OrderItemsOfCustomerAdapter mListAdpater;
    PrintQueue mPrintQueue;
    private OrderItemService orderItemService;
    OrderPrintService printSvc;
    Toolbar toolbar;
    /**
     * Starts empty so the adapter reports zero rows until the first response arrives.
     */
    private List<OrderItemForCreate> orderItems = new ArrayList();

    private void callServiceFail(String error) {
        dismissLoading();
        SystemUtils.showToast(error);
    }

    /**
     * Collects the rows whose actionSelected is true; a null flag counts as not selected.
     */
    private List<OrderItemForAndroid> getSelectedItems() {
        List<OrderItemForAndroid> items = new ArrayList();
        for (OrderItemForAndroid item : this.orderItems) {
            if (item.actionSelected != null && item.actionSelected) {
                items.add(item);
            }
        }
        return items;
    }

    private void initView() {
        this.toolbar = (Toolbar) findViewById(R.id.activity_order_items_of_custom_toolbar);
        this.toolbar
                .setTitle("客户订单");
        setSupportActionBar(this.toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        this.listView = (RecyclerView) findViewById(R.id.activity_order_items_of_custom_list);
        LinearLayoutManager lm = new LinearLayoutManager(this.mContext);
        lm.setOrientation(LinearLayoutManager.VERTICAL);
        this.mListAdpater = new OrderItemsOfCustomerAdapter();
        this.listView.setLayoutManager(lm);
        this.listView.setAdapter(this.mListAdpater);
    }

    private void loadData() {
        UserModel um = UserUtil.getUser(this.mContext);
        Bundle bundle = getIntent().getExtras();
        // Throws if the launching intent has no extras, since bundle is used without a check.
        OrderItemForAndroid model = JsonUtils.fromJson(bundle.getString("orderItem"), OrderItemForAndroid.class);
        this.toolbar
                .setTitle(model.getCustomerName());
        PaggingOrderItem pagging = new PaggingOrderItem();
        pagging.setCustomerCode(model.getCustomerCode());
        pagging.setSendSiteId(um.getSiteId());
        // Only page 1 with a page size of 100 is requested, so a customer with more orders shows
        // just the first 100.
        pagging.currentPage = 1;
        pagging.pageSize = 100;
        showLoading("正在下载数据...");
        this.orderItemService.searchOrderItemDetailByCustomerCodeList(pagging, result -> onOrderItemsLoaded(result));
    }

    private void onOrderItemsLoaded(BaseResModel result) {
        dismissLoading();
        if (!result.isSuccess) {
            callServiceFail(result.serverMessage);
            return;
        }
        // Replaces the list instead of appending, so removals made in onActivityResult are undone
        // on the next load.
        this.orderItems = result.responseDataList;
        this.mListAdpater.notifyDataSetChanged();
        if (this.orderItems.size() == 0) {
            Toast.makeText(this.mContext, "没有记录", Toast.LENGTH_LONG)
                    .show();
        }
    }

    private void openOrder(OrderItemForCreate detail, int index) {
        Intent it = null;
        // A null networkServiceId picks the standard detail screen; otherwise the private-network
        // screen opens.
        if (detail.networkServiceId == null) {
            it = new Intent(this.mContext, OrderItemDetailActivity.class);
        } else {
            it = new Intent(OrderItemsOfCustom2.this.mContext, OrderItemDetailPrivateNetActivity.class);
        }
        it.putExtra("orderItem", JsonUtils.toJson(detail));
        // Saved before launching so onActivityResult knows which row to remove.
        this.mLastModifyIndex = index;
        startActivityForResult(it, REQUEST_CODE_VIEW_DETAIL);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && requestCode == REQUEST_CODE_VIEW_DETAIL) {
            // Guards the remove below: with no rows left there is nothing to remove, so the screen
            // closes.
            if (this.orderItems.size() == 0) {
                finish();
                return;
            }
            // Removing by stored index shifts later rows: with three rows and index 1 opened, the
            // old row 2 becomes row 1.
            this.orderItems.remove(this.mLastModifyIndex);
            // Once the last order is handled the user is told and the screen closes, returning OK
            // to nothing.
            if (this.orderItems.size() == 0) {
                com.ixvoro.android.androidlibs.common.view.ToastUtil.showShortToast(this.mContext, "所有运单都已处理完");
                finish();
                return;
            }
            this.mListAdpater.notifyDataSetChanged();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_items_of_custom2);
        this.mPrintQueue = PrintQueue.Companion.get();
        this.orderItemService = new OrderItemService();
        this.checker = new OrderItemChecker();
        this.printSvc = new OrderPrintService(this.mContext);
        // 连接结果在此不做处理
        this.mPrintQueue.previousConnect2(this.mContext, (isConnected, message) -> {
        }, CoroutineContextUtil.getInstance());
        initView();
        loadData();
    }

    @Override
    protected void onStop() {
        // Releases the print device whenever the screen stops, including when a detail screen
        // covers it.
        this.mPrintQueue.releaseDevice(CoroutineContextUtil.getInstance());
        super.onStop();
    }

    @Override
    public void onReceiveBundle(Bundle bundle) {
    }

    class OrderItemsOfCustomerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        LayoutInflater mLayoutInflater = LayoutInflater.from(OrderItemsOfCustom2.this.mContext);
        /**
         * One listener serves both the row and its checkbox; the view tag carries the row position
         * set during binding.
         */
        private View.OnClickListener onListItemClickedListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int pos = ((Integer) v.getTag()).intValue();
                OrderItemForCreate detail = OrderItemsOfCustom2.this.orderItems.get(pos);
                // A checkbox click only stores the checked state and redraws that row; any other
                // click opens the order.
                if (v.getId() == R.id.listview_order_item_of_customer_item_selection) {
                    detail.actionSelected = Boolean.valueOf(((CheckBox) v).isChecked());
                    OrderItemsOfCustomerAdapter.this.notifyItemChanged(pos);
                    return;
                }
                OrderItemsOfCustom2.this.openOrder(detail, pos);
            }
        };

        OrderItemsOfCustomerAdapter() {
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            View view = holder.itemView;
            // The tag is reset on every bind so positions stay correct after rows are removed and
            // the list is redrawn.
            view.setTag(Integer.valueOf(position));
            TextView tv1 = (TextView) view.findViewById(R.id.listview_order_item_of_customer_item_name);
            TextView tv2 = (TextView) view.findViewById(R.id.listview_order_item_of_customer_item_phone);
            TextView tv3 = (TextView) view.findViewById(R.id.listview_order_item_of_customer_item_address);
            TextView tv5 = (TextView) view.findViewById(R.id.listview_order_item_of_customer_item_weight_info);
            TextView tv6 = (TextView) view.findViewById(R.id.listview_order_item_of_customer_item_disp_site);
            CheckBox cb = (CheckBox) view.findViewById(R.id.listview_order_item_of_customer_item_selection);
            TextView tv4 = (TextView) view.findViewById(R.id.listview_order_item_of_customer_item_tso_number);
            // With the checkbox hidden, opening the order is the only click path reachable on
            // screen.
            cb.setVisibility(View.GONE); // 隐藏此功能
            OrderItemForAndroid item = OrderItemsOfCustom2.this.orderItems.get(position);
            tv1.setText(PrinterTool.stringWithLimit(item.acceptPerson, 9, false));
            tv2.setText(item.acceptPhone);
            tv3.setText(item.acceptAddress);
            tv6.setText(PrinterTool.stringWithLimit(item.dispSiteName, 7, false));
            tv4.setText(item.code);
            // Joins piece count, weight and volume with 件, kg and m³ units, passing the %.2f
            // pattern for weight and volume and "-" as the fallback for a missing value.
            String weackInfo = String.format("%s件/%skg/%sm³", new Object[]{UiTool2.stringFromInt(item.amount, "-"), UiTool2.stringFromDouble(item.actualWeight, "%.2f", "-"), UiTool2.stringFromDouble(item.cubic, "%.2f", "-")});
            // Set explicitly in both cases because recycled views keep the previous row's checked
            // state; a null flag shows unchecked.
            if (item.actionSelected == null || !item.actionSelected) {
                cb.setChecked(false);
            } else {
                cb.setChecked(true);
            }
            cb.setTag(Integer.valueOf(position));
            cb.setOnClickListener(this.onListItemClickedListener);
            view.setOnClickListener(this.onListItemClickedListener);
            tv5.setText(weackInfo);
        }

        @Override
        @NonNull
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Inflating with the parent but without attaching gives the row the RecyclerView's
            // layout parameters.
            View view = this.mLayoutInflater.inflate(R.layout.listview_order_item_of_a_customer_item2, parent, false);
            // A bare anonymous holder is enough because onBindViewHolder looks up every child view
            // on each bind.
            return new RecyclerView.ViewHolder(view) {
            };
        }

        @Override
        public int getItemCount() {
            return OrderItemsOfCustom2.this.orderItems.size();
        }

    }
}
