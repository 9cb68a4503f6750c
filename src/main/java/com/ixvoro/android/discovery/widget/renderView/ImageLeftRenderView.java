/*
 * Picture row for a received message: an ImageRenderView with isSelf false, so the bubble sits on
 * the left.
 */
package com.ixvoro.android.discovery.widget.renderView;

import android.view.ViewGroup;

/** A picture of someone else. */
public class ImageLeftRenderView extends ImageRenderView {
    private ImageLeftRenderView(ViewGroup parent) {
        super(parent.getContext(), false);
    }

    public static ImageLeftRenderView create(ViewGroup parent) {
        return new ImageLeftRenderView(parent);
    }
}
