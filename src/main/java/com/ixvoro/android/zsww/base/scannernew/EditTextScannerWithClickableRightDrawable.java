/*
 * Adds tap handling for the right compound drawable to EditTextScannerEx. A touch-up within the
 * drawable's width of the right padding edge makes the field unfocusable and calls the
 * OnDrawableClickListener; a touch-up elsewhere restores focusability. It also defines the
 * listener interface that the autocomplete variant reuses.
 */
package com.ixvoro.android.zsww.base.scannernew;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class EditTextScannerWithClickableRightDrawable extends EditTextScannerEx {
	/**
     * Represents the left drawable
     */
    final int DRAWABLE_LEFT = 0;

    /**
     * Represents the top drawable
     */
    final int DRAWABLE_TOP = 1;

    /**
     * Represents the right drawable
     */
    final int DRAWABLE_RIGHT = 2;

    /**
     * Represents the bottom drawable
     */
    final int DRAWABLE_BOTTOM = 3;
    
	private OnDrawableClickListener onDrawableClickListener;
	
	public EditTextScannerWithClickableRightDrawable(Context context) {
		super(context);
	}

	public EditTextScannerWithClickableRightDrawable(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_UP) {
			// Index 2 of getCompoundDrawables is the right drawable.
			Drawable rightDrawable = getCompoundDrawables()[DRAWABLE_RIGHT];
			if (rightDrawable != null) {
				// Example: width 300, right padding 10 and an icon 40 wide count any x at or above
				// 250 as a tap on the icon.
				if (event.getX() >= (getWidth() - getPaddingRight() - rightDrawable.getIntrinsicWidth())) {
					// Disabled before super.onTouchEvent, so tapping the icon does not focus the
					// field.
					this.setFocusableInTouchMode(false);
					this.setFocusable(false);
					if (onDrawableClickListener != null){
						onDrawableClickListener.onDrawableClick(this);
					}
				} else {
					this.setFocusableInTouchMode(true);
					this.setFocusable(true);
				}
			}
		}
		// Events always reach EditText as well.
		return super.onTouchEvent(event);
	}

    public void setOnDrawableClickListener(OnDrawableClickListener onDrawableClickListener) {
        this.onDrawableClickListener = onDrawableClickListener;
    }

    /**
     * Callback to notify the clicks on the editext custom drawable
     */
    public interface OnDrawableClickListener {
		/**
		 * Receives the field whose right drawable was tapped.
		 */
		void onDrawableClick(View v);
    }
	
}
