/*
 * Draws a vertical index of letters centred in the view and maps touches to the letter under the
 * finger. Measuring computes the top offset that centres the list, and drawing and touch handling
 * both use that offset and the item height, so a letter's drawn row and its hit row match. A touch
 * that changes rows updates the selected index, redraws with the selected style and reports the
 * letter and its top position to the listener. Down, up and cancel events report whether a touch
 * is in progress.
 */
package com.ixvoro.android.discovery.widget.quickSideBar;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.ixvoro.android.discovery.widget.quickSideBar.listener.OnQuickSideBarTouchListener;

import java.util.Arrays;
import java.util.List;

import library.quicksidebar.resource.ids.QuickSideBarArrays;
import library.quicksidebar.resource.ids.QuickSideBarDimens;
import library.quicksidebar.resource.ids.QuickSideBarStyleable;

public class QuickSideBarView extends View {

    private OnQuickSideBarTouchListener listener;
    private List<String> letters;
    private int textColor;
    private int selectedTextColor;
    /**
     * -1 means no letter is highlighted; it is set back to -1 when the finger lifts.
     */
    private int selectedIndex = -1;
    private Paint textPaint = new Paint();

    private float textSize;
    private float selectedTextSize;

    private float itemHeight;
    /**
     * Space above the first letter that centres the whole list vertically; set in onMeasure.
     */
    private float topOffset;

    private int viewWidth;
    private int viewHeight;

    public QuickSideBarView(Context context) {
        this(context, null);
    }

    public QuickSideBarView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public QuickSideBarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(context, attrs);
    }

    private void initAttributes(Context context, AttributeSet attrs) {
        letters = Arrays.asList(context.getResources().getStringArray(QuickSideBarArrays.LETTERS));
        textColor = context.getResources().getColor(android.R.color.black);
        selectedTextColor = context.getResources().getColor(android.R.color.black);
        textSize = context.getResources().getDimensionPixelSize(QuickSideBarDimens.DEFAULT_TEXT_SIZE);
        selectedTextSize = context.getResources().getDimensionPixelSize(QuickSideBarDimens.DEFAULT_SELECTED_TEXT_SIZE);
        itemHeight = context.getResources().getDimension(QuickSideBarDimens.DEFAULT_ITEM_HEIGHT);

        // Layout attributes override the resource defaults only when given, and the TypedArray is
        // recycled once read.
        if (attrs != null) {
            TypedArray a = getContext().obtainStyledAttributes(attrs, QuickSideBarStyleable.STYLEABLE);
            textColor = a.getColor(QuickSideBarStyleable.TEXT_COLOR, textColor);
            selectedTextColor = a.getColor(QuickSideBarStyleable.SELECTED_TEXT_COLOR, selectedTextColor);
            textSize = a.getDimension(QuickSideBarStyleable.TEXT_SIZE, textSize);
            selectedTextSize = a.getDimension(QuickSideBarStyleable.SELECTED_TEXT_SIZE, selectedTextSize);
            itemHeight = a.getDimension(QuickSideBarStyleable.ITEM_HEIGHT, itemHeight);
            a.recycle();
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        int action = event.getAction();
        final float y = event.getY();
        int oldSelected = selectedIndex;
        // Row under the finger. For example, y 130 with topOffset 10 and itemHeight 20 gives (130
        // - 10) / 20 = 6. The cast truncates toward zero, so a point less than one row above the
        // list also maps to 0.
        int selectedIndex = (int) ((y - topOffset) / itemHeight);

        switch (action) {
            case MotionEvent.ACTION_UP:
                this.selectedIndex = -1;
                if (listener != null)
                    listener.onTouchChanged(false);
                invalidate();
                break;
            default:
                if (oldSelected != selectedIndex) {
                    // Rows outside the list keep the previous selection but still trigger a
                    // redraw.
                    if (selectedIndex >= 0 && selectedIndex < letters.size()) {
                        this.selectedIndex = selectedIndex;
                        if (listener != null) {

                            final Rect rect = new Rect();
                            textPaint.getTextBounds(letters.get(this.selectedIndex), 0,
                                    letters.get(this.selectedIndex).length(), rect);
                            // Top of the letter's row plus half the slack between row height and
                            // glyph height, matching the y used when drawing.
                            float letterTop = this.selectedIndex * itemHeight
                                    + (int) ((itemHeight - rect.height()) * 0.5) + topOffset;
                            listener.onLetterChanged(letters.get(selectedIndex), this.selectedIndex, letterTop);
                        }
                    }
                    invalidate();
                }
                // Down and cancel also pass through the default branch, so they update the
                // selection before the touch state is reported.
                if (event.getAction() == MotionEvent.ACTION_CANCEL) {
                    if (listener != null)
                        listener.onTouchChanged(false);
                } else if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    if (listener != null)
                        listener.onTouchChanged(true);
                }
                break;
        }
        // Every event is consumed, so the view keeps receiving the rest of the gesture.
        return true;
    }

    public List<String> getLetters() {
        return letters;
    }

    public OnQuickSideBarTouchListener getListener() {
        return listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        for (int i = 0; i < letters.size(); i++) {

            // The paint is set up afresh for each letter and reset after drawing, so bold and the
            // larger size apply only to the selected letter.
            textPaint.setColor(textColor);
            textPaint.setAntiAlias(true);
            textPaint.setTextSize(textSize);

            if (i == selectedIndex) {
                textPaint.setColor(selectedTextColor);
                textPaint.setFakeBoldText(true);
                textPaint.setTypeface(Typeface.DEFAULT_BOLD);
                textPaint.setTextSize(selectedTextSize);
            }

            final Rect rect = new Rect();
            textPaint.getTextBounds(letters.get(i), 0, letters.get(i).length(), rect);
            // Centres the glyph horizontally. For example, width 60 and glyph width 14 give x 23.
            final float x = (int) ((viewWidth - rect.width()) * 0.5);
            final float y = i * itemHeight + (int) ((itemHeight - rect.height()) * 0.5) + topOffset;
            canvas.drawText(letters.get(i), x, y, textPaint);
            textPaint.reset();

        }

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        viewHeight = getMeasuredHeight();
        viewWidth = getMeasuredWidth();
        // Example: height 600 with 26 letters of 20 px each leaves 80 px, so the list starts 40 px
        // down. A list taller than the view gives a negative offset.
        topOffset = (viewHeight - (letters.size() * itemHeight)) / 2.0f;
    }

    public void setLetters(List<String> letters) {
        // The offset from onMeasure is not recomputed here, so a list of a different length stays
        // centred on the old count until the next measure.
        this.letters = letters;
        invalidate();
    }

    public void setOnQuickSideBarTouchListener(OnQuickSideBarTouchListener listener) {
        this.listener = listener;
    }

}
