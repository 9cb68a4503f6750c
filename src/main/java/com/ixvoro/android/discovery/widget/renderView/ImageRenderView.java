/*
 * Bubble for picture messages: a padded frame holding an image capped at 198dp on each side, with
 * a 32dp progress circle centred over it. createBubble builds the views once. bindBubble lets the
 * ImageMessage fill the image and progress circle, then hands the whole frame to the message with
 * its side and the chat view.
 */
package com.ixvoro.android.discovery.widget.renderView;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.ixvoro.android.discovery.model.ImageMessage;
import com.ixvoro.android.discovery.model.Message;
import com.ixvoro.android.discovery.ui.chat.MessageActionListener;

import app.res.discovery.ids.MenuIds;

/** A picture bubble with a progress circle while the thumbnail loads. */
abstract class ImageRenderView extends MessageRenderView {
    /**
     * Assigned in createBubble, which runs inside the superclass constructor. These fields must
     * stay without initializers, or Java would reset them after super() returns.
     */
    ImageView imageView;
    ProgressBar progressBar;

    ImageRenderView(Context context, boolean isSelf) {
        super(context, isSelf);
    }

    @Override
    protected View createBubble(Context context) {
        FrameLayout frame = new FrameLayout(context);
        int p = dp(4);
        frame.setPadding(p, p, p, p);
        imageView = new ImageView(context);
        imageView.setId(MenuIds.imageView);
        imageView.setAdjustViewBounds(true);
        imageView.setMaxWidth(dp(198));
        imageView.setMaxHeight(dp(198));
        frame.addView(imageView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT));
        progressBar = new ProgressBar(context);
        // The circle starts hidden; renderImageMessageView is given it to show while the thumbnail
        // loads.
        progressBar.setVisibility(GONE);
        frame.addView(progressBar, new FrameLayout.LayoutParams(dp(32), dp(32), Gravity.CENTER));
        return frame;
    }

    @Override
    protected void bindBubble(Message message, MessageActionListener listener) {
        ((ImageMessage) message).renderImageMessageView(progressBar, imageView);
        message.setView(bubble, isSelf, listener.getChatView());
    }
}
