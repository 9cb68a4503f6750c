/*
 * Tests the settings screen reached from the mine page's gear: the download-code page's version
 * text, switching location reporting off and on, and logout. The location tests walk mine page to
 * settings to report detail and toggle the checkbox. They then check the stored flag, the toast,
 * the alert view and the service intents recorded by the Robolectric application shadow. One
 * variant first rewrites a code record in the server store before logging in, so that the report
 * window synced at login has an empty start time. The logout test checks that the saved user is
 * cleared, that both screens finish after the dialog closes, and that a fresh login screen then
 * stays put.
 */
package com.ixvoro.android.zsww.usualbiz.view.mine.set;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.ixvoro.android.zsww.base.config.SPConfig;
import com.ixvoro.android.zsww.base.utils.UserUtil;
import com.ixvoro.android.zsww.locationreport.LocationService;
import com.ixvoro.android.zsww.testing.AppTest;
import com.ixvoro.android.zsww.usualbiz.R;
import com.ixvoro.android.zsww.usualbiz.view.login.LoginActivity;
import com.ixvoro.android.zsww.usualbiz.view.mine.MineForH5Activity;
import com.ixvoro.android.zsww.usualbiz.view.mine.app.AppDownloadCodeActivity;
import com.ixvoro.android.zsww.view.locationreport.LocationReportDetailActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

public class SettingsTest extends AppTest {

    /** The mine page's gear opens route /mine/setActivity. */
    private SetActivity openSettings(MineForH5Activity mine) {
        click(mine, R.id.fragment_mine_setting);
        // The click only queues an intent; the settings activity is built from exactly that
        // intent, so any extras the gear passes are kept.
        return Robolectric.buildActivity(SetActivity.class, waitForStarted(mine)).setup().get();
    }

    private MineForH5Activity openMine() {
        // An explicit intent is given so the activity is built the way an app start would build
        // it.
        return Robolectric.buildActivity(MineForH5Activity.class, new Intent(app, MineForH5Activity.class)).setup().get();
    }

    @Test
    public void downloadCodeShowsTheAppsVersion() {
        logIn("demo", "Demo@2024");
        SetActivity set = openSettings(openMine());
        click(set, R.id.activity_set_checkCodeLayout);
        AppDownloadCodeActivity code = Robolectric.buildActivity(AppDownloadCodeActivity.class, waitForStarted(set)).setup().get();
        // The expected text is fixed, so it has to change whenever the app's version name changes.
        assertEquals("应用版本:v11.81-545", ((TextView) code.findViewById(R.id.activity_app_download_code_versionTV)).getText().toString());
    }

    @Test
    public void locationReportIsSwitchedOffAndOnWithTheSyncedWindow() {
        logIn("demo", "Demo@2024");
        SetActivity set = openSettings(openMine());
        click(set, R.id.activity_set_location_report);
        LocationReportDetailActivity report = Robolectric.buildActivity(LocationReportDetailActivity.class, waitForStarted(set)).setup().get();
        CheckBox enable = report.findViewById(com.ixvoro.android.zsww.R.id.activity_location_report_detail_cbx);
        View alert = report.findViewById(com.ixvoro.android.zsww.R.id.activity_location_report_detail_alert);
        // A fresh login leaves reporting enabled, and the alert view stays hidden while reporting
        // is on.
        assertTrue("on unless switched off", enable.isChecked());
        assertEquals(View.GONE, alert.getVisibility());

        // The first click unchecks the box: the stored flag goes false, the alert appears, and a
        // stop is recorded for LocationService.
        enable.performClick();
        assertFalse(SPConfig.getInstance().isEnableLocationReport());
        assertEquals("已关闭并停用服务", latestToast());
        assertEquals(View.VISIBLE, alert.getVisibility());
        // A stop for the service is recorded even though no start was asserted before.
        assertEquals(LocationService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());

        // The second click re-checks the box, which stores true and starts the service again with
        // the synced window.
        enable.performClick();
        assertTrue(SPConfig.getInstance().isEnableLocationReport());
        assertEquals("已开启服务", latestToast());
        // the report window and interval of the ACTION_REPORT_CONFIG code synced at login
        Intent service;
        // Other services may have been started in the meantime, so queued start intents are
        // skipped until the LocationService one; the loop expects that one to be queued.
        do {
            service = shadowOf(app).getNextStartedService();
        } while (!LocationService.class.getName().equals(service.getComponent().getClassName()));
        // These three extras are the values the default store hands out at login; a changed
        // fixture would change them.
        assertEquals("08:00:00", service.getStringExtra("uploadTimeStart"));
        assertEquals("20:00:00", service.getStringExtra("uploadTimeEnd"));
        assertEquals(5, service.getIntExtra("uploadTimeGap", 0));
    }

    @Test
    public void locationReportIsSwitchedOnWithoutAServiceWhenTheSyncedWindowHasNoStart() {
        synchronized (server.store) {
            // Edits the record before logIn so that the login sync reads a window with an empty
            // fromTime and the same end and gap as before.
            server.store.find("codeInfo", "id", 501).put("val", "{\"fromTime\":\"\",\"toTime\":\"2000-01-01 20:00:00\",\"gapTime\":5}");
        }
        logIn("demo", "Demo@2024");
        SetActivity set = openSettings(openMine());
        click(set, R.id.activity_set_location_report);
        LocationReportDetailActivity report = Robolectric.buildActivity(LocationReportDetailActivity.class, waitForStarted(set)).setup().get();
        CheckBox enable = report.findViewById(com.ixvoro.android.zsww.R.id.activity_location_report_detail_cbx);

        // Off then on. The off click stops the service but starts none, so any started
        // LocationService would have to come from the on click.
        enable.performClick();
        enable.performClick();
        assertTrue(SPConfig.getInstance().isEnableLocationReport());
        assertEquals("已开启服务", latestToast());
        // Drains every queued start; with no window start, the switch is turned on and toasted,
        // but LocationService is never started.
        for (Intent service; (service = shadowOf(app).getNextStartedService()) != null; ) {
            assertNotEquals(LocationService.class.getName(), service.getComponent().getClassName());
        }
    }

    @Test
    public void logoutClearsTheSavedLoginAndClosesTheApp() {
        logIn("demo", "Demo@2024");
        MineForH5Activity mine = openMine();
        SetActivity set = openSettings(mine);
        click(set, R.id.activity_set_logoutBtn);

        // The saved user is cleared as soon as logout is tapped, before the dialog is even closed.
        assertNull(UserUtil.getUser(app));
        Dialog said = ShadowDialog.getLatestDialog();
        assertEquals("已退出登录，感谢使用！", ((TextView) said.findViewById(android.R.id.message)).getText().toString());
        // button3 is the dialog's neutral button, the only one the logout notice is pressed by
        // here.
        said.findViewById(android.R.id.button3).performClick();
        idle();
        // Closing the notice finishes the settings screen and the mine screen beneath it.
        assertTrue(set.isFinishing());
        assertTrue(mine.isFinishing());

        // the next start stays on the login screen
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        idle();
        // A login screen that still had a saved user would open home right away; no started intent
        // shows that the login is gone.
        assertNull(nextStarted(login));
        assertFalse(login.isFinishing());
    }
}
