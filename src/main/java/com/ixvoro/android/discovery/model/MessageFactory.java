package com.ixvoro.android.discovery.model;

import com.tencent.TIMCustomElem;
import com.tencent.TIMElem;
import com.tencent.TIMMessage;

import org.json.JSONObject;

import java.nio.charset.StandardCharsets;

/**
 * Wraps an IM message in the Message class for its first element; null for kinds the chat does
 * not show.
 */
public class MessageFactory {
    private MessageFactory() {
    }

    public static Message getMessage(TIMMessage message) {
        if (message == null || message.getElementCount() == 0) {
            return null;
        }
        TIMElem elem = message.getElement(0);
        switch (elem.getType()) {
            case Text:
                return new TextMessage(message);
            case Image:
                return new ImageMessage(message);
            case Location:
                return new LocationMessage(message);
            case GroupTips:
                return new GroupTipMessage(message);
            case Custom:
                return customMessage(message, (TIMCustomElem) elem);
            default:
                return null;
        }
    }

    /** Custom payloads are JSON whose "Type" says what they hold. */
    private static Message customMessage(TIMMessage message, TIMCustomElem elem) {
        String type;
        try {
            type = new JSONObject(new String(elem.getData(), StandardCharsets.UTF_8)).optString("Type");
        } catch (Exception e) {
            return null;
        }
        if ("article".equalsIgnoreCase(type)) {
            ArticleMessage m = new ArticleMessage(message);
            return m.articles == null ? null : m;
        }
        if ("menu".equalsIgnoreCase(type)) {
            return new MenuMessage(message);
        }
        return new BackgroundMessage(message);
    }
}
