/*
 * Shows and hides the soft keyboard through the InputMethodManager. The Activity overload finds
 * the focused view and delegates to the View overload. One show method focuses an EditText and
 * asks implicitly; the other force-toggles the keyboard. A null argument makes every public method
 * return without effect.
 */
package com.ixvoro.android.zsww.base.utils;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import androidx.annotation.NonNull;

/**
 * 打开关闭键盘
 */
public final class KeyboardUtils {

    private KeyboardUtils() {
        // hidden constructor
    }

    private static InputMethodManager getInputMethodManager(@NonNull Context context) {
        return (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    /**
     * 隐藏键盘
     */
    public static void hideKeyboard(View view) {
        if (view == null || view.getContext() == null) {
            return;
        }
        // 管理键盘中对应输入控件焦点
        InputMethodManager imm = getInputMethodManager(view.getContext());
        if (imm.isActive()) {
            // HIDE_NOT_ALWAYS leaves a keyboard that was shown forced, such as by
            // showKeyboard(Context), on screen.
            imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }


    /**
     * 显示键盘
     */
    public static void showKeyboard(EditText editText) {
        if (editText == null || editText.getContext() == null) {
            return;
        }
        // 管理键盘中对应输入控件焦点
        editText.requestFocus();
        InputMethodManager imm = getInputMethodManager(editText.getContext());
        imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
    }

    public static void hideKeyboard(Activity activity) {

        if (activity == null) {
            return;
        }
        View view = activity.getCurrentFocus();
        if (view == null) {
            // With nothing focused, a new view stands in so the delegate still runs, though that
            // view's window token is null.
            view = new View(activity);
        }
        hideKeyboard(view);
    }

    public static void showKeyboard(Context context) {
        if (context == null) {
            return;
        }
        InputMethodManager imm = getInputMethodManager(context);
        // toggleSoftInput flips the current state, so calling this while the keyboard is already
        // shown hides it.
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
    }
}
