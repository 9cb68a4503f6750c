/*
 * Drives the receiver hub's batch printing screens end to end against the test server and a
 * simulated Bluetooth printer, then checks what reached the printer and the server. Most tests
 * sign in, seed orders through PrintFixtures, open the hub by its route and follow its menu into a
 * batch screen. Each next activity is built by hand from the intent the previous one started.
 * Steps the screens post with a delay, such as print polls and pauses between labels, only run
 * when the main looper's clock moves on, which waitWithClock does. The last test starts the batch
 * reprint screen straight from a cached batch file, with no sign-in.
 */
package com.ixvoro.android.zsww.usualbiz.view.receiver;

import static com.ixvoro.android.zsww.usualbiz.view.receiver.PrintFixtures.order;
import static com.ixvoro.android.zsww.usualbiz.view.receiver.PrintFixtures.pages;
import static com.ixvoro.android.zsww.usualbiz.view.receiver.PrintFixtures.printer;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixvoro.android.route.Router;
import com.ixvoro.android.zsww.testing.AppTest;
import com.ixvoro.android.zsww.testing.BluetoothStandIn;
import com.ixvoro.android.zsww.usualbiz.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.function.BooleanSupplier;

/** The hub's batch screens: batch reprint, chat-log print and package labels. */
@Config(shadows = BluetoothStandIn.Link.class)
public class BatchPrintTest extends AppTest {

    /** The reprint hub as the menu opens it. */
    private OrderReprintActivity hub() {
        // The hub is reached by the same route path the menu uses, and the activity is built from
        // the intent that navigation produced, so it gets the same extras.
        Router.buildPostcardFromPath("/receiver/OrderReprintActivity").navigate();
        return Robolectric.buildActivity(OrderReprintActivity.class, waitForStarted()).setup().get();
    }

    /** Waits while the screens' delayed steps (print polls, pauses between labels) come due. */
    private static void waitWithClock(BooleanSupplier condition) {
        waitUntil(() -> {
            // The main looper's clock is advanced 200 ms on every check, so steps posted with a
            // delay come due between checks.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            return condition.getAsBoolean();
        });
    }

    /**
     * Three orders are seeded with 2, 1 and 1 pieces, and the third gets another customer name.
     * Only the first two match the sender keyword, as the list size of 2 and the absent third code
     * show, which gives 2 + 1 = 3 sub-orders to reprint.
     */
    @Test
    public void batchReprintPrintsTheSubOrdersOfTheSendersOrders() {
        logIn("demo", "Demo@2024");
        BluetoothStandIn printer = printer(app, "LPQ58");
        order(server, "80011000021", 2);
        order(server, "80011000022", 1);
        order(server, "80011000023", 1).put("customerName", "上海家居仓");

        OrderReprintActivity hub = hub();
        click(hub, R.id.activity_order_reprint_menu_batch_print);
        OrderPrintAgainBatch batch = Robolectric.buildActivity(OrderPrintAgainBatch.class, waitForStarted(hub)).setup().get();
        // The batch screen's printer connection is awaited before the search is driven.
        waitUntil(printer::connected);
        // Search by sender and the print-other option are picked before typing, and the server
        // call is then checked for carrying the keyword as customerName.
        click(batch, R.id.activity_order_print_again_batch_rb_search_by_sender);
        click(batch, R.id.activity_order_print_again_batch_rb_print_other);
        type(batch, R.id.activity_order_print_again_batch_kw, "优品");
        click(batch, R.id.activity_order_print_again_batch_btn_search);
        waitUntil(() -> batch.adapter.getAllData().size() == 2);
        assertEquals("优品", server.lastCall("orderitem/listPrintInfoBySenderInfo").data().get("customerName").asText());

        // The confirm dialog counts sub-orders, not orders, so two selected orders give 3 in its
        // message.
        click(batch, R.id.activity_order_print_again_batch_selectall_checkbox);
        click(batch, R.id.activity_order_print_again_batch_btn_print_suborder);
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("将要打印3个子单，请确认打印机纸张充足", shadowOf(confirm).getMessage().toString());
        // The screen puts its confirming action on the neutral button.
        confirm.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        // One reprint record is stored per sub-order, and the printer's page count must match it.
        waitUntil(() -> server.store.table("reprints").size() == 3);

        assertEquals(3, pages(printer));
        String labels = printer.receivedText();
        assertFalse(labels.contains("80011000023"));
        // Each label holds a BARCODE command line ending in CRLF whose text begins with that
        // order's code, while the third order's code appears nowhere.
        assertTrue(labels.contains("BARCODE 128 2 1 120 8 609 800110000210020SZ001\r\n"));
        assertTrue(labels.contains("BARCODE 128 2 1 120 8 609 800110000220010SZ001\r\n"));
    }

