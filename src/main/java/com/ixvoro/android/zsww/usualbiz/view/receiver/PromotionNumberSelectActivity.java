/*
 * Lets the user pick promotion record numbers, grouped by record type, and returns the picks to
 * the caller as a JSON list. onCreate reads the already selected codes and the accept canton from
 * the intent, then queries the service. The reply is flattened into one list, dataSource, where
 * each group has a header row followed by its data rows, and selected data rows are pre-checked.
 * The adapter and the click listener share dataSource and each row's isSelected flag. Rows toggle
 * when tapped, and the OK button checks that no type has more than one pick before finishing with
 * the result.
 */
package com.ixvoro.android.zsww.usualbiz.view.receiver;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixvoro.android.androidlibs.common.view.ToastUtil;
import com.ixvoro.android.v5.v5comm.JsonUtils;
import com.ixvoro.android.zsww.base.model.BaseResModel;
import com.ixvoro.android.zsww.base.model.orderItem.OrderItemForQuery;
import com.ixvoro.android.zsww.base.view.BaseActivity;
import com.ixvoro.android.zsww.usualbiz.R;
import com.ixvoro.android.zsww.usualbiz.model.orderItemDetail.GoodsRecord;
import com.ixvoro.android.zsww.usualbiz.model.orderItemDetail.GoodsRecordType;
import com.ixvoro.android.zsww.usualbiz.service.newService.OrderItemService;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.List;

import androidx.annotation.NonNull;

public class PromotionNumberSelectActivity extends BaseActivity {

    /**
     * Row kinds stored in GoodsRecord.viewType and returned from getItemViewType, so header rows
     * and data rows inflate different layouts.
     */
    private static final int VIEW_TYPE_TAG = 1;
    private static final int VIEW_TYPE_DATA = 2;
    public static final String ACTIVITY_RESULT_KEY = "selectResult";
    public static final String KEY_SELECTED_DATA = "key_selected_data";
    public static final String KEY_ACCEPT_CANTON = "accept_canton";

    RecyclerView rvList;
    Button btnOk;

    private String mAcceptCanton;
    private GrouppedDataAdapter mAdapter;
    /**
     * Semicolon-terminated code list used to pre-check rows; prepareQuery appends the final ";" so
     * every code, including the last one, can be matched as code + ";".
     */
    private String mSelectedCodes;

