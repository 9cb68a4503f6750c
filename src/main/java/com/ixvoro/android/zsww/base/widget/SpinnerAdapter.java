/*
 * Adapts a list of items to spinner rows. Each row inflates one layout, applies the padding and
 * text size set beforehand, and shows text from an overridable display method. Padding is given to
 * the setter and converted once through DensityUtil, so it must be set before rows are drawn to
 * affect them. When allowNotSelect is on, position 0 reads as no selection.
 */
package com.ixvoro.android.zsww.base.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixvoro.android.zsww.base.R;
import com.ixvoro.android.zsww.base.utils.DensityUtil;

import java.util.ArrayList;
import java.util.List;

public class SpinnerAdapter<T> extends BaseAdapter {

    public List<T> dataSource = new ArrayList<T>();

    private Context mContext;

    private boolean allowNotSelect;

    private LayoutInflater inflater;

    private int pixelUpPadding;

    private int pixelDownPadding;

    private int pixelLeftPadding;

    private int pixelRightPadding;

    private Float itemTextSize;

    public SpinnerAdapter(Context context, boolean allowNotSelect) {
        this.mContext = context;
        this.allowNotSelect = allowNotSelect;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return dataSource.size();
    }


    @Override
    public T getItem(int i) {

        // With allowNotSelect, position 0 returns null instead of the list entry, although getView
        // still renders dataSource.get(0) for that row.
        if (allowNotSelect) {
            if (i == 0) {
                return null;
            }
        }
        if (i < 0) return null;

        return dataSource.get(i);
    }

    /**
     * Linear search by equals that returns -1 when no element matches; a null element in
     * dataSource would throw here.
     */
    public int getPosition(T data) {
        for (int i = 0; i < dataSource.size(); i++) {
            if (dataSource.get(i).equals(data)) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {

        // Reuses the recycled view when given; the cast below requires the layout's root to be a
        // LinearLayout.
        if (view == null) {
            view = inflater.inflate(R.layout.item_base_spinner_selector, viewGroup, false);
        }

        LinearLayout lyt = (LinearLayout) view;
        lyt.setPadding(pixelLeftPadding, pixelUpPadding, pixelRightPadding, pixelDownPadding);

        TextView tvText = (TextView) view.findViewById(R.id.item_base_spinner_selector_text);

        T item = dataSource.get(i);

        tvText.setText(getDisplayText(item));

        // A null size keeps whatever text size the layout defines.
        if (itemTextSize != null) {
            tvText.setTextSize(itemTextSize);
        }

        return view;
    }


    /**
     * Subclasses override this to produce row text; the default returns a fixed placeholder.
     */
    protected String getDisplayText(T object) {
        return "请重写getDisplayText方法";
    }

    /**
     * Values are converted through DensityUtil.dip2px with the adapter's context and stored, and
     * rows pick them up the next time getView runs.
     */
    public void setItemPadding(int left, int top, int right, int bottom) {
        pixelLeftPadding = DensityUtil.dip2px(mContext, left);
        pixelUpPadding = DensityUtil.dip2px(mContext, top);
        pixelRightPadding = DensityUtil.dip2px(mContext, right);
        pixelDownPadding = DensityUtil.dip2px(mContext, bottom);
    }

    public void setItemTextSize(Float itemTextSize) {
        this.itemTextSize = itemTextSize;
    }
}
