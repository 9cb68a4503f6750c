/*
 * ListView adapter that suggests sites while the user types. Its filter asks SysSiteDBService for
 * sites matching the text. It keeps only those whose name starts with the text (ignoring case) or
 * whose code starts with it exactly. Then it swaps the survivors in as the adapter's data. Each
 * row shows the site code and name on one line, cut off with an ellipsis when too long.
 */
package com.ixvoro.android.zsww.usualbiz.view.problem.search;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import com.ixvoro.android.zsww.base.greendao.entity.SysSiteEntity;
import com.ixvoro.android.zsww.base.greendao.service.SysSiteDBService;
import com.ixvoro.android.zsww.usualbiz.R;

import java.util.ArrayList;
import java.util.List;

public class SearchAdapter extends BaseAdapter implements Filterable {
    private LayoutInflater inflater;
    private List<SysSiteEntity> data;

    public SearchAdapter(Context context) {
        inflater = LayoutInflater.from(context);
        // Starts empty so getCount is 0 until a filter publishes results.
        data = new ArrayList<>();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        SuggestionsViewHolder holder;

        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_problem_search, parent, false);
            holder = new SuggestionsViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (SuggestionsViewHolder) convertView.getTag();
        }

        SysSiteEntity siteEntity = (SysSiteEntity) getItem(position);
        // Row text is the code, a space, then the name, for example "A12 North Station".
        holder.textView.setText(siteEntity.code +" " + siteEntity.name);
        holder.textView.setSingleLine();
        holder.textView.setEllipsize(TextUtils.TruncateAt.END);
        return convertView;
    }

    private static class SuggestionsViewHolder {
        TextView textView;

        public SuggestionsViewHolder(View view) {
            textView = view.findViewById(R.id.suggestion_text);
        }
    }


    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids are positions, so they are not stable across filter results.
        return position;
    }

    @Override
    public Filter getFilter() {
        // A new Filter is created on each call; SearchActivity calls this for every query change.
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                FilterResults results = new FilterResults();
                // For empty text, values stay null and count stays 0. publishResults then keeps
                // the old rows, and the activity hides the list instead.
                if (!TextUtils.isEmpty(constraint)) {
                    List<SysSiteEntity> filter = new ArrayList<>();
                    List<SysSiteEntity> siteEntities = SysSiteDBService.filter(constraint.toString());
                    for (SysSiteEntity entity : siteEntities) {
                        // The name test ignores case but the code test does not: the text "ab"
                        // matches the name "Abbey" but not the code "AB01".
                        if (entity.name.toLowerCase().startsWith(constraint.toString().toLowerCase()) || entity.code.startsWith(constraint.toString())) {
                            filter.add(entity);
                        }
                    }
                    results.values = filter;
                    results.count = filter.size();
                }
                return results;
            }

            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                if (results.values != null) {
                    // The published list replaces the data reference, and every row is redrawn.
                    data = (ArrayList<SysSiteEntity>) results.values;
                    notifyDataSetChanged();
                }
            }
        };
    }
}
