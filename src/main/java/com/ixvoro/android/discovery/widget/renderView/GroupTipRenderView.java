/*
 * Shows a group notice as centred grey 12sp text with the same padding on every side. create
 * builds it from the parent's context, and setItem shows the message's summary.
 */
package com.ixvoro.android.discovery.widget.renderView;

import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixvoro.android.discovery.model.Message;

/** A group notice as a grey line across the chat. */
public class GroupTipRenderView extends TextView {
    private GroupTipRenderView(ViewGroup parent) {
        super(parent.getContext());
        setGravity(Gravity.CENTER);
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        setTextColor(0xFF999999);
        // 8dp in pixels, truncated toward zero.
        int p = (int) (8 * getResources().getDisplayMetrics().density);
        setPadding(p, p, p, p);
    }

    public static GroupTipRenderView create(ViewGroup parent) {
        return new GroupTipRenderView(parent);
    }

    public void setItem(Message message) {
        setText(message.getSummary());
    }
}
