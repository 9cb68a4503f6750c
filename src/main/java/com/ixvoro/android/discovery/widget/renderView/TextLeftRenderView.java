/*
 * Row for a received text message: a TextRenderView with isSelf false, so the bubble sits on the
 * left.
 */
package com.ixvoro.android.discovery.widget.renderView;

import android.view.ViewGroup;

/** A text message of someone else. */
public class TextLeftRenderView extends TextRenderView {
    private TextLeftRenderView(ViewGroup parent) {
        super(parent.getContext(), false);
    }

    public static TextLeftRenderView create(ViewGroup parent) {
        return new TextLeftRenderView(parent);
    }
}
