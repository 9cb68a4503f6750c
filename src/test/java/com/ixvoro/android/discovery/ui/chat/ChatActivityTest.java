/*
 * Drives the chat screen in Robolectric and checks both the list it shows and what the
 * conversations held by TIMManager record. Each test starts signed in through the shared setup and
 * opens a ChatActivity from the intent that startChat launches. The tests cover a one-to-one text
 * chat, a reply that arrives in a replaced conversation object, group chats (including one the
 * user is not in), deleting messages, an account's menus and location messages. Screens the chat
 * would open are never built: only the intents it starts are checked.
 */
package com.ixvoro.android.discovery.ui.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import com.ixvoro.android.discovery.Im;
import com.ixvoro.android.discovery.ui.helper.DiscoveryHelper;
import com.ixvoro.android.discovery.ui.profile.GroupProfileActivity;
import com.ixvoro.android.discovery.ui.profile.ProfileActivity;
import com.ixvoro.android.zsww.testing.AppTest;
import com.tencent.TIMConversation;
import com.tencent.TIMConversationType;
import com.tencent.TIMManager;
import com.tencent.TIMMessage;
import com.tencent.TIMMessageStatus;
import com.tencent.TIMTextElem;
import com.tencent.TIMCustomElem;
import com.ixvoro.android.discovery.db.DiscoveryDatabase;
import com.ixvoro.android.discovery.db.MenuDao;
import android.view.ViewGroup;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.fakes.RoboMenuItem;

import app.res.discovery.ids.MenuIds;

public class ChatActivityTest extends AppTest {

    @Before
    public void signIn() {
        // The order is seed, log in, build the helper, then idle(), so every chat opened later
        // finds a signed-in session.
        Im.seed();
        logIn("demo", "Demo@2024");
        // the discovery page signs the app's user in to the IM service
        new DiscoveryHelper(Robolectric.setupActivity(AppCompatActivity.class));
        idle();
    }

