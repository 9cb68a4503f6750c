package com.ixvoro.android.zsww.testing;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.ixvoro.android.zsww.base.config.SPConfig;
import com.ixvoro.android.zsww.base.model.BaseResModel;
import com.ixvoro.android.zsww.base.model.UserModel;
import com.ixvoro.android.zsww.base.service.NetConfigs;
import com.ixvoro.android.zsww.base.utils.UserUtil;
import com.ixvoro.android.zsww.base.utils.taskqueue2.TaskQueue2;
import com.ixvoro.android.zsww.usualbiz.biz.LoginBiz;
import com.ixvoro.android.zsww.usualbiz.model.user.LoginReqModel;
import com.ixvoro.android.zsww.usualbiz.model.user.LoginResModel;
import com.ixvoro.android.zsww.usualbiz.service.newService.UserService;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import stubs.host.Host;
import stubs.server.StandInServer;

/**
 * Base of the app's tests: the stand-in backend back at its seed data and selected as the app's
 * server, the way the login screen's environment switch stores it; helpers to wait for the
 * network and read what the screens show.
 */
@RunWith(AppTestRunner.class)
public abstract class AppTest {
    protected StandInServer server;
    protected Application app;

    @Before
    public void useStandIn() {
        server = StandInServer.shared();
        server.reset();
        app = RuntimeEnvironment.getApplication();
        Host.installProviders(app);
        Host.grantPermissions(app);
        SPConfig.getInstance().setBaseNameAndUrl("DEV", NetConfigs.getUrlForName("DEV"));
        // The app caches the logged-in user in a static; each test starts logged out.
        UserUtil.Logoff(app);
    }

    /**
     * Logs in as the app's login screen does after its password check (LoginActivity's queue:
     * user/login, then LoginBiz's after-login sync of menus, sites, code info and regions) and
     * returns the saved user.
     */
    protected UserModel logIn(String userName, String password) {
        LoginReqModel request = new LoginReqModel();
        request.userName = userName;
        request.password = password;
        List<BaseResModel<LoginResModel>> answer = new ArrayList<>();
        new UserService().login(request, answer::add);
        waitUntil(() -> !answer.isEmpty());
        if (!answer.get(0).isSuccess) {
            throw new AssertionError(answer.get(0).serverMessage);
        }
        LoginBiz biz = new LoginBiz(app);
        biz.setUserAfterLoginSuccess(answer.get(0).responseData, password, "loginByPwd");
        TaskQueue2 queue = new TaskQueue2();
        boolean[] ended = {false};
        biz.initQueue(queue, new LoginBiz.LoginReactListener() {
            @Override
            public void taskShowLoading(String hint) {
            }

            @Override
            public void taskDismissLoading() {
            }

            @Override
            public void taskShowFailMessage(String message) {
                throw new AssertionError(message);
            }

            @Override
            public void onQueueTerninate() {
                ended[0] = true;
            }
        });
        biz.addCommonTaskAfterLogin(queue);
        queue.addJob2Pool("done", false, item -> {
            ended[0] = true;
            queue.commitOne();
        });
        queue.start();
        waitUntil(() -> ended[0]);
        return UserUtil.getUser(app);
    }

    /** Runs the main looper until the condition holds (network answers arrive on other threads). */
    protected static void waitUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The next activity started from the activity (or, with null, from the application), or null. */
    protected Intent nextStarted(Activity from) {
        Intent intent = from == null ? null : shadowOf(from).getNextStartedActivity();
        return intent != null ? intent : shadowOf(app).getNextStartedActivity();
    }

    protected Intent waitForStarted(Activity from) {
        Intent[] found = new Intent[1];
        waitUntil(() -> (found[0] = nextStarted(from)) != null);
        return found[0];
    }

    protected Intent waitForStarted() {
        return waitForStarted(null);
    }

    protected static String latestToast() {
        return ShadowToast.getTextOfLatestToast();
    }

    protected static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    /** Taps the first shown view with this text and returns it, or null when none shows it. */
    protected static View tapText(Activity activity, String text) {
        View view = findText(activity.getWindow().getDecorView(), text);
        if (view != null) {
            view.performClick();
            idle();
        }
        return view;
    }

    protected static View findText(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = findText(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    protected static void click(Activity activity, int id) {
        View view = activity.findViewById(id);
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
