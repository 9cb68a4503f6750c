/*
 * Static helpers that make a TextView act as a count badge, setting its text and hiding it when
 * there is nothing to show: a null or zero count, or a null or empty string. The integer form caps
 * the shown number at a maximum with a trailing plus, and one string form also sizes the view to a
 * square given in dp.
 */
package com.ixvoro.android.zsww.base.widget.volumCalculator;

import android.os.Build;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class TextViewAsBadgeUtil {
    public static void setBadge(TextView view, Integer value, Integer maxValue) {
        // A null cap means 99, so a value of 150 shows "99+".
        if (maxValue == null) {
            maxValue = 99;
        }

        if (value == null) {
            view.setVisibility(View.GONE);
            return;
        }
        if (value > maxValue) {
            view.setText(String.format("%d+", maxValue));
            // Uniform auto-size is only available from API 26 and lets the longer capped text
            // shrink to fit the badge.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                view.setAutoSizeTextTypeWithDefaults(TextView.AUTO_SIZE_TEXT_TYPE_UNIFORM);
            }
        } else {
            view.setText(String.format("%d", value));
        }
        // Zero hides the badge while any other value, negative ones included, shows it.
        if (value == 0) {
            view.setVisibility(View.GONE);
        } else {
            view.setVisibility(View.VISIBLE);
        }
    }

    public static void setBadge(TextView view, String value) {

        view.setText(value);
        if (TextUtils.isEmpty(value)) {
            view.setVisibility(View.GONE);
        } else {
            view.setVisibility(View.VISIBLE);
        }
    }

    public static void setBadge(TextView view, String value, float sizeDpForShortValue) {

        view.setText(value);

        // Converts dp to pixels with the screen density, so 20 dp at density 2.0 gives 40 pixels;
        // both sides get the same size.
        int pixel = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, sizeDpForShortValue, view.getResources().getDisplayMetrics());

        // Requires the view to already have layout params, as it is when inflated into a parent.
        ViewGroup.LayoutParams p = view.getLayoutParams();
        p.width = pixel;
        p.height = pixel;
        view.setLayoutParams(p);


        if (TextUtils.isEmpty(value)) {
            view.setVisibility(View.GONE);
        } else {
            view.setVisibility(View.VISIBLE);
        }
    }
}