    /** Opens the chat as the conversation list, the contacts and the profiles do. */
    private ChatActivity open(String peer, TIMConversationType type) {
        // startChat starts the activity from the application context, so the intent is taken from
        // the app's shadow; setup() runs the lifecycle up to resume, so the views exist.
        ChatActivity.startChat(app, peer, type);
        return Robolectric.buildActivity(ChatActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
    }

    /**
     * Reads the conversation from TIMManager, not from the activity, so assertions check what the
     * SDK side stored independently of the list.
     */
    private static TIMConversation conversation(String peer, TIMConversationType type) {
        return TIMManager.getInstance().getConversation(type, peer);
    }

    private static String text(TIMMessage message) {
        return ((TIMTextElem) message.getElement(0)).getText();
    }

    /**
     * Clicking audioButton with text in the box is what sends, as the last-message check after
     * each send shows.
     */
    private static void send(ChatActivity chat, String text) {
        type(chat, MenuIds.editText, text);
        click(chat, MenuIds.audioButton);
    }

    @Test
    public void textIsSentAndRepliesArriveInTheChat() {
        Im.receive(TIMConversationType.C2C, Im.CONTACT, Im.CONTACT, "明天的车几点到？");
        ChatActivity chat = open(Im.CONTACT, TIMConversationType.C2C);
        assertEquals("王站长", chat.getSupportActionBar().getTitle());
        View list = chat.findViewById(MenuIds.chatList);
        assertNotNull(findText(list, "明天的车几点到？"));

        send(chat, "八点");
        // No idle() runs between the send and these checks, so the message must already be stored
        // and marked SendSucc when send returns.
        TIMMessage sent = conversation(Im.CONTACT, TIMConversationType.C2C).getLastMsg();
        assertEquals("八点", text(sent));
        assertEquals(Im.SELF, sent.getSender());
        assertEquals(TIMMessageStatus.SendSucc, sent.status());
        assertNotNull(findText(list, "八点"));
        assertEquals("", ((android.widget.EditText) chat.findViewById(MenuIds.editText)).getText().toString());
        // a blank text sends nothing
        send(chat, "  ");
        assertEquals(sent, conversation(Im.CONTACT, TIMConversationType.C2C).getLastMsg());

        Im.receive(TIMConversationType.C2C, Im.CONTACT, Im.CONTACT, "好的");
        idle();
        assertNotNull(findText(list, "好的"));
        // The list has three rows: the first received text, the sent one and the reply; the blank
        // send added none.
        assertEquals(3, ((ListView) list).getAdapter().getCount());
        // Both received messages came in while the chat was open or before it loaded, and the
        // unread count is expected to be 0.
        assertEquals(0, conversation(Im.CONTACT, TIMConversationType.C2C).getUnreadMessageNum());

        // The menu item is passed in directly as a RoboMenuItem, so only its id matters; for a C2C
        // peer it opens ProfileActivity with the peer in the identify extra.
        chat.onOptionsItemSelected(new RoboMenuItem(MenuIds.chatProfile));
        Intent profile = shadowOf(chat).getNextStartedActivity();
        assertEquals(ProfileActivity.class.getName(), profile.getComponent().getClassName());
        assertEquals(Im.CONTACT, profile.getStringExtra("identify"));
    }

    @Test
    public void replyHandedOverInAnotherConversationObjectIsShown() {
        ChatActivity chat = open(Im.CONTACT, TIMConversationType.C2C);
        // the SDK hands the reply a new conversation object for the same peer
        TIMManager.getInstance().deleteConversation(TIMConversationType.C2C, Im.CONTACT);
        // The reply comes after deleteConversation, so the open chat must match it by peer and
        // type, not by the conversation object it held.
        Im.receive(TIMConversationType.C2C, Im.CONTACT, Im.CONTACT, "到了吗？");
        idle();
        assertNotNull(findText(chat.findViewById(MenuIds.chatList), "到了吗？"));
    }

    @Test
    public void groupChatNamesSendersAndRefusesThoseOutOfTheGroup() {
        Im.receive(TIMConversationType.Group, Im.GROUP, Im.STRANGER, "已出发");
        ChatActivity chat = open(Im.GROUP, TIMConversationType.Group);
        assertEquals("浦东网点群", chat.getSupportActionBar().getTitle());
        View list = chat.findViewById(MenuIds.chatList);
        assertNotNull(findText(list, "赵司机"));
        assertNotNull(findText(list, "已出发"));
        // For a Group conversation the same menu item opens GroupProfileActivity instead.
        chat.onOptionsItemSelected(new RoboMenuItem(MenuIds.chatProfile));
        Intent profile = shadowOf(chat).getNextStartedActivity();
        assertEquals(GroupProfileActivity.class.getName(), profile.getComponent().getClassName());
        assertEquals(Im.GROUP, profile.getStringExtra("identify"));

        // a group the user is not in
        ChatActivity other = open("G999", TIMConversationType.Group);
        // The failed send toasts the error text, leaves the message in the conversation marked
        // SendFail, and still lists it.
        send(other, "有人吗");
        assertEquals("发送失败：not a member of group G999", latestToast());
        assertTrue(conversation("G999", TIMConversationType.Group).getLastMsg().status() == TIMMessageStatus.SendFail);
        assertNotNull(findText(other.findViewById(MenuIds.chatList), "有人吗"));
    }

    @Test
    public void messagesAreDeletedOneByOneOrSelected() {
        for (String text : new String[]{"一", "二", "三"}) {
            Im.receive(TIMConversationType.C2C, Im.CONTACT, Im.CONTACT, text);
        }
        ChatActivity chat = open(Im.CONTACT, TIMConversationType.C2C);
        ListView list = chat.findViewById(MenuIds.chatList);

        // A long press opens a popup whose 删除 entry removes only that message, so two rows remain.
        findText(list, "一").performLongClick();
        findText(shadowOf(app).getLatestPopupWindow().getContentView(), "删除").performClick();
        idle();
        assertNull(findText(list, "一"));
        assertEquals(2, ((ListView) list).getAdapter().getCount());

        // The 更多 entry switches to multi-select and shows actionButton as the bulk delete.
        findText(list, "二").performLongClick();
        findText(shadowOf(app).getLatestPopupWindow().getContentView(), "更多").performClick();
        idle();
        View delete = chat.findViewById(MenuIds.actionButton);
        assertTrue(delete.isShown());
        // both rows now carry a check box; the long-pressed one is ticked
        ((android.widget.CheckBox) ((ViewGroup) ((ViewGroup) list.getChildAt(1)).getChildAt(1)).getChildAt(0)).setChecked(true);
        // Ticking row 1 (三) adds to the long-pressed 二, so both remaining rows are selected; the
        // delete then waits on an AlertDialog whose positive button confirms it.
        delete.performClick();
        android.app.AlertDialog confirm = org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog();
        confirm.getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        // After the bulk delete the list and the conversation are empty, and leaving selection
        // mode hides the delete button.
        assertEquals(0, list.getAdapter().getCount());
        assertNull(conversation(Im.CONTACT, TIMConversationType.C2C).getLastMsg());
        assertFalse(delete.isShown());
    }

    @Test
    public void officialAccountMenusAreKeptAndOpenPagesOrSendTheirKey() throws Exception {
        // Opening this chat stores the account's menus through MenuDao: each of the two keys
        // queried returns two rows.
        ChatActivity chat = open(Im.OFFICIAL, TIMConversationType.C2C);
        MenuDao dao = DiscoveryDatabase.getInstance().menuDao();
        assertEquals(2, dao.getMenuList(Im.OFFICIAL, "").size());
        assertEquals(2, dao.getMenuList(Im.OFFICIAL, "m1").size());
        View menus = chat.findViewById(MenuIds.menuLayout);
        assertTrue(menus.isShown());

        // 签到 sends a TIMCustomElem whose UTF-8 JSON data carries its key, m2, under EventKey; 通知
        // instead opens a popup of entries.
        findText(menus, "签到").performClick();
        TIMMessage key = conversation(Im.OFFICIAL, TIMConversationType.C2C).getLastMsg();
        assertEquals("m2", new org.json.JSONObject(new String(((TIMCustomElem) key.getElement(0)).getData(), "UTF-8")).getString("EventKey"));

        findText(menus, "通知").performClick();
        findText(shadowOf(app).getLatestPopupWindow().getContentView(), "今日通知").performClick();
        Intent page = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, page.getAction());
        assertEquals("https://notice.example/today", page.getData().getQueryParameter("url"));
        // The first chat is finished before the profile changes, so the reopened chat must rebuild
        // its menus from the stored rows.
        chat.finish();

        // the account's profile no longer brings menus: the cached ones stay
        com.tencent.TIMUserProfile account = new com.tencent.TIMUserProfile(Im.OFFICIAL);
        // The changed profile is put into TIMManager and the friendship info is refreshed before
        // reopening, so the new chat sees it.
        account.getCustomInfo().put("Tag_Profile_Custom_UserType", "0".getBytes("UTF-8"));
        TIMManager.getInstance().putUserProfile(account);
        com.ixvoro.android.discovery.model.FriendshipInfo.getInstance().refresh();
        ChatActivity again = open(Im.OFFICIAL, TIMConversationType.C2C);
        assertNotNull(findText(again.findViewById(MenuIds.menuLayout), "签到"));
    }

