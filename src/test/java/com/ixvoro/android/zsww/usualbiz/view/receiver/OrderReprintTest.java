package com.ixvoro.android.zsww.usualbiz.view.receiver;

import static com.ixvoro.android.zsww.usualbiz.view.receiver.PrintFixtures.order;
import static com.ixvoro.android.zsww.usualbiz.view.receiver.PrintFixtures.pages;
import static com.ixvoro.android.zsww.usualbiz.view.receiver.PrintFixtures.printer;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.fasterxml.jackson.databind.node.ObjectNode;
import com.ixvoro.android.route.Router;
import com.ixvoro.android.zsww.testing.AppTest;
import com.ixvoro.android.zsww.testing.BluetoothStandIn;
import com.ixvoro.android.zsww.usualbiz.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.List;

@Config(shadows = BluetoothStandIn.Link.class)
public class OrderReprintTest extends AppTest {

    /** The reprint hub as the menu opens it (YDBD01 goes to its route). */
    private OrderReprintActivity openHub() {
        // Navigation must happen first: waitForStarted() then returns the intent the router
        // started, and the hub is built from that intent.
        Router.buildPostcardFromPath("/receiver/OrderReprintActivity").navigate();
        return Robolectric.buildActivity(OrderReprintActivity.class, waitForStarted()).setup().get();
    }

    /** The hub's reprint of one waybill: the print screen the router opens, connected to the printer. */
    private OrderPrintAgain reprint(OrderReprintActivity hub, String code, BluetoothStandIn printer) {
        type(hub, R.id.activity_order_reprint_scan_code, code);
        click(hub, R.id.activity_order_reprint_btn_reprint);
        // The reprint button makes the hub start the next screen through the router; this intent
        // is captured and checked to target OrderPrintAgain before that screen is built by hand.
        Intent intent = waitForStarted(hub);
        assertEquals(OrderPrintAgain.class.getName(), intent.getComponent().getClassName());
        OrderPrintAgain screen = Robolectric.buildActivity(OrderPrintAgain.class, intent).setup().get();
        // Returns only once the screen has connected to the printer, so a following print click
        // has a live link.
        waitUntil(printer::connected);
        return screen;
    }

    @Test
    public void reprintOfOneWaybillPrintsItsSubOrderLabelsAndReportsThem() {
        logIn("demo", "Demo@2024");
        BluetoothStandIn printer = printer(app, "LPQ58");
        // Amount 2 makes the stored order have two pieces, so two labels and two reprint records
        // are expected.
        order(server, "80011000009", 2);

        OrderPrintAgain screen = reprint(openHub(), "80011000009", printer);
        assertEquals("80011000009", ((TextView) screen.findViewById(R.id.activity_order_print_again_transorder_number)).getText().toString());
        assertEquals("2", ((TextView) screen.findViewById(R.id.activity_order_print_again_amount)).getText().toString());
        click(screen, R.id.activity_order_print_again_btn_print);
        // Reprint records reach the server after printing, so waiting on both rows also waits for
        // both pages.
        waitUntil(() -> server.store.table("reprints").size() == 2);

        // One label a piece, each drawn from the order: waybill, piece, dispatch site, weight,
        // recipient, and the sorting barcode (sub-order, change count, dispatch site code).
        String labels = printer.receivedText();
        assertEquals(2, pages(printer));
        assertTrue(labels.contains("T 24 0 8 85 800 1100 0009\r\n"));
        assertTrue(labels.contains("T 24 0 330 66 【补】\r\n"));
        assertTrue(labels.contains("T 55 0 247 311 深圳南山网点\r\n"));
        assertTrue(labels.contains("T 24 0 264 372 8.5kg/0.04\r\n"));
        assertTrue(labels.contains("T 24 0 8 476 【送货上门】深圳市南山区科技园2栋【陈先\r\n"));
        // The piece counters must appear in piece order: the 1/2 label is printed before the 2/2
        // label.
        assertTrue(labels.indexOf("T 24 0 7 364 1/2\r\n") < labels.indexOf("T 24 0 7 364 2/2\r\n"));
        assertTrue(labels.contains("BARCODE 128 2 1 120 8 609 800110000090010SZ001\r\n"));
        assertTrue(labels.contains("BARCODE 128 2 1 120 8 609 800110000090020SZ001\r\n"));
        List<ObjectNode> reprints = server.store.table("reprints");
        // Sub-order codes are the waybill followed by a three-digit piece number, 001 and 002
        // here.
        assertEquals("80011000009001", reprints.get(0).get("subCode").asText());
        assertEquals("80011000009002", reprints.get(1).get("subCode").asText());
        // Piece-label reprints are reported with code type 73; the receipt test below expects 72
        // for its receipt.
        assertEquals(73, reprints.get(1).get("codeTypeId").asInt());
    }

