/*
 * Checks that a TextViewBroadcast listening for a semicolon-separated list of types takes the text
 * of a matching broadcast and ignores one of another type. Calling idle() after each step lets the
 * main looper deliver the registration and each broadcast.
 */
package com.ixvoro.android.androidlibs.common.view;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.ixvoro.android.zsww.usualbiz.view.scan.ScanTestBase;

import org.junit.Test;
import org.robolectric.Robolectric;

public class TextViewBroadcastTest extends ScanTestBase {

    /** A shown text view takes the data of the broadcasts of its message types, through TextViewBroadcastReceiver. */
    @Test
    public void typedBroadcastFillsTheTextView() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        TextViewBroadcast weight = new TextViewBroadcast(activity);
        weight.setReceiveType("weight;volume");
        activity.setContentView(weight);
        idle();

        TextViewBroadcast.sendTypedBroadcast(activity, "weight", "12.50");
        idle();
        // "code" is not in the receive list, so the view must keep "12.50".
        TextViewBroadcast.sendTypedBroadcast(activity, "code", "31000000001001");
        idle();

        assertEquals("12.50", weight.getText().toString());
    }
}
