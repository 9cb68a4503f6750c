package com.tencent;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/*
 * Stand-in for the Tencent IM SDK (com.tencent.TIM*), which is not served and whose server cannot
 * be had. Conversations, messages, profiles and groups are kept in memory by {@link TIMManager}.
 */
/**
 * The client and, in place of the IM server, the in-memory store: users and their profiles, the
 * logged-in user's friends, groups with their members, and conversations. Messages from others
 * arrive through {@link #receiveMessage}.
 */
public class TIMManager {
    private static final TIMManager instance = new TIMManager();

    private String loginUser;
    private long uniqueId;
    private final Map<String, TIMUserProfile> profiles = new LinkedHashMap<>();
    private final Map<String, List<String>> friends = new LinkedHashMap<>();
    private final Map<String, TIMGroupDetailInfo> groups = new LinkedHashMap<>();
    private final Map<String, List<TIMGroupMemberInfo>> groupMembers = new LinkedHashMap<>();
    private final Map<String, TIMConversation> conversations = new LinkedHashMap<>();
    private final List<TIMMessageListener> listeners = new CopyOnWriteArrayList<>();

    public static TIMManager getInstance() {
        return instance;
    }

    /** Answers reach the caller later on the main thread, as the SDK delivers them. */
    static void deliver(Runnable answer) {
        new Handler(Looper.getMainLooper()).post(answer);
    }

    synchronized long nextUniqueId() {
        return ++uniqueId;
    }

    // ---- client ----

    /** Logs identifier in; a user not known yet gets an empty profile. */
    public void login(String identifier, TIMCallBack cb) {
        if (identifier == null || identifier.isEmpty()) {
            if (cb != null) deliver(() -> cb.onError(6013, "empty identifier"));
            return;
        }
        synchronized (this) {
            if (!identifier.equals(loginUser)) {
                conversations.clear();
            }
            loginUser = identifier;
            if (!profiles.containsKey(identifier)) {
                profiles.put(identifier, new TIMUserProfile(identifier));
            }
        }
        if (cb != null) deliver(cb::onSuccess);
    }

    public void logout(TIMCallBack cb) {
        synchronized (this) {
            loginUser = null;
            conversations.clear();
        }
        if (cb != null) deliver(cb::onSuccess);
    }

    public synchronized String getLoginUser() {
        return loginUser;
    }

    /** The conversation with peer, created when there is none yet. */
    public synchronized TIMConversation getConversation(TIMConversationType type, String peer) {
        String key = type + ":" + peer;
        TIMConversation conversation = conversations.get(key);
        if (conversation == null) {
            conversation = new TIMConversation(type, peer);
            conversations.put(key, conversation);
        }
        return conversation;
    }

    public synchronized List<TIMConversation> getConversationList() {
        return new ArrayList<>(conversations.values());
    }

    public synchronized boolean deleteConversation(TIMConversationType type, String peer) {
        return conversations.remove(type + ":" + peer) != null;
    }

    public void addMessageListener(TIMMessageListener listener) {
        if (listener != null && !listeners.contains(listener)) listeners.add(listener);
    }

    public void removeMessageListener(TIMMessageListener listener) {
        listeners.remove(listener);
    }

    // ---- server side ----

    /** Adds or replaces a user known to the server. */
    public synchronized void putUserProfile(TIMUserProfile profile) {
        profiles.put(profile.getIdentifier(), profile);
    }

    synchronized TIMUserProfile getProfile(String identifier) {
        return identifier == null ? null : profiles.get(identifier);
    }

    /** Makes two known users friends of each other. */
    public synchronized void addFriend(String user, String friend) {
        friendList(user).remove(friend);
        friendList(user).add(friend);
        friendList(friend).remove(user);
        friendList(friend).add(user);
    }

    private List<String> friendList(String user) {
        List<String> list = friends.get(user);
        if (list == null) {
            list = new ArrayList<>();
            friends.put(user, list);
        }
        return list;
    }

    synchronized List<TIMUserProfile> getFriends(String user) {
        List<TIMUserProfile> result = new ArrayList<>();
        for (String id : friendList(user)) {
            TIMUserProfile p = profiles.get(id);
            if (p != null) result.add(p);
        }
        return result;
    }

    /** Adds or replaces a group with its members. */
    public synchronized void putGroup(TIMGroupDetailInfo info, List<TIMGroupMemberInfo> members) {
        List<TIMGroupMemberInfo> list = new ArrayList<>(members);
        info.setMemberNum(list.size());
        groups.put(info.getGroupId(), info);
        groupMembers.put(info.getGroupId(), list);
    }

    synchronized TIMGroupDetailInfo getGroup(String groupId) {
        return groupId == null ? null : groups.get(groupId);
    }

    synchronized List<TIMGroupMemberInfo> getGroupMembers(String groupId) {
        List<TIMGroupMemberInfo> list = groupMembers.get(groupId);
        return list == null ? null : new ArrayList<>(list);
    }

    synchronized TIMGroupMemberInfo getGroupMember(String groupId, String user) {
        List<TIMGroupMemberInfo> list = groupMembers.get(groupId);
        if (list == null || user == null) return null;
        for (TIMGroupMemberInfo m : list) {
            if (user.equals(m.getUser())) return m;
        }
        return null;
    }

    synchronized List<TIMGroupDetailInfo> getJoinedGroups(String user) {
        List<TIMGroupDetailInfo> result = new ArrayList<>();
        for (TIMGroupDetailInfo g : groups.values()) {
            if (getGroupMember(g.getGroupId(), user) != null) result.add(g);
        }
        return result;
    }

    /**
     * A message from sender arrives for the logged-in user: in the C2C conversation with sender,
     * or in group peer. The listeners are told.
     */
    public void receiveMessage(TIMConversationType type, String peer, String sender, TIMMessage msg) {
        msg.setSender(sender);
        msg.setTimestamp(System.currentTimeMillis() / 1000);
        getConversation(type, type == TIMConversationType.C2C ? sender : peer).receive(msg);
        List<TIMMessage> list = new ArrayList<>();
        list.add(msg);
        for (TIMMessageListener l : listeners) {
            if (l.onNewMessages(list)) break;
        }
    }
}
