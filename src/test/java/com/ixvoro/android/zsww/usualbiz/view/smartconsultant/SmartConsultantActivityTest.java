/*
 * Checks that the consultant screen loads its chat page over HTTPS with the user's site code, the
 * URL-encoded site name and an INTELLIGENT ticket as the token. It also checks that the
 * WebChromeClient grants camera requests only to the app's own origin.
 */
package com.ixvoro.android.zsww.usualbiz.view.smartconsultant;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.webkit.PermissionRequest;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.ixvoro.android.zsww.testing.AppTest;
import com.ixvoro.android.zsww.usualbiz.R;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class SmartConsultantActivityTest extends AppTest {

    @Test
    public void consultantOpensTheChatPageOfTheUsersSiteWithAToken() throws Exception {
        logIn("demo", "Demo@2024");
        Intent intent = new Intent(app, SmartConsultantActivity.class).putExtra("entry", "smartConsultant");
        SmartConsultantActivity consultant = Robolectric.buildActivity(SmartConsultantActivity.class, intent).setup().get();
        WebView webView = consultant.findViewById(R.id.activity_smart_consultant_webview);

        waitUntil(() -> shadowOf(webView).getLastLoadedUrl() != null);
        // The token is the ticket the server stored with type INTELLIGENT for this login.
        String token = server.store.find("tickets", "type", "INTELLIGENT").get("ticket").asText();
        // The page URL starts from the server's base URL with http replaced by https.
        // URLEncoder.encode throws a checked exception, which is why the test declares throws
        // Exception.
        assertEquals(server.baseUrl().replace("http://", "https://") + "v5App/#/aiChat?system=V5&siteCode=SH001&siteName="
                + URLEncoder.encode("上海浦东网点", "UTF-8") + "&token=" + token, shadowOf(webView).getLastLoadedUrl());
    }

    @Test
    public void onlyTheAppsOwnPagesGetTheCameraAndMicrophone() {
        logIn("demo", "Demo@2024");
        Intent intent = new Intent(app, SmartConsultantActivity.class).putExtra("entry", "smartConsultant");
        SmartConsultantActivity consultant = Robolectric.buildActivity(SmartConsultantActivity.class, intent).setup().get();
        WebChromeClient client = shadowOf((WebView) consultant.findViewById(R.id.activity_smart_consultant_webview)).getWebChromeClient();
        List<String> answers = new ArrayList<>();
        // A minimal PermissionRequest that asks for the camera and records each grant or deny with
        // its origin, in call order.
        class Request extends PermissionRequest {
            final String origin;
            Request(String origin) { this.origin = origin; }
            @Override public Uri getOrigin() { return Uri.parse(origin); }
            @Override public String[] getResources() { return new String[]{RESOURCE_VIDEO_CAPTURE}; }
            @Override public void grant(String[] resources) { answers.add("grant " + origin); }
            @Override public void deny() { answers.add("deny " + origin); }
        }

        // The own origin is the HTTPS base URL without its trailing slash, the form an origin
        // string takes.
        String own = server.baseUrl().replace("http://", "https://").replaceAll("/$", "");
        client.onPermissionRequest(new Request(own));
        client.onPermissionRequest(new Request("https://ads.example"));
        // idle runs any answer posted to the main looper before the list is compared.
        idle();
        assertEquals(Arrays.asList("grant " + own, "deny https://ads.example"), answers);
    }
}
