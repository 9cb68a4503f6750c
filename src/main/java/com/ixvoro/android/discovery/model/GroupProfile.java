package com.ixvoro.android.discovery.model;

import android.content.Context;

import com.ixvoro.android.discovery.ui.chat.ChatActivity;
import com.ixvoro.android.discovery.util.SortKeyUtil;
import com.tencent.TIMConversationType;
import com.tencent.TIMGroupDetailInfo;

import app.res.discovery.ids.DrawableIds;

/**
 * A group the user is in, as a contact-list entry; clicking it opens the group chat.
 */
public class GroupProfile implements ProfileSummary {
    private final TIMGroupDetailInfo info;

    public GroupProfile(TIMGroupDetailInfo info) {
        this.info = info;
    }

    @Override
    public String getIdentify() {
        return info.getGroupId();
    }

    @Override
    public String getAvatarUrl() {
        return info.getFaceUrl();
    }

    @Override
    public int getAvatarRes() {
        return DrawableIds.default_group_icon;
    }

    /** The group name, or its id when it has none. */
    @Override
    public String getName() {
        String name = info.getGroupName();
        return name == null || name.isEmpty() ? info.getGroupId() : name;
    }

    @Override
    public String getDescription() {
        return "";
    }

    @Override
    public String getSortKey() {
        return SortKeyUtil.toSortKey(getName());
    }

    @Override
    public FriendProfile.UserType getType() {
        return FriendProfile.UserType.群;
    }

    @Override
    public void onClick(Context context) {
        ChatActivity.startChat(context, getIdentify(), TIMConversationType.Group);
    }
}
