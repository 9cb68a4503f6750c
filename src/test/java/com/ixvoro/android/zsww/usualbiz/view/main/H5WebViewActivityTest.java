/*
 * Opens the same H5 page, problemOrder, in two activities, runs the second one through its whole
 * lifecycle to destroy, and checks that the first activity's WebView was never destroyed.
 */
package com.ixvoro.android.zsww.usualbiz.view.main;

import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.ixvoro.android.zsww.testing.AppTest;
import com.ixvoro.android.zsww.usualbiz.h5react.PreloadWebViewPool;

import org.junit.Test;
import org.robolectric.Robolectric;

public class H5WebViewActivityTest extends AppTest {

    @Test
    public void closingOnePageKeepsTheWebViewOfAnotherOpenPage() {
        logIn("demo", "Demo@2024");
        // The preload pool is initialised before either activity is built, so both screens can
        // draw their WebViews from it.
        PreloadWebViewPool.getInstance().init(app);
        Intent intent = new Intent(app, H5WebViewActivity.class).putExtra(H5WebViewActivity.INTENT_KEY_PAGE_NAME, "problemOrder");
        H5WebViewActivity first = Robolectric.buildActivity(H5WebViewActivity.class, intent).setup().get();
        Robolectric.buildActivity(H5WebViewActivity.class, intent).setup().pause().stop().destroy();

        assertFalse(shadowOf(first.getWebView()).wasDestroyCalled());
    }
}
