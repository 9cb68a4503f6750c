/*
 * Gives pickup-order tests one shared path through the screens. openList logs in, builds the list
 * activity, waits until its all, waiting and picking tabs each hold at least one order, and stores
 * it in the list field that the other helpers read. A test then finds an order's row in a tab and
 * taps a button in it. It checks the started intent's target with start, builds that screen, and
 * hands the screen's result back with returnResult. order and calls read the server's store and
 * call log so a test can check what a screen sent, while pass and idle run the main looper so
 * delayed posts fire.
 */
package com.ixvoro.android.zsww.usualbiz.view.pickorder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fasterxml.jackson.databind.node.ObjectNode;
import com.ixvoro.android.zsww.testing.AppTest;
import com.ixvoro.android.zsww.usualbiz.model.pickorder.PickOrderInfo;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** The pickup list as the site head opens it from menu THGL01, and what its screens start. */
public abstract class PickOrderTestBase extends AppTest {
    /**
     * Set by openList; pickingTab, tapInRow and the subclasses read it, so openList must run first
     * or they see null.
     */
    protected PickOrderListActivity list;

    /** Logs in as demo (site SH001) and opens the list as MenuFragment does; its three tabs load. */
    protected PickOrderListActivity openList() {
        logIn("demo", "Demo@2024");
        list = Robolectric.buildActivity(PickOrderListActivity.class, new Intent(app, PickOrderListActivity.class)).setup().get();
        // Waiting on all three tabs, not just one, means whichever tab a test reads next already
        // holds its first page.
        waitUntil(() -> !list.fragmentAll.dataSource.isEmpty() && !list.fragmentWaiting.dataSource.isEmpty()
                && !list.fragmentPicking.dataSource.isEmpty());
        return list;
    }

    protected PickOrderSummaryFragment pickingTab() {
        return list.fragmentPicking;
    }

    /**
     * Codes come out in the tab's dataSource order; an empty tab gives an empty list.
     */
    protected static List<String> codes(PickOrderSummaryFragment tab) {
        List<String> codes = new ArrayList<>();
        for (PickOrderInfo info : tab.dataSource) {
            codes.add(info.code);
        }
        return codes;
    }

    /** The order of a tab as the list holds it. */
    protected static PickOrderInfo shown(PickOrderSummaryFragment tab, String code) {
        for (PickOrderInfo info : tab.dataSource) {
            if (code.equals(info.code)) {
                return info;
            }
        }
        // Null when the tab lacks the code, which lets callers poll with waitUntil until the order
        // appears.
        return null;
    }

    protected ObjectNode order(long id) {
        return server.store.find("pickUpOrders", "id", id);
    }

    /**
     * Counts every recorded call whose path matches exactly, so a test can note the count and wait
     * for it to grow.
     */
    protected long calls(String path) {
        return server.calls().stream().filter(c -> c.path.equals(path)).count();
    }

    /** The row of an order in a tab, scrolled into view. */
    protected static View row(PickOrderSummaryFragment tab, String code) {
        // The loop keeps the last match, not the first; a missing code leaves -1, and the scroll
        // and assertNotNull below then fail on it.
        int position = -1;
        for (int i = 0; i < tab.dataSource.size(); i++) {
            if (code.equals(tab.dataSource.get(i).code)) {
                position = i;
            }
        }
        // rvList is a container whose RecyclerView child is found by type; if there are several,
        // the last one wins.
        RecyclerView rv = null;
        for (int i = 0; i < tab.rvList.getChildCount(); i++) {
            if (tab.rvList.getChildAt(i) instanceof RecyclerView) {
                rv = (RecyclerView) tab.rvList.getChildAt(i);
            }
        }
        // Scrolling and then idling lets the RecyclerView lay out and bind a holder, since
        // findViewHolderForAdapterPosition gives null for rows that are not laid out.
        rv.scrollToPosition(position);
        idle();
        RecyclerView.ViewHolder holder = rv.findViewHolderForAdapterPosition(position);
        assertNotNull(code + " shown", holder);
        return holder.itemView;
    }

    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Taps a view of an order's row and returns what it starts. */
    protected Intent tapInRow(PickOrderSummaryFragment tab, String code, int id) {
        row(tab, code).findViewById(id).performClick();
        // The click must start an activity from the list; waitForStarted returns that intent so
        // the test can build the screen from it.
        return waitForStarted(list);
    }

    protected static <T extends Activity> T start(Class<T> screen, Intent intent) {
        // A wrong button shows up as a class-name mismatch here, before any activity is built.
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** Hands a finished screen's result back to the screen that started it. */
    protected static void returnResult(Activity caller, Intent started, Activity finished) {
        // Delivers the finished screen's own result code and data under the caller's original
        // intent, so the caller's result handling sees the request it made.
        shadowOf(caller).receiveResult(started, shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
        idle();
    }

    /** Lets time pass on the main thread (delayed posts), while network answers arrive. */
    protected static void pass(long millis) {
        // idleFor advances the looper clock and runs posts that fall due; tests call it inside
        // waitUntil so periodic polling gets its turn.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Photos chosen in a screen's picture gallery: its add tile, "从相册选择" and the picker's answer. */
    protected void choosePhotos(Activity screen, GridView gallery, int count) throws IOException {
        // Builds the picker's answer as a JSON array; for example, count 2 gives two objects whose
        // filePath values are photo0.jpg and photo1.jpg in the cache dir.
        StringBuilder picked = new StringBuilder("[");
        for (int i = 0; i < count; i++) {
            File photo = new File(app.getCacheDir(), "photo" + i + ".jpg");
            try (FileOutputStream out = new FileOutputStream(photo)) {
                // Each file is a real 64x48 JPEG at quality 90, so the screen has actual image
                // data to read.
                Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
            }
            picked.append(i > 0 ? "," : "").append("{\"mediaType\":\"image\",\"filePath\":\"").append(photo.getPath()).append("\"}");
        }
        // The add tile is taken to be the gallery's last child; tapping its picture view opens the
        // source dialog.
        gallery.getChildAt(gallery.getChildCount() - 1)
                .findViewById(com.ixvoro.android.zsww.base.R.id.adapter_picture_gallery_item_picture_view).performClick();
        ListView sources = ShadowDialog.getLatestDialog().findViewById(com.ixvoro.android.zsww.base.R.id.dialog_codeinfo_seletor_listview);
        // Position 1 is the second source entry, and the screen starts a picker for it; the test
        // answers that start with RESULT_OK and the JSON under selectResult.
        sources.performItemClick(null, 1, 1);
        Intent chooser = waitForStarted(screen);
        shadowOf(screen).receiveResult(chooser, Activity.RESULT_OK, new Intent().putExtra("selectResult", picked.append("]").toString()));
        idle();
    }

    protected static void pressDialogButton(int button) {
        // button picks which dialog button to press, for example android.R.id.button3 for the
        // neutral one; idle then lets its listener's work run.
        ShadowDialog.getLatestDialog().findViewById(button).performClick();
        idle();
    }
}
