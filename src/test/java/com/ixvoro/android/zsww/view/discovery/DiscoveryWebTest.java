/*
 * Drives the in-app browser activity through its public launcher and checks how its WebView client
 * treats links. Ordinary http links load in place. Custom-scheme links for fullscreen, close and
 * share are handled by the activity. An empty address closes the screen with a toast. Each test
 * goes through open(), which checks that the launcher's intent resolves to the activity before
 * building it from that same intent. follow() requires the client to claim every link and then
 * runs pending work, so each assertion sees the effect of the link.
 */
package com.ixvoro.android.zsww.view.discovery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.webkit.WebView;

import com.ixvoro.android.zsww.testing.AppTest;
import com.ixvoro.android.zsww.usualbiz.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class DiscoveryWebTest extends AppTest {

    /** Opens a link the way chat messages, articles and account menus do. */
    private DiscoveryWeb open(String title, String url) {
        DiscoveryWeb.openCustomScheme(app, title, url);
        Intent intent = shadowOf(app).getNextStartedActivity();
        // Resolving through the package manager shows that the launched intent reaches a declared
        // activity, whatever form the launcher gives it.
        assertEquals(DiscoveryWeb.class.getName(), app.getPackageManager().resolveActivity(intent, 0).activityInfo.name);
        return Robolectric.buildActivity(DiscoveryWeb.class, intent).setup().get();
    }

    private static WebView webView(DiscoveryWeb web) {
        return web.findViewById(R.id.activity_best_web_webView);
    }

    /** The page follows a link, as the WebView hands it to the browser's client. */
    private static void follow(DiscoveryWeb web, String url) {
        // The client returns true even for plain http links, so the app takes every link over and
        // loads it itself, as the next assertion in the browser test shows.
        assertTrue(shadowOf(webView(web)).getWebViewClient().shouldOverrideUrlLoading(webView(web), url));
        // Runs posted work so the load or command has taken effect before the caller asserts.
        idle();
    }

    @Test
    public void browserLoadsTheLinkAndItsLinksInPlace() {
        DiscoveryWeb web = open("公告", "https://news.example/a.html");
        assertEquals("https://news.example/a.html", shadowOf(webView(web)).getLastLoadedUrl());

        follow(web, "https://news.example/b.html");
        assertEquals("https://news.example/b.html", shadowOf(webView(web)).getLastLoadedUrl());
        follow(web, "bestapp://fullscreen?url=https%3A%2F%2Fnews.example%2Fc.html");
        assertEquals("https://news.example/c.html", shadowOf(webView(web)).getLastLoadedUrl());
        follow(web, "bestapp://close");
        assertTrue(web.isFinishing());

        // With an empty address the activity finishes during setup and shows the toast "地址不能为空"
        // instead of loading anything.
        DiscoveryWeb empty = open("公告", "");
        assertTrue(empty.isFinishing());
        assertEquals("地址不能为空", latestToast());
    }

    @Test
    public void shareLinkOffersWeChatCopyAndBrowser() {
        DiscoveryWeb web = open("公告", "https://news.example/a.html");
        String share = "bestapp://share_wx?title=%E5%85%AC%E5%91%8A&desc=d&link=https%3A%2F%2Fnews.example%2Fs.html";

        follow(web, share);
        // A global layout pass is dispatched by hand before the sheet is looked up. Each of the
        // three shares repeats this.
        web.getWindow().getDecorView().getViewTreeObserver().dispatchOnGlobalLayout();
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertTrue(sheet.isShowing());
        // no WeChat on the phone: the SDK's check stops the share
        findText(sheet.getWindow().getDecorView(), "发送给微信好友").performClick();
        waitUntil(() -> ShadowToast.showedToast("未检测到微信"));
        assertFalse(sheet.isShowing());

        // The same share link is followed again so that each option is tapped on a fresh sheet.
        follow(web, share);
        web.getWindow().getDecorView().getViewTreeObserver().dispatchOnGlobalLayout();
        findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "复制链接").performClick();
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("https://news.example/s.html", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("成功复制到剪贴板", latestToast());

        follow(web, share);
        web.getWindow().getDecorView().getViewTreeObserver().dispatchOnGlobalLayout();
        findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "在浏览器中打开").performClick();
        Intent browser = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("https://news.example/s.html", browser.getDataString());
        // After the browser intent no other activity start is queued, so the option starts exactly
        // one.
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
