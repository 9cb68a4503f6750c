/*
 * Tests the CRM web screen. On start, the screen asks the server for a CRM token for the logged-in
 * user. If a token comes back, it loads the CRM login page in its WebView with the user name,
 * timestamp and token in the URL. A user without a CRM account gets a dialog instead and no page
 * is loaded. Through the H5 bridge the page can take over the back key, after which back presses
 * are sent to the page as events.
 */
package com.ixvoro.android.zsww.usualbiz.view.crm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;

import com.fasterxml.jackson.databind.node.ObjectNode;
import com.ixvoro.android.zsww.testing.AppTest;
import com.ixvoro.android.zsww.usualbiz.h5react.H5Page;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

import java.net.URLEncoder;

public class CRMWebActivityTest extends AppTest {

    private CRMWebActivity open() {
        // as the menus TSGD01 start it
        return Robolectric.buildActivity(CRMWebActivity.class, new Intent(app, CRMWebActivity.class)).setup().get();
    }

    @Test
    public void complaintTicketsOpenTheCrmPageWithTheUsersToken() throws Exception {
        logIn("demo", "Demo@2024");
        CRMWebActivity crm = open();

        waitUntil(() -> shadowOf(crm.getWebView()).getLastLoadedUrl() != null);
        // The token request names the CRM system type.
        assertEquals("CRM", server.lastCall("user/getTokenBySystemType").data().get("systemType").asText());
        ObjectNode token = server.store.table("systemTokens").get(0);
        // The expected URL is the server base switched to https, plus the URL-encoded display name
        // and the timestamp and token from the stub's first systemTokens row.
        assertEquals(server.baseUrl().replace("http://", "https://") + "v5App/#/crmLogin?userName="
                        + URLEncoder.encode("SH001-演示员工", "UTF-8") + "&timestamp=" + token.get("currentTime").asText()
                        + "&token=" + token.get("token").asText(),
                shadowOf(crm.getWebView()).getLastLoadedUrl());

        // the page takes over the back key once it is ready
        H5Page page = new H5Page(crm.getWebView());
        page.loaded();
        // The page asks the native side to route the back key to it. The returned id is used below
        // to read the answer.
        String ready = page.call("{\"eventName\":\"nativeCall\",\"action\":\"changBackHandler\",\"data\":{\"backForH5\":true}}");
        idle();
        assertTrue(page.answer(ready).getBoolean("actionSupported"));
        // With backForH5 set, the back press becomes a message to the page whose data names the
        // back event, and the screen stays open.
        crm.onBackPressed();
        idle();
        assertEquals("back", new JSONObject(page.lastMessage().getString("data")).getString("eventName"));
    }

    @Test
    public void userWithoutACrmAccountIsToldAndTheScreenCloses() {
        logIn("courier", "Courier#88");
        CRMWebActivity crm = open();

        waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing()
                && "您没有CRM系统的账号".equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage())));
        // No page is loaded when no token exists.
        assertNull(shadowOf(crm.getWebView()).getLastLoadedUrl());
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
        idle();
        // Pressing the dialog's neutral button finishes the screen.
        assertTrue(crm.isFinishing());
    }
}
