/*
 * Launches the version-notes screen through its own launch method, picks up the intent it started,
 * and checks that the single note listed has the expected version title and description.
 */
package com.ixvoro.android.zsww.usualbiz.view.mine.app;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixvoro.android.zsww.testing.AppTest;
import com.ixvoro.android.zsww.usualbiz.R;

import org.junit.Test;
import org.robolectric.Robolectric;

public class AppVersionInfoTest extends AppTest {

    @Test
    public void versionNotesAreListedFromTheAppsOwnNotes() {
        AppVersionInfoActivity.launch();
        AppVersionInfoActivity info = Robolectric.buildActivity(AppVersionInfoActivity.class, waitForStarted()).setup().get();
        RecyclerView list = info.findViewById(R.id.app_version_list);
        assertEquals(1, list.getAdapter().getItemCount());
        // The list is idled so its rows get laid out; before that,
        // findViewHolderForAdapterPosition has no holder to return.
        idle();
        android.view.View row = list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("v11.81", ((TextView) row.findViewById(R.id.view_app_version_info_item_titleTV)).getText().toString());
        assertEquals("问题件登记支持视频附件；待上传列表支持重新上传。",
                ((TextView) row.findViewById(R.id.view_app_version_info_item_desTV)).getText().toString());
    }
}
