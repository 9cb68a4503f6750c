/*
 * Checks how H5MainActivity2 turns its "entry" extra, and the optional "entry_extra" JSON, into a
 * page URL carrying a credential from the server. open builds the host the way its callers do and
 * waits for a URL. lastCredential reads the newest ticket row, so it has to be read right after
 * the open that fetched it. Further tests check that once the page reports it is ready, the next
 * open needs no ticket call, and that a refused credential shows a message and closes the host.
 */
package com.ixvoro.android.zsww.usualbiz.view.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;

import com.ixvoro.android.zsww.testing.AppTest;
import com.ixvoro.android.zsww.usualbiz.R;
import com.ixvoro.android.zsww.usualbiz.h5react.H5Page;
import com.ixvoro.android.zsww.usualbiz.h5react.PreloadWebViewPool;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.List;

import stubs.server.Call;

public class H5MainActivity2Test extends AppTest {

    /** Opens the host for an entry as its callers do, and waits until it has loaded its page. */
    private H5MainActivity2 open(String entry, String extra) {
        Intent intent = new Intent(app, H5MainActivity2.class).putExtra("entry", entry);
        if (extra != null) {
            intent.putExtra("entry_extra", extra);
        }
        H5MainActivity2 host = Robolectric.buildActivity(H5MainActivity2.class, intent).setup().get();
        waitUntil(() -> host.getWebView().getUrl() != null);
        return host;
    }

    /** The last credential the stand-in handed out. */
    private String lastCredential() {
        // The newest row is the credential fetched by the most recent open.
        return server.store.table("tickets").get(server.store.table("tickets").size() - 1).get("ticket").asText();
    }

    private String urlOf(String entry, String extra) {
        return open(entry, extra).getWebView().getUrl();
    }

    @Test
    public void eachEntryLoadsItsPageWithItsCredential() {
        logIn("demo", "Demo@2024");
        String prefix = PreloadWebViewPool.getUrlPrefix();
        // The two AI entries use the same prefix but over https.
        String https = prefix.replace("http://", "https://");
        // The site query part is written here already percent-encoded, exactly as it appears in
        // the URL.
        String site = "siteCode=SH001&siteName=%E4%B8%8A%E6%B5%B7%E6%B5%A6%E4%B8%9C%E7%BD%91%E7%82%B9";
        // The problem extra's status is filled in with String.format, and that status chooses the
        // page opened.
        String problem = "{\"code\":\"880000000001\",\"problemId\":\"5\",\"problemStatus\":\"%s\"}";

        String url = urlOf("problem", null);
        assertEquals(prefix + "#/index?pageName=problemOrder&ticket=" + lastCredential(), url);
        // PROCESSING opens the reply page; problemId arrives as "id" and code as "code".
        url = urlOf("problem_reply", String.format(problem, "PROCESSING"));
        assertEquals(prefix + "#/index?pageName=replayProblemOrder&code=880000000001&id=5&ticket=" + lastCredential(), url);
        // FINISHED opens the detail page for the same order instead.
        url = urlOf("problem_reply", String.format(problem, "FINISHED"));
        assertEquals(prefix + "#/index?pageName=problemOrderDetail&code=880000000001&id=5&ticket=" + lastCredential(), url);
        url = urlOf("modifyTso", "{\"code\":\"880000000001\"}");
        assertEquals(prefix + "#/index?pageName=transOrderModify&code=880000000001&ticket=" + lastCredential(), url);
        url = urlOf("h5dev", null);
        // h5dev loads the bare prefix with only the ticket.
        assertEquals(prefix + "?ticket=" + lastCredential(), url);
        // The credentials for these H5 entries are of type H5.
        assertEquals("H5", server.store.find("tickets", "ticket", lastCredential()).get("type").asText());

        url = urlOf("smartConsultant", null);
        // Both AI entries send system, site and the credential as "token", and each maps to its
        // own route.
        assertEquals(https + "#/aiChat?system=V5&" + site + "&token=" + lastCredential(), url);
        url = urlOf("aiChat", null);
        assertEquals(https + "#/dingTalk?system=V5&" + site + "&token=" + lastCredential(), url);
        // The AI entries use credentials of type INTELLIGENT.
        assertEquals("INTELLIGENT", server.store.find("tickets", "ticket", lastCredential()).get("type").asText());
    }

    @Test
    public void readyPageKeepsTheUserSoTheNextOpenNeedsNoTicket() {
        logIn("demo", "Demo@2024");
        H5MainActivity2 first = open("problem", null);
        // The loading cover stays up until the page makes its ready call.
        assertEquals(View.VISIBLE, first.findViewById(R.id.activity_h5_main2_loading_container).getVisibility());

        H5Page page = new H5Page(first.getWebView());
        // The changBackHandler call serves as the ready call; its answer carries loadUrlSN, and
        // the cover then goes away.
        String ready = page.call("{\"eventName\":\"nativeCall\",\"action\":\"changBackHandler\",\"data\":{\"backForH5\":false}}");
        assertTrue(page.answer(ready).has("loadUrlSN"));
        assertEquals(View.GONE, first.findViewById(R.id.activity_h5_main2_loading_container).getVisibility());
        page.call("{\"eventName\":\"quit\"}");
        assertTrue(first.isFinishing());

        // Calls are counted before the second open so that only its calls are checked for a ticket
        // request.
        int calls = server.calls().size();
        H5MainActivity2 second = open("problem", null);
        // The second URL has no ticket parameter, since the user kept from the ready page is used
        // instead.
        assertEquals(PreloadWebViewPool.getUrlPrefix() + "#/index?pageName=problemOrder", second.getWebView().getUrl());
        List<Call> later = server.calls().subList(calls, server.calls().size());
        assertTrue(later.stream().noneMatch(call -> call.path.equals("user/getTicket")));
    }

    @Test
    public void refusedCredentialShowsTheMessageAndCloses() {
        logIn("demo", "Demo@2024");
        // Removing demo's row (id 1001) from the server's users makes it refuse the credential
        // request.
        server.store.table("users").removeIf(user -> user.get("id").asLong() == 1001);
        H5MainActivity2 host = Robolectric.buildActivity(H5MainActivity2.class,
                new Intent(app, H5MainActivity2.class).putExtra("entry", "aiChat")).setup().get();

        waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && "登录信息已失效，请重新登录".equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage())));
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
        idle();
        assertTrue(host.isFinishing());
        // After the refusal no page was loaded before the host closed.
        assertNull(host.getWebView().getUrl());
    }
}
