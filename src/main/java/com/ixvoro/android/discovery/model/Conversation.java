/*
 * Base for conversation list entries, identified by an id plus a conversation type; subclasses
 * supply times, summaries, avatars, rank and unread counts. Equality and hashing use exactly those
 * two keys. compareTo orders entries with ranked ones first, then by newest last message first.
 */
package com.ixvoro.android.discovery.model;

import android.content.Context;
import android.text.TextUtils;

import com.tencent.TIMConversationType;

public abstract class Conversation implements Comparable {
    protected String identify;
    protected String name;
    protected TIMConversationType type;

    public String getIdentify() {
        return identify;
    }

    public TIMConversationType getType() {
        return type;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        Conversation that = (Conversation) o;
        if (!TextUtils.equals(identify, that.identify)) return false;
        return type == that.type;
    }

    @Override
    public int hashCode() {
        // Requires identify and type to be non-null, while equals compares identify
        // null-tolerantly.
        int result = identify.hashCode();
        result = 31 * result + type.hashCode();
        return result;
    }

    public abstract long getLastMessageTime();

    public abstract CharSequence getLastMessageSummary();

    public abstract void readAllMessage();

    public abstract void navToDetail(Context context);

    public abstract String getAvatarUrl();

    public abstract int getAvatar();

    public abstract String getName();

    public abstract int getRank();

    public abstract long getUnreadNum();

    @Override
    public int compareTo(Object o) {
        if (!(o instanceof Conversation)) {
            throw new ClassCastException();
        }
        Conversation conversation = (Conversation) o;
        int myRank = getRank();
        int otherRank = conversation.getRank();
        // An entry with positive rank sorts before one with rank zero; every other pair of ranks
        // falls through to the time comparison, so rank values are never compared with each other.
        if (myRank == 0 && otherRank > 0) {
            return 1;
        } else if (myRank > 0 && otherRank == 0) {
            return -1;
        }
        // Newer sorts first: with my time 100 and the other's 200, diff is 100 and this returns 1,
        // placing this entry after the other.
        long diff = conversation.getLastMessageTime() - getLastMessageTime();
        if (diff > 0) {
            return 1;
        } else if (diff < 0) {
            return -1;
        }
        return 0;

    }
}
