/*
 * Fills table rows from left to right and starts a new TableRow once the current row holds
 * maxColumnCount views. addViewAuto counts the views it has added in mSubViews to decide when to
 * wrap, and it applies the shared item margins to each view. setItemMarginDp converts dp margins
 * to pixels for views added later, and removeAllViews resets the count and the current row.
 */
package com.ixvoro.android.zsww.base.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.TableLayout;
import android.widget.TableRow;

import com.ixvoro.android.zsww.base.utils.DensityUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Automatical line wraping tablelayout
 */
public class AutoWrapTableLayout extends TableLayout {

    public int maxColumnCount = 3;
    List<View> mSubViews = new ArrayList<View>();
    Context mContext;
    int itemMarginLeft, itemMarginRight, itemMarginTop, itemMarginBottom;
    private TableRow mLastRow;

    public AutoWrapTableLayout(Context context) {
        super(context);
        mContext = context;
    }

    public AutoWrapTableLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
    }

    public void addViewAuto(View view) {

        // With 3 columns, the 1st, 4th and 7th views each start a new row. maxColumnCount must be
        // above zero, or the modulo throws.
        if (mSubViews.size() % maxColumnCount == 0) {
            //new line
            TableRow tableRow = new TableRow(mContext);
            tableRow.setGravity(Gravity.CENTER_VERTICAL);
            addView(tableRow);
            mLastRow = tableRow;
        }

        mLastRow.addView(view);
        mSubViews.add(view);

        // The params are read after the view is added to the row, when the row has given it
        // TableRow.LayoutParams. Margins changed later through setItemMarginDp do not affect views
        // already added.
        TableRow.LayoutParams tableLayoutParams = (TableRow.LayoutParams) view.getLayoutParams();
        tableLayoutParams.setMargins(itemMarginLeft, itemMarginTop, itemMarginRight, itemMarginBottom);
    }

    @Override
    public void removeAllViews() {
        super.removeAllViews();
        mSubViews.clear();
        // Resetting the list and the row reference makes the next addViewAuto start a fresh row.
        mLastRow = null;
    }

    /**
     * The margin between view in dip (DPI)
     *
     * @param left
     * @param top
     * @param right
     * @param bottom
     */
    public void setItemMarginDp(int left, int top, int right, int bottom) {
        // Each value is converted from dp to pixels here, so a later density change does not
        // update margins that were already stored.
        itemMarginLeft = DensityUtil.dip2px(mContext, left);
        itemMarginTop = DensityUtil.dip2px(mContext, top);
        itemMarginRight = DensityUtil.dip2px(mContext, right);
        itemMarginBottom = DensityUtil.dip2px(mContext, bottom);
    }
}
