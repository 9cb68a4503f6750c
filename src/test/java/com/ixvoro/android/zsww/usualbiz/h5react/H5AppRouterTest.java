package com.ixvoro.android.zsww.usualbiz.h5react;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.widget.EditText;
import android.widget.ListView;

import com.ixvoro.android.zsww.base.R;
import com.ixvoro.android.zsww.base.media.MediaViewActivity;
import com.ixvoro.android.zsww.base.view.scanzview.SingleCaptureActivity;
import com.ixvoro.android.zsww.base.widget.volumCalculator.VolumeCalculator;
import com.ixvoro.android.zsww.testing.AppTest;
import com.ixvoro.android.zsww.usualbiz.view.accept.AcceptSubOrderInputActivity;
import com.ixvoro.android.zsww.usualbiz.view.main.H5MenuWebActivity;
import com.ixvoro.android.zsww.usualbiz.view.main.PoiViewMapActivity;
import com.ixvoro.android.zsww.usualbiz.view.receiver.OrderItemDetailActivity;
import com.ixvoro.android.zsww.usualbiz.view.receiver.OrderReprintActivity;
import com.ixvoro.android.zsww.usualbiz.view.receiver.PackagePicker;
import com.ixvoro.android.zsww.usualbiz.view.reportquerybiz.TraceOrderActivity;
import com.ixvoro.android.zsww.usualbiz.view.scan.TransBoxScanActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

public class H5AppRouterTest extends AppTest {
    /**
     * Set by openH5Home, which every test calls first; both fields stay null until then.
     */
    private H5MenuWebActivity home;
    private H5Page page;

    /** demo's H5 home (as LoginBiz opens it), its page loaded and its startup jobs done. */
    private void openH5Home() {
        // logIn throws an AssertionError when the login is refused or a step of the after-login
        // queue fails. It returns only after that queue has ended.
        logIn("demo", "Demo@2024");
        // setup() takes the activity through create, start and resume, so its startup work is
        // queued by the time the page is wrapped.
        home = Robolectric.buildActivity(H5MenuWebActivity.class, new Intent(app, H5MenuWebActivity.class)).setup().get();
        page = new H5Page(home.getWebView());
        // Reported before the wait below, which only ends once the app has sent the page a
        // message.
        page.loaded();
        // the startup queue ends by telling the page it is in front
        waitUntil(() -> page.lastMessage() != null);
    }

    /**
     * Suits events the app answers at once. It idles the main looper a single time, so a reply
     * that needs the network or another screen's result is still null here. Such events use
     * page.call with waitUntil or returnResult instead.
     */
    private JSONObject call(String event) {
        String id = page.call(event);
        idle();
        return page.answer(id);
    }

    /**
     * getNextStartedActivityForResult takes the oldest pending start off the shadow's list. If
     * nothing was started it is null, and reading its intent fails. For example, a scan must start
     * SingleCaptureActivity with request code 99.
     */
    private ShadowActivity.IntentForResult startedForResult(Class<?> screen, int requestCode) {
        ShadowActivity.IntentForResult started = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(screen.getName(), started.intent.getComponent().getClassName());
        assertEquals(requestCode, started.requestCode);
        return started;
    }

    /**
     * receiveResult hands the result to the home's onActivityResult for that intent. Idling then
     * runs any work it posted, so page.answer can see the reply right after.
     */
    private void returnResult(ShadowActivity.IntentForResult started, int resultCode, Intent data) {
        shadowOf(home).receiveResult(started.intent, resultCode, data);
        idle();
    }

    @Test
    public void scanOpensTheScannerAndSendsTheCodeBack() throws Exception {
        openH5Home();

        String id = page.call("{\"eventName\":\"scan\"}");
        // The scanner's code comes back in the single_scan_result extra and is answered as
        // data.code, with isCanceled false.
        returnResult(startedForResult(SingleCaptureActivity.class, 99), Activity.RESULT_OK,
                new Intent().putExtra("single_scan_result", "880000000001"));
        JSONObject scanned = page.answer(id).getJSONObject("data");
        assertEquals("880000000001", scanned.getString("code"));
        assertFalse(scanned.getBoolean("isCanceled"));

        id = page.call("{\"eventName\":\"scan\"}");
        // A cancel with no data is still answered, with data.isCanceled true.
        returnResult(startedForResult(SingleCaptureActivity.class, 99), Activity.RESULT_CANCELED, null);
        assertTrue(page.answer(id).getJSONObject("data").getBoolean("isCanceled"));
    }

