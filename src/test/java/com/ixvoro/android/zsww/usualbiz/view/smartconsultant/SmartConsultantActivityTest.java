package com.ixvoro.android.zsww.usualbiz.view.smartconsultant;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import com.ixvoro.android.zsww.testing.AppTest;
import com.ixvoro.android.zsww.usualbiz.R;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.net.URLEncoder;

public class SmartConsultantActivityTest extends AppTest {

    @Test
    public void consultantOpensTheChatPageOfTheUsersSiteWithAToken() throws Exception {
        logIn("demo", "Demo@2024");
        Intent intent = new Intent(app, SmartConsultantActivity.class).putExtra("entry", "smartConsultant");
        SmartConsultantActivity consultant = Robolectric.buildActivity(SmartConsultantActivity.class, intent).setup().get();
        WebView webView = consultant.findViewById(R.id.activity_smart_consultant_webview);

        waitUntil(() -> shadowOf(webView).getLastLoadedUrl() != null);
        String token = server.store.find("tickets", "type", "INTELLIGENT").get("ticket").asText();
        assertEquals(server.baseUrl().replace("http://", "https://") + "v5App/#/aiChat?system=V5&siteCode=SH001&siteName="
                + URLEncoder.encode("上海浦东网点", "UTF-8") + "&token=" + token, shadowOf(webView).getLastLoadedUrl());
    }
}
