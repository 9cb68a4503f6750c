/*
 * Screen with two buttons that switch the app's resource locale to simplified Chinese or English
 * at runtime. setLanguage changes the configuration of this activity's Resources in place and then
 * shows a toast with a test string read from the updated resources.
 */
package com.ixvoro.android.zsww.base.view.setting;

import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;

import com.ixvoro.android.androidlibs.common.view.ToastUtil;
import com.ixvoro.android.zsww.base.R;

import java.util.Locale;

public class LanguageSetActivity extends AppCompatActivity {

    private Button btnCn;

    private Button btnEn;

    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Any view other than the Chinese button falls back to English; only the two buttons
            // are wired to this listener.
            if (v.getId() == btnCn.getId()) {
                setLanguage(Locale.SIMPLIFIED_CHINESE);
            } else {
                setLanguage(Locale.ENGLISH);
            }
        }
    };

    private void initView() {
        btnCn = (Button) findViewById(R.id.activity_language_set_language_cn);
        btnEn = (Button) findViewById(R.id.activity_language_set_language_en);
        btnCn.setOnClickListener(onClickListener);
        btnEn.setOnClickListener(onClickListener);
    }

    private void setLanguage(Locale language) {
        Resources resources = this.getResources();
        DisplayMetrics dm = resources.getDisplayMetrics();
        // The Configuration from getConfiguration is changed directly and applied with
        // updateConfiguration; views already showing text keep it, and only later lookups such as
        // the toast string see the new locale.
        Configuration config = resources.getConfiguration();
        config.setLocale(language);
        resources.updateConfiguration(config, dm);
        // The string is read after the update so the toast appears in the chosen language.
        ToastUtil.showShortToast(this,getResources().getString(R.string.language_test));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_language_set);
        initView();
    }
}
