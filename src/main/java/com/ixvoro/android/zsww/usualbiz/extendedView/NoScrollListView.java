/*
 * ListView that measures to the full height of its rows, so it does not scroll on its own.
 */
package com.ixvoro.android.zsww.usualbiz.extendedView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListView;

public class NoScrollListView extends ListView {

    @Override

    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec)

    {

        // MeasureSpec keeps its top two bits for mode, so the size is shifted to fit 30 bits.
        int expandSpec = View.MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, View.MeasureSpec.AT_MOST);

        super.onMeasure(widthMeasureSpec, expandSpec);

    }

    public NoScrollListView(Context context, AttributeSet attrs) {

        super(context, attrs);
    }
}
