/*
 * Hosts a single bubble view that shows the current letter, and moves that bubble up and down to
 * follow the touch point reported by the side bar.
 */
package com.ixvoro.android.discovery.widget.quickSideBar;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.ixvoro.android.discovery.widget.quickSideBar.tipsview.QuickSideBarTipsItemView;

public class QuickSideBarTipsView extends RelativeLayout {

    private QuickSideBarTipsItemView tipsItemView;

    public QuickSideBarTipsView(Context context) {
        this(context, null);
    }

    public QuickSideBarTipsView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public QuickSideBarTipsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initTipsItemView(context, attrs);
    }

    private void initTipsItemView(Context context, AttributeSet attrs) {
        // The same attributes are passed on, so colours and text size set on this layout also
        // style the bubble.
        tipsItemView = new QuickSideBarTipsItemView(context, attrs);
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        addView(tipsItemView, params);
    }

    public void setText(String text, int position, float y) {
        tipsItemView.setText(text);
        LayoutParams layoutParams = (LayoutParams) tipsItemView.getLayoutParams();
        // Shifts the bubble up by the container width divided by 2.8. For example, y 300 with
        // width 140 gives a top margin of 300 - 50 = 250.
        layoutParams.topMargin = (int) (y - (getWidth() / 2.8));
        tipsItemView.setLayoutParams(layoutParams);
    }

}