    @Test
    public void screenResultsComeBackToThePage() throws Exception {
        openH5Home();

        // The page's packageDesc goes to the picker as the packageName extra, and the picker's
        // packageName comes back as the new packageDesc.
        String id = page.call("{\"eventName\":\"jumpApp\",\"action\":\"pickPackage\",\"data\":{\"packageDesc\":\"纸箱\"}}");
        ShadowActivity.IntentForResult picker = startedForResult(PackagePicker.class, 80);
        assertEquals("纸箱", picker.intent.getStringExtra("packageName"));
        returnResult(picker, Activity.RESULT_OK, new Intent().putExtra("packageName", "木箱"));
        assertEquals("木箱", page.answer(id).getJSONObject("data").getString("packageDesc"));

        id = page.call("{\"eventName\":\"acceptBiz\",\"action\":\"pickSubOrder\",\"data\":{\"transOrderCode\":\"880000000001\",\"pickType\":\"ACCEPT\"}}");
        // The SSO extra holds a JSON array of one sub-order, which becomes selectedSubOrders of
        // length 1. The pickType from the request is echoed back.
        returnResult(startedForResult(AcceptSubOrderInputActivity.class, 84), Activity.RESULT_OK, new Intent()
                .putExtra("mainOrderNumber", "880000000001").putExtra("SSO", "[{\"subCode\":\"880000000001-1\"}]"));
        JSONObject picked = page.answer(id).getJSONObject("data");
        assertEquals("ACCEPT", picked.getString("pickType"));
        assertEquals(1, picked.getJSONArray("selectedSubOrders").length());

        id = page.call("{\"eventName\":\"jumpApp\",\"action\":\"orderItemEdit\",\"data\":{\"code\":\"O1\"}}");
        // A plain RESULT_OK with no data is enough for needReload to be true.
        returnResult(startedForResult(OrderItemDetailActivity.class, 98), Activity.RESULT_OK, null);
        // the app's mapper writes the JSONObject it builds with the object's own field
        assertTrue(page.answer(id).getJSONObject("data").getJSONObject("nameValuePairs").getBoolean("needReload"));

        // Two locations are sent and the second has an empty title. Its latitude 31.3 must then be
        // missing from the locations extra given to the map.
        id = page.call("{\"eventName\":\"jumpApp\",\"action\":\"viewPoiMap\",\"data\":{\"title\":\"派件\","
                + "\"locations\":[{\"title\":\"浦东\",\"latitude\":31.2,\"longitude\":121.5},{\"title\":\"\",\"latitude\":31.3,\"longitude\":121.6}]}}");
        ShadowActivity.IntentForResult map = startedForResult(PoiViewMapActivity.class, 81);
        assertFalse("points without a title are left out", map.intent.getStringExtra("locations").contains("31.3"));
        returnResult(map, Activity.RESULT_CANCELED, null);
        // The map's cancel is read from the top level of the reply, not from data.
        assertTrue(page.answer(id).getBoolean("isCanceled"));
    }

