/*
 * An edit text that detects taps on its right compound drawable and reports them to a listener. On
 * finger-up it compares the touch x with the drawable's area at the right edge. A hit turns off
 * focusability so the tap doesn't start editing and, if a listener is set, consumes the event. A
 * tap elsewhere turns focusability back on.
 */
package com.ixvoro.android.zsww.base.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * 功能：右侧图标可点击的文本框
 */
public class EditTextWithClickableRightDrawable extends AppCompatEditText {

    /**
     * Indices into the array returned by getCompoundDrawables, ordered left, top, right, bottom.
     */
    final int DRAWABLE_LEFT = 0;
    final int DRAWABLE_TOP = 1;
    final int DRAWABLE_RIGHT = 2;
    final int DRAWABLE_BOTTOM = 3;

    private OnDrawableClickListener onDrawableClickListener;

    /**
     * 点击边的时候的监听事件
     */
    public interface OnDrawableClickListener {
        /**
         * 当点击到drawable的时候会触发该方法
         *
         * @param v 被点击的文本框
         */
        public void onDrawableClick(View v);
    }


    public EditTextWithClickableRightDrawable(Context context) {
        super(context);
    }

    public EditTextWithClickableRightDrawable(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnDrawableClickListener(OnDrawableClickListener listener) {
        this.onDrawableClickListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
         if (event.getAction() == MotionEvent.ACTION_UP) {
            // 判断是否点击到右侧drawable
            Drawable rightDrawable = getCompoundDrawables()[2];
            if (rightDrawable != null) {
                // The hit zone spans the drawable's intrinsic width plus the right padding; for
                // example, with width 300, padding 10 and a 24-pixel drawable, x of 266 or more
                // counts as a hit.
                if(event.getX() >= getWidth() - getPaddingRight() - rightDrawable.getIntrinsicWidth()){
                    // 禁止获取焦点
                    setFocusableInTouchMode(false);
                    setFocusable(false);
                     if (onDrawableClickListener != null) {
                         onDrawableClickListener.onDrawableClick(this);
                         // With no listener set, control falls through to super, but focus has
                         // already been turned off.
                         return true;
                     }
                 } else{
                     // Focus is restored so a normal tap can edit the text again.
                     setFocusableInTouchMode(true);
                     setFocusable(true);
                 }
             }
         }

        return super.onTouchEvent(event);
    }
}
