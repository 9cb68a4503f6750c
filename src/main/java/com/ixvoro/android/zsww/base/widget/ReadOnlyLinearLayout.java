/*
 * A LinearLayout that can lock its children. When childClickable is false, it intercepts every
 * touch so children never receive it. The exception is touches that land inside the on-screen
 * visible area of a view in excludeViews, which go through normal dispatch.
 */
package com.ixvoro.android.zsww.base.widget;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

import androidx.annotation.Nullable;

public class ReadOnlyLinearLayout extends LinearLayout {
    public List<View> excludeViews = new ArrayList<>();

    public ReadOnlyLinearLayout(Context context) {
        super(context);
        init();
    }

    public ReadOnlyLinearLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ReadOnlyLinearLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public ReadOnlyLinearLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    private void init(){
    }

    /**
     * Defaults to true, so nothing is blocked until setChildClickable(false) is called.
     */
    private boolean childClickable = true;

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        float x = ev.getRawX();
        float y = ev.getRawY();
        // Exclusions are checked first, so an excluded view stays usable even while children are
        // locked.
        if (excludeViews != null) {
            for (View view : excludeViews) {
                Rect rect = new Rect();
                view.getGlobalVisibleRect(rect);
                if (rect.contains((int) x, (int) y)) {
                    return super.onInterceptTouchEvent(ev);
                }
            }
        }
        if (!childClickable) {
            return true;
        }
        // Returning false leaves the event to the children, which is the default while
        // childClickable is true.
        return false;
    }

    public void setChildClickable(boolean childClickable) {
        this.childClickable = childClickable;
    }


}
