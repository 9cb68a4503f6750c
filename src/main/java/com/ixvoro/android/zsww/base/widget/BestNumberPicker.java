/*
 * Turns an edit text into a numeric stepper: a minus button on the left and a plus button on the
 * right are drawn inside a framed box, and the text between them holds a non-negative whole
 * number. setBtnSize recomputes the button bounds on each layout change, and onDraw paints the
 * frame, dividers and icons from those bounds. onTouchEvent turns touches inside the buttons into
 * single steps or, while a button is held, a QuickChangeValue task that reposts itself every tap
 * timeout. Button steps and typing both pass through the text watcher, which trims the text to
 * maxLength digits and reports the parsed value to the OnValueChangedListener.
 */
package com.ixvoro.android.zsww.base.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.DigitsKeyListener;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import androidx.appcompat.widget.AppCompatEditText;

import com.ixvoro.android.zsww.base.R;
import com.ixvoro.android.zsww.base.utils.DimenUtils;
import com.ixvoro.android.zsww.base.utils.KeyboardUtils;

public class BestNumberPicker extends AppCompatEditText {

    private final static boolean DEBUG = false;
    private final static String TAG = "BestNumberPicker";
    private final static int DEFAULT_BUTTON_WIDTH = DimenUtils.dpToPx(40.0F);
    private final static int DEFAULT_DIVIDER_WIDTH = DimenUtils.dpToPx(1.0F);

    private final static int DEFAULT_DIVIDER_COLOR = Color.rgb(224, 222, 218);

    private final Paint mPaint = new Paint();

    private int mLineWidth;
    /**
     * Most digits the value may have: changeOneValue refuses a step that would exceed it, and the
     * text watcher cuts longer text down to it. It defaults to 8, while the input filter alone
     * allows up to 10.
     */
    private int maxLength = 8;

    /**
     * Set by a button ACTION_DOWN and cleared when the touch ends. mBtnLongPressed becomes true
     * once the repeat task has stepped at least once, so the following ACTION_UP adds no extra
     * single step.
     */
    private boolean mBtnPressed = false;
    private boolean mBtnLongPressed = false;

    /**
     * Button hit areas in view coordinates, also used as drawing bounds; setBtnSize rebuilds them,
     * so they are only placeholders until the first layout gives the view a size.
     */
    private Rect mBtnMinusBounds;
    private Rect mBtnPlusBounds;
    private int mButtonWidth;
    /**
     * Padding from the layout before the button widths are added. setBtnSize adds the button width
     * to these saved values rather than to the current padding, so repeated layouts don't keep
     * widening it.
     */
    private int mOriginalPaddingLeft;
    private int mOriginalPaddingRight;

    private Drawable mPlusDrawable;
    private Drawable mMinusDrawable;

    private OnValueChangedListener mValueChangedListener;

    /**
     * The repeat task currently posted, kept so it can be removed when the touch moves, ends or
     * leaves the buttons.
     */
    private QuickChangeValue mQuickChangeValue;

    private void init(Context context, AttributeSet attrs) {

        // 初始化属性
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.BestNumberPicker);
        int dividerColor = a.getColor(R.styleable.BestNumberPicker_dividerColor, DEFAULT_DIVIDER_COLOR);
        mLineWidth = (int) a.getDimension(R.styleable.BestNumberPicker_dividerWidth, DEFAULT_DIVIDER_WIDTH);
        mPlusDrawable = a.getDrawable(R.styleable.BestNumberPicker_buttonAdd);
        mMinusDrawable = a.getDrawable(R.styleable.BestNumberPicker_buttonSubtract);
        mButtonWidth = (int) a.getDimension(R.styleable.BestNumberPicker_buttonWidth, DEFAULT_BUTTON_WIDTH);
        a.recycle();


        // Removes the stock edit text background so only the frame drawn in onDraw outlines the
        // control.
        setBackgroundDrawable(null);

