/*
 * Tests that choosing a language on the settings screen changes the locale used for the screen's
 * resources from then on. Each choice is checked by the toast it produces in the new language.
 */
package com.ixvoro.android.zsww.base.view.setting;

import static org.junit.Assert.assertEquals;

import com.ixvoro.android.zsww.base.R;
import com.ixvoro.android.zsww.testing.AppTest;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.Locale;

public class LanguageSetTest extends AppTest {

    @Test
    public void theChosenLanguageIsWhatStringsAreReadInFromThenOn() {
        LanguageSetActivity language = Robolectric.buildActivity(LanguageSetActivity.class).setup().get();
        click(language, R.id.activity_language_set_language_en);
        assertEquals("Language switched to English", latestToast());
        // The locale of the activity's own configuration is checked, since that is what later
        // string lookups use.
        assertEquals(Locale.ENGLISH, language.getResources().getConfiguration().getLocales().get(0));
        click(language, R.id.activity_language_set_language_cn);
        // The toast comes out in Chinese only if switching back to Chinese also reset the locale.
        assertEquals("语言已切换为中文", latestToast());
    }
}
