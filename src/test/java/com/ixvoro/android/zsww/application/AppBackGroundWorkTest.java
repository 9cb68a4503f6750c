/*
 * Runs AppBackGroundWork directly against the test server to check the periodic sync. Each test
 * logs in and backdates the stored login time and the last login-task date by 13 hours. It then
 * runs the worker and compares the SYNC paths the server received since a recorded call index with
 * the full expected order. One test shows that a run started during another adds no requests, and
 * that a run with nothing stale asks nothing. The other shows that a run the server refuses leaves
 * the next run free to finish.
 */
package com.ixvoro.android.zsww.application;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import androidx.work.Data;
import androidx.work.ListenableWorker;
import androidx.work.WorkerParameters;

import com.ixvoro.android.zsww.base.config.SPConfig;
import com.ixvoro.android.zsww.base.model.UserModel;
import com.ixvoro.android.zsww.base.model.config.AppExtraInfo;
import com.ixvoro.android.zsww.base.utils.UserUtil;
import com.ixvoro.android.zsww.testing.AppTest;

import org.junit.Test;

import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.UUID;
import java.util.stream.Collectors;

import stubs.server.Call;

public class AppBackGroundWorkTest extends AppTest {
    /**
     * These are the sync requests a full run issues, in exactly this order, ending with the login
     * change that renews the token.
     */
    private static final List<String> SYNC = List.of("menu/getMenusForUser", "site/sync", "codeInfo/sync",
            "cantonInfoService/syncCantonInfoForV5App", "user/changeUserLogin");

    /** One run of the scheduled work, as WorkManager makes it. */
    private ListenableWorker.Result run() {
        // Builds the parameters with a random id and empty input; Runnable::run as the executor
        // runs any task inline on the calling thread.
        WorkerParameters params = new WorkerParameters(UUID.randomUUID(), Data.EMPTY, Collections.emptyList(),
                new WorkerParameters.RuntimeExtras(), 0, Runnable::run, null, null, null, null);
        return new AppBackGroundWork(app, params).doWork();
    }

    /** The last sync and the login lie 13 hours back, as after a night with the app in the background. */
    private void thirteenHoursLater() {
        Date then = new Date(System.currentTimeMillis() - 13 * 3600_000L);
        UserModel user = UserUtil.getUser(app);
        user.lastLoginTime = then;
        UserUtil.setLoginResModel(user, app);
        AppExtraInfo info = SPConfig.getInstance().getAppExtraInfo();
        info.lastExecuteLoginTaskDate = then;
        SPConfig.getInstance().setAppExtraInfo(info);
    }

    /**
     * Drops calls outside SYNC, such as the login itself, so only the sync requests made after
     * index from are compared.
     */
    private List<String> syncCallsSince(int from) {
        return server.calls().subList(from, server.calls().size()).stream()
                .map(c -> c.path).filter(SYNC::contains).collect(Collectors.toList());
    }

    @Test
    public void aRunSyncsAndRefreshesTheTokenAndARunMeanwhileStartsNothing() {
        String oldToken = logIn("demo", "Demo@2024").token;
        thirteenHoursLater();
        int from = server.calls().size();
        assertEquals(ListenableWorker.Result.success(), run());
        // This second run starts while the first is still at work, so it must return success
        // without issuing requests; SYNC is therefore expected once, not twice.
        assertEquals(ListenableWorker.Result.success(), run());

        // The token changes only when user/changeUserLogin has answered, which is the last SYNC
        // step; idle() then lets the remaining callbacks run.
        waitUntil(() -> !oldToken.equals(UserUtil.getUser(app).token));
        idle();
        assertEquals(SYNC, syncCallsSince(from));
        Call refresh = server.lastCall("user/changeUserLogin");
        assertEquals(1001, refresh.data().get("changeUserId").asInt());

        // Once the run is over, the next one works again; with everything fresh it asks nothing.
        from = server.calls().size();
        run();
        idle();
        assertEquals(List.of(), syncCallsSince(from));
        thirteenHoursLater();
        String token = UserUtil.getUser(app).token;
        run();
        waitUntil(() -> !token.equals(UserUtil.getUser(app).token));
        assertEquals(SYNC, syncCallsSince(from));
    }

    @Test
    public void aRunStoppedByTheServerDoesNotBlockTheNextOne() {
        logIn("demo", "Demo@2024");
        thirteenHoursLater();
        // Logging the same user in again directly in the store, locked against the server thread,
        // makes the server refuse the app's first sync request, the menus.
        synchronized (server.store) {
            server.store.login(server.store.find("users", "userName", "demo"));
        }
        int from = server.calls().size();
        run();
        waitUntil(() -> syncCallsSince(from).contains("menu/getMenusForUser"));
        idle();
        assertEquals("stopped at the refused menus", List.of("menu/getMenusForUser"), syncCallsSince(from));

        String token = logIn("demo", "Demo@2024").token;
        thirteenHoursLater();
        int again = server.calls().size();
        run();
        waitUntil(() -> !token.equals(UserUtil.getUser(app).token));
        assertEquals(SYNC, syncCallsSince(again));
        assertNotEquals(token, UserUtil.getUser(app).token);
    }
}
