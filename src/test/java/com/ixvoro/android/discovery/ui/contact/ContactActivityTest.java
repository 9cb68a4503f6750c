/*
 * Checks the contact list screen after the same sign-in steps as the chat tests: it builds
 * ContactActivity, reads the names laid out in its RecyclerView, filters them through the search
 * box and taps rows to see which screen each kind of contact opens. The order is accounts, then
 * groups, then people, and each tap only checks the intent it starts.
 */
package com.ixvoro.android.discovery.ui.contact;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.ixvoro.android.discovery.Im;
import com.ixvoro.android.discovery.ui.chat.ChatActivity;
import com.ixvoro.android.discovery.ui.helper.DiscoveryHelper;
import com.ixvoro.android.discovery.ui.profile.ProfileActivity;
import com.ixvoro.android.zsww.testing.AppTest;
import com.tencent.TIMConversationType;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;

import app.res.discovery.ids.MenuIds;

public class ContactActivityTest extends AppTest {

    /**
     * Reads only the rows attached to the RecyclerView, not every adapter item; with three
     * contacts all of them are laid out.
     */
    private static List<String> shown(RecyclerView list) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            names.add(((TextView) list.getChildAt(i).findViewById(MenuIds.tv_name)).getText().toString());
        }
        return names;
    }

    /**
     * findText can return a view nested inside a row, so the loop climbs parents to the list's
     * direct child, which is the row to click; a missing name leaves row null and throws
     * NullPointerException.
     */
    private static Intent tap(ContactActivity contacts, RecyclerView list, String name) {
        View row = findText(list, name);
        while (row.getParent() != list) {
            row = (View) row.getParent();
        }
        row.performClick();
        return shadowOf(contacts).getNextStartedActivity();
    }

    @Test
    public void contactsListAccountsGroupsThenPeopleAndOpenThem() {
        Im.seed();
        logIn("demo", "Demo@2024");
        new DiscoveryHelper(Robolectric.setupActivity(AppCompatActivity.class));
        idle();
        // the discovery page's contacts button
        ContactActivity contacts = Robolectric.buildActivity(ContactActivity.class, new Intent(app, ContactActivity.class)).setup().get();
        RecyclerView list = contacts.findViewById(MenuIds.contactList);

        assertEquals(List.of("网点公告", "浦东网点群", "王站长"), shown(list));

        // the search matches the names' spelling
        type(contacts, MenuIds.searchInput, "zhanzhang");
        idle();
        assertEquals(List.of("王站长"), shown(list));
        assertEquals(View.VISIBLE, contacts.findViewById(MenuIds.searchClear).getVisibility());
        // A query that matches nothing hides the list and shows emptyView; clearing the search
        // brings back all three names.
        type(contacts, MenuIds.searchInput, "xyz");
        idle();
        assertEquals(View.VISIBLE, contacts.findViewById(MenuIds.emptyView).getVisibility());
        assertEquals(View.GONE, list.getVisibility());
        click(contacts, MenuIds.searchClear);
        assertEquals(3, shown(list).size());

        // A person opens ProfileActivity and the account goes straight to ChatActivity; the
        // group's intent carries Group in its type extra.
        Intent person = tap(contacts, list, "王站长");
        assertEquals(ProfileActivity.class.getName(), person.getComponent().getClassName());
        assertEquals(Im.CONTACT, person.getStringExtra("identify"));
        Intent account = tap(contacts, list, "网点公告");
        assertEquals(ChatActivity.class.getName(), account.getComponent().getClassName());
        assertEquals(Im.OFFICIAL, account.getStringExtra("identify"));
        Intent group = tap(contacts, list, "浦东网点群");
        assertEquals(Im.GROUP, group.getStringExtra("identify"));
        assertEquals(TIMConversationType.Group, group.getSerializableExtra("type"));
    }
}
