/*
 * Wraps one IM SDK conversation so a conversation list can show its avatar, name, rank, unread
 * count and last-message summary. The peer identifier and conversation type are copied once in the
 * constructor. Name, avatar URL and rank are looked up again on every call: the friend cache
 * first, then the stranger cache, or group info for groups, with the raw identifier as the name
 * fallback. The summary and time come from a message that must be supplied through setLastMessage;
 * until then they are empty and 0. navToDetail marks messages read before opening the chat screen.
 */
package com.ixvoro.android.discovery.model;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ImageSpan;

import com.ixvoro.android.discovery.ui.chat.ChatActivity;
import com.ixvoro.android.zsww.base.utils.DensityUtil;
import com.tencent.TIMConversation;
import com.tencent.TIMConversationType;
import com.tencent.TIMUserProfile;

import app.base.discovery.core.config.AppContext;
import app.res.discovery.ids.DrawableIds;

/**
 * Normal conversation
 */
public class NormalConversation extends Conversation{
    /**
     * May be null; getUnreadNum and readAllMessage check it before use.
     */
    private TIMConversation conversation;
    /**
     * Null until setLastMessage is called, which makes the summary "" and the time 0.
     */
    private Message lastMessage;

    public NormalConversation(TIMConversation conversation){
        this.conversation = conversation;
        // type and identify are inherited fields that every getter below switches or looks up on.
        type = conversation.getType();
        identify = conversation.getPeer();
    }

    @Override
    public int getAvatar() {
        // Only C2C and Group have a local default drawable; any other type yields 0.
        switch (type){
            case C2C:
                return DrawableIds.DEFAULT_C2C_AVATAR;
            case Group:
                return DrawableIds.DEFAULT_GROUP_AVATAR;
        }
        return 0;
    }

    @Override
    public String getAvatarUrl() {
        switch (type){
            case C2C:
                // Friend profile wins over stranger profile; null when neither cache holds the
                // peer.
                final FriendProfile profile = FriendshipInfo.getInstance().getProfile(identify);
                if (profile != null){
                    return profile.getAvatarUrl();
                }
                TIMUserProfile stranger = StrangerProfileInfo.getInstance().getStrangerProfile(getIdentify());
                if (stranger != null) {
                    return stranger.getFaceUrl();
                }
                return null;
            case Group:
                // Group avatars come only from GroupInfo; an unknown group yields null.
                final GroupProfile groupProfile = GroupInfo.getInstance().getGroupProfile(identify);
                if (groupProfile != null){
                    return groupProfile.getAvatarUrl();
                }
                return null;
        }
        return null;
    }

    @Override
    public CharSequence getLastMessageSummary() {
        if (lastMessage == null) return ""; // default
        // The ImageSpan covers the six characters of "failed", so a 12dp failure icon is drawn in
        // place of that word, followed by the message summary.
        if (lastMessage.isSendFail()){
            // show sending fail flag
            String prefix = "failed";
            SpannableStringBuilder builder = new SpannableStringBuilder(prefix);
            Context appContext = AppContext.getInstance().getContext();
            Drawable icon = appContext.getResources().getDrawable(DrawableIds.FAILED_ICON);
            int iconSize = DensityUtil.dip2px(appContext, 12.0F);
            icon.setBounds(0, 0, iconSize, iconSize);
            ImageSpan span = new ImageSpan(icon, ImageSpan.ALIGN_BASELINE);
            // SPAN_INCLUSIVE_EXCLUSIVE does not stretch the span over text appended at its end, so
            // the summary added next stays plain text.
            builder.setSpan(span, 0, prefix.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            builder.append(lastMessage.getSummary());

            return builder;
        } else if (type == TIMConversationType.Group && !lastMessage.isSelf()){
            if (TextUtils.equals(lastMessage.getName(), "@TIM#SYSTEM")) {
                return "系统通知:" + lastMessage.getSummary();
            } else {
                return lastMessage.getName() + ":" + lastMessage.getSummary();
            }
        }
        return lastMessage.getSummary();
    }

    @Override
    public long getLastMessageTime() {
        if (lastMessage == null) return 0;
        // Uses the underlying TIMMessage's timestamp; 0 when there is no last message.
        return lastMessage.getMessage().timestamp();
    }

    @Override
    public String getName() {
        // The result is also stored in the inherited name field, recomputed on each call; an empty
        // group name falls back to the identifier.
        if (type == TIMConversationType.Group){
            name = GroupInfo.getInstance().getGroupName(identify);
            if (TextUtils.isEmpty(name)){
                name = identify;
            }
        } else {
            // normal or stranger
            final FriendProfile profile = FriendshipInfo.getInstance().getProfile(identify);
            if (profile != null){
                name = profile.getName();
            } else {
                TIMUserProfile stranger = StrangerProfileInfo.getInstance().getStrangerProfile(identify);
                // A missing stranger profile or an empty nickname both fall back to the
                // identifier.
                name = stranger == null ? identify : stranger.getNickName();
                if(TextUtils.isEmpty(name)){
                    name = identify;
                }
            }
        }
        return name;
    }

    @Override
    public int getRank() {
        // 非单聊会话没有等级
        if (type != TIMConversationType.C2C)
            return 0;
        int rank = 0;
        FriendProfile friendProfile = FriendshipInfo.getInstance().getProfile(identify);
        if (friendProfile == null) {
            // A stranger profile is wrapped in a FriendProfile just to read its rank; rank stays 0
            // when neither cache has the peer.
            TIMUserProfile stranger = StrangerProfileInfo.getInstance().getStrangerProfile(identify);
            if (stranger != null){
                friendProfile = new FriendProfile(stranger);
            }
        }
        if (friendProfile != null) {
            rank = friendProfile.getRank();
        }
        return rank;
    }

    @Override
    public long getUnreadNum() {
        if (conversation == null) return 0;
        return conversation.getUnreadMessageNum();
    }

    @Override
    public void navToDetail(Context context) {
        // Marking read first clears the unread count before the chat screen opens.
        readAllMessage();
        ChatActivity.startChat(context, identify, type);
    }

    @Override
    public void readAllMessage() {
        if (conversation != null) {
            conversation.setReadMessage();
        }
    }

    public void setLastMessage(Message message){
        lastMessage = message;
    }

}
