/*
 * Checks route lookup by path: a registered path's postcard starts the activity mapped to it,
 * while an unknown path starts nothing and reports onLost to the callback it was given.
 */
package com.ixvoro.android.route;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.ixvoro.android.route.callback.RouteCallback;
import com.ixvoro.android.zsww.testing.AppTest;
import com.ixvoro.android.zsww.usualbiz.view.password.ForgetPasswordActivity;

import org.junit.Test;

public class RouterTest extends AppTest {

    @Test
    public void registeredPathOpensItsActivity() {
        Router.buildPostcardFromPath("/user/forgetPasswordActivity").navigate();
        Intent started = waitForStarted();
        // Only the component class name is compared, so the path-to-activity mapping is what is
        // tested, not any extras.
        assertEquals(ForgetPasswordActivity.class.getName(), started.getComponent().getClassName());
    }

    @Test
    public void unregisteredPathOpensNothingAndReportsItLost() {
        // A one-element array lets the anonymous callback set a flag, since a captured local must
        // be effectively final.
        boolean[] lost = {false};
        Router.buildPostcardFromPath("/user/noSuchActivity").navigate(app, new RouteCallback() {
            @Override
            public void onFound(Postcard postcard) {
            }

            @Override
            public void onLost(Postcard postcard) {
                lost[0] = true;
            }
        });
        // Queued work runs before the checks, so an asynchronous onLost has had its chance to
        // arrive.
        idle();
        assertTrue(lost[0]);
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
