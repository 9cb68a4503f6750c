/*
 * Covers the activity's content view with a translucent black layer that has a spinner at its
 * centre. The layer is built on the first display and reused after that. Because the layer is
 * clickable, it takes the touches meant for the views beneath it. hide detaches the layer, and
 * isShowing reports whether it is attached.
 */
package com.ixvoro.android.zsww.base.view.weight.waiting;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

/**
 * A dimmed overlay with a spinner laid over the activity's content while it waits; it takes the
 * touches, so the screen below can't be used meanwhile.
 */
public class WaitingView {
    private final Activity activity;
    private FrameLayout overlay;

    public WaitingView(Activity activity) {
        this.activity = activity;
    }

    public void display() {
        // If the activity is finishing or has no content view, there is nothing to cover, so the
        // call does nothing.
        if (activity.isFinishing()) {
            return;
        }
        ViewGroup content = activity.findViewById(android.R.id.content);
        if (content == null) {
            return;
        }
        if (overlay == null) {
            overlay = new FrameLayout(activity);
            // An alpha of 0x66 is 102 of 255, which is black at about 40% opacity.
            overlay.setBackgroundColor(Color.argb(0x66, 0, 0, 0));
            overlay.setClickable(true);
            ProgressBar progressBar = new ProgressBar(activity);
            overlay.addView(progressBar, new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        }
        // The parent check keeps a repeated display from adding the same view a second time, which
        // ViewGroup would reject with an exception.
        if (overlay.getParent() == null) {
            content.addView(overlay, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        overlay.setVisibility(View.VISIBLE);
    }

    public void hide() {
        // Hiding detaches the layer rather than changing its visibility, so isShowing turns false
        // and the next display attaches the same layer again.
        if (overlay != null && overlay.getParent() instanceof ViewGroup) {
            ((ViewGroup) overlay.getParent()).removeView(overlay);
        }
    }

    public boolean isShowing() {
        return overlay != null && overlay.getParent() != null;
    }
}
