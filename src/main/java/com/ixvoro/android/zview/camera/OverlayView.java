/*
 * A plain View whose drawing is delegated to a pluggable Drawer: onDraw calls the drawer after the
 * default drawing and logs any exception the drawer throws instead of letting it propagate.
 * requestRedraw uses invalidate on the main thread and postInvalidate elsewhere, so analysis
 * threads can trigger redraws.
 */
package com.ixvoro.android.zview.camera;

import android.content.Context;
import android.graphics.Canvas;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ixvoro.android.zview.core.ZLog;

/**
 * 自定义View绘制代理，实现onDraw的多态
 */
public class OverlayView extends View {

    private static final String TAG = "OverlayView";

    private Drawer drawer;

    public OverlayView(Context context) {
        this(context, null);
    }

    public OverlayView(Context context, @Nullable AttributeSet attrs) {
        this(context,attrs,0);
    }

    public OverlayView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (drawer != null) {
            try {
                drawer.onDraw(canvas);
            } catch (Exception e) {
                ZLog.e(TAG, "onDraw error", e);
            }
        }
    }

    /**
     * Setting a drawer does not redraw by itself; call requestRedraw afterwards to show its
     * output.
     */
    public void setDrawer(Drawer drawer) {
        this.drawer = drawer;
    }

    public void requestRedraw() {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            invalidate();
        } else {
            postInvalidate();
        }
    }

    public interface Drawer {
        void onDraw(@NonNull Canvas canvas);
    }
}
