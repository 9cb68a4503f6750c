package com.tencent;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/*
 * Stand-in for the Tencent IM SDK (com.tencent.TIM*), which is not served and whose server cannot
 * be had. Conversations, messages, profiles and groups are kept in memory by {@link TIMManager}.
 */
/** A message: a list of elements plus who sent it, when, and how sending went. */
public class TIMMessage {
    private final List<TIMElem> elems = new ArrayList<>();
    private String sender;
    private long timestamp;
    private final String msgId = UUID.randomUUID().toString();
    private final long msgUniqueId;
    private TIMMessageStatus status = TIMMessageStatus.Sending;
    TIMConversation conversation;

    public TIMMessage() {
        msgUniqueId = TIMManager.getInstance().nextUniqueId();
        timestamp = System.currentTimeMillis() / 1000;
    }

    public int addElement(TIMElem elem) {
        if (elem == null) {
            return 1;
        }
        elems.add(elem);
        return 0;
    }

    public TIMElem getElement(int i) {
        return i >= 0 && i < elems.size() ? elems.get(i) : null;
    }

    public long getElementCount() {
        return elems.size();
    }

    public String getSender() {
        return sender;
    }

    void setSender(String sender) {
        this.sender = sender;
    }

    /** A message not sent yet counts as the own user's. */
    public boolean isSelf() {
        String self = TIMManager.getInstance().getLoginUser();
        return sender == null || sender.equals(self);
    }

    /** Seconds since the epoch. */
    public long timestamp() {
        return timestamp;
    }

    void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public String getMsgId() {
        return msgId;
    }

    public long getMsgUniqueId() {
        return msgUniqueId;
    }

    public TIMMessageStatus status() {
        return status;
    }

    void setStatus(TIMMessageStatus status) {
        this.status = status;
    }

    public TIMConversation getConversation() {
        return conversation;
    }

    /** Deletes the message from its conversation. */
    public boolean remove() {
        status = TIMMessageStatus.HasDeleted;
        return conversation != null && conversation.removeMessage(this);
    }

    public TIMUserProfile getSenderProfile() {
        return TIMManager.getInstance().getProfile(sender);
    }

    /** The sender as a member of the group the message went to; null outside groups. */
    public TIMGroupMemberInfo getSenderGroupMemberProfile() {
        if (conversation == null || conversation.getType() != TIMConversationType.Group) {
            return null;
        }
        return TIMManager.getInstance().getGroupMember(conversation.getPeer(), sender);
    }
}