    OrderItemService orderItemService;
    /**
     * Flat list of header and data rows shared by the adapter, toggleChecked, endSelection and
     * checkSelection; it stays null until the first successful load.
     */
    private List<GoodsRecord> dataSource;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_promotion_number_select);
        orderItemService = new OrderItemService();
        initView();
        // prepareQuery must run before loadData, because the query reads mAcceptCanton and the
        // reply callback reads mSelectedCodes.
        prepareQuery();
        loadData();
    }

    private void initView() {
        // 标题栏
        setSupportActionBar((Toolbar) findViewById(R.id.activity_promotion_number_select_barTool));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // 内容
        rvList = (RecyclerView) findViewById(R.id.activity_promotion_number_select_list);
        // 底部按钮
        btnOk = findViewById(R.id.activity_promotion_number_select_btn_ok);
        btnOk.setOnClickListener(onClickListener);
        // 列表
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        rvList.setLayoutManager(layoutManager);
        // The adapter is created here but only attached once data arrives, so getItemCount never
        // reads dataSource while it is still null.
        mAdapter = new GrouppedDataAdapter();
        // 其他
        btnOk.setVisibility(View.GONE);
    }

    private void loadData() {
        OrderItemForQuery query = new OrderItemForQuery();
        query.acceptCanton = mAcceptCanton;
        orderItemService.listGoodsRecord(query, response -> {
            // On failure the server message is shown and the list stays empty, with the OK button
            // still hidden.
            if (!response.isSuccess) {
                ToastUtil.showShortToast(mContext, response.serverMessage);
                return;
            }
            // 得到数据后,重新解析成为分组数据形式
            List<GoodsRecord> recordList = response.responseDataList;
            // Groups records by recordType; the first record of a type creates that type's list,
            // and later ones append to it in reply order.
            Hashtable<GoodsRecordType, List<GoodsRecord>> grouppedDataTable = new Hashtable<>();
            for(GoodsRecord record : recordList){
                List<GoodsRecord> grouppedData = grouppedDataTable.get(record.recordType);
                if(grouppedData == null){
                    grouppedData = new ArrayList<>();
                    grouppedDataTable.put(record.recordType, grouppedData);
                }
                grouppedData.add(record);
            }
            dataSource = new ArrayList<>();
            // Group order follows the Hashtable's key enumeration, which is not the reply order
            // and is not sorted.
            Enumeration<GoodsRecordType> enumeration = grouppedDataTable.keys();
            while(enumeration.hasMoreElements()){
                GoodsRecordType typeKey = enumeration.nextElement();
                // Each group starts with a synthetic header row that carries only the type, which
                // the tag layout uses for its name. For example, types A (2 records) and B (1
                // record) give 5 rows: tag A, a1, a2, tag B, b1.
                GoodsRecord tagData = new GoodsRecord();
                tagData.viewType = VIEW_TYPE_TAG;
                tagData.recordType = typeKey;
                dataSource.add(tagData);
                List<GoodsRecord> grouppedData = grouppedDataTable.get(typeKey);
                for(GoodsRecord dataItem : grouppedData){
                    dataItem.viewType = VIEW_TYPE_DATA;
                    // 判断已勾选数据放到对应位置
                    if(mSelectedCodes.contains(dataItem.code+";")){
                        dataItem.isSelected = true;
                    }
                }
                dataSource.addAll(grouppedData);
            }
            rvList.setAdapter(mAdapter);
            btnOk.setVisibility(View.VISIBLE);
        });
    }

    private void prepareQuery() {
        Intent intent = getIntent();
        // The trailing ";" lets the last code match the same code + ";" test as the others.
        mSelectedCodes = intent.getStringExtra(KEY_SELECTED_DATA)+";";
        mAcceptCanton = intent.getStringExtra(KEY_ACCEPT_CANTON);
    }

    @Override
    public void onReceiveBundle(Bundle bundle) {

    }

    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // A single listener serves both the OK button and every data row, told apart by view
            // id; any view other than the button is treated as a row.
            if(v.getId() == btnOk.getId()){
                endSelection();
            }else{
                toggleChecked(v);
            }
        }
    };

    private void toggleChecked(View v){
        // The tag is the adapter position that setDataItem stored when the row was bound.
        int touchedCellIndex = (Integer) v.getTag();
        GoodsRecord recordData = dataSource.get(touchedCellIndex);
        recordData.isSelected = !recordData.isSelected;
        // Rebinding the row redraws its CheckBox from the flipped isSelected value.
        mAdapter.notifyItemChanged(touchedCellIndex);
    }

    private void endSelection(){
        // 验证选择
        if(!checkSelection()){
            return;
        }
        // 从源数据构造选择的列表
        List<GoodsRecord> selectedList = new ArrayList<>();
        // Header rows are never given the click listener, so in practice only data rows can be
        // selected here.
        for(GoodsRecord record : dataSource){
            if(!record.isSelected){
                continue;
            }
            selectedList.add(record);
        }
        // 返回结果
        Intent intent = new Intent();
        intent.putExtra(ACTIVITY_RESULT_KEY, JsonUtils.toJson(selectedList));
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * 验证选择,如果没有数据或有同一个类型选择多于1个,返回false
     */
    private boolean checkSelection(){
        // Guards a tap on OK before any data has loaded.
        if(dataSource == null){
            return false;
        }
        // 检查每个类型是否只选择了一个
        Hashtable<GoodsRecordType, Integer> typeForCountTable = new Hashtable<>();
        for(GoodsRecord record : dataSource){
            if(!record.isSelected){
                continue;
            }
            Integer count = typeForCountTable.get(record.recordType);
            if(count == null){
                count = 0;
            }
            count++;
            typeForCountTable.put(record.recordType, count);
        }
        // 得到所有的对象,检查
        Enumeration<GoodsRecordType> enumeration = typeForCountTable.keys();
        while(enumeration.hasMoreElements()){
            GoodsRecordType type = enumeration.nextElement();
            Integer selectionCount = typeForCountTable.get(type);
            // Two picks of the same type are enough to reject the whole selection and keep the
            // screen open.
            if(selectionCount != null && selectionCount > 1){
                ToastUtil.showShortToast(mContext, "同一种备案号只能选择一个");
                return false;
            }
        }
        return true;
    }


    class GrouppedDataAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{

        LayoutInflater mLayoutInflater;

        GrouppedDataAdapter(){
            super();
            mLayoutInflater = LayoutInflater.from(mContext);
        }

        @Override
        public int getItemViewType(int position) {
            // The view type comes straight from the row's viewType, which loadData sets to
            // VIEW_TYPE_TAG or VIEW_TYPE_DATA.
            return dataSource.get(position).viewType;
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View itemView;
            // Any type other than the header gets the data layout.
            if(viewType == VIEW_TYPE_TAG){
                itemView = mLayoutInflater.inflate(R.layout.listview_promotion_number_select_tag, parent, false);
            } else{
                itemView = mLayoutInflater.inflate(R.layout.listview_promotion_number_select_data, parent, false);
            }
            // 定义一个匿名类作为 view holder
            return new RecyclerView.ViewHolder(itemView) {};
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            GoodsRecord itemData = dataSource.get(position);
            View itemView = holder.itemView;
            if(itemData.viewType == VIEW_TYPE_TAG){
                setTagItem(itemView, itemData);
            } else if(itemData.viewType == VIEW_TYPE_DATA){
                setDataItem(itemView, itemData, position);
            }
        }

        private void setTagItem(View itemView, GoodsRecord itemData) {
            TextView tvTag = itemView.findViewById(R.id.listview_promotion_number_select_tv_tag);
            tvTag.setText(itemData.recordType.typeName);
        }

        private void setDataItem(View itemView, GoodsRecord itemData, int position) {
            // 设置 tag
            itemView.setTag(position);
            // 设置点击事件
            itemView.setOnClickListener(onClickListener);
            CheckBox cbxSelection = itemView.findViewById(R.id.listview_promotion_number_select_cbx_action_selection);
            TextView tvCode = itemView.findViewById(R.id.listview_promotion_number_select_tv_text);
            // 填充更新
            cbxSelection.setChecked(itemData.isSelected);
            tvCode.setText(itemData.code);
        }

        @Override
        public int getItemCount() {
            return dataSource.size();
        }
    }
}
