/*
 * Lets the user pick sub-order codes for one main order, by typing into a search box or by
 * scanning a barcode, and returns the picks to the caller as JSON. onCreate binds the views and
 * installs the search, list-click and scan handlers. onReceiveBundle then reads the sub-order
 * count, any earlier picks and the main order code, redraws the earlier picks as chips and fills
 * the adapter with the generated codes. Each accepted code goes into selectList and also becomes a
 * removable chip in flAdd, and the add paths and the chip click handler keep the two in step.
 * Typing filters the adapter, and onFilterComplete switches between the suggestion list and the
 * chip area.
 */
package com.ixvoro.android.zsww.usualbiz.view.problem.suborder;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import com.ixvoro.android.androidlibs.common.view.ToastUtil;
import com.ixvoro.android.zsww.base.biz.BarCodeRule;
import com.ixvoro.android.zsww.base.utils.SystemUtils;
import com.ixvoro.android.zsww.base.view.BaseActivity;
import com.ixvoro.android.zsww.base.view.scanzview.SingleCaptureActivity;
import com.ixvoro.android.zsww.usualbiz.R;
import com.fasterxml.jackson.core.type.TypeReference;
import com.google.android.flexbox.FlexboxLayout;

import java.util.ArrayList;
import java.util.List;

import com.ixvoro.android.zsww.base.utils.V5JsonUtils;
import route.Route;

@Route(path = "/problembiz/SubOrderActivity")
public class SubOrderActivity extends BaseActivity implements Filter.FilterListener {

    /**
     * PROBLEM_SELECT_SUB_LIST is used both for the incoming picks and for the result in
     * onBackPressed, so a caller can feed the returned JSON straight back in.
     */
    public static final String PROBLEM_ORDER_CODE = "problem_order_code";
    public static final String PROBLEM_SUB_NUMBER = "problem_sub_number";
    public static final String PROBLEM_SELECT_SUB_LIST = "problem_select_sub_list";
    /**
     * Request code passed to startActivityForResult for the scanner and checked again in
     * onActivityResult.
     */
    private static final int RESULT_CODE_SCAN = 99;

    /**
     * Every generated code from 001 up to subNumber, which the adapter filters against.
     */
    private List<String> subList;
    /**
     * Codes the user has picked, in chip order; it is created only in onReceiveBundle, so the
     * click, scan and back paths rely on that having run.
     */
    private List<String> selectList;
    private int subNumber;
    /**
     * Main order code that a scanned sub-order code must start with.
     */
    private String mOrderCode;

    private SubOrderAdapter adapter;

    Toolbar toolbar;
    SearchView searchView;
    ListView recyclerView;
    FlexboxLayout flAdd;
    LinearLayout llResult;
    LinearLayout llListView;
    ImageButton ibScan;

    /**
     * 返回进来之后生成已经选中的tag
     */
    private void initReceiverView(List<String> list) {
        // Each restored code gets a chip with the clear icon, so it can be removed like a newly
        // picked one.
        for (int i = 0; i < list.size(); i++) {
            TextView textView = createTv(list.get(i), true);
            flAdd.addView(textView);
        }
    }

