/*
 * Text bubble: a padded 16sp TextView no wider than 240dp. bindBubble hands it to the message with
 * its side and the chat view, and the message fills in the text.
 */
package com.ixvoro.android.discovery.widget.renderView;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import com.ixvoro.android.discovery.model.Message;
import com.ixvoro.android.discovery.ui.chat.MessageActionListener;

/** A text bubble; the message makes its links clickable and adds its long-press actions. */
abstract class TextRenderView extends MessageRenderView {
    TextRenderView(Context context, boolean isSelf) {
        super(context, isSelf);
    }

    @Override
    protected View createBubble(Context context) {
        TextView text = new TextView(context);
        text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        text.setTextColor(0xFF222222);
        text.setMaxWidth(dp(240));
        int p = dp(10);
        text.setPadding(p, p, p, p);
        return text;
    }

    @Override
    protected void bindBubble(Message message, MessageActionListener listener) {
        // This class sets no text itself; the bubble stays as it was until setView fills it.
        message.setView(bubble, isSelf, listener.getChatView());
    }
}
