package com.ixvoro.android.zsww.log;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.ixvoro.android.bslog.core.BSLogManager;
import com.ixvoro.android.bslog.core.db.BSLogItem;
import com.ixvoro.android.zsww.base.model.BaseResModel;
import com.ixvoro.android.zsww.testing.AppTest;
import com.ixvoro.android.zsww.usualbiz.model.user.LoginReqModel;
import com.ixvoro.android.zsww.usualbiz.service.newService.UserService;

import org.junit.Test;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.FutureTask;
import java.util.function.BooleanSupplier;

import stubs.server.Call;

/**
 * The app's event log as the application sets it up (BSLogConfig): each call to the app's server
 * is logged (ServiceCallIntercepter), kept in the log database, and five minutes after the first
 * entry uploaded to the log project with STS keys; uploaded entries are removed, refused ones kept.
 */
public class AppLogUploadTest extends AppTest {
    private static final String POST_PATH = "cn-hangzhou.log.aliyuncs.com/logstores/netmonitorstore/shards/lb";

    @Test
    public void serviceCallsAreLoggedUploadedToTheLogProjectAndRemoved() {
        callTheServer();
        waitUntil(() -> storedEntries().size() == 1);
        assertEquals("netmonitorstore", storedEntries().get(0).store);

        passMinutesUntil(() -> logs().size() == 1 && storedEntries().isEmpty());
        JsonNode log = logs().get(0);
        assertEquals("zsww", log.get("project").asText());
        assertEquals("netmonitorstore", log.get("logstore").asText());
        assertEquals("SERVICE_CALL", log.at("/contents/event_name").asText());
        assertEquals("调用成功", log.at("/contents/tag").asText());
        assertTrue(log.at("/contents/url").asText().endsWith("user/login"));
        assertEquals("android", log.at("/contents/platform").asText());
        assertEquals("zsww", server.lastCall("sts.example/sts/common/regist").field("project"));
    }

    @Test
    public void entriesTheLogServiceRefusesAreKeptForTheNextUpload() {
        ArrayNode stores;
        synchronized (server.store) {
            stores = (ArrayNode) server.store.find("logProjects", "project", "zsww").get("stores");
            stores.removeAll();
        }
        callTheServer();
        waitUntil(() -> storedEntries().size() == 1);

        // The client tries once and retries five times; every post is refused.
        passMinutesUntil(() -> posts() == 6);
        assertEquals(1, storedEntries().size());
        assertTrue(logs().isEmpty());

        synchronized (server.store) {
            stores.add("netmonitorstore");
        }
        callTheServer();
        waitUntil(() -> storedEntries().size() == 2);
        passMinutesUntil(() -> logs().size() == 2 && storedEntries().isEmpty());
    }

    /** Lets time pass a minute at a time (the upload comes five minutes after the first entry). */
    private static void passMinutesUntil(BooleanSupplier condition) {
        waitUntil(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(1));
            return condition.getAsBoolean();
        });
    }

    /** One call to the app's server: the login request of the login screen. */
    private void callTheServer() {
        LoginReqModel request = new LoginReqModel();
        request.userName = "demo";
        request.password = "Demo@2024";
        List<BaseResModel<?>> answer = new ArrayList<>();
        new UserService().login(request, answer::add);
        waitUntil(() -> !answer.isEmpty());
    }

    private int posts() {
        int count = 0;
        for (Call call : server.calls()) {
            count += call.path.equals(POST_PATH) ? 1 : 0;
        }
        return count;
    }

    private List<ObjectNode> logs() {
        synchronized (server.store) {
            return new ArrayList<>(server.store.table("logs"));
        }
    }

    /** The entries in the log database (read off the main thread, as Room requires). */
    private static List<BSLogItem> storedEntries() {
        FutureTask<List<BSLogItem>> query = new FutureTask<>(
                () -> BSLogManager.getInstance().getDatabase().logItemDao().queryAll());
        new Thread(query).start();
        try {
            return query.get();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }
}
