/*
 * Draws an overlay with two frame-rate lines, one for preview frames and one for analysis results.
 * Each line has its own counter, fed through recordFrame and recordAnalysisFrame. The constructor
 * registers the text drawer through setDrawer, and every draw schedules another redraw, so the
 * numbers keep refreshing while the view is shown.
 */
package com.ixvoro.android.zview.camera;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;

import androidx.annotation.Nullable;

import java.util.Locale;

final class FpsOverlayView extends OverlayView {

    private Paint paint = null;
    private final FpsCounter frameCounter = new FpsCounter("Frame");
    private final FpsCounter analysisCounter = new FpsCounter("Analysis");

    public FpsOverlayView(final Context context, final @Nullable AttributeSet attrs) {
        this(context, null, 0);
    }

    public FpsOverlayView(final Context context, final @Nullable AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        setDrawer(FpsOverlayView.this::drawFpsText);
    }

    private void drawFpsText(Canvas canvas) {
        // The paint is built lazily on the first draw, converting 12sp to pixels with the display
        // metrics.
        if (paint == null) {
            paint = new Paint();
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(Color.WHITE);
            paint.setStrokeWidth(10f);
            paint.setTextSize(
                    TypedValue.applyDimension(
                            TypedValue.COMPLEX_UNIT_SP,
                            12,
                            getResources().getDisplayMetrics()));
        }
        // Baselines at one and two text heights stack the lines below the top edge so that the
        // first line is not clipped.
        canvas.drawText(String.format(Locale.ENGLISH, "Frame FPS: %.1f", frameCounter.getFps()), 0, paint.getTextSize(), paint);
        canvas.drawText(String.format(Locale.ENGLISH, "Analysis FPS: %.1f", analysisCounter.getFps()), 0, paint.getTextSize() * 2, paint);
    }

    public void recordFrame() {
        frameCounter.recordFrame();
    }

    public void recordAnalysisFrame() {
        analysisCounter.recordFrame();
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        // Queues the next redraw 32 ms later, which keeps the overlay updating without outside
        // invalidation.
        postInvalidateDelayed(32);
    }

    public void resetCounters() {
        frameCounter.reset();
        analysisCounter.reset();
    }
}
