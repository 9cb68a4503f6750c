/*
 * An ImageView whose height always equals its measured width.
 */
package com.ixvoro.android.v5.v5comm.ImageSelector;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

class SquaredImageView extends ImageView {
    public SquaredImageView(Context context) {
        super(context);
    }

    public SquaredImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The parent measures first, then the height is replaced by that width, so a
        // 270-pixel-wide cell becomes 270 by 270.
        setMeasuredDimension(getMeasuredWidth(), getMeasuredWidth());
    }
}
