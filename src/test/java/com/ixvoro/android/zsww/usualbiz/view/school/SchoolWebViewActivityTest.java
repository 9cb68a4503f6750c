/*
 * Opens the school web screen and reads the last URL its WebView loaded. It checks that each open
 * signs in with a new school token from the server's store. It also checks that the back key
 * finishes the screen only after the user confirms.
 */
package com.ixvoro.android.zsww.usualbiz.view.school;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;

import com.ixvoro.android.zsww.testing.AppTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

public class SchoolWebViewActivityTest extends AppTest {

    private String openAndWaitForThePage(Intent intent) {
        SchoolWebViewActivity school = Robolectric.buildActivity(SchoolWebViewActivity.class, intent).setup().get();
        // The URL is not loaded during setup, so the helper polls until the WebView reports one.
        waitUntil(() -> shadowOf(school.webView).getLastLoadedUrl() != null);
        return shadowOf(school.webView).getLastLoadedUrl();
    }

    private String schoolToken(int index) {
        // Tokens are read in stored order: index 0 belongs to the first open and index 1 to the
        // second.
        return server.store.table("schoolTokens").get(index).get("token").asText();
    }

    @Test
    public void schoolOpensItsHomeOrTheTaskTheReminderNamed() {
        logIn("demo", "Demo@2024");

        // from the menu: the exam home, logged in with the user's school token
        String home = openAndWaitForThePage(new Intent(app, SchoolWebViewActivity.class));
        // Only the prefix is compared, because the openFrom value continues after the trailing
        // dash.
        assertTrue(home, home.startsWith("https://school-test.example/front-h5/#/auth-login?token=" + schoolToken(0)
                + "&redirect_path=%2Fexam%3FfromSystem%3Dv5App&openFrom=android-"));

        // from the home's reminder: the task's detail page
        Intent reminder = new Intent(app, SchoolWebViewActivity.class).putExtra("entryGoDetail", Integer.valueOf(40));
        String task = openAndWaitForThePage(reminder);
        // The reminder's task id 40 appears URL-encoded inside redirect_path, and this URL is
        // compared whole.
        assertEquals("https://school-test.example/front-h5#/auth-login?token=" + schoolToken(1)
                + "&redirect_path=%2Fexam%2Ftask-detail%3FtaskId%3D40%26fromSystem%3Dv5App", task);
    }

    @Test
    public void backAsksBeforeLeavingTheSchool() {
        logIn("demo", "Demo@2024");
        SchoolWebViewActivity school = Robolectric.buildActivity(SchoolWebViewActivity.class,
                new Intent(app, SchoolWebViewActivity.class)).setup().get();
        waitUntil(() -> shadowOf(school.webView).getLastLoadedUrl() != null);

        school.onBackPressed();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("确定要退出吗？", String.valueOf(shadowOf(confirm).getMessage()));
        assertTrue(!school.isFinishing());
        confirm.getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
        // idle lets posted work run before isFinishing is checked.
        idle();
        assertTrue(school.isFinishing());
    }
}
