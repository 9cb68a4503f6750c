package com.ixvoro.android.zsww.base.utils;

import com.ixvoro.android.androidlibs.common.view.ToastUtil;
import com.ixvoro.android.zsww.base.BaseContext;

/**
 * Short toasts on the app context, for callers that hold no context.
 */
public class ToastUtils {

    public static void show(String text) {
        ToastUtil.showShortToast(BaseContext.getContext(), text);
    }

    public static void showToast(String text) {
        show(text);
    }
}
