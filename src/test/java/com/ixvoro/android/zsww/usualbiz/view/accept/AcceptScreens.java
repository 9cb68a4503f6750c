package com.ixvoro.android.zsww.usualbiz.view.accept;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.widget.TextView;

import com.ixvoro.android.route.Router;
import com.ixvoro.android.zsww.testing.AppTest;
import com.ixvoro.android.zsww.usualbiz.R;

import org.robolectric.Robolectric;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/** What the sign-for, receipt and relay-station tests do on their screens. */
public abstract class AcceptScreens extends AppTest {

    /** The sign-for screen as the capture screen opens it for a typed waybill number. */
    protected AcceptOrderActivity openSignFor(String code) {
        Bundle scanned = new Bundle();
        scanned.putString("single_scan_result", code);
        scanned.putBoolean("is_result_from_keyboard", true);
        Router.buildPostcardFromPath("/acceptBiz/acceptOrderActivity").setExtras(scanned).navigate();
        Intent next = waitForStarted();
        assertEquals(AcceptOrderActivity.class.getName(), next.getComponent().getClassName());
        AcceptOrderActivity activity = Robolectric.buildActivity(AcceptOrderActivity.class, next).setup().get();
        TextView number = activity.findViewById(R.id.activity_accept_order_order_number);
        waitUntil(() -> code.contentEquals(number.getText()));
        return activity;
    }

    /** Lets the screen's timers run for the given time (polls and countdowns). */
    protected static void pass(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    /** Lets time pass, a second at a time, until the condition holds (timers waiting on answers). */
    protected static void passUntil(BooleanSupplier condition) {
        waitUntil(() -> {
            pass(1);
            return condition.getAsBoolean();
        });
    }

    /** The service the activity started of the given class. */
    protected static Intent startedService(Activity from, Class<?> type) {
        for (Intent intent; (intent = shadowOf(from).getNextStartedService()) != null; ) {
            if (type.getName().equals(intent.getComponent().getClassName())) {
                return intent;
            }
        }
        throw new AssertionError(type.getSimpleName() + " not started");
    }
}
