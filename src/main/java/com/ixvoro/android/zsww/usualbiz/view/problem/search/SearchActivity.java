/*
 * Screen for choosing the receiving sites of a problem. Incoming receivers arrive as JSON in the
 * bundle. Non-editable ones become fixed chips in flowLayout and stay in receiverList; editable
 * ones become removable chips in flAdd, tracked as sites in selectList. Typing filters
 * SearchAdapter's site suggestions, and picking one adds a removable chip unless that site is
 * already a receiver. On back, each selected site is appended to receiverList as an editable
 * entry, and the full list is returned as JSON.
 */
package com.ixvoro.android.zsww.usualbiz.view.problem.search;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.ixvoro.android.zsww.usualbiz.R;
import com.ixvoro.android.zsww.base.greendao.entity.SysSiteEntity;
import com.ixvoro.android.zsww.base.utils.SystemUtils;
import com.ixvoro.android.zsww.base.view.BaseActivity;
import com.ixvoro.android.zsww.usualbiz.model.problem.request.ProblemNewDetailModel;
import com.fasterxml.jackson.core.type.TypeReference;
import com.google.android.flexbox.FlexboxLayout;

import java.util.ArrayList;
import java.util.List;

import com.ixvoro.android.zsww.base.utils.V5JsonUtils;

/**
 * 接收方搜索
 */
@Route(path = "/problembiz/SearchActivity")
public class SearchActivity extends BaseActivity implements Filter.FilterListener {

    /**
     * Result extra that carries the final receiver list as JSON back to the caller.
     */
    public static final String PROBLEM_RECEIVER_LIST = "problem_receiver_list";
    /**
     * Incoming extra holding the current receivers as a JSON list of ProblemNewDetailModel.
     */
    public static final String PROBLEM_RECEIVER = "problem_receiver";

    Toolbar toolbar;
    SearchView searchView;
    FlexboxLayout flAdd;
    FlexboxLayout flowLayout;
    ListView recyclerView;
    LinearLayout llListView;

    LinearLayout llResult;

    /**
     * Fixed receivers from the bundle; getReceiverList later appends the selected sites to it.
     */
    List<ProblemNewDetailModel> receiverList;
    SearchAdapter adapter;

    /**
     * Sites behind the removable chips in flAdd, in the order they were added.
     */
    List<SysSiteEntity> selectList;

    @Override
    public void onReceiveBundle(Bundle bundle) {
        // The lists are only created after this check, so the later steps need a non-null bundle
        // to have arrived.
        if (bundle == null) return;
        List<ProblemNewDetailModel> newDetailModels = new ArrayList<>();
        receiverList = new ArrayList<>();
        selectList = new ArrayList<>();
        if (bundle.containsKey(PROBLEM_RECEIVER)) {
            String moduleListJson = bundle.getString(PROBLEM_RECEIVER);
            newDetailModels = (List<ProblemNewDetailModel>) V5JsonUtils.fromJson(moduleListJson, new TypeReference<List<ProblemNewDetailModel>>() {
            });
        }
        // Needs flAdd and flowLayout to be found already, because chips are added to them
        // directly.
        initReceiverView(newDetailModels);
    }

