/*
 * Lists places as title-and-address rows built in code, followed by one spinner row while loading
 * is on. showLoading and hideLoading switch that extra row on and off, and setSelectedItem records
 * the chosen place and redraws. In pick mode a tap chooses the place and shows a check mark on it;
 * every tap then goes to the click listener with its position.
 */
package com.ixvoro.android.discovery.ui.location;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.amap.api.services.core.PoiItem;

import java.util.List;

/**
 * Rows of places (title and address) with a loading row at the end while more are searched. In
 * pick mode the chosen place is marked and a tap chooses it.
 */
public class PoiAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int TYPE_POI = 0;
    private static final int TYPE_LOADING = 1;

    public interface OnItemClickListener {
        void onItemClick(int position, View view);
    }

    private final Context context;
    /**
     * Kept, not copied. Changes made to it elsewhere show only after a notify call.
     */
    private final List<PoiItem> items;
    private OnItemClickListener listener;
    /**
     * Compared by identity in onBindViewHolder, so only this exact object is marked, not an equal
     * one.
     */
    private PoiItem selectedItem;
    private boolean pickMode;
    private boolean loading;

    public PoiAdapter(Context context, List<PoiItem> items) {
        this.context = context;
        this.items = items;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    /** Taps choose the place, and the chosen one is marked. */
    public void enablePickMode() {
        pickMode = true;
    }

    public PoiItem getSelectedItem() {
        return selectedItem;
    }

    public void setSelectedItem(PoiItem item) {
        selectedItem = item;
        notifyDataSetChanged();
    }

    public void showLoading() {
        // Notifies only on a real change, so repeated calls do not redraw the list.
        if (!loading) {
            loading = true;
            notifyDataSetChanged();
        }
    }

    public void hideLoading() {
        if (loading) {
            loading = false;
            notifyDataSetChanged();
        }
    }

    @Override
    public int getItemCount() {
        // The loading row adds one position after the last place: 20 places while loading gives
        // 21.
        return items.size() + (loading ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        // Any position past the last place is the loading row.
        return position < items.size() ? TYPE_POI : TYPE_LOADING;
    }

    /**
     * Converts dp to pixels, rounded to nearest.
     */
    private int dp(float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_LOADING) {
            ProgressBar bar = new ProgressBar(context);
            LinearLayout box = new LinearLayout(context);
            box.setGravity(Gravity.CENTER);
            box.addView(bar, new LinearLayout.LayoutParams(dp(24), dp(24)));
            box.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(48)));
            // The loading row has no fields to hold, so an empty anonymous holder wraps the box.
            return new RecyclerView.ViewHolder(box) {
            };
        }
        return new PoiHolder(context);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // The loading row has nothing to bind.
        if (!(holder instanceof PoiHolder)) {
            return;
        }
        final PoiItem item = items.get(position);
        PoiHolder h = (PoiHolder) holder;
        h.title.setText(item.getTitle());
        h.address.setText(item.getSnippet());
        // Outside pick mode no row is marked, even if a selected item was set.
        boolean selected = pickMode && item == selectedItem;
        // INVISIBLE rather than GONE keeps the mark's space, so the text column has the same width
        // on every row.
        h.check.setVisibility(selected ? View.VISIBLE : View.INVISIBLE);
        h.itemView.setOnClickListener(v -> {
            if (pickMode) {
                // The item is chosen before the listener runs, so getSelectedItem already returns
                // it inside onItemClick.
                setSelectedItem(item);
            }
            if (listener != null) {
                // Passes the position captured when this row was bound.
                listener.onItemClick(position, v);
            }
        });
    }

    class PoiHolder extends RecyclerView.ViewHolder {
        final TextView title;
        final TextView address;
        final TextView check;

        PoiHolder(Context context) {
            super(new LinearLayout(context));
            LinearLayout row = (LinearLayout) itemView;
            row.setOrientation(LinearLayout.HORIZONTAL);
            row.setGravity(Gravity.CENTER_VERTICAL);
            row.setPadding(dp(16), dp(10), dp(16), dp(10));
            row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            LinearLayout texts = new LinearLayout(context);
            texts.setOrientation(LinearLayout.VERTICAL);
            title = new TextView(context);
            title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            title.setTextColor(0xFF222222);
            address = new TextView(context);
            address.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            address.setTextColor(0xFF888888);
            texts.addView(title);
            texts.addView(address);
            // Zero width with weight 1 lets the text column take all the width the check mark
            // leaves.
            row.addView(texts, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            check = new TextView(context);
            check.setText("✓");
            check.setTextColor(Color.rgb(0x1A, 0xAD, 0x19));
            check.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
            row.addView(check);
        }
    }
}
