/*
 * Draws a horizontal scan line with a translucent orange gradient band trailing above it, and
 * animates it by moving the line down 5 pixels per frame. Each onDraw schedules the next redraw
 * itself, so the animation is a self-posting loop. startAnimate resets the line to the top padding
 * and sets the flag that keeps the loop going. stopAnimate clears that flag, so the loop ends at
 * the next frame. The band's bounds are recomputed only while animating, so after stopping, the
 * line and band stay where they were.
 */
package com.ixvoro.android.zsww.base.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.View;

import com.ixvoro.android.zsww.base.R;

import androidx.annotation.Nullable;

/**
 * 窗帘动画
 * <p>
 * 此视图模仿扫描动画效果
 */
public class CurtainView extends View {
    /**
     * Paint for the scan line; init gives it a 4-pixel stroke and an orange color.
     */
    private final Paint mPaint = new Paint();

    /**
     * 扫描线当前位置
     */
    private int linePosition;

    /**
     * 彩条高度
     */
    private int curtainHeight;

    /**
     * 动画延时值
     */
    private int duration = 0;

    /**
     * 是否应该开启动画(下一次重绘时)
     */
    private boolean shouldAnimate = true;

    /**
     * 渐变条 动态效果对象
     */
    private GradientDrawable gradientDrawable;

    public CurtainView(Context context) {
        this(context, null);
    }

    public CurtainView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CurtainView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        mPaint.setStrokeWidth(4f);

        if (gradientDrawable == null) {
            // Orange at alpha 76 of 255 at the bottom, next to the line, fading to transparent at
            // the top of the band.
            gradientDrawable = new GradientDrawable(GradientDrawable.Orientation.BOTTOM_TOP,
                    new int[]{Color.argb(76, 240, 130, 0), Color.TRANSPARENT});
            gradientDrawable.setGradientType(GradientDrawable.LINEAR_GRADIENT);
            gradientDrawable.setGradientCenter(0.5f, 0.5f);
        }
        linePosition = getPaddingTop();
        setLineColor(Color.rgb(240, 130, 0));
        // Height in pixels of the gradient band drawn above the line.
        curtainHeight = (int) getResources().getDimension(R.dimen.base_scan_curtain_height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // 画扫描线
        canvas.drawLine(0, linePosition, getWidth(), linePosition, mPaint);
        // 画线上方的渐变部分
        gradientDrawable.draw(canvas);
        if (shouldAnimate) {
            int minPosition = getPaddingTop();
            // Example: with view height 500 and top padding 20, a position of 505 becomes 505 %
            // 480 = 25, so the line wraps back near the top.
            linePosition += 5;
            if (linePosition > getHeight()) {
                linePosition %= (getHeight() - minPosition);
            }
            // After a wrap the remainder can land inside the top padding, for example 5 with
            // padding 20, so the line is clamped to the padding.
            if (minPosition > linePosition) {  // 防止线条超出
                linePosition = minPosition;
            }
            // The band reaches curtainHeight above the line but is cut off at the top padding, so
            // it is shorter while the line is near the top.
            int localLinePosition = linePosition - curtainHeight;
            localLinePosition = minPosition > localLinePosition ? minPosition : localLinePosition;
            // These bounds are used by the next onDraw. On the very first frame the drawable still
            // has empty bounds, so no band shows.
            gradientDrawable.setBounds(getPaddingLeft(), localLinePosition, getWidth() - getPaddingRight(), linePosition);

            // Posting the next frame here is what drives the animation; any redraw while
            // shouldAnimate is true advances the line.
            postInvalidateDelayed(duration);
        }
    }

    /**
     * 设置扫描线条的颜色
     *
     * @param color 线条颜色
     */
    public void setLineColor(int color) {
        mPaint.setColor(color);
    }

    /**
     * 开始动画
     */
    public void startAnimate() {
        // This resets the line to the top and requests a redraw, which restarts the loop that
        // stopAnimate ended.
        linePosition = getPaddingTop();
        shouldAnimate = true;
        invalidate();
    }

    /**
     * 停止动画
     */
    public void stopAnimate() {
        // The loop ends because the next onDraw no longer posts another frame.
        shouldAnimate = false;
    }
}
