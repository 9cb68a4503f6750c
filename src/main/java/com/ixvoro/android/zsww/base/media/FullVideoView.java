/*
 * A video view that can replace its measured size. When fullScaleForVideo is set, it reports the
 * size given to setMeasure, or, if none was given, a square whose side is the width offered by the
 * parent. Otherwise the superclass's measurement stands.
 */
package com.ixvoro.android.zsww.base.media;

import android.content.Context;
import android.util.AttributeSet;

public class FullVideoView extends VideoViewEx {


    public FullVideoView(Context context) {
        super(context);
    }

    public FullVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    boolean fullScaleForVideo;

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (this.fullScaleForVideo) {
            int width = MeasureSpec.getSize(widthMeasureSpec);
            // For example, if the parent offers 1080 pixels of width and setMeasure was never
            // called, the view measures 1080 by 1080.
            int height = width;
            // Both stored values must be positive to be used, so setMeasure(0, 0) falls back to
            // the square.
            if (this.width > 0 && this.height > 0) {
                width = this.width;
                height = this.height;
            }

            setMeasuredDimension(width, height);
        }
    }

    private int width;
    private int height;

    public void setMeasure(int w, int h) {
        this.width = w;
        this.height = h;
    }
}
