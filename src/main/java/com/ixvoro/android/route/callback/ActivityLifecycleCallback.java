/*
 * Mirrors activity creation and destruction into the ActivityManager singleton: each created
 * activity is added and each destroyed one removed. The other lifecycle events are ignored.
 * Nothing happens until an Application registers this as its lifecycle callbacks.
 */
package com.ixvoro.android.route.callback;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.ixvoro.android.route.ActivityManager;

/**
 * Keeps {@link ActivityManager}'s stack in step with the app's activities: added when created,
 * removed when destroyed.
 */
public class ActivityLifecycleCallback implements Application.ActivityLifecycleCallbacks {

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        ActivityManager.getInstance().addActivity(activity);
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // Pairs with onActivityCreated, so each activity leaves the manager when it is destroyed.
        ActivityManager.getInstance().removeActivity(activity);
    }
}
