package com.ixvoro.android.discovery.util;

import android.content.Context;
import android.content.SharedPreferences;

import app.base.discovery.core.config.AppContext;

/**
 * Remembers the soft keyboard height per input method, so the chat's extra panel can take the
 * keyboard's place.
 */
public class KeyboardUtil {
    private static final String PREFS = "discovery_keyboard";

    private KeyboardUtil() {
    }

    private static SharedPreferences prefs() {
        return AppContext.getInstance().getContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /** 0 when the height of that input method is not known yet. */
    public static int getKeyboardHeight(String inputMethod) {
        if (inputMethod == null) {
            return 0;
        }
        return prefs().getInt(inputMethod, 0);
    }

    public static void saveKeyboardHeight(String inputMethod, int height) {
        if (inputMethod == null || height <= 0) {
            return;
        }
        prefs().edit().putInt(inputMethod, height).apply();
    }

    /** Records the input method now in use. */
    public static void onInputMethodChanged(String inputMethod) {
        prefs().edit().putString("current", inputMethod).apply();
    }
}
