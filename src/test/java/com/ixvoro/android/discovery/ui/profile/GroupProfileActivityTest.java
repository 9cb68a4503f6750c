/*
 * Checks the group profile screen and the full member list: after the usual sign-in it opens
 * GroupProfileActivity for Im.GROUP, reads the member preview, follows one member to
 * GroupMemberProfileActivity and on to a chat, then opens GroupMemberActivity and checks its order
 * and letter index.
 */
package com.ixvoro.android.discovery.ui.profile;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.ixvoro.android.discovery.Im;
import com.ixvoro.android.discovery.ui.chat.ChatActivity;
import com.ixvoro.android.discovery.ui.helper.DiscoveryHelper;
import com.ixvoro.android.zsww.testing.AppTest;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;

import app.res.discovery.ids.MenuIds;

public class GroupProfileActivityTest extends AppTest {

    /**
     * Reads tv_name from every child of the given ViewGroup, which serves both the preview strip
     * and the RecyclerView.
     */
    private static List<String> names(ViewGroup rows) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < rows.getChildCount(); i++) {
            names.add(((TextView) rows.getChildAt(i).findViewById(MenuIds.tv_name)).getText().toString());
        }
        return names;
    }

    @Test
    public void groupShowsItsFirstMembersAndAllOfThemSorted() {
        Im.seed();
        logIn("demo", "Demo@2024");
        new DiscoveryHelper(Robolectric.setupActivity(AppCompatActivity.class));
        idle();
        // the group chat's profile menu
        Intent intent = new Intent(app, GroupProfileActivity.class).putExtra("identify", Im.GROUP);
        GroupProfileActivity group = Robolectric.buildActivity(GroupProfileActivity.class, intent).setup().get();

        assertEquals("浦东网点群", group.getSupportActionBar().getTitle());
        assertEquals(Im.GROUP, ((TextView) group.findViewById(MenuIds.ID)).getText().toString());
        // a member's group card stands for the name
        assertEquals(List.of("演示员工", "老王", "赵司机"), names(group.findViewById(MenuIds.group_members)));
        // The preview shows three of the five members listed in full below, and members_more is
        // visible.
        assertEquals(View.VISIBLE, group.findViewById(MenuIds.members_more).getVisibility());

        ((ViewGroup) group.findViewById(MenuIds.group_members)).getChildAt(2).performClick();
        // The third preview entry, 赵司机, opens the member profile, and its chat button leads to a
        // chat with Im.STRANGER.
        Intent member = shadowOf(group).getNextStartedActivity();
        GroupMemberProfileActivity driver = Robolectric.buildActivity(GroupMemberProfileActivity.class, member).setup().get();
        assertEquals("赵司机", ((TextView) driver.findViewById(MenuIds.account)).getText().toString());
        click(driver, MenuIds.btn_chat);
        Intent chat = shadowOf(driver).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals(Im.STRANGER, chat.getStringExtra("identify"));

        click(group, MenuIds.members_more);
        Intent more = shadowOf(group).getNextStartedActivity();
        // This screen takes the group under the extra "id", not "identify".
        assertEquals(Im.GROUP, more.getStringExtra("id"));
        GroupMemberActivity all = Robolectric.buildActivity(GroupMemberActivity.class, more).setup().get();
        idle();
        RecyclerView list = all.findViewById(MenuIds.recycler_view);
        // by spelling; a name that starts with no letter is filed under #
        assertEquals(List.of("9号仓", "Amy", "老王", "演示员工", "赵司机"), names(list));
        // letterPositions gives each letter's first row: # is 0 for 9号仓 and L is 2 for 老王, while A
        // at row 1 goes unchecked.
        assertEquals(Integer.valueOf(0), all.letterPositions.get("#"));
        assertEquals(Integer.valueOf(2), all.letterPositions.get("L"));
    }
}
