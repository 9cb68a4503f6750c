package com.ixvoro.android.zsww.usualbiz.view;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixvoro.android.zsww.base.BaseContext;
import com.ixvoro.android.zsww.base.service.ApiUtils;
import com.ixvoro.android.zsww.testing.AppTest;

import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/**
 * What the delivery screens' tests share: the network and the screen settling, rows of lists, the
 * app's list dialogs, the device's position.
 */
public abstract class DeliveryTestBase extends AppTest {

    /**
     * Runs the main looper (and its clock) until no request is running and nothing has been due
     * for 1.2 s of its clock (the screens delay some work by up to a second).
     */
    protected static void settle() {
        int quiet = 0;
        long end = System.currentTimeMillis() + 20_000;
        while (quiet < 12) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for the network");
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            pause(20);
            boolean idle = ApiUtils.getClient().dispatcher().runningCallsCount() == 0
                    && shadowOf(Looper.getMainLooper()).isIdle();
            quiet = idle ? quiet + 1 : 0;
        }
    }

    /** Picks the entry with this text in the latest single-choice dialog (the app's list dialogs). */
    protected static void choose(String entry) {
        ListView options = ShadowDialog.getLatestDialog().findViewById(com.ixvoro.android.zsww.base.R.id.dialog_codeinfo_seletor_listview);
        shadowOf(options).populateItems();
        for (int i = 0; i < options.getChildCount(); i++) {
            if (findText(options.getChildAt(i), entry) != null) {
                options.performItemClick(options.getChildAt(i), i, i);
                settle();
                return;
            }
        }
        throw new AssertionError("no option " + entry);
    }

    /** The device's GPS has a fix here (from satellites), and the app's location client has taken it. */
    protected void deviceAt(double latitude, double longitude) {
        LocationManager manager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(latitude);
        fix.setLongitude(longitude);
        fix.setAccuracy(10);
        fix.setAltitude(10);
        fix.setSpeed(0);
        fix.setBearing(0);
        Bundle extras = new Bundle();
        extras.putInt("satellites", 9);
        fix.setExtras(extras);
        fix.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        // The location client takes fixes once a few have come, some time apart.
        for (int i = 0; i < 30 && BaseContext.embedLocationAndUpdate() == null; i++) {
            fix.setTime(System.currentTimeMillis());
            shadowOf(manager).simulateLocation(fix);
            for (int k = 0; k < 5; k++) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                pause(20);
            }
            pause(300);
        }
        if (BaseContext.getEmbedLocationOnly() == null) {
            throw new AssertionError("the location client took no fix");
        }
    }

    private static void pause(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    /** The first view of the type in the tree, or null. */
    protected static <T extends View> T viewOf(View root, Class<T> type) {
        if (type.isInstance(root)) {
            return type.cast(root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = viewOf(((ViewGroup) root).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The row of a list (the RecyclerView's child) that shows this text, or null. */
    protected static View rowOf(View root, String text) {
        View view = findText(root, text);
        while (view != null && !(view.getParent() instanceof RecyclerView)) {
            ViewParent parent = view.getParent();
            view = parent instanceof View ? (View) parent : null;
        }
        return view;
    }
}
