/*
 * Sets an activity's action bar title, and does nothing when the activity has no support action
 * bar.
 */
package com.ixvoro.android.discovery.util;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

public class ActionBarUtils {
    private ActionBarUtils() {
    }

    public static void setTitle(AppCompatActivity activity, String title) {
        ActionBar actionBar = activity.getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle(title);
        }
    }
}
