package com.ixvoro.android.discovery.ui.chat;

import android.view.View;

import com.ixvoro.android.discovery.db.MenuModel;
import com.ixvoro.android.discovery.model.Message;

/**
 * What the chat screen offers to its messages and its input bar.
 */
public interface ChatView {
    /** Deletes one message from the conversation and the list. */
    void deleteMessage(Message message);

    /** Enters select mode with message selected, to delete several messages at once. */
    void showMoreOptions(Message message);

    /** Deletes the messages selected in select mode. */
    void deleteSelectedMessages();

    /** A menu of an official account was tapped. */
    void onMenuClick(MenuModel item, View view);

    void onAudioButtonClick();

    void launchCamera();

    void launchPictureSelector();

    void launchLocation();

    void showToast(String msg);
}
