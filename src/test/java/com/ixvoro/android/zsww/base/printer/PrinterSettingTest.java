/*
 * Exercises the Bluetooth device settings end to end under Robolectric. Devices are paired through
 * BluetoothStandIn, chosen in the settings screens, and saved to the DeviceUtils preferences under
 * "BluetoothType", "BluetoothPrinter" and "BluetoothWeightor". The print test and an H5 page's
 * weighing call then use those saved choices. The private helpers open the settings screen through
 * the router, select a spinner row by its "name address" label, build expected command bytes, and
 * search a printer's received bytes for them. The tests that skip the settings screens write the
 * same preference keys themselves, in the same formats.
 */
package com.ixvoro.android.zsww.base.printer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.Spinner;

import com.ixvoro.android.bsprinter.manager.PrinterManager;
import com.ixvoro.android.route.Router;
import com.ixvoro.android.v5.v5comm.DeviceUtils;
import com.ixvoro.android.zsww.base.R;
import com.ixvoro.android.zsww.testing.AppTest;
import com.ixvoro.android.zsww.testing.BluetoothStandIn;
import com.ixvoro.android.zsww.usualbiz.h5react.H5Page;
import com.ixvoro.android.zsww.usualbiz.view.main.H5MenuWebActivity;
import com.ixvoro.android.zsww.usualbiz.view.mine.set.SetActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;

/**
 * Applies BluetoothStandIn.Link as a Robolectric shadow for every test in this class, so it is in
 * effect for every connection these tests open.
 */
@Config(shadows = BluetoothStandIn.Link.class)
public class PrinterSettingTest extends AppTest {

    /**
     * Navigates by router path first, then builds SetActivity from the intent that
     * waitForStarted() returns, so the activity receives exactly what the router produced.
     */
    private SetActivity openSettings() {
        Router.buildPostcardFromPath("/mine/setActivity").navigate();
        return Robolectric.buildActivity(SetActivity.class, waitForStarted()).setup().get();
    }

    /** Picks the row showing this device (name and address) in one of the setting's lists. */
    private static void pick(Activity settings, int list, BluetoothStandIn device) {
        Spinner spinner = settings.findViewById(list);
        // The cast assumes the spinner holds a BluetoothDeviceSettingActivity.DeviceAdapter; any
        // other adapter ends the test with a ClassCastException.
        BluetoothDeviceSettingActivity.DeviceAdapter rows = (BluetoothDeviceSettingActivity.DeviceAdapter) spinner.getAdapter();
        for (int i = 0; i < rows.getCount(); i++) {
            if ((device.name + " " + device.address).equals(rows.getSelectedItem(i).name)) {
                spinner.setSelection(i);
                return;
            }
        }
        // Reached only when no row matched, so an unlisted device fails the test with its name
        // rather than leaving the old selection.
        throw new AssertionError(device.name + " not listed");
    }

