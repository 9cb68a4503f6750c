/*
 * A ConstraintLayout that can be told to take touch events away from its children. While
 * setShouldIntercept(true) is in effect, onInterceptTouchEvent returns true, so a gesture that
 * would otherwise go to a child goes to this layout's own onTouchEvent instead. Setting it back to
 * false restores normal dispatch.
 */
package com.ixvoro.android.discovery.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.constraintlayout.widget.ConstraintLayout;

public class CustomConstraintLayout extends ConstraintLayout {


    private boolean shouldIntercept = false;


    public CustomConstraintLayout(Context context) {
        super(context);
    }

    public CustomConstraintLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomConstraintLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return shouldIntercept ? true : super.onInterceptTouchEvent(ev);
    }

    public void setShouldIntercept(boolean intercept){
        shouldIntercept = intercept;
    }
}
