/*
 * Gives one short vibration or stops a running one, doing nothing on devices without a vibrator.
 */
package com.ixvoro.android.v5.v5comm;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.os.Vibrator;

public class VibratorUtils {
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public static void vibrate(final Context context)
    {
        Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        if (!vibrator.hasVibrator()) return;
        // No delay, then 300 ms on; repeat index -1 plays the pattern once.
        long [] pattern = {0, 300};
        vibrator.vibrate(pattern, -1);
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public static void cancelVibration(final Context context) {
        Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        if (!vibrator.hasVibrator()) return;
        vibrator.cancel();
    }
}