    @Test
    public void mainOrderAndPaperReceiptAreReprinted() {
        logIn("demo", "Demo@2024");
        BluetoothStandIn printer = printer(app, "LPQ58");
        ObjectNode order = order(server, "80011000010", 1);
        order.put("podCode", "HD80011000010");
        order.put("checkOrder", "纸质回单");
        order.put("podSignRequired", "签名|盖章");
        order.put("podAmount", 2);

        OrderPrintAgain screen = reprint(openHub(), "80011000010", printer);
        // The main-order button prints a single page by itself, with no dialog and no server
        // record awaited.
        click(screen, R.id.print_msk);
        waitUntil(() -> pages(printer) == 1);
        assertTrue(printer.receivedText().contains("T 24 0 72 81 电子主单\r\n"));

        click(screen, R.id.activity_order_print_again_print_more);
        ListView options = ShadowAlertDialog.getLatestAlertDialog()
                .findViewById(com.ixvoro.android.zsww.base.R.id.dialog_codeinfo_seletor_listview);
        // Option 0 of the print-more list is the paper receipt, which is set up by the podCode,
        // checkOrder, podSignRequired and podAmount fields above.
        options.performItemClick(null, 0, 0);
        waitUntil(() -> server.store.table("reprints").size() == 1);
        // Splitting on the page header leaves an empty piece at index 0 and the main order at
        // index 1, so index 2 is the receipt.
        String receipt = printer.receivedText().split(PrintFixtures.PAGE)[2];
        assertTrue(receipt.contains("T90 24 0 488 536 HD80011000010\r\n"));
        assertTrue(receipt.contains("运单号：800 1100 0010\r\n"));
        assertTrue(receipt.contains("回单张数：2\r\n"));
        // The receipt's sign requirements are ticked: 签名 and 盖章, not 身份证号码.
        assertTrue(receipt.contains("T 24 0 71 144 ■\r\n") && receipt.contains("T 24 0 71 456 ■\r\n"));
        // The 身份证号码 box sits at y 256, between the two ticked rows, and must stay empty because it
        // is not in podSignRequired.
        assertFalse(receipt.contains("T 24 0 71 256 ■"));
        ObjectNode reported = server.store.table("reprints").get(0);
        assertEquals(72, reported.get("codeTypeId").asInt());
        assertEquals("HD80011000010", reported.get("subCode").asText());
        assertEquals("寄出标签", reported.get("tag").asText());
    }

