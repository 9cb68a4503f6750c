package com.ixvoro.android.zsww.testing;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.ixvoro.android.zsww.base.config.SPConfig;
import com.ixvoro.android.zsww.base.service.NetConfigs;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.function.BooleanSupplier;

import stubs.host.Host;
import stubs.server.StandInServer;

/**
 * Base of the app's tests: the stand-in backend back at its seed data and selected as the app's
 * server, the way the login screen's environment switch stores it; helpers to wait for the
 * network and read what the screens show.
 */
@RunWith(AppTestRunner.class)
public abstract class AppTest {
    protected StandInServer server;
    protected Application app;

    @Before
    public void useStandIn() {
        server = StandInServer.shared();
        server.reset();
        app = RuntimeEnvironment.getApplication();
        Host.installProviders(app);
        SPConfig.getInstance().setBaseNameAndUrl("DEV", NetConfigs.getUrlForName("DEV"));
    }

    /** Runs the main looper until the condition holds (network answers arrive on other threads). */
    protected static void waitUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The next activity started from the activity or from the application, or null. */
    protected Intent nextStarted(Activity from) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        return intent != null ? intent : shadowOf(app).getNextStartedActivity();
    }

    protected Intent waitForStarted(Activity from) {
        Intent[] found = new Intent[1];
        waitUntil(() -> (found[0] = nextStarted(from)) != null);
        return found[0];
    }

    protected static String latestToast() {
        return ShadowToast.getTextOfLatestToast();
    }

    protected static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    protected static void click(Activity activity, int id) {
        View view = activity.findViewById(id);
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
