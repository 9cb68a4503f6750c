/*
 * Picture row for an own message: an ImageRenderView with isSelf true, so the bubble sits on the
 * right.
 */
package com.ixvoro.android.discovery.widget.renderView;

import android.view.ViewGroup;

/** An own picture. */
public class ImageRightRenderView extends ImageRenderView {
    private ImageRightRenderView(ViewGroup parent) {
        super(parent.getContext(), true);
    }

    public static ImageRightRenderView create(ViewGroup parent) {
        return new ImageRightRenderView(parent);
    }
}
