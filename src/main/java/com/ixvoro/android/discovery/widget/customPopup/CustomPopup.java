/*
 * Builds a dark rounded popup holding one horizontal row of text items, then shows it centred
 * above or below an anchor view. The Builder gathers the anchor, the side, the offset, the labels
 * and a listener, and create() requires an anchor. Tapping an item closes the popup before the
 * listener gets that item's index and view.
 */
package com.ixvoro.android.discovery.widget.customPopup;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * A dark row of actions (copy, delete, more ...) shown over or under a chat bubble.
 */
public class CustomPopup {

    public interface OnItemClickListener {
        void onItemClick(int position, View view);
    }

    private final PopupWindow window;
    private final View anchor;
    private final int position;
    private final int offset;

    /**
     * The whole row is built here once, so later changes to the Builder do not affect this popup.
     */
    private CustomPopup(Builder b) {
        this.anchor = b.anchor;
        this.position = b.position;
        this.offset = b.offset;
        Context context = b.context;
        LinearLayout row = new LinearLayout(context);
        row.setOrientation(LinearLayout.HORIZONTAL);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(0xE6333333);
        bg.setCornerRadius(dp(context, 4));
        row.setBackground(bg);
        // Focusable, with a transparent background and outside touches allowed, so a tap outside
        // the popup closes it.
        window = new PopupWindow(row, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setOutsideTouchable(true);
        for (int i = 0; i < b.items.size(); i++) {
            final int index = i;
            TextView item = new TextView(context);
            item.setText(b.items.get(i));
            item.setTextColor(Color.WHITE);
            item.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            int p = dp(context, 10);
            item.setPadding(p, p / 2, p, p / 2);
            // Closes the popup first, then reports the item's index and view.
            item.setOnClickListener(v -> {
                window.dismiss();
                if (b.listener != null) {
                    b.listener.onItemClick(index, v);
                }
            });
            row.addView(item);
        }
    }

    private static int dp(Context context, float dp) {
        // Rounds to the nearest pixel: 4dp at density 2.5 gives 10.5, which becomes 10.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /** Shows the row centred over (Gravity.TOP) or under the anchor. */
    public void show() {
        View content = window.getContentView();
        // The content is measured here because it has not been laid out before it is shown, and
        // the placement needs its size.
        content.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        // Centres the row horizontally: an anchor 100px wide and a row 60px wide give x = 20.
        int x = (anchor.getWidth() - content.getMeasuredWidth()) / 2;
        // showAsDropDown measures from the anchor's bottom. With an anchor 40px high, a row 30px
        // high and an offset of 8, y = -78, so the row's bottom sits 8px above the anchor's top.
        int y = position == Gravity.TOP ? -(anchor.getHeight() + content.getMeasuredHeight() + offset) : offset;
        window.showAsDropDown(anchor, x, y);
    }

    public void dismiss() {
        window.dismiss();
    }

    public boolean isShowing() {
        return window.isShowing();
    }

    public static class Builder {
        private final Context context;
        private View anchor;
        /**
         * The popup goes above the anchor unless setPosition says otherwise.
         */
        private int position = Gravity.TOP;
        private int offset;
        private final List<String> items = new ArrayList<>();
        private OnItemClickListener listener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setAnchorView(View anchor) {
            this.anchor = anchor;
            return this;
        }

        /** Gravity.TOP shows the popup over the anchor, anything else under it. */
        public Builder setPosition(int gravity) {
            this.position = gravity;
            return this;
        }

        /** Extra distance from the anchor, in pixels. */
        public Builder setOffset(int offset) {
            this.offset = offset;
            return this;
        }

        public Builder setItems(List<String> items) {
            // Copies the labels, so later changes to the caller's list do not affect them.
            this.items.clear();
            this.items.addAll(items);
            return this;
        }

        public Builder setOnItemClickListener(OnItemClickListener listener) {
            this.listener = listener;
            return this;
        }

        public CustomPopup create() {
            if (anchor == null) {
                throw new IllegalStateException("no anchor view");
            }
            return new CustomPopup(this);
        }
    }
}
