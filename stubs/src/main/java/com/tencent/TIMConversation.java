package com.tencent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/*
 * Stand-in for the Tencent IM SDK (com.tencent.TIM*), which is not served and whose server cannot
 * be had. Conversations, messages, profiles and groups are kept in memory by {@link TIMManager}.
 */
/** A chat with one user (C2C) or a group; keeps its messages, oldest first. */
public class TIMConversation {
    private final TIMConversationType type;
    private final String peer;
    private final List<TIMMessage> messages = new ArrayList<>();
    private long unread;

    TIMConversation(TIMConversationType type, String peer) {
        this.type = type;
        this.peer = peer;
    }

    public TIMConversationType getType() {
        return type;
    }

    public String getPeer() {
        return peer;
    }

    public synchronized long getUnreadMessageNum() {
        return unread;
    }

    public synchronized void setReadMessage() {
        unread = 0;
    }

    /** The newest message, or null. */
    public synchronized TIMMessage getLastMsg() {
        return messages.isEmpty() ? null : messages.get(messages.size() - 1);
    }

    /**
     * Sends msg from the logged-in user; pictures are uploaded first. Fails when nobody is logged
     * in, the message is empty or the user is not in the group; a failed message stays in the
     * conversation marked SendFail.
     */
    public void sendMessage(TIMMessage msg, TIMValueCallBack<TIMMessage> cb) {
        TIMManager manager = TIMManager.getInstance();
        String self = manager.getLoginUser();
        msg.setSender(self);
        msg.conversation = this;
        msg.setTimestamp(System.currentTimeMillis() / 1000);
        int code = 0;
        String desc = null;
        if (self == null) {
            code = 6014;
            desc = "not logged in";
        } else if (msg.getElementCount() == 0) {
            code = 6006;
            desc = "empty message";
        } else if (type == TIMConversationType.Group && manager.getGroupMember(peer, self) == null) {
            code = 10007;
            desc = "not a member of group " + peer;
        }
        synchronized (this) {
            if (!messages.contains(msg)) {
                messages.add(msg);
            }
        }
        if (code != 0) {
            msg.setStatus(TIMMessageStatus.SendFail);
            final int error = code;
            final String reason = desc;
            if (cb != null) TIMManager.deliver(() -> cb.onError(error, reason));
            return;
        }
        for (int i = 0; i < msg.getElementCount(); i++) {
            TIMElem elem = msg.getElement(i);
            if (elem instanceof TIMImageElem) {
                ((TIMImageElem) elem).upload();
            }
        }
        msg.setStatus(TIMMessageStatus.SendSucc);
        if (cb != null) TIMManager.deliver(() -> cb.onSuccess(msg));
    }

    /**
     * Up to count messages older than lastMsg (the newest ones when lastMsg is null), newest
     * first.
     */
    public void getMessage(int count, TIMMessage lastMsg, TIMValueCallBack<List<TIMMessage>> cb) {
        List<TIMMessage> result = new ArrayList<>();
        synchronized (this) {
            int end = lastMsg == null ? messages.size() : messages.indexOf(lastMsg);
            if (end < 0) end = messages.size();
            for (int i = end - 1; i >= 0 && result.size() < count; i--) {
                result.add(messages.get(i));
            }
        }
        TIMManager.deliver(() -> cb.onSuccess(Collections.unmodifiableList(result)));
    }

    synchronized void receive(TIMMessage msg) {
        msg.conversation = this;
        msg.setStatus(TIMMessageStatus.SendSucc);
        messages.add(msg);
        unread++;
    }

    synchronized boolean removeMessage(TIMMessage msg) {
        return messages.remove(msg);
    }
}
