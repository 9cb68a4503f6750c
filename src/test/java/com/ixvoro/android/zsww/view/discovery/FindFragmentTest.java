/*
 * Seeds the IM test data, logs in and hosts the discovery fragment in a bare activity without an
 * action bar. It then follows the conversation list from empty, through incoming messages, to
 * opening a chat and the contacts screen. row() and the index lookups depend on the list item
 * layout. The name text sits two levels below the row. The row's child 1 holds the summary and
 * child 2 holds the unread count. A change to that layout breaks these casts and indexes.
 */
package com.ixvoro.android.zsww.view.discovery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.ixvoro.android.discovery.Im;
import com.ixvoro.android.discovery.ui.chat.ChatActivity;
import com.ixvoro.android.discovery.ui.contact.ContactActivity;
import com.ixvoro.android.zsww.testing.AppTest;
import com.ixvoro.android.zsww.usualbiz.R;
import com.tencent.TIMConversationType;
import com.tencent.TIMManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;

public class FindFragmentTest extends AppTest {

    /** The conversation row showing this name: avatar, name and summary, time and unread count. */
    private static ViewGroup row(View root, String name) {
        return (ViewGroup) findText(root, name).getParent().getParent();
    }

    @Test
    public void discoveryListsTheConversationsAndOpensChatsAndContacts() {
        Im.seed();
        logIn("demo", "Demo@2024");
        // nothing in the app hosts the fragment: a plain screen without an action bar, as it needs
        ActivityController<AppCompatActivity> host = Robolectric.buildActivity(AppCompatActivity.class);
        // The theme is set on the controller's activity before setup, because a theme must be
        // applied before the activity creates its views.
        host.get().setTheme(R.style.AppTheme_NoActionBar);
        AppCompatActivity activity = host.setup().get();
        FindFragment find = new FindFragment();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, find).commitNow();

        // the app's user is signed in to the IM service
        assertEquals(Im.SELF, TIMManager.getInstance().getLoginUser());
        assertNotNull(findText(find.getView(), "暂无会话"));

        // Two C2C messages from one contact fold into one row whose summary is the later text and
        // whose unread count is 2. The group message appears with its sender's name as a prefix in
        // the form "name:text".
        Im.receive(TIMConversationType.C2C, Im.CONTACT, Im.CONTACT, "明天的车几点到？");
        Im.receive(TIMConversationType.C2C, Im.CONTACT, Im.CONTACT, "回个电话");
        Im.receive(TIMConversationType.Group, Im.GROUP, Im.STRANGER, "已出发");
        idle();
        assertNull(findText(find.getView(), "暂无会话"));
        ViewGroup contact = row(find.getView(), "王站长");
        assertEquals("回个电话", ((TextView) ((ViewGroup) contact.getChildAt(1)).getChildAt(1)).getText().toString());
        assertEquals("2", ((TextView) ((ViewGroup) contact.getChildAt(2)).getChildAt(1)).getText().toString());
        assertNotNull("group rows name the sender", findText(row(find.getView(), "浦东网点群"), "赵司机:已出发"));

        ListView list = (ListView) contact.getParent();
        // performItemClick takes an adapter position, so the child index is offset by the first
        // visible position; without scrolling the offset is 0.
        list.performItemClick(contact, list.indexOfChild(contact) + list.getFirstVisiblePosition(), 0);
        Intent chat = shadowOf(activity).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals(Im.CONTACT, chat.getStringExtra("identify"));
        assertEquals(TIMConversationType.C2C, chat.getSerializableExtra("type"));
        // Opening the chat marks the C2C conversation read, so its unread count drops from 2 to 0.
        assertEquals(0, TIMManager.getInstance().getConversation(TIMConversationType.C2C, Im.CONTACT).getUnreadMessageNum());

        // The menu item goes straight to onOptionsItemSelected, so no menu has to be inflated.
        find.onOptionsItemSelected(new RoboMenuItem(R.id.menu_contact));
        assertEquals(ContactActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
