/*
 * Logs a user in, hosts the purchase fragment in a bare AppCompatActivity and checks the first URL
 * its WebView loads. It also checks that the WebView's client leaves a link under the purchase URL
 * for the WebView itself to load.
 */
package com.ixvoro.android.zsww.view.buy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import androidx.appcompat.app.AppCompatActivity;

import com.ixvoro.android.zsww.base.model.UserModel;
import com.ixvoro.android.zsww.base.service.ServiceConfig;
import com.ixvoro.android.zsww.testing.AppTest;

import org.junit.Test;
import org.robolectric.Robolectric;

public class PadBuyFragmentTest extends AppTest {

    @Test
    public void purchasePageOpensForTheUserAndKeepsItsLinksInPlace() throws Exception {
        UserModel user = logIn("demo", "Demo@2024");
        // nothing in the app hosts the fragment: a plain screen holds it
        AppCompatActivity host = Robolectric.setupActivity(AppCompatActivity.class);
        PadBuyFragment buy = new PadBuyFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, buy).commitNow();

        // The expected URL joins token, package_name, app_version and theme in that fixed order,
        // and the comparison is an exact string match, so any reordering, missing or extra
        // parameter fails it.
        int version = app.getPackageManager().getPackageInfo(app.getPackageName(), 0).versionCode;
        assertEquals(ServiceConfig.PAD_BUY_URL + "?token=" + user.token + "&package_name=" + app.getPackageName()
                + "&app_version=" + version + "&theme=zsww", shadowOf(buy.webView).getLastLoadedUrl());
        WebView webView = buy.webView;
        // Under the WebView contract, false from shouldOverrideUrlLoading means the WebView loads
        // the link itself instead of the app taking it elsewhere.
        assertFalse(shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, ServiceConfig.PAD_BUY_URL + "/order"));
    }
}
