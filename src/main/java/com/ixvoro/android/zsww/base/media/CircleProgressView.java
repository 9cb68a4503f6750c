/*
 * Draws a circular progress ring: a full circle as the track, then an arc over it whose length
 * follows the stored progress. setProgress stores the value and requests a redraw, and onDraw
 * rebuilds the geometry from the current width on every pass.
 */
package com.ixvoro.android.zsww.base.media;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

public class CircleProgressView extends View {
    private int progress = 0;
    private final Paint paint;
    public int stokeWidth = 10;

    public CircleProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint = new Paint();
        paint.setStrokeWidth(stokeWidth);
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.STROKE);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int x = getWidth() / 2;
        int y = x;
        // A stroke is centred on its path, so an inset of 10 keeps the default 10-pixel stroke
        // inside the view's bounds.
        int radius = x - 10;
        paint.setColor(0x66d3d3d3);
        canvas.drawCircle(x, y, radius, paint);
        paint.setColor(0x6600ff00);
        // Progress is read as a percent: 25 gives 25 / 100 * 360 = 90 degrees, starting from the
        // top at -90.
        float sweep = (float) this.progress / 100 * 360;
        RectF rectf = new RectF(x - radius, y - radius, x + radius, y + radius);
        canvas.drawArc(rectf, -90, sweep, false, paint);
    }

    public void setProgress(int progress) {
        this.progress = progress;
        invalidate();
    }

    public void setStokeWidth(int strokeWidth) {
        paint.setStrokeWidth(strokeWidth);
    }
}
