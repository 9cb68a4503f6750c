/*
 * Keeps the camera refocusing. start triggers one autofocus, and each finished or refused attempt
 * schedules the next one AUTO_FOCUS_INTERVAL_MS later on a main-thread handler. This goes on until
 * stop clears running, removes the pending task and cancels any focus in progress. The focusing
 * flag keeps at most one autoFocus request outstanding, and all flag changes are synchronized on
 * the instance.
 */
package com.ixvoro.android.zsww.base.view.scan;

import android.hardware.Camera;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

/**
 * 定时自动对焦：start 后每隔 AUTO_FOCUS_INTERVAL_MS 触发一次对焦，直到 stop
 */
final class AutoFocusManager implements Camera.AutoFocusCallback {

    private static final long AUTO_FOCUS_INTERVAL_MS = 2000L;

    private final Camera camera;
    private final Camera.AutoFocusCallback callback;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean running;
    /**
     * True from an autoFocus call until its callback arrives or stop runs; focus does nothing
     * while it is set.
     */
    private boolean focusing;

    private final Runnable focusTask = this::focus;

    AutoFocusManager(Camera camera, Camera.AutoFocusCallback callback) {
        this.camera = camera;
        this.callback = callback;
    }

    synchronized void start() {
        running = true;
        focus();
    }

    synchronized void stop() {
        running = false;
        handler.removeCallbacks(focusTask);
        // Cancels only when a request is outstanding; if the cancel is refused, it is logged and
        // the flag is cleared anyway.
        if (focusing) {
            try {
                camera.cancelAutoFocus();
            } catch (RuntimeException e) {
                Log.w("AutoFocusManager", "cancelAutoFocus failed", e);
            }
            focusing = false;
        }
    }

    private synchronized void focus() {
        if (!running || focusing) {
            return;
        }
        try {
            focusing = true;
            camera.autoFocus(this);
        } catch (RuntimeException e) {
            // The camera refused, e.g. while the preview is stopping; try again on the next round.
            focusing = false;
            Log.w("AutoFocusManager", "autoFocus failed", e);
            scheduleNext();
        }
    }

    private synchronized void scheduleNext() {
        if (running) {
            handler.postDelayed(focusTask, AUTO_FOCUS_INTERVAL_MS);
        }
    }

    @Override
    public void onAutoFocus(boolean success, Camera theCamera) {
        synchronized (this) {
            focusing = false;
        }
        if (callback != null) {
            callback.onAutoFocus(success, theCamera);
        }
        // Once stop has run, scheduleNext finds running false and posts nothing, so a late
        // callback does not restart the cycle.
        scheduleNext();
    }
}
