/*
 * Reserves space under each row and draws a grey line there, starting 64dp in from the left
 * padding.
 */
package com.ixvoro.android.discovery.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.ixvoro.android.zsww.base.utils.DensityUtil;

/**
 * A thin grey line under every row of a list except the last, indented past the avatar.
 */
public class DividerDecoration extends RecyclerView.ItemDecoration {
    private final Paint paint = new Paint();
    private final int height;
    private final int inset;

    public DividerDecoration(Context context) {
        paint.setColor(0xFFE5E5E5);
        // At least one pixel, so the line cannot round away to zero height.
        height = Math.max(1, DensityUtil.dip2px(context, 0.5f));
        inset = DensityUtil.dip2px(context, 64);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Every row gets the space, the last one included, even though the last one gets no line.
        outRect.set(0, 0, 0, height);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        int count = parent.getChildCount();
        // The loop stops before the last attached child.
        for (int i = 0; i < count - 1; i++) {
            View child = parent.getChildAt(i);
            int top = child.getBottom();
            c.drawRect(parent.getPaddingLeft() + inset, top, parent.getWidth() - parent.getPaddingRight(), top + height, paint);
        }
    }
}