    @Test
    public void eventsOpenTheirScreens() throws Exception {
        openH5Home();

        // These events start screens directly. getNextStartedActivity takes intents in the order
        // they were started, so each check reads the screen the call just opened.
        call("{\"eventName\":\"queryTransOrder\",\"data\":{\"code\":\"880000000001\",\"defaultTabIndex\":1}}");
        Intent trace = shadowOf(home).getNextStartedActivity();
        assertEquals(TraceOrderActivity.class.getName(), trace.getComponent().getClassName());
        assertEquals("880000000001", trace.getStringExtra("tsoNumber"));
        assertEquals(1, trace.getIntExtra("defaultTabIndex", 0));

        call("{\"eventName\":\"print\",\"data\":{\"code\":\"880000000001\"}}");
        Intent reprint = shadowOf(home).getNextStartedActivity();
        assertEquals(OrderReprintActivity.class.getName(), reprint.getComponent().getClassName());
        assertEquals("880000000001", reprint.getStringExtra("default_code"));

        call("{\"eventName\":\"callPhone\",\"data\":{\"phoneNumber\":\"13800000009\"}}");
        Intent dial = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:13800000009", dial.getDataString());

        call("{\"eventName\":\"previewMediaResources\",\"data\":{\"index\":0,\"dataList\":[{\"fileUrl\":\"http://files.example/a.jpg\",\"fileType\":\"jpg\"}]}}");
        Intent viewer = shadowOf(home).getNextStartedActivity();
        assertEquals(MediaViewActivity.class.getName(), viewer.getComponent().getClassName());
        assertTrue(viewer.getStringExtra(MediaViewActivity.DATA_PIC).contains("http://files.example/a.jpg"));

        // Opening the phone's browser is answered as not cancelled, and the started intent carries
        // the page's URL as its data.
        JSONObject browsed = call("{\"eventName\":\"jumpApp\",\"action\":\"navigateUrlSysBrowser\",\"data\":{\"url\":\"https://app.example/x\"}}");
        assertFalse(browsed.getBoolean("isCanceled"));
        assertEquals("https://app.example/x", shadowOf(home).getNextStartedActivity().getDataString());

        // This event reaches the backend off the main thread, so the test waits for the recorded
        // call. The acceptor call type is sent as process TRANS.
        call("{\"eventName\":\"integratedPhoneCall\",\"data\":{\"code\":\"880000000001\",\"callType\":\"acceptor\"}}");
        waitUntil(() -> server.lastCall("ipPhone/listCustomerInfoByProcess") != null);
        assertEquals("TRANS", server.lastCall("ipPhone/listCustomerInfoByProcess").data().get("process").asText());

        // quit finishes the H5 home itself.
        call("{\"eventName\":\"quit\"}");
        assertTrue(home.isFinishing());
    }

    @Test
    public void pageGetsATicketAndTheLoginInfo() throws Exception {
        openH5Home();

        // The ticket comes from the server, so the reply is waited for, not read after one idle.
        String id = page.call("{\"eventName\":\"userBiz\",\"action\":\"getTicket\"}");
        waitUntil(() -> page.answer(id) != null);
        String ticket = page.answer(id).getJSONObject("data").getString("ticket");
        assertEquals(1001, server.store.find("tickets", "ticket", ticket).get("userId").asLong());
        assertEquals("a fresh ticket besides the home's own", 2, server.store.where("tickets", "userId", 1001).size());

        JSONObject info = call("{\"eventName\":\"nativeCall\",\"action\":\"getLoginInfo\"}").getJSONObject("data");
        assertEquals("demo", info.getJSONObject("userInfo").getString("userName"));
        // The login info given to the page leaves the password field out.
        assertFalse(info.getJSONObject("userInfo").has("userPassword"));
        assertEquals("SH001", info.getJSONObject("userSiteInfo").getString("code"));
        assertTrue("SH001 belongs to the pilot centre", call("{\"eventName\":\"nativeCall\",\"action\":\"isH5TrySite\"}").getBoolean("data"));
    }