    /**
     * 初始化子单号的数据
     */
    private void initSubOrder() {
        subList = new ArrayList<>();
        // Codes are zero-padded to at least three digits: subNumber 3 gives 001, 002, 003, 1000
        // would make the last code four digits, and 0 leaves the list empty.
        for (int i = 1; i <= subNumber; i++) {
            String value = String.format("%03d", i);
            subList.add(value);
        }
        // Uses the adapter built in initView, so this must run after onCreate.
        adapter.setData(subList);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_problem_sub_order);
        toolbar = findViewById(R.id.activity_problem_subOrder_toolbar);
        searchView = findViewById(R.id.activity_problem_subOrder_searchView);
        flAdd = findViewById(R.id.activity_problem_subOrder_flow_layout);
        recyclerView = findViewById(R.id.activity_problem_subOrder_recycle);
        llResult = findViewById(R.id.activity_problem_subOrder_result);
        llListView = findViewById(R.id.activity_problem_subOrder_llList);
        ibScan = findViewById(R.id.activity_problem_subOrder_ib_camera);
        setToolbar();
        initView();
    }

    private void setToolbar() {
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        searchView.onActionViewExpanded();
        searchView.requestFocus();
        searchView.setFocusable(true);
        searchView.setIconified(false);
        searchView.requestFocusFromTouch();

        SearchView.SearchAutoComplete searchAutoComplete =  searchView.findViewById(R.id.search_src_text);

        searchAutoComplete.setTextColor(ContextCompat.getColor(this, com.ixvoro.android.zsww.base.R.color.black_1));
        searchAutoComplete.setHintTextColor(ContextCompat.getColor(this, com.ixvoro.android.zsww.base.R.color.black_3));
    }

    public void initView(){
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // A non-empty query shows the list at once and starts the asynchronous filter;
                // onFilterComplete later shows or hides the list again from the real match count.
                if (searchView.getQuery().length() > 0) {
                    showSuggestions();
                    startFilter(newText);
                } else {
                    dismissSuggestions();
                }
                return false;
            }
        });
        adapter = new SubOrderAdapter(this);
        recyclerView.setAdapter(adapter);
        // Tapping a suggestion adds it as a chip unless it is already picked, then hides the list.
        recyclerView.setOnItemClickListener((parent, view, position, id) -> {
            final String s = (String) adapter.getItem(position);
            TextView tvName = createTv(s, true);
            if (isAdd(s)) {
                flAdd.addView(tvName);
                selectList.add(s);
            } else {
                //该子单号已经选中
                SystemUtils.showToast("该子单号已经选中");
            }
            dismissSuggestions();
            //重置searchView为空
            searchView.setQuery("", false);
        });
        ibScan.setOnClickListener(onClickListener);
    }

    @Override
    public void onReceiveBundle(Bundle bundle) {
        if (bundle == null) {
            return;
        }
        // Starts from an empty pick list, replaced only if the caller passed earlier picks.
        selectList = new ArrayList<>();
        if (bundle.containsKey(PROBLEM_SUB_NUMBER)) {
            subNumber = bundle.getInt(PROBLEM_SUB_NUMBER);
        }
        if (bundle.containsKey(PROBLEM_SELECT_SUB_LIST)) {
            selectList = V5JsonUtils.fromJson(bundle.getString(PROBLEM_SELECT_SUB_LIST), new TypeReference<List<String>>() {
            });
        }
        if (bundle.containsKey(PROBLEM_ORDER_CODE)) {
            mOrderCode = bundle.getString(PROBLEM_ORDER_CODE);
        }
        initReceiverView(selectList);
        initSubOrder();
    }

    /**
     * Builds one chip; with isShowIc the clear drawable is drawn at 48 by 48 pixels on its right,
     * and every chip removes itself on click, with or without the icon.
     */
    public TextView createTv(final String name, boolean isShowIc) {
        LayoutInflater inflater = LayoutInflater.from(this);
        View view = inflater.inflate(R.layout.item_problem_search_tv, null);
        final TextView textView = (TextView) view.findViewById(R.id.tv_name);
        textView.setText(name);
        if (isShowIc) {
            Drawable drawable = ContextCompat.getDrawable(this, R.drawable.problembiz_selector_button_clear_search);
            drawable.setBounds(0, 0, 48, 48);
            textView.setCompoundDrawables(null, null, drawable, null);
        }
        FlexboxLayout.LayoutParams layoutParams = new FlexboxLayout.LayoutParams(FlexboxLayout.LayoutParams.WRAP_CONTENT,
                FlexboxLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(10, 10, 10, 10);
        textView.setLayoutParams(layoutParams);
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Removes the chip and the first equal entry in selectList; the break ends the
                // for-each right after the remove, since continuing would make the iterator throw
                // ConcurrentModificationException.
                flAdd.removeView(v);

                for (String s : selectList) {
                    if (s.equals(name)) {
                        selectList.remove(s);
                        break;
                    }
                }
            }
        });
        return textView;
    }

    private void startFilter(CharSequence newText) {
        if (adapter != null && adapter instanceof Filterable) {
            // Passing this as the listener makes the filter call onFilterComplete with the match
            // count once results are published.
            adapter.getFilter().filter(newText, this);
        }
    }

    @Override
    public void onFilterComplete(int count) {
        if (count > 0) {
            showSuggestions();
        } else {
            dismissSuggestions();
        }
    }

    public void showSuggestions() {
        // The list and the chip area are shown one at a time; showing the list is skipped when the
        // adapter has no rows.
        if (adapter != null && adapter.getCount() > 0) {
            if (llListView.getVisibility() == View.GONE) {
                llListView.setVisibility(View.VISIBLE);
                llResult.setVisibility(View.GONE);
            }
        }
    }

    public void dismissSuggestions() {
        if (llListView.getVisibility() == View.VISIBLE) {
            llListView.setVisibility(View.GONE);
            llResult.setVisibility(View.VISIBLE);
        }
    }

    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.activity_problem_subOrder_ib_camera) {
                Intent intent = new Intent(mContext, SingleCaptureActivity.class);
                startActivityForResult(intent, RESULT_CODE_SCAN);
            }
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful return from this screen's own scan request that carries data is
        // handled.
        if (resultCode == RESULT_OK && requestCode == RESULT_CODE_SCAN && data != null) {
            Bundle bundle = data.getExtras();
            if (bundle != null) {
                String code = bundle.getString("single_scan_result");
                // The raw scan is reduced to a sub-order code; an empty result means the barcode
                // carried none.
                String subOrderCode = BarCodeRule.getSubOrderCode(code);
                if (!TextUtils.isEmpty(subOrderCode)) {
                    // The prefix check rejects codes from other main orders; only then is the long
                    // code shortened, and the short form is what is compared with and stored in
                    // selectList.
                    if (subOrderCode.startsWith(mOrderCode)) {
                        // 获得短的子单号
                        String shortCode = BarCodeRule.getShortSubOrder(subOrderCode);
                        if (isAdd(shortCode)) {
                            flAdd.addView(createTv(shortCode, true));
                            selectList.add(shortCode);
                        } else {
                            //该子单号已经选中
                            SystemUtils.showToast("该子单号已经选中");
                        }
                    } else {
                        SystemUtils.showToast("该子单号不属于当前主单！");
                    }
                } else {
                    ToastUtil.showShortToast(mContext, "拍摄的条码不包含子单号");
                }
            }

        }
    }

    //筛选子单号
    public boolean isAdd(String code) {
        // True when no picked code equals the given one, so an empty selectList accepts any code;
        // the loop does not stop early, but the result is the same.
        boolean result = true;

        for (String s : selectList) {
            if (s.equals(code)) {
                result = false;
            }
        }
        return result;
    }

    @Override
    public void onBackPressed() {
        Intent intent = new Intent();
        // Picks go back as a JSON string under the same key used on input, and setResult comes
        // before super.onBackPressed so the result is set before the screen closes.
        intent.putExtra(PROBLEM_SELECT_SUB_LIST, V5JsonUtils.toJson(selectList));
        setResult(RESULT_OK, intent);
        super.onBackPressed();
    }
}
