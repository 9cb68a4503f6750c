package com.github.chrisbanes.photoview;

import android.view.View;

/**
 * Stand-in for PhotoView (com.github.chrisbanes.photoview), which is not served.
 * Told of a single tap anywhere on the view, with the tap's position in the view.
 */
public interface OnViewTapListener {
    void onViewTap(View view, float x, float y);
}
