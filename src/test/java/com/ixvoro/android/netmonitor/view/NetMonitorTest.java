/*
 * Checks that the app's own HTTP requests are recorded and can be browsed. Two logins make two
 * requests to the login path, which the home screen groups by URL with a count and a success rate.
 * The test opens that URL's record list, sorts it by response length, longest first, through two
 * dialog choices and a refresh, then opens the first record's detail and compares its fields with
 * the record passed in the intent. Several steps use waitUntil because the lists fill only after
 * setup.
 */
package com.ixvoro.android.netmonitor.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.ixvoro.android.netmonitor.R;
import com.ixvoro.android.netmonitor.model.NetMonitorModel;
import com.ixvoro.android.zsww.testing.AppTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

public class NetMonitorTest extends AppTest {

    /** The row showing the text, scrolled into view. */
    private static View row(RecyclerView list, String text) {
        // Scrolls each position into view before asking for its holder, since
        // findViewHolderForAdapterPosition gives null for rows that are not laid out; returns null
        // if no row has the text.
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            list.scrollToPosition(i);
            idle();
            RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(i);
            if (holder != null && findText(holder.itemView, text) != null) {
                return holder.itemView;
            }
        }
        return null;
    }

    @Test
    public void theAppsOwnRequestsAreListedByUrlWithTheirRecordsAndDetails() {
        logIn("demo", "Demo@2024");
        // Two successful logins with different accounts give the login path two records, hence
        // 请求数：2 and 100.0%.
        logIn("courier", "Courier#88");

        NetMonitorHomeActivity home = Robolectric.buildActivity(NetMonitorHomeActivity.class).setup().get();
        RecyclerView urls = home.findViewById(R.id.home_list);
        // The home list fills after setup, so the test waits for an item and then idles for
        // layout.
        waitUntil(() -> urls.getAdapter().getItemCount() > 0);
        idle();
        View login = row(urls, "/ltlv5-war/user/login");
        assertNotNull(login);
        assertEquals("请求数：2  成功率：100.0%", ((TextView) login.findViewById(R.id.item_home_summary)).getText().toString());

        login.performClick();
        Intent listIntent = shadowOf(home).getNextStartedActivity();
        assertTrue(listIntent.getStringExtra("url").endsWith("/ltlv5-war/user/login"));
        NetMonitorListActivity list = Robolectric.buildActivity(NetMonitorListActivity.class, listIntent).setup().get();
        RecyclerView records = list.findViewById(R.id.list);
        waitUntil(() -> records.getAdapter().getItemCount() == 2);
        assertEquals("总条数：2", ((TextView) list.findViewById(R.id.total)).getText().toString());

        // sorted by response length, longest first: the successful login carries the user
        click(list, R.id.sort_field);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 2, 2);
        // Position 2 in the field dialog and position 1 in the order dialog give the longest-first
        // sort that the wait below checks.
        click(list, R.id.sort_order);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 1, 1);
        click(list, R.id.refresh);
        // The wait needs two records with the first strictly longer, so two equal lengths would
        // never satisfy it.
        waitUntil(() -> list.models != null && list.models.size() == 2 && list.models.get(0).responseLength > list.models.get(1).responseLength);
        idle();

        // The first row, the longer response, opens the detail with its NetMonitorModel in the
        // data extra, and the detail's fields are compared with that model.
        records.getChildAt(0).performClick();
        Intent detailIntent = shadowOf(list).getNextStartedActivity();
        NetMonitorModel first = (NetMonitorModel) detailIntent.getSerializableExtra("data");
        NetMonitorDetailActivity detail = Robolectric.buildActivity(NetMonitorDetailActivity.class, detailIntent).setup().get();
        assertEquals("POST", ((TextView) detail.findViewById(R.id.detail_method)).getText().toString());
        assertEquals("200", ((TextView) detail.findViewById(R.id.detail_status)).getText().toString());
        assertEquals("/ltlv5-war/user/login", ((TextView) detail.findViewById(R.id.detail_path)).getText().toString());
        assertEquals("127.0.0.1", ((TextView) detail.findViewById(R.id.detail_server_ip)).getText().toString());
        assertEquals(String.valueOf(first.responseLength), ((TextView) detail.findViewById(R.id.detail_response_length)).getText().toString());
        assertTrue(first.requestLength > 0);
    }
}
