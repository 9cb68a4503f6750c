/*
 * Shows the customers with orders awaiting pickup at the current user's site, and lets the user
 * look up one order by number or narrow the customer list by name. onResume calls loadData, whose
 * callback replaces mAllOrders and calls filterListData to rebuild fitleredOrderItems, the list
 * the adapter and the row-click handler both read. The spinner position decides the search path in
 * doSearch: position 0 sends the text to a server lookup by number, and any other position filters
 * the loaded list locally. Search text comes from the keyboard action key, the text-change
 * callback, the laser scanner and the camera scan result. Opening a customer starts the sub-list
 * for a result, and an OK result reloads the list.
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
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import com.ixvoro.android.v5.v5comm.JsonUtils;
import com.ixvoro.android.zsww.base.biz.TextChangedListener;
import com.ixvoro.android.zsww.base.model.BaseResModel;
import com.ixvoro.android.zsww.base.model.orderItem.OrderItemForAndroid;
import com.ixvoro.android.zsww.base.model.orderItem.OrderItemForCreate;
import com.ixvoro.android.zsww.base.scanner.ScannerManager;
import com.ixvoro.android.zsww.base.scanner.laser.LaserScannerCallback;
import com.ixvoro.android.zsww.base.utils.SystemUtils;
import com.ixvoro.android.zsww.base.utils.UserUtil;
import com.ixvoro.android.zsww.base.utils.V5JsonUtils;
import com.ixvoro.android.zsww.base.view.BaseActivity;
import com.ixvoro.android.zsww.base.view.scanzview.SingleCaptureActivity;
import com.ixvoro.android.zsww.base.widget.SpinnerAdapter;
import com.ixvoro.android.zsww.usualbiz.R;
import com.ixvoro.android.zsww.usualbiz.service.newService.OrderItemService;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 待提货订单列表(按客户分组)，可按单号查询或按客户名称筛选
 **/
@route.Route(path = "/receiver/OrderItemsForCustomer")
public class OrderItemsForCustomers extends BaseActivity {
    /**
     * Request codes used with startActivityForResult and matched in onActivityResult.
     */
    private static final int RESULT_CODE_SCAN = 97;
    private static final int RESULT_CODE_VIEW_DETAIL = 99;
    private static final int RESULT_CODE_VIEW_SUB_LIST = 98;
    /**
     * Created lazily by the first filterListData together with fitleredOrderItems, so both stay
     * null until a load or a search has run.
     */
    private OrdersForCustomerAdapter adp;
    ImageButton btnRecoganize;
    EditText etKeyword;
    ListView listView;
    OrderItemService orderItemService;
    Spinner spQueryType;
    Toolbar toolbar;
    TextChangedListener tcl;
    /**
     * Rows currently on screen; the adapter and itemClickListener both index it by position, so it
     * must change only together with notifyDataSetChanged.
     */
    private List<OrderItemForAndroid> fitleredOrderItems;
    /**
     * Full result of the last load, replaced wholesale by each successful response; the name
     * filter always starts again from this list.
     */
    private List<OrderItemForAndroid> mAllOrders;
    private ScannerManager scannerManager;

