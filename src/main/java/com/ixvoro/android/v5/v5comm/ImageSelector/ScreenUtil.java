package com.ixvoro.android.v5.v5comm.ImageSelector;

import android.content.Context;
import android.graphics.Point;
import android.view.WindowManager;

/**
 * 屏幕尺寸工具
 */
public class ScreenUtil {

    /**
     * Size of the default display in pixels (x = width, y = height).
     */
    public static Point getScreenSize(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Point size = new Point();
        wm.getDefaultDisplay().getSize(size);
        return size;
    }
}
