/*
 * Supplies the suggestion rows for the sub-order list and filters them by prefix. setData points
 * both source and data at the caller's list, and the filter scans source and swaps data for a new
 * list of matches. source therefore keeps the full set while getCount, getItem and getView read
 * data. Rows reuse recycled views through a holder stored in the view tag.
 */
package com.ixvoro.android.zsww.usualbiz.view.problem.suborder;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import com.ixvoro.android.zsww.usualbiz.R;

import java.util.ArrayList;
import java.util.List;

public class SubOrderAdapter extends BaseAdapter implements Filterable {
    /**
     * Full list that filtering scans; data holds the rows currently shown.
     */
    private List<String> source;
    private List<String> data;
    private LayoutInflater inflater;

    public SubOrderAdapter(Context context) {
        this.inflater = LayoutInflater.from(context);
        this.data = new ArrayList<>();
        this.source = new ArrayList<>();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        SuggestionsViewHolder viewHolder;
        // A row is inflated only when no recycled view is given; otherwise the holder in its tag
        // is reused.
        if (convertView == null) {
            final View view = inflater.inflate(R.layout.item_problem_search, parent, false);
            viewHolder = new SuggestionsViewHolder(view);
            view.setTag(viewHolder);
            convertView = view;
        } else {
            viewHolder = (SuggestionsViewHolder) convertView.getTag();
        }

        String data = (String) getItem(position);
        viewHolder.textView.setText(data);
        viewHolder.textView.setSingleLine();
        viewHolder.textView.setEllipsize(TextUtils.TruncateAt.END);
        return convertView;
    }

    public void setData(List<String> data) {
        // Both fields share one list, so a later filter replaces data with a new list and leaves
        // the caller's list untouched.
        this.data = data;
        this.source = data;
    }

    private static class SuggestionsViewHolder {
        TextView textView;

        public SuggestionsViewHolder(View view) {
            textView = (TextView) view.findViewById(R.id.suggestion_text);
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
        return position;
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                FilterResults filterResults = new FilterResults();
                // Matching is a case-insensitive prefix test: "00" keeps 001 and 002 from 001,
                // 002, 010, while "1" keeps none of them; an empty constraint leaves values null.
                if (!TextUtils.isEmpty(constraint)) {
                    final List<String> strings = new ArrayList<>();
                    for (String s : source) {
                        if (s.toLowerCase().startsWith(constraint.toString().toLowerCase())) {
                            strings.add(s);
                        }
                    }
                    filterResults.values = strings;
                    filterResults.count = strings.size();
                }
                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // Null values, from an empty constraint, keep the previous rows instead of
                // clearing them.
                if (results.values != null) {
                    data = (List<String>) results.values;
                    notifyDataSetChanged();
                }
            }
        };
    }
}
