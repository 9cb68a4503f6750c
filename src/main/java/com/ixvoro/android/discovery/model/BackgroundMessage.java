/*
 * Wraps an IM message tagged "background" that carries no parsed content: nothing is saved or
 * drawn, and the summary, copy text and share message are all null, so callers must handle null
 * from each of them.
 */
package com.ixvoro.android.discovery.model;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.ixvoro.android.discovery.ui.chat.ChatView;
import com.tencent.TIMMessage;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;

public class BackgroundMessage extends Message {
    public BackgroundMessage(TIMMessage message) {
        type = "background";
        this.message = message;
    }

    @Override
    public void save(Activity activity) {

    }

    @Override
    public String getSummary() {
        return null;
    }

    @Override
    public void setView(View view, boolean showName, ChatView chatView) {


    }

    @Override
    protected String getCopyText(int position) {
        return null;
    }

    @Override
    protected WXMediaMessage buildWXMessage(Context context, int position) {
        return null;
    }
}
