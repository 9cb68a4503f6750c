/*
 * Covers ProfileActivity for a contact, for an account and for a stranger whose profile exists
 * only in TIMManager. Each test opens the screen through ProfileActivity.start, reads its text
 * views and checks the intents its buttons start. The stranger test goes on to the avatar viewer
 * and waits for its save to report success.
 */
package com.ixvoro.android.discovery.ui.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.ixvoro.android.discovery.Im;
import com.ixvoro.android.discovery.ui.chat.ChatActivity;
import com.ixvoro.android.discovery.ui.helper.DiscoveryHelper;
import com.ixvoro.android.discovery.ui.image.AvatarActivity;
import com.ixvoro.android.zsww.testing.AppTest;
import com.tencent.TIMManager;
import com.tencent.TIMUserProfile;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

import app.res.discovery.ids.MenuIds;

public class ProfileActivityTest extends AppTest {

    @Before
    public void signIn() {
        Im.seed();
        logIn("demo", "Demo@2024");
        new DiscoveryHelper(Robolectric.setupActivity(AppCompatActivity.class));
        idle();
    }

    /**
     * start launches from the application context, so the intent is taken from the app's shadow.
     */
    private ProfileActivity open(String identify) {
        ProfileActivity.start(app, identify);
        return Robolectric.buildActivity(ProfileActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
    }

    private static String text(ProfileActivity profile, int id) {
        return ((TextView) profile.findViewById(id)).getText().toString();
    }

    @Test
    public void profilesShowPeopleAndAccountsAndLeadToTheirChat() {
        ProfileActivity contact = open(Im.CONTACT);
        assertEquals("王站长", text(contact, MenuIds.account));
        assertEquals("SZ001-07", text(contact, MenuIds.group_number));
        assertEquals("深圳南山网点", text(contact, MenuIds.mailbox));
        // The mailbox text is set even though its row, mailbox_ll, stays hidden.
        assertEquals(View.GONE, contact.findViewById(MenuIds.mailbox_ll).getVisibility());
        assertEquals("聊一聊", text(contact, MenuIds.btn_chat));
        click(contact, MenuIds.btn_chat);
        Intent chat = shadowOf(contact).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals(Im.CONTACT, chat.getStringExtra("identify"));
        // Starting the chat also finishes the profile.
        assertTrue(contact.isFinishing());

        // For the account the same screen relabels title1, discovery_number and the chat button,
        // and shows the account name in the action bar.
        ProfileActivity account = open(Im.OFFICIAL);
        assertEquals("发现号", text(account, MenuIds.title1));
        assertEquals("每日网点通知", text(account, MenuIds.discovery_number));
        assertEquals("网点公告", account.getSupportActionBar().getTitle());
        assertEquals("进入发现号", text(account, MenuIds.btn_chat));
    }

    @Test
    public void strangerIsLookedUpAndTheAvatarOpensLarge() {
        // The stranger's profile goes into TIMManager before the screen opens, so the screen can
        // show a name for someone outside the contacts.
        TIMUserProfile stranger = new TIMUserProfile(Im.STRANGER);
        stranger.setNickName("赵司机");
        stranger.setFaceUrl(server.baseUrl() + "ltlv5-war/adPicture/file?id=1");
        TIMManager.getInstance().putUserProfile(stranger);

        ProfileActivity profile = open(Im.STRANGER);
        assertEquals("赵司机", text(profile, MenuIds.account));
        assertEquals("no site known", View.GONE, profile.findViewById(MenuIds.group_ll).getVisibility());
        // The avatar's URL reaches AvatarActivity unchanged in the faceUrl extra.
        click(profile, MenuIds.img_avatar);
        Intent avatar = shadowOf(profile).getNextStartedActivity();
        assertEquals(AvatarActivity.class.getName(), avatar.getComponent().getClassName());
        assertEquals(server.baseUrl() + "ltlv5-war/adPicture/file?id=1", avatar.getStringExtra("faceUrl"));

        // the large avatar is saved to the downloads
        AvatarActivity large = Robolectric.buildActivity(AvatarActivity.class, avatar).setup().get();
        large.onOptionsItemSelected(new org.robolectric.fakes.RoboMenuItem(MenuIds.saveAvatar));
        // Polls because the save finishes later; String.valueOf keeps a missing toast from
        // throwing.
        waitUntil(() -> String.valueOf(latestToast()).startsWith("成功保存到"));
    }
}
