/*
 * Shows each item of a list as one single-line text row and pairs that list with a Filter subclass
 * that decides each row's text and pushes filtered lists back into the adapter. The constructor
 * links the filter to the adapter before storing it. Until that link exists, publishing results
 * through updateAdapterList throws.
 */
package com.ixvoro.android.zsww.base.view.site;

import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import com.ixvoro.android.zsww.base.R;
import com.ixvoro.android.zsww.base.widget.recycleradapter.RecyclerBaseAdapter;
import com.ixvoro.android.zsww.base.widget.recycleradapter.RecyclerViewHolder;

import java.util.List;

public final class AutoCompleteAdapter<T> extends RecyclerBaseAdapter<T> implements Filterable {

    private final AutoCompleteFilter<T> filter;

    public AutoCompleteAdapter(AutoCompleteFilter<T> filter) {
        super(R.layout.adapter_site_selector);
        // Sets the filter's back-reference first, so results the filter publishes replace this
        // adapter's list. A filter later passed to a second adapter then updates only that newer
        // adapter.
        AutoCompleteFilter.attachAdapter(filter, this);
        this.filter = filter;
    }

    @Override
    public void onBindView(final RecyclerViewHolder holder, final int position) {
        final TextView text = (TextView) holder.getView(R.id.adapter_site_selector_text);
        // The row text comes from the filter subclass, so the filter controls both which items
        // appear and how they read.
        text.setText(filter.convertResultToString(getItem(position)));
        text.setSingleLine();
    }

    @Override
    public Filter getFilter() {
        return filter;
    }

    public static abstract class AutoCompleteFilter<T> extends Filter {

        private AutoCompleteAdapter<T> adapter;

        /**
         * Precondition: the filter must already be handed to an AutoCompleteAdapter, otherwise
         * this throws a NullPointerException with a message.
         */
        protected final void updateAdapterList(List<T> data) {
            if (adapter == null) {
                throw new NullPointerException("Not attached to auto complete adapter");
            }
            adapter.setItemList(data);
        }

        static void attachAdapter(AutoCompleteFilter filter, AutoCompleteAdapter adapter) {
            filter.adapter = adapter;
        }
    }
}
