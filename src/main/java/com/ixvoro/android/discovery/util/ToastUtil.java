package com.ixvoro.android.discovery.util;

import android.content.Context;

/**
 * Short toasts for the discovery screens; one toast at a time, as the app's own ToastUtil shows.
 */
public class ToastUtil {
    private ToastUtil() {
    }

    public static void show(Context context, String text) {
        com.ixvoro.android.androidlibs.common.view.ToastUtil.showShortToast(context, text);
    }
}