    private void initReceiverView(List<ProblemNewDetailModel> newDetailModels) {
        for (int i = 0; i < newDetailModels.size(); i++) {
            final ProblemNewDetailModel model = newDetailModels.get(i);
            // Only entries flagged "1" can be removed; all others are shown as plain chips without
            // a clear icon.
            if ("1".equals(model.isEditable)) {
                final SysSiteEntity entity = new SysSiteEntity();
                entity.id = model.valueId;
                entity.name = model.value;
                selectList.add(entity);
                View inflate = createTv(model.value, true);
                flAdd.addView(inflate);
                inflate.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Tapping a chip removes it and the first site with the same id. The break
                        // stops the loop right after removal, so iteration does not continue over
                        // a list that was just changed.
                        flAdd.removeView(v);
                        for (SysSiteEntity entity : selectList) {
                            if (entity.id == model.valueId.longValue()) {
                                selectList.remove(entity);
                                break;
                            }
                        }
                    }
                });
            } else {
                TextView inflate = createTv(model.value, false);
                flowLayout.addView(inflate);
                receiverList.add(newDetailModels.get(i));
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A recreated instance closes at once instead of rebuilding its views and lists.
        if (savedInstanceState != null) {
            finish();
            return;
        }
        setContentView(com.ixvoro.android.zsww.usualbiz.R.layout.activity_search);
        toolbar = findViewById(com.ixvoro.android.zsww.usualbiz.R.id.activity_search_toolbar);
        searchView = findViewById(com.ixvoro.android.zsww.usualbiz.R.id.activity_search_searchView);
        flowLayout = findViewById(com.ixvoro.android.zsww.usualbiz.R.id.activity_search_flow_layout);
        flAdd = findViewById(com.ixvoro.android.zsww.usualbiz.R.id.activity_search_add);
        recyclerView = findViewById(com.ixvoro.android.zsww.usualbiz.R.id.activity_search_recycle);
        llResult = findViewById(com.ixvoro.android.zsww.usualbiz.R.id.activity_search_result);
        llListView = findViewById(com.ixvoro.android.zsww.usualbiz.R.id.activity_search_llList);

        setToolbar();
        initView();
    }

    private void setToolbar() {
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // Opens the search field and focuses it so typing can start without tapping; the inner
        // text view is then recolored for text and hint.
        searchView.onActionViewExpanded();
        searchView.requestFocus();
        searchView.setFocusable(true);
        searchView.setIconified(false);
        searchView.requestFocusFromTouch();
        SearchView.SearchAutoComplete mSearchSrcTextView = searchView.findViewById(androidx.appcompat.R.id.search_src_text);
        mSearchSrcTextView.setTextColor(ContextCompat.getColor(this, R.color.black_1));
        mSearchSrcTextView.setHintTextColor(ContextCompat.getColor(this, R.color.black_3));
    }

    private void startFilter(CharSequence newText) {
        if (adapter != null && adapter instanceof Filterable) {
            Filter filter = adapter.getFilter();
            // Filtering runs asynchronously; the result count comes back through onFilterComplete
            // on this activity.
            filter.filter(newText, this);
        }
    }

    @Override
    public void onFilterComplete(int count) {
        // A count above zero swaps the suggestion list in for the chip area; zero hides it.
        if (count > 0) {
            showSuggestions();
        } else {
            dismissSuggestions();
        }
    }

    public TextView createTv(String content, boolean isShowDrawable) {
        // Inflated without a parent, so layout params are set by hand below for use inside a
        // FlexboxLayout.
        View inflate = LayoutInflater.from(this).inflate(com.ixvoro.android.zsww.usualbiz.R.layout.item_problem_search_tv, null);
        TextView tvName = inflate.findViewById(com.ixvoro.android.zsww.usualbiz.R.id.tv_name);
        tvName.setText(content);

        if (isShowDrawable) {
            // Removable chips get the clear icon on their right side, sized 48 by 48 pixels.
            Drawable drawable = ContextCompat.getDrawable(this, com.ixvoro.android.zsww.usualbiz.R.drawable.problembiz_selector_button_clear_search);
            drawable.setBounds(0, 0, 48, 48);
            tvName.setCompoundDrawables(null, null, drawable, null);
        }

        FlexboxLayout.LayoutParams layoutParams = new FlexboxLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(10, 10, 10, 10);
        tvName.setLayoutParams(layoutParams);
        return tvName;
    }

    /**
     * Shows the list only if the adapter already holds rows, so typing shows the previous matches
     * until the new filter result arrives.
     */
    public void showSuggestions() {
        if (adapter != null) {
            int count = adapter.getCount();
            if (count > 0) {
                if (llListView.getVisibility() == View.GONE) {
                    llListView.setVisibility(View.VISIBLE);
                    llResult.setVisibility(View.GONE);
                }
            }
        }
    }

    public void dismissSuggestions() {
        if (llListView.getVisibility() == View.VISIBLE) {
            llListView.setVisibility(View.GONE);
            llResult.setVisibility(View.VISIBLE);
        }
    }

    public void initView() {
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Reads the query from the view itself; an empty query hides the suggestions and
                // does not start a filter.
                if (searchView.getQuery().length() > 0) {
                    showSuggestions();
                    startFilter(newText);
                } else {
                    dismissSuggestions();
                }
                return false;
            }
        });
        adapter = new SearchAdapter(this);
        recyclerView.setAdapter(adapter);
        recyclerView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The chip and its remove handler are built before the duplicate check, but the
                // chip is added only when isAdd passes. Either way the list is hidden and the
                // query is cleared.
                SysSiteEntity item = (SysSiteEntity) adapter.getItem(i);
                View inflate = createTv(item.name, true);
                inflate.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        flAdd.removeView(v);
                        for (SysSiteEntity entity : selectList) {
                            if (entity.id == item.id) {
                                selectList.remove(entity);
                                break;
                            }
                        }
                    }
                });
                if (isAdd(item)) {
                    flAdd.addView(inflate);
                    selectList.add(item);
                } else {
                    SystemUtils.showToast("该站点已经是接收方");
                }
                dismissSuggestions();
                searchView.setQuery("", false);
            }
        });
    }

    /**
     * A site counts as new only if its id matches no fixed receiver and no site already selected.
     */
    public boolean isAdd(SysSiteEntity item) {
        boolean isAdd = true;
        for (ProblemNewDetailModel model : receiverList) {
            if (model.valueId.equals(item.id)) {
                isAdd = false;
                break;
            }
        }
        for (SysSiteEntity entity : selectList) {
            if (entity.id == item.id) {
                isAdd = false;
                break;
            }
        }
        return isAdd;
    }

    @Override
    public void onBackPressed() {
        // The result is set before the superclass handles back, so the caller receives it when the
        // screen finishes.
        getReceiverList();
        Intent intent = new Intent();
        intent.putExtra(PROBLEM_RECEIVER_LIST, V5JsonUtils.toJson(receiverList));
        setResult(RESULT_OK, intent);
        super.onBackPressed();
    }

    /**
     * Appends one editable entry per selected site with property id 838. With 2 fixed receivers
     * and 3 selected sites the returned list has 5 entries. Each call appends again, so it is
     * meant to run once per exit.
     */
    public void getReceiverList() {
        for (SysSiteEntity entity : selectList) {
            ProblemNewDetailModel model = new ProblemNewDetailModel();
            model.valueId = entity.id;
            model.problemPropertyId = 838L;
            model.value = entity.name;
            model.isEditable = "1";
            receiverList.add(model);
        }
    }
}
