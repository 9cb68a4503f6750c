/*
 * Checks that the link in the privacy dialog shown by the login screen opens the policy page, and
 * that the page's done control stays disabled until the web view has been scrolled close to its
 * bottom. Once pressed, the control finishes the page with RESULT_OK. Robolectric renders no page,
 * so the shadow registered through @Config fixes the content height and scale, which makes the
 * scroll range known.
 */
package com.ixvoro.android.zsww.usualbiz.view.employeeRegister;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.ixvoro.android.zsww.testing.AppTest;
import com.ixvoro.android.zsww.usualbiz.R;
import com.ixvoro.android.zsww.usualbiz.view.login.LoginActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.shadows.ShadowDialog;

@Config(shadows = PrivacyPolicyTest.ShadowLoadedPage.class)
public class PrivacyPolicyTest extends AppTest {

    /** Robolectric renders no page: the policy page stands in as 3000 px of content at scale 1. */
    @Implements(WebView.class)
    public static class ShadowLoadedPage extends ShadowWebView {
        @Implementation
        protected int getContentHeight() {
            // With scale 1 the scrollable length is this height minus the view's own height.
            return 3000;
        }

        @Implementation
        protected float getScale() {
            return 1f;
        }
    }

    @Test
    public void okOnlyAfterScrollingNearTheEnd() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        idle();
        TextView text = ShadowDialog.getLatestDialog().findViewById(R.id.dialog_policy_textview);
        Spanned policy = (Spanned) text.getText();
        // The policy text carries its links as ClickableSpans; the first one is taken to be the
        // link to the full policy.
        ClickableSpan[] links = policy.getSpans(0, policy.length(), ClickableSpan.class);
        assertTrue(links.length > 0);
        links[0].onClick(text);
        Intent intent = shadowOf(login).getNextStartedActivity();
        assertEquals(PrivacyPolicyActivity.class.getName(), intent.getComponent().getClassName());

        PrivacyPolicyActivity page = Robolectric.buildActivity(PrivacyPolicyActivity.class, intent).setup().get();
        WebView web = page.findViewById(R.id.activity_policy_webview);
        assertEquals("https://policy.example/webhtml/app-privacy-policy-v5.htm", shadowOf(web).getLastLoadedUrl());
        View ok = page.findViewById(R.id.activity_policy_cbx_done);
        // The last scroll position is content height times scale minus view height: for a view 800
        // px tall this gives 3000 × 1 − 800 = 2200.
        int end = (int) (web.getContentHeight() * web.getScale() - web.getHeight());
        // Half of the range, 1100 in that example, must still leave the control disabled.
        web.scrollTo(0, end / 2);
        assertFalse("half way", ok.isEnabled());
        // 90 % of the range, 1980 in that example, must enable it, so the threshold lies between
        // half way and 90 %.
        web.scrollTo(0, end * 9 / 10);
        assertTrue("near the end", ok.isEnabled());
        click(page, R.id.activity_policy_cbx_done);
        assertTrue(page.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());
    }
}
