/*
 * Seeds the fake IM manager singleton with user profiles, friendships and one group, and lets a
 * test inject an incoming text message. Profiles carry custom fields as UTF-8 bytes: a user type,
 * an optional JSON info block and, for the official account, a JSON menu. Tests call seed to set
 * up this state and receive to push a message through the manager.
 */
package com.ixvoro.android.discovery;

import com.tencent.TIMConversationType;
import com.tencent.TIMGroupDetailInfo;
import com.tencent.TIMGroupMemberInfo;
import com.tencent.TIMManager;
import com.tencent.TIMMessage;
import com.tencent.TIMTextElem;
import com.tencent.TIMUserProfile;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * The IM server's state for the discovery tests: demo (the app's user 1001), a contact of another
 * site, an official account with chat menus, a stranger and a group of five.
 */
public final class Im {
    public static final String SELF = "1001";
    public static final String CONTACT = "2001";
    public static final String OFFICIAL = "9001";
    public static final String STRANGER = "3001";
    public static final String GROUP = "G100";

    private Im() {
    }

    public static void seed() {
        TIMManager im = TIMManager.getInstance();
        // Type "0" is given only to OFFICIAL; every other user gets "1". The info JSON nests site
        // code and name under Profile.
        im.putUserProfile(user(SELF, "演示员工", "1", "{\"Profile\":{\"UserCode\":\"SH001-01\",\"SiteName\":\"上海浦东网点\",\"SiteCode\":\"SH001\"}}"));
        im.putUserProfile(user(CONTACT, "王站长", "1", "{\"Profile\":{\"UserCode\":\"SZ001-07\",\"SiteName\":\"深圳南山网点\",\"SiteCode\":\"SZ001\"}}"));
        TIMUserProfile official = user(OFFICIAL, "网点公告", "0", "{\"StickIndex\":1}");
        official.setSelfSignature("每日网点通知");
        // The menu is a JSON array of entries with id, name and type, plus optional children and
        // data. Only one child of the first entry carries data; the others have none.
        official.getCustomInfo().put("Tag_Profile_Custom_Menu", ("[{\"id\":\"m1\",\"name\":\"通知\",\"type\":1,\"children\":["
                + "{\"id\":\"m11\",\"name\":\"今日通知\",\"type\":1,\"data\":\"https://notice.example/today\"},"
                + "{\"id\":\"m12\",\"name\":\"历史通知\",\"type\":1}]},"
                + "{\"id\":\"m2\",\"name\":\"签到\",\"type\":1}]").getBytes(StandardCharsets.UTF_8));
        im.putUserProfile(official);
        im.putUserProfile(user(STRANGER, "赵司机", "1", null));
        // 3002 and 3003 are not friends of SELF; they only fill the group to five members.
        im.putUserProfile(user("3002", "Amy", "1", null));
        im.putUserProfile(user("3003", "9号仓", "1", null));
        // Only CONTACT and OFFICIAL become friends of SELF. STRANGER, 3002 and 3003 are reached
        // only through the group.
        im.addFriend(SELF, CONTACT);
        im.addFriend(SELF, OFFICIAL);
        List<TIMGroupMemberInfo> members = new ArrayList<>();
        for (String id : new String[]{SELF, CONTACT, STRANGER, "3002", "3003"}) {
            // Only CONTACT gets a name card in the group; the others get an empty one.
            members.add(new TIMGroupMemberInfo(id, id.equals(CONTACT) ? "老王" : ""));
        }
        // GROUP is created as a Private group holding the five members listed above.
        im.putGroup(new TIMGroupDetailInfo(GROUP, "浦东网点群", "Private", ""), members);
    }

    private static TIMUserProfile user(String id, String nick, String type, String info) {
        TIMUserProfile profile = new TIMUserProfile(id);
        profile.setNickName(nick);
        // Custom values are stored as UTF-8 bytes, so readers must decode them the same way.
        profile.getCustomInfo().put("Tag_Profile_Custom_UserType", type.getBytes(StandardCharsets.UTF_8));
        // A null info leaves the key absent rather than set to an empty value.
        if (info != null) {
            profile.getCustomInfo().put("Tag_Profile_Custom_UserInfo", info.getBytes(StandardCharsets.UTF_8));
        }
        return profile;
    }

    /** A text from sender arrives, in their chat or in a group's. */
    public static TIMMessage receive(TIMConversationType type, String peer, String sender, String text) {
        TIMMessage message = new TIMMessage();
        TIMTextElem elem = new TIMTextElem();
        elem.setText(text);
        message.addElement(elem);
        // The same message object is returned after delivery, for the test to inspect.
        TIMManager.getInstance().receiveMessage(type, peer, sender, message);
        return message;
    }
}
