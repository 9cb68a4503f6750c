/*
 * Applies the app-wide theme id from AppContext, or the default style when it is null, before
 * super.onCreate so the theme applies as the activity is created.
 */
package com.ixvoro.android.discovery.ui.base;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import app.res.discovery.ids.StyleIds;
import app.base.discovery.core.config.AppContext;

public class BaseActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Integer theme = AppContext.getInstance().getThemeId();
        if (theme != null) {
            this.setTheme(theme);
        }
        else {
            this.setTheme(StyleIds.DEFAULT_THEME);
        }
        super.onCreate(savedInstanceState);
    }

}