    private LaserScannerCallback scannerCallBack = new LaserScannerCallback() {
        @Override
        public void onCallback(String barcode) {
            // Scans that arrive while the activity is not resumed are dropped.
            if (!isStateResumed()) {
                return;
            }
            // A barcode is used only while the keyword box has focus; clearing focus afterwards
            // means later scans are ignored until the user taps the box again.
            if (etKeyword.isFocused()) {
                etKeyword.setText(barcode);
                etKeyword.clearFocus();
                OrderItemsForCustomers.this.doSearch(OrderItemsForCustomers.this.etKeyword.getText()
                        .toString());
            }

        }
    };
    private TextChangedListener.OnTextChangedListener textChangeListener = new TextChangedListener.OnTextChangedListener() {
        @Override
        public void onTextChanged(int target) {
            // Only target 0 starts a search; any other target value reported by the listener is
            // ignored.
            if (target == 0) {
                OrderItemsForCustomers.this.doSearch(OrderItemsForCustomers.this.etKeyword.getText()
                        .toString());
            }
        }
    };
    private TextView.OnEditorActionListener editorListener = new TextView.OnEditorActionListener() {
        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            // Returning true consumes the key, and false lets other editor actions take their
            // default handling.
            if (actionId == EditorInfo.IME_ACTION_DONE || actionId == EditorInfo.IME_ACTION_SEARCH) {
                // Focus is cleared here as well, which also makes scannerCallBack skip scans until
                // the box is focused again.
                v.clearFocus();
                OrderItemsForCustomers.this.doSearch(OrderItemsForCustomers.this.etKeyword.getText()
                        .toString());
                return true;
            }
            return false;
        }
    };
    private AdapterView.OnItemSelectedListener itemSelectedListener = new AdapterView.OnItemSelectedListener() {
        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            // Position 0 is the by-number entry set in initView, the only mode where the scan
            // button is shown.
            if (OrderItemsForCustomers.this.spQueryType.getSelectedItemPosition() == 0) {
                OrderItemsForCustomers.this.btnRecoganize.setVisibility(View.VISIBLE);
                OrderItemsForCustomers.this.etKeyword.setHint("请输入菜鸟单号");
                return;
            }
            OrderItemsForCustomers.this.btnRecoganize.setVisibility(View.GONE);
            OrderItemsForCustomers.this.etKeyword.setHint("请输入客户名称");
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {
        }
    };
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.activity_order_items_for_customer_btn_rec) {
                OrderItemsForCustomers.this.goScan();
            }
        }
    };
    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The position maps into fitleredOrderItems, the same list the adapter drew, so a
            // filtered row opens the customer actually shown.
            OrderItemForAndroid item = OrderItemsForCustomers.this.fitleredOrderItems.get(position);
            String info = V5JsonUtils.toJson(item);
            Intent it = new Intent(OrderItemsForCustomers.this.mContext, OrderItemsOfCustom2.class);
            // OrderItemsOfCustom2.loadData parses this JSON back to read the customer name and
            // code.
            it.putExtra("orderItem", info);
            // An OK result from the sub-list reloads the customer list.
            OrderItemsForCustomers.this.startActivityForResult(it, RESULT_CODE_VIEW_SUB_LIST);
        }
    };

    private void doSearch(String keyword) {
        if (this.spQueryType.getSelectedItemPosition() == 0) {
            searchByNumber(keyword);
        } else {
            // Customer mode ignores the argument; filterListData reads the keyword box itself.
            filterListData();
        }
    }

    private void filterListData() {
        // The adapter and the filtered list are created together here, so the clear below never
        // runs on a null list.
        if (this.adp == null) {
            this.adp = new OrdersForCustomerAdapter();
            this.fitleredOrderItems = new ArrayList();
            this.listView.setAdapter(this.adp);
        }
        this.fitleredOrderItems.clear();
        // Before the first successful load, an empty list stands in so the loops below have
        // something to copy.
        if (this.mAllOrders == null) {
            this.mAllOrders = new ArrayList();
        }
        // In number mode the whole list is shown, because the keyword is an order number rather
        // than a customer name.
        if (this.spQueryType.getSelectedItemPosition() == 0) {
            this.fitleredOrderItems.addAll(this.mAllOrders);
        } else if (TextUtils.isEmpty(this.etKeyword.getText()
                .toString())) {
            this.fitleredOrderItems.addAll(this.mAllOrders);
        } else {
            // Matching is a case-sensitive substring test: with the keyword "Li", "Lily" matches
            // but "lily" does not.
            for (OrderItemForAndroid item : this.mAllOrders) {
                if (item.customerName.contains(this.etKeyword.getText()
                        .toString())) {
                    this.fitleredOrderItems.add(item);
                }
            }
        }
        // The toast fires on every filter run that ends empty, including each keystroke in
        // customer mode that matches nothing.
        if (this.fitleredOrderItems.size() == 0) {
            Toast.makeText(this.mContext, "没有记录", Toast.LENGTH_LONG)
                    .show();
        }
        this.adp.notifyDataSetChanged();
    }

    private void goScan() {
        startActivityForResult(new Intent(this.mContext, SingleCaptureActivity.class), RESULT_CODE_SCAN);
    }

    private void initView() {
        this.toolbar.setTitle("待提货清单");
        setSupportActionBar(this.toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        this.listView.setOnItemClickListener(this.itemClickListener);
        this.etKeyword.setOnEditorActionListener(this.editorListener);
        this.btnRecoganize.setOnClickListener(this.clickListener);
        SpinnerAdapter<String> spa = new SpinnerAdapter<String>(this.mContext, false) {
            @Override
            protected String getDisplayText(String contact) {
                return contact;
            }
        };
        spa.dataSource = Arrays.asList(new String[]{"按单号", "按客户"});
        spa.setItemPadding(8, 8, 8, 4);
        this.spQueryType.setAdapter(spa);
        this.spQueryType.setSelection(0);
        this.spQueryType.setOnItemSelectedListener(this.itemSelectedListener);
        this.tcl.setmListener(this.textChangeListener);
        this.etKeyword.addTextChangedListener(this.tcl);
    }

    /**
     * Fetches the per-customer order counts for the user's site; runs on every resume and again
     * after the sub-list returns OK.
     */
    private void loadData() {
        OrderItemForAndroid entity = new OrderItemForAndroid();
        entity.setSendSiteId(UserUtil.getUser(this.mContext)
                .getSiteId());
        showLoading("正在下载数据...");
        this.orderItemService.searchOrderItemNumByCustomer(entity, result -> onCustomersLoaded(result));
    }

    private void onCustomersLoaded(BaseResModel result) {
        dismissLoading();
        if (!result.isSuccess) {
            callServiceFail(result.serverMessage);
            return;
        }
        // Replaces rather than merges, so customers whose orders are all finished disappear from
        // the list.
        this.mAllOrders = result.responseDataList;
        filterListData();
    }

    private void searchByNumber(String number) {
        // An empty number does nothing and shows no loading dialog.
        if (!TextUtils.isEmpty(number)) {
            showLoading("正在下载数据...");
            OrderItemForAndroid entity = new OrderItemForAndroid();
            entity.setSendSiteId(UserUtil.getUser(this.mContext)
                    .getSiteId());
            entity.setCode(number);
            this.orderItemService.searchOrderItemDetailByCode(entity, result -> onSearchByNumberResult(result));
        }
    }

    private void onSearchByNumberResult(BaseResModel result) {
        dismissLoading();
        if (!result.isSuccess) {
            callServiceFail(result.serverMessage);
        } else if (result.getResponseDataList() == null || result.getResponseDataList()
                .size() == 0) {
            Toast.makeText(OrderItemsForCustomers.this, "没有找到匹配的订单号", Toast.LENGTH_LONG)
                    .show();
        } else {
            // Only the first returned entry is used, cast to OrderItemForCreate before it is
            // serialised for the detail screen.
            OrderItemForAndroid orderItemDetail = (OrderItemForCreate) result.getResponseDataList()
                    .get(0);
            if (orderItemDetail != null) {
                String info = JsonUtils.toJson(orderItemDetail);
                Intent it = null;

                // A non-null networkProductId selects the private-network detail screen; otherwise
                // the standard detail screen opens.
                if (orderItemDetail.networkProductId != null) {
                    it = new Intent(OrderItemsForCustomers.this.mContext, OrderItemDetailPrivateNetActivity.class);
                } else {
                    it = new Intent(OrderItemsForCustomers.this.mContext, OrderItemDetailActivity.class);
                }
                it.putExtra("orderItem", info);
                OrderItemsForCustomers.this.showLoading("请稍候...");
                OrderItemsForCustomers.this.startActivityForResult(it, RESULT_CODE_VIEW_DETAIL);
                // Clearing the box can fire the text-change search again; in number mode that ends
                // in searchByNumber with an empty string, which returns at once.
                OrderItemsForCustomers.this.etKeyword.setText("");
                return;
            }
            Toast.makeText(OrderItemsForCustomers.this, "没有找到匹配的订单号", Toast.LENGTH_LONG)
                    .show();
        }
    }

    /**
     * Dismisses the loading dialog, then shows the server message as a toast.
     */
    public void callServiceFail(String error) {
        dismissLoading();
        SystemUtils.showToast(error);
    }

    @Override
    protected String getActivityDesc() {
        return "外部订单-客户列表";
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results change nothing.
        if (resultCode == RESULT_OK) {
            // Only the sub-list result reloads here; a detail result needs no extra handling.
            if (requestCode == RESULT_CODE_VIEW_SUB_LIST) {
                loadData();
            } else if (requestCode == RESULT_CODE_SCAN && data != null) {
                Bundle extra = data.getExtras();
                if (extra != null) {
                    // The scan button is visible only in number mode, so a scanned code normally
                    // goes to searchByNumber.
                    doSearch(extra.getString("single_scan_result"));
                }
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_items_for_customer);
        this.orderItemService = new OrderItemService();
        this.toolbar = (Toolbar) findViewById(R.id.activity_order_items_for_customer_toolbar);
        this.listView = (ListView) findViewById(R.id.activity_order_items_for_customer_list);
        this.etKeyword = (EditText) findViewById(R.id.activity_order_items_for_customer_kw);
        this.btnRecoganize = (ImageButton) findViewById(R.id.activity_order_items_for_customer_btn_rec);
        this.spQueryType = (Spinner) findViewById(R.id.activity_order_items_for_customer_query_type);
        // Must exist before initView, which registers it on the keyword box.
        this.tcl = new TextChangedListener();
        initView();
        // The scanner follows the activity lifecycle, with matching calls in onResume, onPause and
        // onDestroy.
        this.scannerManager = new ScannerManager();
        this.scannerManager.onCreate(this.mContext);
        this.scannerManager.setCallBack(this.scannerCallBack);
    }

    @Override
    protected void onDestroy() {
        this.scannerManager.onDestory(this.mContext);
        super.onDestroy();
    }

    @Override
    public void onPause() {
        this.scannerManager.onPause(this.mContext);
        super.onPause();
    }

    @Override
    public void onReceiveBundle(Bundle bundle) {
    }

    @Override
    public void onResume() {
        super.onResume();
        this.scannerManager.onResume(this.mContext);
        // Reloading on every resume keeps the counts current after returning from a detail screen
        // or a sub-list.
        loadData();
    }

    /**
     * Reads fitleredOrderItems of the outer activity directly instead of keeping its own copy.
     */
    class OrdersForCustomerAdapter extends BaseAdapter {
        LayoutInflater inflater = LayoutInflater.from(OrderItemsForCustomers.this.mContext);

        public OrdersForCustomerAdapter() {
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = this.inflater.inflate(R.layout.listview_order_item_for_customer_item, null);
            }
            TextView tvName = (TextView) convertView.findViewById(R.id.listview_order_item_for_customer_item_name);
            TextView tvCount = (TextView) convertView.findViewById(R.id.listview_order_item_for_customer_item_cnt);
            TextView tvNew = (TextView) convertView.findViewById(R.id.listview_order_item_for_customer_item_new);
            OrderItemForAndroid item = OrderItemsForCustomers.this.fitleredOrderItems.get(position);
            Long recentlyUnFinishNum = item.recentlyUnFinishNum;
            // The badge shows the recent unfinished count when it is non-zero and caps it: 5 shows
            // "5", 150 shows "99+"; INVISIBLE keeps the row layout from shifting.
            if (recentlyUnFinishNum != null && recentlyUnFinishNum.intValue() != 0) {
                tvNew.setVisibility(View.VISIBLE);
                if (recentlyUnFinishNum.intValue() > 99) {
                    tvNew.setText("99+");
                } else {
                    tvNew.setText(String.format("%d", recentlyUnFinishNum));
                }
            } else {
                tvNew.setVisibility(View.INVISIBLE);
            }
            tvName.setText(item.customerName);
            tvCount.setText(String.format("%d票", item.unfinishOrderItemNum));
            return convertView;
        }

        @Override
        public int getCount() {
            return OrderItemsForCustomers.this.fitleredOrderItems.size();
        }

        @Override
        public Object getItem(int i) {
            // Returns the position, not the order; click handling reads fitleredOrderItems instead
            // of calling this.
            return i;
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

    }
}
