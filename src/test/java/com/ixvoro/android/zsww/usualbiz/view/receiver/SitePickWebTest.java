package com.ixvoro.android.zsww.usualbiz.view.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.ixvoro.android.zsww.testing.AppTest;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

/** Area query (QYCX01) and the order's site pick: the map page is given the user and address, and hands back a site. */
public class SitePickWebTest extends AppTest {

    @Test
    public void mapPageGetsTheUsersSiteAndHandsBackThePickedSite() {
        logIn("demo", "Demo@2024");
        SitePickWebActivity query = Robolectric.buildActivity(SitePickWebActivity.class, new Intent(app, SitePickWebActivity.class)).setup().get();
        idle();
        String url = shadowOf(query.webView).getLastLoadedUrl();
        assertTrue(url, url.startsWith("http://map-test.example/web/open/gps.html?#qt="));
        assertTrue(url, url.contains("&system=v5_android&token=") && url.contains("&operateSiteCode=SH001&operateSiteName=上海浦东网点"));

        // from the order screen: the address is looked up and the page offers to pick a site
        Intent fromOrder = new Intent(app, SitePickWebActivity.class)
                .putExtra(SitePickWebActivity.INTENT_KEY_DEFAULT_ADDRESS, "北京市朝阳区建国路8号")
                .putExtra(SitePickWebActivity.INTENT_KEY_SHOW_PICK_SITE_BUTTON, true);
        SitePickWebActivity pick = Robolectric.buildActivity(SitePickWebActivity.class, fromOrder).setup().get();
        idle();
        url = shadowOf(pick.webView).getLastLoadedUrl();
        assertTrue(url, url.contains("/v5gps.html?#") && url.endsWith("&s=北京市朝阳区建国路8号"));
        // the page's pick link
        boolean handled = shadowOf(pick.webView).getWebViewClient().shouldOverrideUrlLoading(pick.webView,
                "intent://setSite?siteName=" + URLEncoder.encode("北京朝阳网点", StandardCharsets.UTF_8));
        assertTrue(handled);
        assertEquals(Activity.RESULT_OK, shadowOf(pick).getResultCode());
        assertEquals("{\"name\":\"北京朝阳网点\"}", shadowOf(pick).getResultIntent().getStringExtra(SitePickWebActivity.RESULT_SITE)
                .replaceAll(",\"\\w+\":(null|0|false)", ""));
        assertTrue(pick.isFinishing());
    }
}
