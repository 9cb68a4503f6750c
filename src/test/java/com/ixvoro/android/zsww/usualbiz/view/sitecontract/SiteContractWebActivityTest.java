/*
 * Opens the site contract web screen by commitment id, by status and after recreation, and checks
 * that every load carries a new ticket for user 1001. It also checks that the WebViewClient keeps
 * the app's own pages in the WebView, hands other links to an ACTION_VIEW intent, and finishes the
 * screen on the quit path.
 */
package com.ixvoro.android.zsww.usualbiz.view.sitecontract;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.ixvoro.android.zsww.testing.AppTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class SiteContractWebActivityTest extends AppTest {

    private SiteContractWebActivity open(Intent intent) {
        SiteContractWebActivity contract = Robolectric.buildActivity(SiteContractWebActivity.class, intent).setup().get();
        // Setup does not load the page synchronously, so the helper polls until a URL is reported.
        waitUntil(() -> shadowOf(contract.webView).getLastLoadedUrl() != null);
        return contract;
    }

    private String ticket(int index) {
        // Tickets of user 1001 in stored order; each screen load adds one, so index 0 belongs to
        // the first load and index 1 to the second.
        return server.store.where("tickets", "userId", 1001).get(index).get("ticket").asText();
    }

    @Test
    public void letterOpensWithAFreshTicketByIdOrByStatus() {
        logIn("demo", "Demo@2024");
        String page = server.baseUrl() + "h5/v5Mobile/commitment.html?ticket=";

        // the home's pending letter
        SiteContractWebActivity letter = open(new Intent(app, SiteContractWebActivity.class).putExtra("commitmentId", Long.valueOf(21)));
        // The commitment id travels as a query parameter after the ticket.
        assertEquals(page + ticket(0) + "&commitmentId=21", shadowOf(letter.webView).getLastLoadedUrl());
        // the mine screen's signed list
        SiteContractWebActivity signed = open(new Intent(app, SiteContractWebActivity.class).putExtra("status", "DONE"));
        assertEquals(page + ticket(1) + "&status=DONE", shadowOf(signed.webView).getLastLoadedUrl());
    }

    @Test
    public void aRecreatedLetterLoadsAgainWithItsSettingsAndClients() {
        logIn("demo", "Demo@2024");
        ActivityController<SiteContractWebActivity> controller = Robolectric.buildActivity(SiteContractWebActivity.class,
                new Intent(app, SiteContractWebActivity.class).putExtra("commitmentId", Long.valueOf(21))).setup();
        waitUntil(() -> shadowOf(controller.get().webView).getLastLoadedUrl() != null);

        // a rotation
        SiteContractWebActivity again = controller.recreate().get();
        waitUntil(() -> shadowOf(again.webView).getLastLoadedUrl() != null);
        assertEquals(server.baseUrl() + "h5/v5Mobile/commitment.html?ticket=" + ticket(1) + "&commitmentId=21",
                shadowOf(again.webView).getLastLoadedUrl());
        // The new instance must set up JavaScript and both clients again, not only reload the URL.
        assertTrue(again.webView.getSettings().getJavaScriptEnabled());
        assertNotNull(shadowOf(again.webView).getWebViewClient());
        assertNotNull(shadowOf(again.webView).getWebChromeClient());
    }

    @Test
    public void pageLinksSendSigningOutAndCloseTheScreen() {
        logIn("demo", "Demo@2024");
        SiteContractWebActivity contract = open(new Intent(app, SiteContractWebActivity.class).putExtra("status", "UNDO"));
        WebView webView = contract.webView;
        WebViewClient client = shadowOf(webView).getWebViewClient();

        // false lets the WebView load the app's own page itself.
        assertFalse(client.shouldOverrideUrlLoading(webView, server.baseUrl() + "h5/v5Mobile/commitment.html?id=21"));
        String sign = "https://sign.example/h5/index.html#driverSignCommitment?id=21";
        // An outside link is claimed and sent out as ACTION_VIEW with the same URL, and the screen
        // stays open.
        assertTrue(client.shouldOverrideUrlLoading(webView, sign));
        Intent out = shadowOf(contract).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, out.getAction());
        assertEquals(sign, out.getDataString());
        assertFalse(contract.isFinishing());

        // The quit path is claimed too, and it finishes the screen instead of loading anything.
        assertTrue(client.shouldOverrideUrlLoading(webView, server.baseUrl() + "h5/v5Mobile/quit"));
        assertTrue(contract.isFinishing());
    }
}
