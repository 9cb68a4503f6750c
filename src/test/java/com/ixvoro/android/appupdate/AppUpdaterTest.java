/*
 * Drives the update check against the stub server in three cases: from the settings screen while
 * the installed revision is current, at login when the store holds a newer revision (through
 * download and the install intent), and the manual path to the browser. Each test waits on toast
 * or dialog text, then inspects the recorded request or the next started intent.
 */
package com.ixvoro.android.appupdate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;

import com.fasterxml.jackson.databind.node.ObjectNode;
import com.ixvoro.android.route.Router;
import com.ixvoro.android.zsww.testing.AppTest;
import com.ixvoro.android.zsww.usualbiz.R;
import com.ixvoro.android.zsww.usualbiz.view.login.LoginActivity;
import com.ixvoro.android.zsww.usualbiz.view.mine.set.SetActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileInputStream;
import java.util.zip.ZipInputStream;

import stubs.server.Call;

public class AppUpdaterTest extends AppTest {
    /**
     * Path of the check service as the stub server records it, used to fetch the last request sent
     * there.
     */
    private static final String CHECK = "update.example/ZSWW/v1/ApkCheckUpdateService/ApkCheckUpdate";

    @Test
    public void settingsCheckAsksTheUpdateServiceAndSaysUpToDate() {
        logIn("demo", "Demo@2024");
        Router.buildPostcardFromPath("/mine/setActivity").navigate();
        SetActivity settings = Robolectric.buildActivity(SetActivity.class, waitForStarted()).setup().get();
        click(settings, R.id.activity_set_checkLayout);

        waitUntil(() -> "未检测到新版本".equals(latestToast()));
        Call check = server.lastCall(CHECK);
        // Fields are compared as raw JSON, hence the quotes. The revision goes out as the string
        // "545", not as a number.
        assertEquals("\"com.ixvoro.android.zsww\"", check.field("packageName"));
        assertEquals("\"545\"", check.field("revision"));
        assertEquals("\"SH001\"", check.field("siteCode"));
    }

    @Test
    public void newVersionIsDownloadedAndOfferedForInstallThroughTheFileProvider() throws Exception {
        // The store is changed under its lock, as at every store access in these tests. The copied
        // row of revision 545 becomes 546, so the login check finds a newer build.
        synchronized (server.store) {
            ObjectNode version = server.store.find("appVersions", "revision", 545).deepCopy();
            version.put("revision", 546);
            version.put("versionName", "v11.82");
            version.put("description", "修复若干问题");
            server.store.insert("appVersions", version);
        }
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        waitUntil(() -> "检测到新版本".equals(latestToast()));
        waitUntil(() -> "检测到新版本，是否更新？\n修复若干问题".equals(dialogMessage()));
        // button1 is the dialog's positive button; pressing it leads to the download and the
        // install intent checked below.
        ShadowDialog.getLatestDialog().findViewById(android.R.id.button1).performClick();
        idle();

        Intent install = nextStarted(login);
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        Uri apk = install.getData();
        assertEquals("content", apk.getScheme());
        assertEquals("com.ixvoro.android.zsww.fileprovider", apk.getAuthority());
        assertTrue((install.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        // The file name is the package name, a dash and the new revision, under the provider's
        // app_files path.
        assertEquals("/app_files/com.ixvoro.android.zsww-546.apk", apk.getPath());
        try (ZipInputStream zip = new ZipInputStream(new FileInputStream(new File(app.getFilesDir(), apk.getLastPathSegment())))) {
            assertNotNull(zip.getNextEntry());
            // The first zip entry holds the package, revision and version name. This proves the
            // file came from the row inserted above.
            assertEquals("com.ixvoro.android.zsww 546 v11.82", new String(zip.readAllBytes(), "UTF-8"));
        }
    }

    @Test
    public void manualUpgradeOpensTheDownloadPageInTheBrowser() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        idle();
        click(login, R.id.activity_login_manually_upgrade);
        assertEquals("将调用系统浏览器打开下载界面，是否继续？", dialogMessage());
        // button3 is the dialog's neutral button, which here continues to the browser.
        ShadowDialog.getLatestDialog().findViewById(android.R.id.button3).performClick();
        idle();
        Intent browser = nextStarted(login);
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertTrue(browser.getDataString().startsWith("https://download.example/apk/app.apk?"));
    }
}
