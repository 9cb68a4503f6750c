/*
 * Filters a locally held CodeInfo list for an AutoCompleteTextView by case-sensitive substring
 * match on name. setDataAndPop stores the full list and runs the filter synchronously with a null
 * constraint so every entry shows, then opens the drop-down if the field is focused. Later typing
 * runs the same filter through the framework with the typed text. mFilter is created in getFilter,
 * which the view calls in setAdapter, so setAdapter must come before setDataAndPop or mFilter is
 * null.
 */
package com.ixvoro.android.zsww.usualbiz.extendedView;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import com.ixvoro.android.zsww.base.greendao.entity.CodeInfo;
import com.ixvoro.android.zsww.usualbiz.R;

import java.util.ArrayList;
import java.util.List;

public class GoodsTypeAdapter extends BaseAdapter implements Filterable {
    Context mContext;
    List<CodeInfo> fullDataSource;
    List<CodeInfo> filteredItems = new ArrayList<>();
    public AutoCompleteTextView bindedAtv;
    private MyFilter mFilter;

    public GoodsTypeAdapter(Context context, AutoCompleteTextView structAtv) {
        this.mContext = context;
        this.bindedAtv = structAtv;
    }

    @Override
    public int getCount() {
        return filteredItems.size();
    }

    @Override
    public Object getItem(int i) {
        // The name returned here is the text that lands in the field when a row is chosen.
        return this.filteredItems.get(i).name;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        if (view == null) {
            view = LayoutInflater.from(this.mContext).inflate(R.layout.view_auto_complete_adapter_item, null);
        }
        TextView txtName = view.findViewById(R.id.view_auto_complete_adapter_item_text);
        txtName.setText(this.filteredItems.get(i).name);
        return view;
    }

    public void setDataAndPop(List<CodeInfo> dataSource) {
        this.fullDataSource = dataSource;
        // Runs filter and publish on the caller's thread, bypassing Filter's background thread.
        this.mFilter.publishResults(null, this.mFilter.performFiltering(null));
        if(this.bindedAtv.hasFocus()){
            this.bindedAtv.post(() -> GoodsTypeAdapter.this.bindedAtv.showDropDown());
        }
    }

    @Override
    public Filter getFilter() {
        // Each call replaces mFilter, so setDataAndPop uses the newest one.
        this.mFilter = new MyFilter();
        return mFilter;
    }

    class MyFilter extends Filter {
        @Override
        protected FilterResults performFiltering(CharSequence charSequence) {
            //寻找数据的时刻
            List<CodeInfo> results = new ArrayList<>();
            // fullDataSource is iterated without a null check, so it must be set before any
            // filtering; e.g. typing ab keeps cab but not AB.
            for (CodeInfo info : fullDataSource) {
                //当为空的情况下全部显示
                if(TextUtils.isEmpty(charSequence)) {
                    results.add(info);
                    continue;
                }

                //当不为空的情况下，过滤显示
                if(info.name.contains(charSequence)){
                    results.add(info);
                }
            }

            FilterResults filterResults = new FilterResults();
            filterResults.count = results.size();
            // values holds a new list; publishResults swaps it into filteredItems and notifies,
            // and the adapter reads that list directly.
            filterResults.values = results;
            return filterResults;
        }

        /**
         * The cast holds because performFiltering always stores a List<CodeInfo>.
         */
        @Override
        protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
            //通知磨完了，你可以随意取食了
            filteredItems = (List<CodeInfo>) filterResults.values;
            notifyDataSetChanged();
        }
    }
}
