/*
 * Darkens everything drawn beneath it by painting a translucent black layer over the whole view
 * after the normal child drawing. The layer is rendered once into a bitmap of the measured size
 * and reused on later draws. Each layout pass frees it, so the next draw rebuilds it at the
 * current size.
 */
package com.ixvoro.android.discovery.widget.customPopup;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;

@SuppressLint("ViewConstructor")
public class OverlayView extends View {

    private Bitmap overlayBitmap;

    public OverlayView(Context context) {
        super(context);
    }

    private void createOverlayBitmap() {
        overlayBitmap = Bitmap.createBitmap(getMeasuredWidth(), getMeasuredHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(overlayBitmap);
        RectF rect = new RectF(0, 0, getMeasuredWidth(), getMeasuredHeight());

        Paint overlayPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        overlayPaint.setColor(Color.BLACK);
        overlayPaint.setAntiAlias(true);
        // Alpha 120 of 255 makes the black layer about 47 percent opaque.
        overlayPaint.setAlpha(120);

        canvas.drawRect(rect, overlayPaint);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        // Built lazily here because the measured size is only known after layout.
        if (overlayBitmap == null) createOverlayBitmap();
        canvas.drawBitmap(overlayBitmap, 0, 0, null);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (overlayBitmap != null && !overlayBitmap.isRecycled()) overlayBitmap.recycle();
        overlayBitmap = null;
    }

    @Override
    public boolean isInEditMode() {
        return true;
    }

}
