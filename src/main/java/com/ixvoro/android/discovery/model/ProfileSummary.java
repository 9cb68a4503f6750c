package com.ixvoro.android.discovery.model;

import android.content.Context;

/**
 * One entry of the contact list: a friend, an official account or a group.
 */
public interface ProfileSummary {
    String getIdentify();

    String getAvatarUrl();

    /** The picture shown when there is no avatar url. */
    int getAvatarRes();

    String getName();

    String getDescription();

    String getSortKey();

    FriendProfile.UserType getType();

    /** Opens the entry: its chat or its profile. */
    void onClick(Context context);
}
