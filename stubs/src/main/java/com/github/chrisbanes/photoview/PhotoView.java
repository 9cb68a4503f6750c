/*
 * Keeps the user's pinch, double-tap and drag zoom in its own matrix; while that zoom is not 1 the
 * view switches to MATRIX and shows the chosen scale type's layout followed by the zoom, and at 1
 * it hands the layout back to the stored scale type.
 */
package com.github.chrisbanes.photoview;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * Stand-in for PhotoView (com.github.chrisbanes.photoview), which is not served.
 * An ImageView the user can zoom (pinch, double tap) and pan while zoomed. The image is laid out
 * by the scale type set on the view; zooming works on top of that layout. A single tap goes to
 * the {@link OnViewTapListener}, or to the click listener when none is set.
 */
public class PhotoView extends AppCompatImageView {
    /**
     * The public PhotoView defaults to a middle zoom of 1.75 and a maximum of 3; this stub uses 2
     * and 4.
     */
    private static final float MID_SCALE = 2.0f;
    private static final float MAX_SCALE = 4.0f;

    /** The user's zoom and pan, applied after the layout of the scale type. */
    private final Matrix suppMatrix = new Matrix();
    private ScaleType baseScaleType;
    private OnViewTapListener viewTapListener;
    private float minScale = 1.0f;
    private ScaleGestureDetector scaleDetector;
    private GestureDetector gestureDetector;

    public PhotoView(Context context) {
        this(context, null);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PhotoView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        ScaleType given = super.getScaleType();
        baseScaleType = given == null || given == ScaleType.MATRIX ? ScaleType.FIT_CENTER : given;
        super.setScaleType(baseScaleType);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                zoomBy(detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                return true;
            }
        });
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                if (viewTapListener != null) {
                    viewTapListener.onViewTap(PhotoView.this, e.getX(), e.getY());
                } else {
                    performClick();
                }
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                // This stub toggles between 1 and 2, where the public PhotoView steps up through
                // the middle and maximum zoom before going back to the minimum.
                if (Math.abs(getScale() - 1.0f) > 0.001f) {
                    suppMatrix.reset();
                    applyMatrix();
                } else {
                    zoomBy(MID_SCALE, e.getX(), e.getY());
                }
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                if (getScale() > 1.0f) {
                    // Panning has no bounds in this stub, so the picture can be dragged off the
                    // view; the public PhotoView keeps it against the view's edges.
                    suppMatrix.postTranslate(-distanceX, -distanceY);
                    applyMatrix();
                }
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                performLongClick();
            }
        });
    }

    public void setOnViewTapListener(OnViewTapListener listener) {
        this.viewTapListener = listener;
    }

    /** The smallest zoom the user can pinch to (1 unless set lower). */
    public void setMinimumScale(float scale) {
        minScale = Math.min(scale, 1.0f);
    }

    /** @return the user's zoom, 1 when not zoomed */
    public float getScale() {
        float[] values = new float[9];
        suppMatrix.getValues(values);
        return values[Matrix.MSCALE_X];
    }

    @Override
    public void setScaleType(ScaleType scaleType) {
        if (scaleType == null || scaleType == ScaleType.MATRIX) {
            return;
        }
        if (suppMatrix == null) {
            // called by ImageView's constructor, before this view is set up
            super.setScaleType(scaleType);
            return;
        }
        baseScaleType = scaleType;
        applyMatrix();
    }

    @Override
    public ScaleType getScaleType() {
        return baseScaleType == null ? super.getScaleType() : baseScaleType;
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        // a new picture starts unzoomed
        if (suppMatrix != null) {
            suppMatrix.reset();
            applyMatrix();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (getDrawable() == null) {
            return super.onTouchEvent(event);
        }
        scaleDetector.onTouchEvent(event);
        gestureDetector.onTouchEvent(event);
        return true;
    }

    private void zoomBy(float factor, float focusX, float focusY) {
        float scale = getScale();
        float target = Math.max(minScale, Math.min(MAX_SCALE, scale * factor));
        float f = target / scale;
        suppMatrix.postScale(f, f, focusX, focusY);
        applyMatrix();
    }

    private void applyMatrix() {
        if (Math.abs(getScale() - 1.0f) <= 0.001f) {
            suppMatrix.reset();
            super.setScaleType(baseScaleType);
            return;
        }
        Matrix m = baseMatrix();
        m.postConcat(suppMatrix);
        super.setScaleType(ScaleType.MATRIX);
        setImageMatrix(m);
    }

    /** The layout the base scale type gives the picture in this view. */
    private Matrix baseMatrix() {
        Matrix m = new Matrix();
        Drawable d = getDrawable();
        float viewW = getWidth() - getPaddingLeft() - getPaddingRight();
        float viewH = getHeight() - getPaddingTop() - getPaddingBottom();
        if (d == null || d.getIntrinsicWidth() <= 0 || d.getIntrinsicHeight() <= 0 || viewW <= 0 || viewH <= 0) {
            return m;
        }
        float dw = d.getIntrinsicWidth();
        float dh = d.getIntrinsicHeight();
        RectF src = new RectF(0, 0, dw, dh);
        RectF dst = new RectF(0, 0, viewW, viewH);
        switch (baseScaleType) {
            case FIT_XY:
                m.setRectToRect(src, dst, Matrix.ScaleToFit.FILL);
                break;
            case FIT_START:
                m.setRectToRect(src, dst, Matrix.ScaleToFit.START);
                break;
            case FIT_END:
                m.setRectToRect(src, dst, Matrix.ScaleToFit.END);
                break;
            case CENTER:
                m.postTranslate((viewW - dw) / 2f, (viewH - dh) / 2f);
                break;
            case CENTER_CROP: {
                float s = Math.max(viewW / dw, viewH / dh);
                m.postScale(s, s);
                m.postTranslate((viewW - dw * s) / 2f, (viewH - dh * s) / 2f);
                break;
            }
            case CENTER_INSIDE: {
                float s = Math.min(1f, Math.min(viewW / dw, viewH / dh));
                m.postScale(s, s);
                m.postTranslate((viewW - dw * s) / 2f, (viewH - dh * s) / 2f);
                break;
            }
            default:
                m.setRectToRect(src, dst, Matrix.ScaleToFit.CENTER);
                break;
        }
        return m;
    }
}
