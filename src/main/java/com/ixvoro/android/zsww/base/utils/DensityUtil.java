package com.ixvoro.android.zsww.base.utils;

import android.content.Context;

/**
 * dp to px with the given context's display density, rounded to the nearest pixel.
 */
public class DensityUtil {

    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }
}
