/*
 * Row for an own text message: a TextRenderView with isSelf true, so the bubble sits on the right.
 */
package com.ixvoro.android.discovery.widget.renderView;

import android.view.ViewGroup;

/** An own text message. */
public class TextRightRenderView extends TextRenderView {
    private TextRightRenderView(ViewGroup parent) {
        super(parent.getContext(), true);
    }

    public static TextRightRenderView create(ViewGroup parent) {
        return new TextRightRenderView(parent);
    }
}