    /** Bytes of a command: ints as bytes, strings in GBK. */
    private static byte[] bytes(Object... parts) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (Object part : parts) {
            if (part instanceof String) {
                // Strings are encoded with BluetoothStandIn.GBK so expected text compares byte for
                // byte with what the printer side received.
                out.writeBytes(((String) part).getBytes(BluetoothStandIn.GBK));
            } else {
                out.write((Integer) part);
            }
        }
        return out.toByteArray();
    }

    /**
     * Returns whether command occurs as one contiguous run anywhere in all the bytes the printer
     * has received so far; an empty command matches at offset 0 and returns true.
     */
    private static boolean sent(BluetoothStandIn printer, byte[] command) {
        byte[] all = printer.received();
        outer:
        for (int i = 0; i + command.length <= all.length; i++) {
            for (int j = 0; j < command.length; j++) {
                if (all[i + j] != command[j]) {
                    // The labelled continue abandons this start offset at the first mismatching
                    // byte and tries the next one.
                    continue outer;
                }
            }
            return true;
        }
        return false;
    }

    @Test
    public void pickedPrinterAndScaleAreWhatThePrintAndWeighJobsUse() throws Exception {
        logIn("demo", "Demo@2024");
        BluetoothStandIn printer = BluetoothStandIn.pair("JLP352", "00:11:22:33:44:55");
        BluetoothStandIn scale = BluetoothStandIn.pair("C61", "00:11:22:33:44:66");
        SetActivity set = openSettings();
        click(set, com.ixvoro.android.zsww.usualbiz.R.id.activity_set_print_setting);
        // Robolectric records started activities instead of launching them, so the intent is taken
        // from the shadow and the setting screen is built from it by hand.
        Intent settingIntent = shadowOf(set).getNextStartedActivity();
        BluetoothDeviceSettingActivity setting = Robolectric.buildActivity(BluetoothDeviceSettingActivity.class, settingIntent).setup().get();
        pick(setting, R.id.activity_bluetooth_device_setting_spBTDevices1, printer);
        // The first spinner takes the printer and the third takes the scale; the second spinner is
        // left as it is.
        pick(setting, R.id.activity_bluetooth_device_setting_spBTDevices3, scale);
        click(setting, R.id.activity_bluetooth_device_setting_btnSet);
        assertTrue(setting.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(setting).getResultCode());
        SharedPreferences saved = DeviceUtils.getPreferences(app);
        assertEquals("JLP352 00:11:22:33:44:55", saved.getString("BluetoothType", null));
        // Unlike the printer's "name address" type string, the scale is saved as its bare address.
        assertEquals(scale.address, saved.getString("BluetoothWeightor", null));

        // The settings' print test goes to the picked printer through its driver (JLP352's commands).
        click(set, com.ixvoro.android.zsww.usualbiz.R.id.activity_set_printer_test);
        byte[] print = bytes(0x1A, 0x4F, 0x03, 0, 1, 100, 0);
        // Polled because the bytes arrive after the click returns; once this run is seen, the
        // following assertions check the other runs without waiting.
        waitUntil(() -> sent(printer, print));
        assertTrue(sent(printer, bytes(0x1A, 0x5B, 0x03, 0x60, 0x02, 0x20, 0x03, 0)));
        assertTrue(sent(printer, bytes(0x1A, 0x30, 0, 0, 0, 0x62, 0x01, (int) 'I', 80, 0, 3, 0, "HD12356789", 0)));
        assertTrue(sent(printer, bytes(0x1A, 0x54, 0x01, 40, 0, 0x58, 0x02, 24, 0, 5, 0, "请与标准打印图例比较，两", 0)));

        // An H5 page's weighing reads the picked scale, which sends its reading reversed between '='.
        H5MenuWebActivity home = Robolectric.buildActivity(H5MenuWebActivity.class, new Intent(app, H5MenuWebActivity.class)).setup().get();
        // Waits until the page's task-list request reaches the server, so the page is loaded
        // before native calls are made into it.
        waitUntil(() -> server.lastCall("siteSchool/notCompletedTaskList") != null);
        H5Page page = new H5Page(home.getWebView());
        // The returned id is what page.answer(id) later matches to this call's reply.
        String id = page.call("{\"eventName\":\"nativeCall\",\"action\":\"getBtWeightValue\"}");
        // Sending before the scale is connected would give the app nothing to read, so the test
        // waits for the link first.
        waitUntil(scale::connected);
        // Three readings are sent, the last without a newline; "53.21" read in reverse is "12.35",
        // the value asserted below within 0.001.
        scale.send("=53.21=\n=53.21=\n=53.21".getBytes(StandardCharsets.US_ASCII));
        waitUntil(() -> page.answer(id) != null);
        JSONObject weight = page.answer(id).getJSONObject("data");
        assertEquals("READY", weight.getString("status"));
        assertEquals(12.35, weight.getDouble("value"), 0.001);
    }

    @Test
    public void printerSettingListsPairedPrintersOnlyOnceThereAreSome() {
        // The adapter is enabled but nothing is paired yet, so the screen shows the
        // no-paired-devices toast and keeps its Set button disabled.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        Router.buildPostcardFromPath("/base/BlueToothPrinterSettingActivity").navigate();
        BluetoothPrinterSettingActivity setting = Robolectric.buildActivity(BluetoothPrinterSettingActivity.class, waitForStarted()).setup().get();
        assertEquals("没有任何配对的蓝牙设备", latestToast());
        assertFalse(setting.findViewById(R.id.activity_bluetooth_printer_setting_btnSet).isEnabled());

        BluetoothStandIn printer = BluetoothStandIn.pair("XT413", "00:11:22:33:44:77");
        // A device paired after the screen opened appears only after Refresh.
        click(setting, R.id.activity_bluetooth_printer_setting_btnRefreshDevice);
        Spinner spinner = setting.findViewById(R.id.activity_bluetooth_printer_setting_spBTDevices);
        assertEquals("XT413 00:11:22:33:44:77", ((BluetoothPrinterSettingActivity.DeviceAdapter) spinner.getAdapter()).getSelectedItem(0).name);
        spinner.setSelection(0);
        click(setting, R.id.activity_bluetooth_printer_setting_btnSet);
        assertTrue(setting.isFinishing());
        // This screen saves both the bare address under "BluetoothPrinter" and the "name address"
        // string under "BluetoothType".
        assertEquals(printer.address, DeviceUtils.getPreferences(app).getString("BluetoothPrinter", null));
        assertEquals("XT413 00:11:22:33:44:77", DeviceUtils.getPreferences(app).getString("BluetoothType", null));
    }

    @Test
    public void xt413PrinterIsSentItsPageCommands() {
        logIn("demo", "Demo@2024");
        BluetoothStandIn printer = BluetoothStandIn.pair("XT413", "00:11:22:33:44:77");
        // Written directly instead of through the setting screen, using the same two keys and the
        // "name address" form that the screens save.
        DeviceUtils.getPreferences(app).edit().putString("BluetoothPrinter", printer.address)
                .putString("BluetoothType", "XT413 " + printer.address).commit();

        // The expected bytes differ from those in the first test for the same print test, so which
        // commands are sent follows the saved type.
        click(openSettings(), com.ixvoro.android.zsww.usualbiz.R.id.activity_set_printer_test);
        byte[] print = bytes(0x1A, 0x4F, 0x03, 0, 1, 0x20, 0x03);
        waitUntil(() -> sent(printer, print));
        assertTrue(sent(printer, bytes(0x1A, 0x5B, 0x01, 0, 0x1A, 0x5D, 0, 0x1A, 0x5B, 0x01, 1, 0x1A, 0x5D, 0, 0x1A, 0x4E, 0x01, 1,
                0x1A, 0x5B, 0x03, 0x60, 0x02, 0x20, 0x03, 0)));
        assertTrue(sent(printer, bytes(0x1A, 0x30, 0, 0, 0, 0x62, 0x01, 1, 80, 0, 3, "HD12356789", 0)));
        assertTrue(sent(printer, bytes(0x1A, 0x54, 0, 0, 0, 0x18, 0, 0x10, 0, "文", 0)));
        String qr = "https://t.example/qr/code/12345678901";
        // The length byte is the content length plus 2, e.g. 39 for this 37-character string;
        // because bytes() keeps only the low 8 bits, a content longer than 253 characters would
        // wrap.
        assertTrue(sent(printer, bytes(0x1A, 0x31, 0, qr.length() + 2, 2, 0x7C, 0x01, 0x08, 0x01, 4, 5, qr, 0)));
    }

    @Test
    public void printTestWithoutAReachablePrinterSaysSo() {
        logIn("demo", "Demo@2024");
        SetActivity set = openSettings();
        // With no printer saved, the print test only shows the toast asking for a printer to be
        // set.
        click(set, com.ixvoro.android.zsww.usualbiz.R.id.activity_set_printer_test);
        waitUntil(() -> "没有可用的蓝牙打印机，请先设置".equals(latestToast()));

        BluetoothStandIn printer = BluetoothStandIn.pair("JLP352", "00:11:22:33:44:55");
        DeviceUtils.getPreferences(app).edit().putString("BluetoothPrinter", printer.address)
                .putString("BluetoothType", "JLP352 " + printer.address).commit();
        // The printer is saved and paired but the adapter is now off, so connecting fails and the
        // toast names the saved type string.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(false);
        click(set, com.ixvoro.android.zsww.usualbiz.R.id.activity_set_printer_test);
        waitUntil(() -> "连接打印机失败(JLP352 00:11:22:33:44:55)，请检查打印机是否开启".equals(latestToast()));
        // Zero connections shows that the failure happened before any link to the device was
        // opened.
        assertEquals(0, printer.connections());
    }

    /** closePrinter on the printer manager closes the link to the printer. */
    @Test
    public void closePrinterClosesTheLink() {
        BluetoothStandIn printer = BluetoothStandIn.pair("CPCL", "00:11:22:33:44:99");
        PrinterManager.init(app);
        // PrinterManager is static, so it is disconnected first and starts this test without a
        // link from earlier use.
        PrinterManager.disconnect();
        assertTrue(PrinterManager.ensureConnected(printer.address));
        assertTrue(printer.connected());
        assertTrue(PrinterManager.closePrinter());
        assertFalse(printer.connected());
    }
}