    @Test
    public void placesShowButTheMapNeedsAKeyTheAppHasNot() {
        // The desc packs two parts around a pipe, and both parts are looked up in the list below;
        // latitude and longitude are not checked.
        TIMMessage place = new TIMMessage();
        com.tencent.TIMLocationElem elem = new com.tencent.TIMLocationElem();
        elem.setDesc("浦东网点|上海市浦东新区");
        elem.setLatitude(31.2);
        elem.setLongitude(121.5);
        place.addElement(elem);
        TIMManager.getInstance().receiveMessage(TIMConversationType.C2C, Im.CONTACT, Im.CONTACT, place);
        ChatActivity chat = open(Im.CONTACT, TIMConversationType.C2C);
        View list = chat.findViewById(MenuIds.chatList);
        assertNotNull(findText(list, "上海市浦东新区"));

        ((View) findText(list, "浦东网点").getParent()).performClick();
        assertEquals("暂不支持查看地理位置", latestToast());
        // emojiButton is clicked before locationButton, as the album test does before
        // pictureButton; both refusals only toast, and the null below shows no screen was started.
        click(chat, MenuIds.emojiButton);
        click(chat, MenuIds.locationButton);
        assertEquals("暂不支持发送地理位置", latestToast());
        assertNull(shadowOf(chat).getNextStartedActivity());
    }
}
