/*
 * Lists one customer's order items and reloads them after a detail screen reports a change. The
 * launching intent's "orderItem" JSON gives the customer, and a query with that customer code and
 * the logged-in user's site id is passed to OrderItemPresenter under a loading dialog. The
 * presenter answers through callServiceFail or getOrderItemsOfCustomerSuccess. The success
 * callback stores the list in orders, which the adapter and the row click listener both read by
 * position. A tapped row opens OrderItemDetailActivity with that item as JSON, and a RESULT_OK
 * return runs the query again.
 */
package com.ixvoro.android.zsww.usualbiz.view.receiver;

import android.content.Intent;
import android.os.Bundle;
import androidx.appcompat.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.ixvoro.android.androidlibs.common.dialog.LoadingDialog;
import com.ixvoro.android.v5.v5comm.JsonUtils;
import com.ixvoro.android.zsww.base.model.orderItem.OrderItemForAndroid;
import com.ixvoro.android.zsww.base.model.UserModel;
import com.ixvoro.android.zsww.base.utils.ToastUtils;
import com.ixvoro.android.zsww.base.utils.UserUtil;
import com.ixvoro.android.zsww.base.view.BaseActivity;
import com.ixvoro.android.zsww.usualbiz.R;
import com.ixvoro.android.zsww.usualbiz.service.order.OrderItemPresenter;
import com.ixvoro.android.zsww.usualbiz.service.receive.ReceiveContract;

import java.util.List;

public class OrderItemsOfCustom extends BaseActivity implements ReceiveContract.OrderItemsOfCustomView {

    Toolbar toolbar;
    ListView listView;
    private OrderItemPresenter presenter;
    /**
     * Stays null until getOrderItemsOfCustomerSuccess runs. The adapter and click listener index
     * into it, so it must be the same list the current adapter was built from.
     */
    private List<OrderItemForAndroid> orders;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_items_of_custom);
        toolbar = (Toolbar) findViewById(R.id.activity_order_items_of_custom_toolbar);
        listView = (ListView) findViewById(R.id.activity_order_items_of_custom_listview);
        presenter = new OrderItemPresenter();
        // initViews must run first: loadOrderItems replaces the default toolbar title with the
        // customer name, and initViews would otherwise overwrite it.
        initViews();
        loadOrderItems();
    }

    @Override
    public void onReceiveBundle(Bundle arguments) {

    }

    private void initViews() {
        toolbar.setTitle("客户订单");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // The listener is attached before any adapter exists; clicks can only arrive once the
        // success callback has set orders and an adapter.
        listView.setOnItemClickListener(itemClickListener);
    }

    /**
     * 加载订单数据
     */
    private void loadOrderItems() {
        UserModel userModel = UserUtil.getUser(mContext);
        // The launching intent must carry an "orderItem" JSON string; getExtras() returns null
        // when the intent has no extras at all.
        String jsonOrderItem = getIntent().getExtras().getString("orderItem");
        OrderItemForAndroid orderItem = JsonUtils.fromJson(jsonOrderItem, OrderItemForAndroid.class);
        toolbar.setTitle(orderItem.getCustomerName());
        // Only the customer code and the sender site id are filled in; every other field of the
        // query object keeps its default.
        OrderItemForAndroid params = new OrderItemForAndroid();
        params.setCustomerCode(orderItem.getCustomerCode());
        params.setSendSiteId(userModel.getSiteId());
        // Both callServiceFail and getOrderItemsOfCustomerSuccess dismiss this dialog, so every presenter outcome must
        // reach one of them.
        LoadingDialog.showLoading(mContext, "正在下载数据...");
        presenter.queryOrderItems(this, params);
    }

    @Override
    public void callServiceFail(String message) {
        LoadingDialog.dismissLoading();
        ToastUtils.show(message);
    }

    @Override
    public void getOrderItemsOfCustomerSuccess(List<OrderItemForAndroid> orderItems) {
        LoadingDialog.dismissLoading();
        this.orders = orderItems;
        // A fresh adapter is built on every success, so a reload after the detail screen replaces
        // all rows at once.
        OrderItemAdapter adapter = new OrderItemAdapter();
        listView.setAdapter(adapter);
        // An empty result still installs an adapter, which shows zero rows, and the toast is shown
        // as well.
        if (orderItems.size() == 0) {
            Toast.makeText(mContext, "没有记录", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * 加载数据绑定
     */
    class OrderItemAdapter extends BaseAdapter {

        LayoutInflater inflater = LayoutInflater.from(mContext);

        @Override
        public int getCount() {
            // Reads orders at call time, so it always matches the list that was stored just before
            // this adapter was attached.
            return orders.size();
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled row is reused and only inflated when none is given; all three texts are
            // set on every call, so no values from an earlier position remain.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.listview_order_item_of_a_customer_item, null);
            }
            TextView itemName = (TextView) convertView.findViewById(R.id.listview_order_item_of_customer_item_name);
            TextView itemPhone = (TextView) convertView.findViewById(R.id.listview_order_item_of_customer_item_phone);
            TextView itemAddress = (TextView) convertView.findViewById(R.id.listview_order_item_of_customer_item_address);
            OrderItemForAndroid orderItem = orders.get(position);
            itemName.setText(orderItem.acceptPerson);
            itemPhone.setText(orderItem.acceptPhone);
            itemAddress.setText(orderItem.acceptAddress);
            return convertView;
        }
    }

    /**
     * 跳转订单详情页面
     */
    private void openOrderItemDetail(OrderItemForAndroid orderItem) {
        Intent intent = new Intent(mContext, OrderItemDetailActivity.class);
        // The detail screen loads the order by the orderItemNo inside the "orderItem" JSON.
        intent.putExtra("orderItem", JsonUtils.toJson(orderItem));
        // onActivityResult does not check this request code; any RESULT_OK result triggers the
        // reload.
        startActivityForResult(intent, 80);
    }

    /**
     * 返回结果
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            // Reruns the full query from the same intent extra, showing the loading dialog again.
            loadOrderItems();
        }
    }

    /**
     * 列表项点击事件
     */
    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The ListView has no header rows here, so the click position is the index into
            // orders.
            OrderItemForAndroid orderItem = orders.get(position);
            openOrderItemDetail(orderItem);
        }
    };
}
