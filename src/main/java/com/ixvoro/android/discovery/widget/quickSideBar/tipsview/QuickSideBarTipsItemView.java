/*
 * Draws a rounded speech-bubble background with one square corner and the current text on it, and
 * skips all drawing while the text is empty. onMeasure fixes the size as a square of the measured
 * width and derives the corner radius from it. setText uses that size to position the text, so
 * text set before the first measure is placed against zero dimensions.
 */
package com.ixvoro.android.discovery.widget.quickSideBar.tipsview;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import library.quicksidebar.resource.ids.QuickSideBarDimens;
import library.quicksidebar.resource.ids.QuickSideBarStyleable;

public class QuickSideBarTipsItemView extends View {

    private Paint textPaint;
    private Paint backgroundPaint;

    private Path bubblePath = new Path();
    private RectF bubbleRect = new RectF();
    /**
     * Starts empty, so nothing is drawn until setText is called.
     */
    private String text = "";

    /**
     * Text origin, computed in setText from the last measured size.
     */
    private int textX;
    private int textY;
    private int textColor;

    private int backgroundColor;

    private int viewWidth;
    private int viewHeight;
    private int cornerRadius;

    private float textSize;

    public QuickSideBarTipsItemView(Context context) {
        this(context, null);
    }

    public QuickSideBarTipsItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public QuickSideBarTipsItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(context, attrs);
    }

    private void initAttributes(Context context, AttributeSet attrs) {
        textColor = context.getResources().getColor(android.R.color.black);
        backgroundColor = context.getResources().getColor(android.R.color.darker_gray);
        textSize = context.getResources().getDimension(QuickSideBarDimens.DEFAULT_TIPS_TEXT_SIZE);

        if (attrs != null) {
            TypedArray a = getContext().obtainStyledAttributes(attrs, QuickSideBarStyleable.STYLEABLE);
            textColor = a.getColor(QuickSideBarStyleable.TEXT_COLOR, textColor);
            backgroundColor = a.getColor(QuickSideBarStyleable.BACKGROUND_COLOR, backgroundColor);
            textSize = a.getDimension(QuickSideBarStyleable.TEXT_SIZE, textSize);
            a.recycle();
        }

        backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        backgroundPaint.setColor(backgroundColor);
        textPaint.setColor(textColor);
        textPaint.setTextSize(textSize);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (TextUtils.isEmpty(text)) {
            return;
        }

        canvas.drawColor(getResources().getColor(android.R.color.transparent));
        bubbleRect.set(0, 0, viewWidth, viewHeight);

        bubblePath.reset();
        // Radii are given as x,y pairs for top-left, top-right, bottom-right and bottom-left.
        // Right-to-left layouts make the bottom-left corner square; all others make the
        // bottom-right corner square.
        if (isRtl()) {
            bubblePath.addRoundRect(bubbleRect, new float[]{cornerRadius, cornerRadius, cornerRadius, cornerRadius, cornerRadius, cornerRadius, 0, 0}, Path.Direction.CW);
        } else {
            bubblePath.addRoundRect(bubbleRect, new float[]{cornerRadius, cornerRadius, cornerRadius, cornerRadius, 0, 0, cornerRadius, cornerRadius}, Path.Direction.CW);
        }
        canvas.drawPath(bubblePath, backgroundPaint);

        // textY is the text baseline, so the glyphs sit above it.
        canvas.drawText(text, textX, textY, textPaint);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        viewWidth = getMeasuredWidth();
        // Height is taken from the width, so the bubble is always drawn square whatever height was
        // measured. The width comes from this measure pass.
        viewHeight = viewWidth;
        // Half the width makes each rounded corner a full quarter circle; width 80 gives radius
        // 40.
        cornerRadius = (int) (viewWidth * 0.5);
    }

    public void setText(String text) {
        this.text = text;
        final Rect rect = new Rect();
        // Example: viewWidth 80 and text bounds 20 wide by 30 high give textX (80 - 20) / 2 = 30
        // and baseline textY 80 - 30 = 50.
        textPaint.getTextBounds(this.text, 0, this.text.length(), rect);
        textX = (int) ((viewWidth - rect.width()) * 0.5);
        textY = viewHeight - rect.height();
        invalidate();
    }

    @TargetApi(17)
    public boolean isRtl() {
        // Layout direction is only read on API 17 and later; older versions always count as
        // left-to-right.
        return (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) && (getContext().getResources().getConfiguration().getLayoutDirection() == View.LAYOUT_DIRECTION_RTL);
    }
}
