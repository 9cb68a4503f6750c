/*
 * Bubble for shared places: a padded vertical box with a dark 15sp title, a grey 12sp address and
 * a map image. createBubble builds these views once per row. bindBubble lets the LocationMessage
 * fill all three, then hands the box to the message with its side and the chat view.
 */
package com.ixvoro.android.discovery.widget.renderView;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixvoro.android.discovery.model.LocationMessage;
import com.ixvoro.android.discovery.model.Message;
import com.ixvoro.android.discovery.ui.chat.MessageActionListener;

/** A place bubble: its title, its address and a map snapshot. */
abstract class LocationRenderView extends MessageRenderView {
    /**
     * Assigned in createBubble while the superclass constructor runs, so none of these may get an
     * initializer.
     */
    TextView titleView;
    TextView locationView;
    ImageView mapView;

    LocationRenderView(Context context, boolean isSelf) {
        super(context, isSelf);
    }

    @Override
    protected View createBubble(Context context) {
        LinearLayout box = new LinearLayout(context);
        box.setOrientation(LinearLayout.VERTICAL);
        int p = dp(8);
        box.setPadding(p, p, p, p);
        titleView = new TextView(context);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        titleView.setTextColor(0xFF222222);
        locationView = new TextView(context);
        locationView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        locationView.setTextColor(0xFF888888);
        mapView = new ImageView(context);
        // CENTER_CROP fills the fixed 200x100dp slot, cutting off what does not fit the 2:1 shape.
        mapView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        box.addView(titleView);
        box.addView(locationView);
        box.addView(mapView, new LinearLayout.LayoutParams(dp(200), dp(100)));
        return box;
    }

    @Override
    protected void bindBubble(Message message, MessageActionListener listener) {
        ((LocationMessage) message).renderLocationMessageView(locationView, titleView, mapView);
        message.setView(bubble, isSelf, listener.getChatView());
    }
}
