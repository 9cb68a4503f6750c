package com.ixvoro.android.discovery.ui.chat;

import com.ixvoro.android.discovery.model.Message;

/**
 * What a message row of the chat list reports to the chat screen.
 */
public interface MessageActionListener {
    /** The chat the messages belong to, handed on to the message bubbles. */
    ChatView getChatView();

    void onAvatarClick(Message message);

    boolean isSelected(Message message);

    void onSelectChanged(Message message, boolean selected);

    /** The failed-send mark of an own message was tapped. */
    void onResendClick(Message message);
}