    @Test
    public void pageKeepsSettingsAndReadsLocalData() throws Exception {
        openH5Home();

        // A value saved under the key tab is read back by a load of the same key.
        call("{\"eventName\":\"nativeCall\",\"action\":\"accessNativeSetting\",\"data\":{\"type\":\"save\",\"key\":\"tab\",\"value\":\"2\"}}");
        assertEquals("2", call("{\"eventName\":\"nativeCall\",\"action\":\"accessNativeSetting\",\"data\":{\"type\":\"load\",\"key\":\"tab\"}}")
                .getJSONObject("data").getString("value"));
        // Codes are kept in the order saved, B before A, not sorted.
        call("{\"eventName\":\"nativeCall\",\"action\":\"accessSortedDispList\",\"data\":{\"type\":\"save\",\"codes\":[\"B\",\"A\"]}}");
        assertEquals("[\"B\",\"A\"]", call("{\"eventName\":\"nativeCall\",\"action\":\"accessSortedDispList\",\"data\":{\"type\":\"load\"}}")
                .getJSONObject("data").getJSONArray("codes").toString());

        assertTrue(call("{\"eventName\":\"nativeCall\",\"action\":\"setClipBoard\",\"data\":{\"text\":\"880000000001\"}}").getBoolean("success"));
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("880000000001", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        assertEquals("浦东新区", call("{\"eventName\":\"nativeCall\",\"action\":\"getCanton\",\"data\":{\"parentId\":310000}}")
                .getJSONArray("data").getJSONObject(0).getString("name"));
        assertEquals("SH000", call("{\"eventName\":\"nativeCall\",\"action\":\"getRelativeSites\",\"data\":{\"siteId\":11}}")
                .getJSONArray("data").getJSONObject(0).getString("code"));
        assertEquals("SZ001", call("{\"eventName\":\"nativeCall\",\"action\":\"querySiteFromApp\",\"data\":{\"keyword\":\"SZ\"}}")
                .getJSONArray("data").getJSONObject(0).getString("code"));
    }

    @Test
    public void messagesAndToolsOfThePage() throws Exception {
        openH5Home();

        // showMessage shows its text as a toast and replies success.
        assertTrue(call("{\"eventName\":\"uiReact\",\"action\":\"showMessage\",\"data\":{\"text\":\"已提交\"}}").getBoolean("success"));
        assertEquals("已提交", latestToast());

        // popVolCalc opens a VolumeCalculator dialog. Its reply comes only when the dialog's done
        // button is pressed.
        String id = page.call("{\"eventName\":\"jumpApp\",\"action\":\"popVolCalc\"}");
        idle();
        Dialog calculator = ShadowDialog.getLatestDialog();
        assertTrue(calculator instanceof VolumeCalculator);
        ((EditText) calculator.findViewById(R.id.listview_volume_calculator_item_cubic_length)).setText("100");
        ((EditText) calculator.findViewById(R.id.listview_volume_calculator_item_cubic_width)).setText("50");
        ((EditText) calculator.findViewById(R.id.listview_volume_calculator_item_cubic_height)).setText("40");
        ((EditText) calculator.findViewById(R.id.listview_volume_calculator_item_amount)).setText("2");
        // the values are taken as each field loses focus
        for (int field : new int[]{R.id.listview_volume_calculator_item_cubic_length, R.id.listview_volume_calculator_item_cubic_width,
                R.id.listview_volume_calculator_item_cubic_height, R.id.listview_volume_calculator_item_amount}) {
            // Setting the text alone does not update the calculator, so each field's focus
            // listener is called as if the field had lost focus.
            calculator.findViewById(field).getOnFocusChangeListener().onFocusChange(calculator.findViewById(field), false);
        }
        calculator.findViewById(R.id.dialog_volume_calculator_done).performClick();
        idle();
        // The expected 0.4 equals 100 × 50 × 40 × 2 = 400000 divided by 1000000.
        assertEquals(0.4, page.answer(id).getJSONObject("data").getDouble("volume"), 0.001);

        String png = "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNk+M9QDwADhgGAWjR9awAAAABJRU5ErkJggg==";
        // The image is sent as a data URL; a successful save leaves exactly one file in
        // DCIM/Camera.
        assertTrue(call("{\"eventName\":\"saveImg\",\"data\":{\"base64\":\"data:image/png;base64," + png + "\"}}").getBoolean("success"));
        File[] saved = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Camera").listFiles();
        assertEquals(1, saved.length);
        // An empty base64 string is refused with success false and the 图片数据为空 toast.
        assertFalse(call("{\"eventName\":\"saveImg\",\"data\":{\"base64\":\"\"}}").getBoolean("success"));
        assertTrue(ShadowToast.showedToast("图片数据为空"));
    }

    @Test
    public void mediaIsPickedAndRecordingsArePlayedForThePage() throws Exception {
        openH5Home();

        // The same request is sent twice, to end once by cancelling the source dialog and once by
        // cancelling the gallery.
        String select = "{\"eventName\":\"selectAppMedia\",\"data\":{\"maxCount\":2,\"allowPicture\":true}}";
        String id = page.call(select);
        idle();
        ShadowDialog.getLatestDialog().cancel();
        idle();
        // Cancelling the source dialog gives a top-level isCanceled. A gallery cancel below is
        // reported inside data.nameValuePairs instead.
        assertTrue(page.answer(id).getBoolean("isCanceled"));

        id = page.call(select);
        idle();
        ListView sources = ShadowDialog.getLatestDialog().findViewById(R.id.dialog_codeinfo_seletor_listview);
        // The source list offers two entries.
        assertEquals(2, sources.getAdapter().getCount());
        sources.performItemClick(null, 1, 1); // 从相册选择
        ShadowActivity.IntentForResult gallery = shadowOf(home).getNextStartedActivityForResult();
        // The gallery is started for result with request code 90.
        assertEquals(90, gallery.requestCode);
        returnResult(gallery, Activity.RESULT_CANCELED, null);
        assertTrue(page.answer(id).getJSONObject("data").getJSONObject("nameValuePairs").getBoolean("isCanceled"));

        String recording = "http://files.example/call.mp3";
        // Registering the URL lets ShadowMediaPlayer prepare it, with a 3000 ms duration and no
        // preparation delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(recording), new ShadowMediaPlayer.MediaInfo(3000, 0));
        page.call("{\"eventName\":\"nativeCall\",\"action\":\"playOrPauseAudio\",\"data\":{\"ipPhoneSoundUrl\":\"" + recording + "\",\"callBackName\":\"onAudio\"}}");
        idle();
        // Playback status goes to the page as a message to the named callBackName handler, not as
        // a reply to the call. The message's data is a JSON string that is parsed again.
        JSONObject status = page.lastMessage();
        assertEquals("onAudio", status.getString("handlerName"));
        assertEquals("playing", new JSONObject(status.getString("data")).getJSONObject("data").getString("status"));
    }

    @Test
    public void devicesMissingOnThePhoneAreReportedToThePage() throws Exception {
        openH5Home();

        // The sandboxed phone has none of the three map apps installed, so navigation is cancelled
        // with a toast.
        JSONObject navigate = call("{\"eventName\":\"navigate\",\"data\":{\"destination\":\"浦东\",\"latitude\":31.2,\"longitude\":121.5}}");
        assertTrue(navigate.getBoolean("isCanceled"));
        assertTrue(ShadowToast.showedToast("未检测到百度、高德或腾讯地图APP"));

        // The weight reply arrives later and reports ERR_NOT_CONFIGURED, since no scale is set up.
        String id = page.call("{\"eventName\":\"nativeCall\",\"action\":\"getBtWeightValue\"}");
        waitUntil(() -> page.answer(id) != null);
        assertTrue(page.answer(id).getBoolean("isCanceled"));
        assertEquals("ERR_NOT_CONFIGURED", page.answer(id).getJSONObject("data").getString("status"));

        // Printing a POD with no printer is answered as cancelled.
        JSONObject pod = call("{\"eventName\":\"print\",\"action\":\"printPod\",\"data\":{}}");
        assertTrue(pod.getBoolean("isCanceled"));
        // opt returns null when the reply has no data field, so getLocation gives the page no
        // location.
        assertNull(call("{\"eventName\":\"nativeCall\",\"action\":\"getLocation\"}").opt("data"));
    }

    @Test
    public void boxBindTellsThePageADoneBindFromACancel() throws Exception {
        openH5Home();
        // The same bind event is sent twice so both results of the box scan screen can be checked.
        String bind = "{\"eventName\":\"jumpApp\",\"action\":\"turnOverBoxBind\",\"data\":{\"id\":7,\"deviceCode\":\"ZZX001\"}}";

        String id = page.call(bind);
        // The scan screen is started with request code 75. RESULT_OK, even with no data, counts as
        // a done bind.
        returnResult(startedForResult(TransBoxScanActivity.class, 75), Activity.RESULT_OK, null);
        assertTrue(page.answer(id).getBoolean("success"));

        id = page.call(bind);
        // A cancel of the scan screen is answered with success false.
        returnResult(startedForResult(TransBoxScanActivity.class, 75), Activity.RESULT_CANCELED, null);
        assertFalse(page.answer(id).getBoolean("success"));
    }
}
