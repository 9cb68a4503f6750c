/*
 * Row for an own place: a LocationRenderView with isSelf true, so the bubble sits on the right.
 */
package com.ixvoro.android.discovery.widget.renderView;

import android.view.ViewGroup;

/** An own place. */
public class LocationRightRenderView extends LocationRenderView {
    private LocationRightRenderView(ViewGroup parent) {
        super(parent.getContext(), true);
    }

    public static LocationRightRenderView create(ViewGroup parent) {
        return new LocationRightRenderView(parent);
    }
}
