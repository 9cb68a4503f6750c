package com.ixvoro.android.zsww.usualbiz.view.scan;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.speech.tts.TextToSpeech;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.ixvoro.android.androidlibs.common.view.ScanConstants;
import com.ixvoro.android.zsww.base.greendao.entity.ScanEntity;
import com.ixvoro.android.zsww.base.greendao.service.ScanDBService;
import com.ixvoro.android.zsww.base.service.ApiUtils;
import com.ixvoro.android.zsww.testing.AppTest;
import com.ixvoro.android.zsww.usualbiz.service.scan.ScanBackgroundService;
import com.ixvoro.android.zview.decoder.DecodeResult;
import com.ixvoro.android.zview.manager.ZManager;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** What the scan screens' tests share: the network settling, scan input as the devices give it, the upload service run. */
public abstract class ScanTestBase extends AppTest {

    /**
     * Runs the main looper until no request is running and nothing is due on the main thread for
     * 800 ms of its clock (the screens hold their queues for up to 500 ms after a spoken prompt).
     */
    protected static void settle() {
        int quiet = 0;
        long end = System.currentTimeMillis() + 20_000;
        while (quiet < 8) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for the network");
            }
            // The screens' task queues poll every 200 ms of the looper's clock.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                Thread.sleep(30);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            boolean idle = ApiUtils.getClient().dispatcher().runningCallsCount() == 0
                    && shadowOf(Looper.getMainLooper()).isIdle();
            quiet = idle ? quiet + 1 : 0;
        }
    }

    /** Logs in and opens the screen as its menu or caller does, once its start-up requests are answered. */
    protected <T extends Activity> T open(Class<T> screen, Intent intent) {
        T activity = Robolectric.buildActivity(screen, intent).setup().get();
        settle();
        return activity;
    }

    /** Types the text into the field and presses the keyboard's Done key. */
    protected static void typeAndDone(Activity activity, int id, String text) {
        TextView field = activity.findViewById(id);
        field.requestFocus();
        field.setText(text);
        field.onEditorAction(EditorInfo.IME_ACTION_DONE);
        settle();
    }

    /** The PDA's scan service broadcasting a read code. */
    protected void pdaScan(String code) {
        app.sendBroadcast(new Intent(ScanConstants.ACTION).putExtra(ScanConstants.SCAN_DATA_KEY, code));
        settle();
    }

    /** A code decoded from a camera frame, handed to the screen's decoder manager the way its decode pipeline does. */
    protected static void cameraDecodes(Activity activity, String code) {
        ZManager manager = ReflectionHelpers.getField(activity, "zManager");
        manager.onDecoderResult(new DecodeResult(null, null, true, code, null, 1f, 0), DecodeResult.EMPTY);
        settle();
    }

    /** Runs the upload service each time a screen started it, as Android would, and waits for its requests. */
    protected void runStartedUploads() {
        Intent started;
        while ((started = shadowOf(app).getNextStartedService()) != null) {
            if (ScanBackgroundService.class.getName().equals(started.getComponent().getClassName())) {
                int before = server.calls().size();
                boolean pending = !ScanDBService.getItems2Update().isEmpty();
                Robolectric.buildService(ScanBackgroundService.class, started).create().startCommand(0, 1);
                if (pending) {
                    waitUntil(() -> server.calls().size() > before);
                }
                settle();
            }
        }
    }

    protected static List<String> savedCodes() {
        List<String> codes = new ArrayList<>();
        for (ScanEntity scan : ScanDBService.getAll()) {
            codes.add(scan.code);
        }
        return codes;
    }

    /** What the device's speech engine last said; the engine reports itself ready first, as it does on a device. */
    protected static String lastSpoken() {
        TextToSpeech tts = ShadowTextToSpeech.getLastTextToSpeechInstance();
        shadowOf(tts).getOnInitListener().onInit(TextToSpeech.SUCCESS);
        return shadowOf(tts).getLastSpokenText();
    }

    /** Presses the dialog's button (android.R.id.button1..3) and lets what it starts run. */
    protected static void pressDialogButton(int button) {
        ShadowDialog.getLatestDialog().findViewById(button).performClick();
        settle();
    }
}