        // The same stroke paint draws the frame, both dividers and the fallback + and - glyphs.
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(mLineWidth);
        mPaint.setColor(dividerColor);
        // Must be read before setBtnSize, which replaces the side padding.
        mOriginalPaddingLeft = getPaddingLeft();
        mOriginalPaddingRight = getPaddingRight();
        // At construction the view has no size, so getHeight() and getMeasuredWidth() are 0 and
        // these bounds are placeholders; onLayout recomputes them.
        setBtnSize(mButtonWidth, getHeight());
        setGravity(Gravity.CENTER);
        setText("0");
        setMaxLines(1);
        setEllipsize(TextUtils.TruncateAt.MIDDLE);
        // Only digits are accepted, at most 10 of them, so the text never holds a sign and parses
        // as a non-negative long whenever it is not empty.
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(10), DigitsKeyListener.getInstance("0123456789")});

        // Attached last so the initial setText("0") above does not reach the watcher.
        // mTextChangeListener is a field initializer, which has already run when the constructor
        // calls init after super().
        addTextChangedListener(mTextChangeListener);
    }

    public void setMaxLength(int maxLength) {
        this.maxLength = maxLength;
    }

    public void setOnValueChangedListener(OnValueChangedListener listener) {
        mValueChangedListener = listener;
    }


    /**
     * 重置数量的变化
     */
    private void resetValueChange() {
        // Cancels a pending or repeating step and clears both press flags, so the next touch
        // starts as a fresh single tap.
        removeCallbacks(mQuickChangeValue);
        mBtnPressed = false;
        mBtnLongPressed = false;
    }

    private void changeOneValue(boolean plusValue) {
        long low;
        low = 0;

        // Empty text counts as 0; otherwise the filters guarantee digits only.
        long oldValue = length() > 0 ? Long.valueOf(this.getText().toString()) : 0;

        if (plusValue) {
            ++oldValue;

            low = oldValue;
            // Rejects a step that adds a digit beyond maxLength: with maxLength 8, 99999999
            // becomes 100000000 (9 digits) and is set back to 99999999.
            if (String.valueOf(oldValue).length() > maxLength) {
                oldValue--;
                low = oldValue;
            }
            this.setText(String.valueOf(low));
        } else {
            --oldValue;

            low = oldValue;
            // Never goes below zero: 0 minus one gives -1, which is shown as 0.
            if (oldValue <= 0) {
                low = 0;
            }

            this.setText(String.valueOf(low));
        }
        this.setSelection(this.getText().length());
    }

    private void setBtnSize(int buttonWidth, int height) {
        mButtonWidth = buttonWidth;
        // Each button is a buttonWidth-wide column, inset by the divider width on every side so
        // the frame stroke stays visible. For width 300, button 40 and divider 1, minus is
        // (1,1,39,h-1) and plus is (261,1,299,h-1).
        mBtnMinusBounds = new Rect(mLineWidth, mLineWidth, buttonWidth - mLineWidth, height - mLineWidth);
        mBtnPlusBounds = new Rect(getMeasuredWidth() - buttonWidth + mLineWidth, mLineWidth,
                getMeasuredWidth() - mLineWidth, height - mLineWidth);
        // Pushes the text inward by one button on each side, so it sits between the buttons rather
        // than under them.
        setPadding(mOriginalPaddingLeft + mButtonWidth, getPaddingTop(), mOriginalPaddingRight + mButtonWidth, getPaddingBottom());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // The bounds are in view coordinates while the canvas is shifted by the text scroll, so
        // every shape adds getScrollX/getScrollY to stay fixed. The frame spans from the minus
        // button's top-left to the plus button's bottom-right.
        canvas.drawRect(mBtnMinusBounds.left + getScrollX(), mBtnMinusBounds.top + getScrollY(),
                mBtnPlusBounds.right + getScrollX(),
                mBtnPlusBounds.bottom + getScrollY(),
                mPaint);

        if (mMinusDrawable != null) {
            mMinusDrawable.setBounds(mBtnMinusBounds.left + getScrollX(), mBtnMinusBounds.top + getScrollY(),
                    mBtnMinusBounds.right + getScrollX(), mBtnMinusBounds.bottom + getScrollY());
            mMinusDrawable.draw(canvas);
        } else {
            // Without a drawable, a glyph is drawn with the stroke paint, starting at the button
            // centre.
            canvas.drawText("-", mBtnMinusBounds.centerX(), mBtnMinusBounds.centerY(), mPaint);
        }

        // Divider between the minus button and the text; the next line draws the one before the
        // plus button.
        canvas.drawLine(mBtnMinusBounds.right + getScrollX(), mBtnMinusBounds.top + getScrollY(),
                mBtnMinusBounds.right + getScrollX(),
                mBtnMinusBounds.bottom + getScrollY(),
                mPaint);

        canvas.drawLine(mBtnPlusBounds.left + getScrollX(), mBtnPlusBounds.top + getScrollY(),
                mBtnPlusBounds.left + getScrollX(),
                mBtnPlusBounds.bottom + getScrollY(),
                mPaint);

        if (mPlusDrawable != null) {
            mPlusDrawable.setBounds(mBtnPlusBounds.left + getScrollX(), mBtnPlusBounds.top + getScrollY(),
                    mBtnPlusBounds.right + getScrollX(), mBtnPlusBounds.bottom + getScrollY());
            mPlusDrawable.draw(canvas);
        } else {
            canvas.drawText("+", mBtnPlusBounds.centerX(), mBtnPlusBounds.centerY(), mPaint);
        }

    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Bounds are rebuilt only when the size or position changed; the plus button's position
        // depends on the measured width.
        if (changed) {
            setBtnSize(mButtonWidth, getHeight());
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int x = (int) event.getX();
        int y = (int) event.getY();

        // Hit testing compares the raw touch position with the unscrolled bounds.
        boolean plusBtnClick = mBtnPlusBounds.contains(x, y);
        boolean minusBtnClick = mBtnMinusBounds.contains(x, y);
        if (plusBtnClick || minusBtnClick) {

            // Button touches hide the cursor and keyboard so stepping doesn't start text editing;
            // returning true below keeps these touches from the edit text.
            setCursorVisible(false);

            // 隐藏软键盘
            KeyboardUtils.hideKeyboard(BestNumberPicker.this);

            // 按下的是增加按钮
            if (plusBtnClick) {
                if (mPlusDrawable != null) {
                    // The drawable takes the view's pressed state, which getButtonState updates
                    // for down, up and cancel.
                    mPlusDrawable.setState(getButtonState(event));
                }
            } else {
                if (mMinusDrawable != null) {
                    mMinusDrawable.setState(getButtonState(event));
                }
            }
            // 响应按键事件
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // A press released before the first repeat fires is a single tap, handled on
                    // ACTION_UP.
                    mBtnPressed = true;
                    // 延迟 tap timeout 后开始连续改变数值
                    postDelayed(mQuickChangeValue = new QuickChangeValue(plusBtnClick), ViewConfiguration.getTapTimeout());
                    break;
                case MotionEvent.ACTION_UP:
                    if (!mBtnLongPressed) { // 按钮长按时，不执行按键事件
                        // 改变一个值
                        changeOneValue(plusBtnClick);
                    }
                    // 把手指抬起的状态，全部清除
                    resetValueChange();
                    break;
                case MotionEvent.ACTION_MOVE:

                    // 把原来的事件取消，重新加
                    removeCallbacks(mQuickChangeValue);

                    // Every move inside a button postpones the next repeat by a full tap timeout,
                    // so while the finger keeps moving, repeats fire only after a pause of at
                    // least that long.
                    postDelayed(mQuickChangeValue = new QuickChangeValue(plusBtnClick), ViewConfiguration.getTapTimeout());
                    break;
                // ACTION_CANCEL and any other action stop the repeat without a step.
                default:
                    resetValueChange();
                    break;
            }


            return true;
        } else {

            // A touch outside the buttons, including one that slides off mid-press, stops any
            // repeat.
            resetValueChange();

            // 按下输入区域时恢复光标显示
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                setCursorVisible(true);
            }

        }

        // Only touches outside the buttons reach the normal edit text handling.
        return super.onTouchEvent(event);
    }

    public BestNumberPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public BestNumberPicker(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs);
    }

    public BestNumberPicker(Context context) {
        super(context);
        init(context, null);
    }

    /**
     * While the button stays pressed, each run steps once and reposts itself after a tap timeout.
     * The first run marks the press as long, so ACTION_UP adds no extra step.
     */
    private class QuickChangeValue implements Runnable {

        private boolean mPlusValue;  // true +， false -

        private QuickChangeValue(boolean plusValue) {
            this.mPlusValue = plusValue;
        }

        @Override
        public void run() {

            if (mBtnPressed) {
                mBtnLongPressed = true;

                changeOneValue(mPlusValue);

                // 按住期间按 tap timeout 间隔重复改变数值
                postDelayed(this, ViewConfiguration.getTapTimeout());
            } else {
                // 按钮已松开，停止上调、下调的事件
                removeCallbacks(this);
            }

        }
    }

    /**
     * Copies the touch onto the whole view's pressed state (ACTION_DOWN sets it, UP and CANCEL
     * clear it, MOVE leaves it) and returns the resulting drawable state for the button drawable.
     */
    private int[] getButtonState(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                setPressed(true);
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                setPressed(false);
        }
        return getDrawableState();
    }

    /**
     * 改变数量监听器
     */
    public interface OnValueChangedListener {
        /**
         * newValue is the parsed text, or 0 when the text is empty.
         */
        void valueChanged(View view, long newValue);
    }

    /**
     * Every text change, from typing or from changeOneValue, passes through onTextChanged, the
     * only place the value listener is called.
     */
    private TextWatcher mTextChangeListener = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

            long newValue = 0;

            if (!TextUtils.isEmpty(s)) {

                String text = s.toString();
                // Longer text is cut to its first maxLength digits: 123456789 with maxLength 8
                // becomes 12345678. setText re-enters this watcher with the trimmed text, and the
                // cursor moves to the end only if the view has focus.
                if (text.length() > maxLength) {
                    text = s.subSequence(0, maxLength).toString();
                    setText(text);
                    if (hasFocus()) {
                        setSelection(maxLength, maxLength);
                    }
                }
                // The text holds only digits, at most 10 of them, so it fits in a long.
                newValue = Long.parseLong(text);
            }

            if (mValueChangedListener != null) {
                mValueChangedListener.valueChanged(BestNumberPicker.this, newValue);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };
}
