/*
 * Plain-text chat message. One constructor builds a TIMMessage holding a single text element for
 * sending; the other reads the text from element 0 of a received message. That text serves as the
 * summary, the copy text and the WeChat share payload. setView binds it to a TextView, where link
 * taps open through DiscoveryWeb with the app name and a long press shows a copy/delete/more popup
 * that hands delete and more to the ChatView.
 */
package com.ixvoro.android.discovery.model;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.ixvoro.android.discovery.ui.chat.ChatAdapter;
import com.ixvoro.android.discovery.ui.chat.ChatView;
import com.ixvoro.android.discovery.util.TextLinkHelper;
import com.ixvoro.android.discovery.widget.TextMovementHelper;
import com.ixvoro.android.discovery.widget.customPopup.CustomPopup;
import com.ixvoro.android.zsww.view.discovery.DiscoveryWeb;
import com.tencent.TIMMessage;
import com.tencent.TIMTextElem;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXTextObject;

import java.util.Arrays;
import java.util.List;

import app.res.discovery.ids.StringIds;

public class TextMessage extends Message{
    /**
     * Set by both constructors and read by every other method.
     */
    public String textContent;

    /**
     * 用于消息的发送
     */
    public TextMessage(String content){
        type = "text";
        message = new TIMMessage();
        TIMTextElem textElem = new TIMTextElem();
        textElem.setText(content);
        message.addElement(textElem);
        textContent = content;
    }

    /**
     * @param message 收到的消息
     */
    public TextMessage(TIMMessage message){
        type = "text";
        this.message = message;
        // Expects the first element to be a TIMTextElem; any other element type throws
        // ClassCastException at this cast.
        TIMTextElem elem = (TIMTextElem) message.getElement(0);
        textContent = elem.getText();
    }

    @Override
    public String getSummary() {
        return textContent;
    }

    @Override
    protected String getCopyText(int flag) {
        // The flag is ignored; copying always yields the full text.
        return textContent;
    }

    @Override
    public void setView(View layoutView, boolean isSelf, final ChatView chatIView) {
        final Context context = layoutView.getContext();
        // Looked up once per bind and captured by the link listener below.
        final String appName = context.getResources().getString(StringIds.APP_NAME);

        // layoutView must be a TextView, or this cast throws.
        TextView textView = (TextView) layoutView;
        textView.setText(textContent);
        textView.setMovementMethod(TextMovementHelper.getInstance());

        TextLinkHelper.setOnLinkClickListener(textView, new TextLinkHelper.OnLinkClickListener() {
            @Override
            public void onLinkClicked(String link) {
                DiscoveryWeb.openCustomScheme(context, appName, link);
            }
        });

        textView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Item positions map to the switch cases below: 0 copy, 1 delete, 2 more;
                // reordering the labels requires reordering the cases.
                List<String> actions = Arrays.asList(new String[] {"复制", "删除", "更多"});
                CustomPopup popup = new CustomPopup.Builder(context)
                        .setAnchorView(v)
                        .setOffset(48)
                        .setItems(actions)
                        .setOnItemClickListener(new CustomPopup.OnItemClickListener() {
                            @Override
                            public void onItemClick(int idx, View view) {
                                switch (idx){
                                    case 0:
                                        // Flag 0 reaches getCopyText, which ignores it.
                                        copy(context, 0);
                                        break;
                                    case 1:
                                        // TextMessage.this passes the message, not the anonymous
                                        // listener.
                                        chatIView.deleteMessage(TextMessage.this);
                                        break;
                                    case 2:
                                        chatIView.showMoreOptions(TextMessage.this);
                                        break;
                                }
                            }
                        })
                        .create();

                popup.show();
                // Returning true consumes the long press so no normal click follows it.
                return true;
            }
        });
    }

    /**
     * Text has nothing to save, so this is a no-op.
     */
    @Override
    public void save(Activity activity) {

    }

    @Override
    protected WXMediaMessage buildWXMessage(Context context, int type) {
        // The same text fills both the text object and the description.
        WXTextObject textObject = new WXTextObject();
        textObject.text = this.textContent;
        WXMediaMessage mediaMessage = new WXMediaMessage();
        mediaMessage.mediaObject = textObject;
        mediaMessage.description = this.textContent;
        return mediaMessage;
    }

    /**
     * The chat row for this message: own messages on the right, others' on the left.
     */
    public ChatAdapter.RenderType getRenderType() {
        return isSelf() ? ChatAdapter.RenderType.MESSAGE_TYPE_MINE_TEXT : ChatAdapter.RenderType.MESSAGE_TYPE_OTHER_TEXT;
    }
}
