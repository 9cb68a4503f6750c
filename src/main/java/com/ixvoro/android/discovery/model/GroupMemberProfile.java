package com.ixvoro.android.discovery.model;

import android.text.TextUtils;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.ixvoro.android.discovery.util.SortKeyUtil;
import com.tencent.TIMGroupMemberInfo;
import com.tencent.TIMUserProfile;

/**
 * One member of a group. The user's own data comes from the friend list, else from the stranger
 * cache (getPersonalInfo); the group name card, when set, is shown instead of the nickname. Only
 * the fields travel as JSON between the group screens.
 */
@JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.ANY,
        getterVisibility = JsonAutoDetect.Visibility.NONE,
        isGetterVisibility = JsonAutoDetect.Visibility.NONE,
        setterVisibility = JsonAutoDetect.Visibility.NONE)
public class GroupMemberProfile implements Comparable<GroupMemberProfile> {
    private String identify;
    private String nameCard;
    private String name;
    private String avatarUrl;
    private String description;
    private String userCode;
    private String siteName;
    private FriendProfile.UserType type;

    public GroupMemberProfile() {
    }

    public GroupMemberProfile(TIMGroupMemberInfo info) {
        identify = info.getUser();
        nameCard = info.getNameCard();
        getPersonalInfo();
    }

    /** Reads the member's profile again from the friend list or the stranger cache. */
    public void getPersonalInfo() {
        FriendProfile profile = FriendshipInfo.getInstance().getProfile(identify);
        if (profile == null) {
            TIMUserProfile stranger = StrangerProfileInfo.getInstance().getStrangerProfile(identify);
            if (stranger != null) {
                profile = new FriendProfile(stranger);
            }
        }
        if (profile == null) {
            return;
        }
        name = profile.getName();
        avatarUrl = profile.getAvatarUrl();
        description = profile.getDescription();
        userCode = profile.getUserCode();
        siteName = profile.getSiteName();
        type = profile.getType();
    }

    public String getIdentify() {
        return identify;
    }

    /** The name card, else the nickname, else the id. */
    public String getName() {
        if (!TextUtils.isEmpty(nameCard)) {
            return nameCard;
        }
        return TextUtils.isEmpty(name) ? identify : name;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public String getDescription() {
        return description;
    }

    public String getUserCode() {
        return userCode;
    }

    public String getSiteName() {
        return siteName;
    }

    /** 联系人 until the profile says otherwise. */
    public FriendProfile.UserType getType() {
        return type == null ? FriendProfile.UserType.联系人 : type;
    }

    public String getSortKey() {
        return SortKeyUtil.toSortKey(getName());
    }

    @Override
    public int compareTo(GroupMemberProfile other) {
        return getSortKey().compareToIgnoreCase(other.getSortKey());
    }
}