    @Test
    public void dispatchSitePrintsSignCopyAndTurnoverBoxLabels() {
        // Site 12 dispatches the order, and its site bit 1 lets it print sign copies.
        server.store.find("sites", "id", 12).put("siteBit", "01100000");
        // The user logs in only after the site bit is set, so the session sees site 12 with
        // sign-copy printing allowed.
        logIn("demo_sz", "Demo@2024");
        BluetoothStandIn printer = printer(app, "LPQ58");
        ObjectNode order = order(server, "80011000013", 1);
        // The UNSIGNED accept status and the box details give this order more print-more choices;
        // the dialog must list three.
        order.put("acceptStatus", "UNSIGNED");
        ObjectNode box = order.putArray("boxDetails").addObject();
        box.put("deviceCode", "CYX0001");
        box.put("forwardCode", "CYX0001F01");
        box.put("reverseCode", "CYX0001R01");
        box.putArray("subCodes").add("80011000013001");

        OrderPrintAgain screen = reprint(openHub(), "80011000013", printer);
        click(screen, R.id.activity_order_print_again_print_more);
        ListView options = ShadowAlertDialog.getLatestAlertDialog()
                .findViewById(com.ixvoro.android.zsww.base.R.id.dialog_codeinfo_seletor_listview);
        assertEquals(3, options.getAdapter().getCount());
        // Option 1 is the sign copy, which prints two pages: the 签收联 and the 留存联.
        options.performItemClick(null, 1, 1);
        waitUntil(() -> pages(printer) == 2);
        assertTrue(printer.receivedText().contains("T 24 0 35 51 签收联\r\n"));
        assertTrue(printer.receivedText().contains("T 24 0 35 81 留存联\r\n"));

        click(screen, R.id.activity_order_print_again_print_more);
        ((ListView) ShadowAlertDialog.getLatestAlertDialog()
                .findViewById(com.ixvoro.android.zsww.base.R.id.dialog_codeinfo_seletor_listview)).performItemClick(null, 2, 2);
        // The turnover-box option asks for confirmation, and nothing prints until the positive
        // button is clicked.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitUntil(() -> pages(printer) == 3);
        // The box barcode follows the piece-label pattern: the forward code, then 0, then the
        // dispatch site code.
        assertTrue(printer.receivedText().contains("BARCODE 128 1 1 80 10 88 CYX0001F010SZ001\r\n"));
    }

    @Test
    public void pickOrderOfTheWaybillTheH5PageAsksForPrintsBothCopies() {
        logIn("demo", "Demo@2024");
        BluetoothStandIn printer = printer(app, "LPQ58");
        // Pickup site 11 is the demo user's site, so this user may print the pick order.
        order(server, "80011000011", 1).put("pickupSiteId", 11);

        // H5's print event opens the hub with the waybill filled in.
        Intent fromH5 = new Intent(app, OrderReprintActivity.class).putExtra("default_code", "80011000011");
        OrderReprintActivity hub = Robolectric.buildActivity(OrderReprintActivity.class, fromH5).setup().get();
        // The pick-order button prints directly from the hub, with no print screen in between,
        // producing a signature copy and a stub copy.
        click(hub, R.id.activity_order_reprint_btn_print_pick_order);
        waitUntil(() -> pages(printer) == 2);

        String[] copies = printer.receivedText().split(PrintFixtures.PAGE);
        assertTrue(copies[1].contains("寄件客户签名联"));
        assertTrue(copies[2].contains("寄件客户存根联"));
        assertTrue(copies[1].contains("T 24 0 63 122 姓名:陈先生\r\n"));
        // Confirms that the scanned waybill, not some other value, was sent to the pick-order
        // lookup.
        assertEquals("80011000011", server.lastCall("orderitem/getPickUpOrderPrintInfoByScanCode").data().get("code").asText());
    }

    @Test
    public void hubRefusesEmptyUnknownAndOtherSitesPickOrders() {
        logIn("demo", "Demo@2024");
        BluetoothStandIn printer = printer(app, "LPQ58");
        order(server, "80011000012", 1).put("pickupSiteId", 12);
        OrderReprintActivity hub = openHub();

        // With the scan field empty, the hub shows a field error and sends no search request.
        click(hub, R.id.activity_order_reprint_btn_reprint);
        assertEquals("请扫描运单号", ((TextView) hub.findViewById(R.id.activity_order_reprint_scan_code)).getError().toString().trim());
        assertNull(server.lastCall("orderitem/searchSubCodesByTransorderCode"));

        // A code the server does not know gives a toast and starts no screen.
        type(hub, R.id.activity_order_reprint_scan_code, "80011999999");
        click(hub, R.id.activity_order_reprint_btn_reprint);
        waitUntil(() -> "没有找匹配的数据".equals(latestToast()));
        assertNull(nextStarted(hub));

        // Pickup site 12 is not the demo user's site 11, so the hub refuses with a dialog.
        type(hub, R.id.activity_order_reprint_scan_code, "80011000012");
        click(hub, R.id.activity_order_reprint_btn_print_pick_order);
        waitUntil(() -> "只有提货站点可以打印提货单".equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage())));
        // The refusal comes before any printing, so the printer is never connected.
        assertEquals(0, printer.connections());
    }
}
