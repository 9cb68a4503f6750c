package com.ixvoro.android.zsww.usualbiz.view.receiver;

import android.content.Context;

import com.fasterxml.jackson.databind.node.ObjectNode;
import com.ixvoro.android.v5.v5comm.DeviceUtils;
import com.ixvoro.android.zsww.testing.BluetoothStandIn;

import java.text.SimpleDateFormat;
import java.util.Date;

import stubs.server.Json;
import stubs.server.StandInServer;

/** Orders and printers of the printing tests. */
final class PrintFixtures {
    static final String PAGE = "! 0 200 200 800 1\r\n";

    private PrintFixtures() {
    }

    /** An order sent by site 11 (the demo user's) to site 12, as order entry stores it. */
    static ObjectNode order(StandInServer server, String code, int amount) {
        ObjectNode order = Json.object();
        order.put("code", code);
        order.put("sendSiteId", 11);
        order.put("dispSiteId", 12);
        order.put("customerName", "上海优品电器");
        order.put("sendPhone", "13900000011");
        order.put("sendAddress", "上海市浦东新区张江路88号");
        order.put("acceptPerson", "陈先生");
        order.put("acceptPhone", "13700000041");
        order.put("acceptAddress", "深圳市南山区科技园2栋");
        order.put("amount", amount);
        order.put("actualWeight", 8.5);
        order.put("cubic", 0.04);
        order.put("pack", "2纸");
        order.put("basicServiceId", 6);
        order.put("basicServiceName", "送货上门");
        order.put("createdTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        return server.store.insert("orderItems", order);
    }

    /** A label printer paired and saved as the printer, the way the device settings save it. */
    static BluetoothStandIn printer(Context context, String name) {
        BluetoothStandIn printer = BluetoothStandIn.pair(name, "00:11:22:33:44:55");
        DeviceUtils.getPreferences(context).edit().putString("BluetoothPrinter", printer.address)
                .putString("BluetoothType", name + " " + printer.address).commit();
        return printer;
    }

    /** How many label pages the printer has received (the CPCL driver opens each with PAGE). */
    static int pages(BluetoothStandIn printer) {
        return printer.receivedText().split(PAGE, -1).length - 1;
    }
}
