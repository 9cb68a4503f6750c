/*
 * Wraps an IM user profile for contact lists, reading extra fields from its custom info map: a
 * user type stored as an enum index, and a JSON blob with user code, site name, site code and a
 * stick index used as rank. Parsing runs in the constructor and again lazily from getters whose
 * field is still empty or null. compareTo groups profiles by type and then by sort key, and
 * onClick opens a chat or a profile screen depending on the type.
 */
package com.ixvoro.android.discovery.model;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.ixvoro.android.discovery.ui.chat.ChatActivity;
import com.ixvoro.android.discovery.ui.profile.ProfileActivity;
import com.ixvoro.android.discovery.util.SortKeyUtil;
import com.tencent.TIMConversationType;
import com.tencent.TIMUserProfile;

import java.util.Map;

import org.json.JSONObject;

import app.res.discovery.ids.DrawableIds;

public class FriendProfile implements ProfileSummary, Comparable {

    private boolean isSelected;
    private TIMUserProfile profile;
    /**
     * Null until a type value parses; getType reads through it and falls back to 联系人.
     */
    UserType type;
    /**
     * Empty strings mean not parsed yet, which makes the matching getter retry parse.
     */
    String userCode = "";
    String siteName = "";
    String siteCode = "";
    /**
     * Taken from StickIndex; optInt leaves it 0 when that key is missing.
     */
    int rank;

    public enum UserType {
        发现号,
        联系人,
        群
    }

    public FriendProfile(TIMUserProfile profile) {
        this.profile = profile;
        parse(profile.getCustomInfo());
    }

    private void parse(Map<String, byte[]> customInfo) {
        try {
            if (customInfo == null || customInfo.isEmpty()) return;
            if (customInfo.get("Tag_Profile_Custom_UserType") != null) {
                String typeStr = new String(customInfo.get("Tag_Profile_Custom_UserType"), "UTF-8");
                Log.d("FriendProfile:typeStr", typeStr);
                // The text must be a decimal index into UserType.values(): "1" gives 联系人, while a
                // non-number or an index outside 0..2 throws, and the broad catch below leaves
                // type unchanged.
                int ut = Integer.parseInt(typeStr);
                type = UserType.values()[ut];
            }

            if (customInfo.get("Tag_Profile_Custom_UserInfo") != null) {
                String userInfoJson = new String(customInfo.get("Tag_Profile_Custom_UserInfo"), "UTF-8");
                Log.d("FriendProfile:userInfo", userInfoJson);
                JSONObject object = new JSONObject(userInfoJson);
                JSONObject profile = object.optJSONObject("Profile");
                if (profile != null) {
                    // getString throws when a key is missing, so a profile lacking SiteName keeps
                    // userCode but skips siteCode and the rank, with the exception caught below.
                    userCode = profile.getString("UserCode");
                    siteName = profile.getString("SiteName");
                    siteCode = profile.getString("SiteCode");
                }
                rank = object.optInt("StickIndex");
                Log.d("Profile:StickIndex", rank + "");
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public int getRank() {
        return rank;
    }

    public String getSiteName() {
        if (TextUtils.isEmpty(siteName)) {
            // parse re-reads the whole map, so this call can also change type and rank.
            parse(profile.getCustomInfo());
        }
        return siteName;
    }

    public String getSiteCode() {
        if (TextUtils.isEmpty(siteCode)) {
            parse(profile.getCustomInfo());
        }
        return siteCode;
    }

    public String getUserCode() {
        if (TextUtils.isEmpty(userCode)) {
            parse(profile.getCustomInfo());
        }
        return userCode;
    }

    //region Interface Implement
    //region Comparable Method
    @Override
    public int compareTo(Object another) {
        if (!(another instanceof FriendProfile)) {
            throw new ClassCastException();
        }

        FriendProfile anotherProfile = (FriendProfile) another;
        // Same type compares sort keys ignoring case; 发现号 sorts before every other type, and the
        // remaining two follow enum order, so 联系人 precedes 群.
        if (getType() == anotherProfile.getType()) {
            return getSortKey().compareToIgnoreCase(anotherProfile.getSortKey());
        } else if (getType() == UserType.发现号) {
            return -1;
        } else if (anotherProfile.getType() != UserType.发现号) {
            return getType().compareTo(anotherProfile.getType());
        } else {
            return 1;
        }

    }
    //endregion

    //region ProfileSummary Method
    @Override
    public String getIdentify() {
        return profile.getIdentifier();
    }

    @Override
    public String getAvatarUrl() {
        return profile.getFaceUrl();
    }

    @Override
    public int getAvatarRes() {
        return DrawableIds.defaultAvatar;
    }

    @Override
    public String getName() {
        if (!profile.getNickName().equals("")) {
            return profile.getNickName();
        } else {
            return profile.getIdentifier();
        }
    }

    @Override
    public String getDescription() {
        return profile.getSelfSignature();
    }

    @Override
    public String getSortKey() {
        return SortKeyUtil.toSortKey(getName());
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setIsSelected(boolean selected) {
        isSelected = selected;
    }

    @Override
    public void onClick(Context context) {
        // Only 发现号 entries open a one-to-one chat directly; every other type opens the profile
        // screen.
        if (getType() == UserType.发现号)
            ChatActivity.startChat(context, profile.getIdentifier(), TIMConversationType.C2C);
        else
            ProfileActivity.start(context, profile.getIdentifier());
    }

    @Override
    public UserType getType() {
        if (this.type == null) {
            parse(profile.getCustomInfo());
        }
        return this.type == null ? UserType.联系人 : this.type;
    }

    //endregion
    //endregion

    //region Inner Method
    public String getGroupName() {
        if (profile.getFriendGroups().size() == 0) {
            return "默认分组";
        } else {
            return profile.getFriendGroups().get(0);
        }
    }


    public String getRemark() {
        return profile.getRemark();
    }

    /** The raw custom profile value under key, or null. */
    public byte[] getCustomInfo(String key) {
        Map<String, byte[]> info = profile.getCustomInfo();
        return info == null ? null : info.get(key);
    }

    //endregion

    @Override
    public int hashCode() {
        // Hash follows the identifier, while equals is Object identity, so two wrappers of one
        // user share a hash but are not equal.
        return getIdentify().hashCode();
    }

    @Override
    public boolean equals(Object o) {
        return super.equals(o);
    }
}