    /**
     * The pasted chat holds three waybill-shaped numbers, one of them repeated, plus a 12-digit
     * phone number that is not counted, so the toast reports 3.
     */
    @Test
    public void chatLogPrintFindsTheWaybillNumbersAndPrintsEach() {
        logIn("demo", "Demo@2024");
        BluetoothStandIn printer = printer(app, "LPQ58");
        order(server, "80011000031", 2).put("sendPerson", "刘经理").put("weight", 9.5);
        OrderReprintActivity hub = hub();
        click(hub, R.id.activity_order_reprint_btn_print_by_chat);
        ChatLogBatchPrintActivity chat = Robolectric.buildActivity(ChatLogBatchPrintActivity.class, waitForStarted(hub)).setup().get();

        type(chat, R.id.activity_chat_log_batch_print_chat_message,
                "刘经理 10:02\n今天两单：80011000031，80011999999\n电话 138000000011 明天再发\n80011000031");
        click(chat, R.id.activity_chat_log_batch_print_recoganize);
        assertEquals("识别到3个运单", latestToast());
        // The wait ends once the second, unknown number is resolved, and by then the first row is
        // asserted printed.
        waitWithClock(() -> chat.mDataSource.get(1).printStatus.equals("no_data"));

        assertEquals("printed", chat.mDataSource.get(0).printStatus);
        // The known order's row shows sender, weight to two decimals (9.5 becomes 9.50), volume
        // and piece count.
        assertEquals("刘经理 9.50kg 0.04m³ 2件", chat.mDataSource.get(0).info);
        assertEquals("单号错误或未录单", chat.mDataSource.get(1).info);
        // The repeat of the first number carries the status string deplicated and is not printed
        // again, so the printer holds only the known order's 2 pages.
        assertEquals("deplicated", chat.mDataSource.get(2).printStatus);
        assertEquals(2, pages(printer));
    }

    /**
     * One order of 2 pieces is tied to a package code, and an unknown package code is scanned
     * first to check the screen's not-found message.
     */
    @Test
    public void packageLabelsArePrintedAndSummedUpPerPackage() {
        logIn("demo", "Demo@2024");
        BluetoothStandIn printer = printer(app, "LPQ58");
        order(server, "80011000041", 2).put("packageCode", "TB2024000041");
        OrderReprintActivity hub = hub();
        click(hub, R.id.activity_order_reprint_tv_package_print);
        PackagePrintActivity packages = Robolectric.buildActivity(PackagePrintActivity.class, waitForStarted(hub)).setup().get();
        waitUntil(printer::connected);

        EditText scan = packages.findViewById(R.id.activity_package_print_etcode);
        scan.setText("TB2024999999");
        // The DONE editor action on the scan field is what submits the typed code.
        scan.onEditorAction(EditorInfo.IME_ACTION_DONE);
        waitUntil(() -> findText(packages.getWindow().getDecorView(), "未取得该运单信息") != null);
        scan.setText("TB2024000041");
        scan.onEditorAction(EditorInfo.IME_ACTION_DONE);
        // Two pages come out for the 2 pieces, and then the counter reads one waybill in the data
        // and one printed.
        waitWithClock(() -> pages(printer) == 2);
        waitWithClock(() -> "打印数据1票，已打印1票".equals(((TextView) packages.findViewById(R.id.activity_package_print_cnt)).getText().toString()));

        click(packages, R.id.activity_package_print_view_summary);
        PackagePrintSummaryActivity summary = Robolectric.buildActivity(PackagePrintSummaryActivity.class, waitForStarted(packages)).setup().get();
        // The summary counts printed pieces (2) apart from waybills (1).
        waitUntil(() -> "2".equals(((TextView) summary.findViewById(R.id.activity_package_print_summary_bill_count_printed)).getText().toString()));
        assertEquals("1", ((TextView) summary.findViewById(R.id.activity_package_print_summary_bill_count)).getText().toString());
        ((View) findText(summary.getWindow().getDecorView(), "80011000041").getParent()).performClick();
        // The detail screen comes from clicking the summary row that holds the waybill. Its first
        // sub-order is the waybill followed by 001, and its list has one row per piece.
        PackagePrintDetailActivity detail = Robolectric.buildActivity(PackagePrintDetailActivity.class, waitForStarted(summary)).setup().get();
        RecyclerView pieces = detail.findViewById(R.id.activity_package_print_detail_list);
        // The RecyclerView has no children until its data arrives and it lays out, hence the wait
        // before reading rows.
        waitWithClock(() -> pieces.getChildCount() > 0);
        assertEquals(2, pieces.getAdapter().getItemCount());
        assertEquals("80011000041001", ((TextView) pieces.getChildAt(0).findViewById(R.id.listview_package_print_detail_item_suborder)).getText().toString());
        assertEquals("演示员工", ((TextView) pieces.getChildAt(0).findViewById(R.id.listview_package_print_detail_item_user)).getText().toString());
    }

    /**
     * A batch file named after the batch number is written under BLogs in the app's external files
     * folder, holding one order code with amount 2, and the screen is started with only that batch
     * number.
     */
    @Test
    public void cachedBatchScreenIsFreedOnceThePrinterConnects() throws IOException {
        BluetoothStandIn printer = printer(app, "LPQ58");
        File batch = new File(new File(app.getExternalFilesDir(null), "BLogs"), "B2024");
        batch.getParentFile().mkdirs();
        Files.write(batch.toPath(), "[{\"code\":\"80011000021\",\"amount\":2}]".getBytes(StandardCharsets.UTF_8));
        Intent intent = new Intent(app, OrderBatchReprintActivity.class).putExtra("batchNo", "B2024");
        Robolectric.buildActivity(OrderBatchReprintActivity.class, intent).setup();
        waitUntil(printer::connected);
        // The latest dialog the screen showed must be closed after the printer connects, and
        // getLatestDialog must return one for this check to pass.
        waitUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
    }
}
