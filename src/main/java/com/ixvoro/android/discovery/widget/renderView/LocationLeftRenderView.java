/*
 * Row for a place sent by someone else: a LocationRenderView with isSelf false, so the bubble sits
 * on the left.
 */
package com.ixvoro.android.discovery.widget.renderView;

import android.view.ViewGroup;

/** A place sent by someone else. */
public class LocationLeftRenderView extends LocationRenderView {
    private LocationLeftRenderView(ViewGroup parent) {
        super(parent.getContext(), false);
    }

    public static LocationLeftRenderView create(ViewGroup parent) {
        return new LocationLeftRenderView(parent);
    }
}
