/*
 * Opens the YmmWebViewActivity page for a logged-in user and answers its ready handshake through
 * H5Page. It checks that the last login user is saved, so that a second open fetches no new
 * ticket.
 */
package com.ixvoro.android.zsww.usualbiz.view.ymm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.ixvoro.android.zsww.base.config.SPConfig;
import com.ixvoro.android.zsww.testing.AppTest;
import com.ixvoro.android.zsww.usualbiz.h5react.H5Page;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;

public class YmmWebViewActivityTest extends AppTest {

    private YmmWebViewActivity open() {
        // as the old home's free menu starts it
        Intent intent = new Intent(app, YmmWebViewActivity.class).putExtra("entry", "ymm");
        YmmWebViewActivity ymm = Robolectric.buildActivity(YmmWebViewActivity.class, intent).setup().get();
        waitUntil(() -> shadowOf(ymm.getWebView()).getLastLoadedUrl() != null);
        return ymm;
    }

    @Test
    public void freeMenuOpensItsPageAndTheReadyPageKeepsTheUser() throws Exception {
        logIn("demo", "Demo@2024");
        YmmWebViewActivity ymm = open();

        assertEquals(server.baseUrl() + "v5App/#/index?pageName=manbangBestCarpooling", shadowOf(ymm.getWebView()).getLastLoadedUrl());
        // The first open fetched exactly one ticket for user 1001.
        assertEquals(1, server.store.where("tickets", "userId", 1001).size());
        H5Page page = new H5Page(ymm.getWebView());
        page.loaded();
        // The page's first native call sets the back handling; the reply must accept it and carry
        // the screen's mActionSn as loadUrlSN.
        String ready = page.call("{\"eventName\":\"nativeCall\",\"action\":\"changBackHandler\",\"data\":{\"backForH5\":false}}");
        idle();
        JSONObject answer = page.answer(ready);
        assertTrue(answer.getBoolean("actionSupported"));
        assertEquals(ymm.mActionSn, answer.getString("loadUrlSN"));
        // Handling the call stores the login name as the page's last login user.
        assertEquals("demo", SPConfig.getInstance().getAppExtraInfo().H5LastLoginUser);

        // the page knows the user now: the next open needs no ticket
        open();
        // There is still one ticket, because the saved user let the second open skip the ticket
        // request.
        assertEquals(1, server.store.where("tickets", "userId", 1001).size());
    }
}
