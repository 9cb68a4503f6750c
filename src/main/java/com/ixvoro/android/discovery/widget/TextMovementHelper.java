package com.ixvoro.android.discovery.widget;

import android.text.method.LinkMovementMethod;

/**
 * Link clicks for chat text bubbles: one shared LinkMovementMethod.
 */
public class TextMovementHelper extends LinkMovementMethod {
    private static TextMovementHelper instance;

    public static TextMovementHelper getInstance() {
        if (instance == null) {
            instance = new TextMovementHelper();
        }
        return instance;
    }
}
