/*
 * Reads the screen size and converts dp to pixels, using the display metrics of the context held
 * by BaseContext.
 */
package com.ixvoro.android.zsww.base.utils;

import android.util.DisplayMetrics;
import android.util.TypedValue;

import com.ixvoro.android.zsww.base.BaseContext;

/**
 * 尺寸单位转换类
 */
public class DimenUtils {

    /**
     * 获取屏幕的高度
     */
    public static int getScreenHeight() {
        DisplayMetrics dm = BaseContext.getContext().getResources().getDisplayMetrics();
        return dm.heightPixels;
    }

    public static int getScreenWidth() {
        DisplayMetrics dm = BaseContext.getContext().getResources().getDisplayMetrics();
        return dm.widthPixels;
    }

    /**
     * dp transform to px
     */
    public static int dpToPx(float dpValue) {
        // The cast truncates: 10 dp at density 1.5 gives 15 px, while 1.3 dp at density 1.5 (1.95)
        // gives 1.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dpValue, BaseContext.getContext()
                .getResources().getDisplayMetrics());
    }
}
