package com.ixvoro.android.zsww.testing;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.ixvoro.android.v5.v5comm.JsonUtils;
import com.ixvoro.android.zsww.base.config.SPConfig;
import com.ixvoro.android.zsww.base.media.MediaInfo;
import com.ixvoro.android.zsww.base.model.BaseResModel;
import com.ixvoro.android.zsww.base.model.UserModel;
import com.ixvoro.android.zsww.base.service.NetConfigs;
import com.ixvoro.android.zsww.base.utils.UserUtil;
import com.ixvoro.android.zsww.base.utils.taskqueue2.TaskQueue2;
import com.ixvoro.android.zsww.base.widget.picgalleryselector.PictureGallerySelector;
import com.ixvoro.android.zsww.usualbiz.biz.LoginBiz;
import com.ixvoro.android.zsww.usualbiz.model.user.LoginReqModel;
import com.ixvoro.android.zsww.usualbiz.model.user.LoginResModel;
import com.ixvoro.android.zsww.usualbiz.service.newService.UserService;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.function.BooleanSupplier;

import javax.imageio.ImageIO;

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
        long end = System.currentTimeMillis() + 60_000;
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

    protected static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The message of the dialog on top, or null when none shows. */
    protected static String dialogMessage() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog == null || !dialog.isShowing()) {
            return null;
        }
        TextView message = dialog.findViewById(android.R.id.message);
        return message == null ? null : message.getText().toString();
    }

    /** Taps the entry or button with this text in the dialog shown last, once it shows. */
    protected static void tapInDialog(String text) {
        View[] found = new View[1];
        waitUntil(() -> {
            Dialog dialog = ShadowDialog.getLatestDialog();
            if (dialog == null || !dialog.isShowing()) {
                return false;
            }
            ListView list = listIn(dialog.getWindow().getDecorView());
            if (list != null) {
                shadowOf(list).populateItems();
            }
            return (found[0] = findText(dialog.getWindow().getDecorView(), text)) != null;
        });
        View view = found[0];
        for (ViewParent p = view.getParent(); p instanceof View; p = p.getParent()) {
            if (p instanceof AdapterView) {
                AdapterView<?> list = (AdapterView<?>) p;
                View row = view;
                while (row.getParent() != list) {
                    row = (View) row.getParent();
                }
                int position = list.getPositionForView(row);
                list.performItemClick(row, position, list.getItemIdAtPosition(position));
                idle();
                return;
            }
        }
        view.performClick();
        idle();
    }

    private static ListView listIn(View view) {
        if (view instanceof ListView) {
            return (ListView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                ListView list = listIn(((ViewGroup) view).getChildAt(i));
                if (list != null) {
                    return list;
                }
            }
        }
        return null;
    }

    /** A JPEG as the phone's gallery or camera would hand it over. */
    protected File photo(String name) throws IOException {
        BufferedImage image = new BufferedImage(320, 240, BufferedImage.TYPE_INT_RGB);
        image.setRGB(10, 10, 0xFF0000);
        File file = new File(app.getCacheDir(), name);
        ImageIO.write(image, "jpg", file);
        return file;
    }

    /**
     * Picks photos from the phone's gallery into a picture selector, as a user taps its add tile
     * and chooses 从相册选择; the selector shows them (once uploaded, for a selector that uploads).
     */
    protected void addPhotos(Activity host, PictureGallerySelector gallery, File... photos) {
        int before = gallery.getPicturesForGalleryView().size();
        View addTile = gallery.getChildAt(gallery.getChildCount() - 1);
        addTile.findViewById(com.ixvoro.android.zsww.base.R.id.adapter_picture_gallery_item_picture_view).performClick();
        idle();
        tapInDialog("从相册选择");
        Intent picker = waitForStarted(host);
        List<MediaInfo> chosen = new ArrayList<>();
        for (File photo : photos) {
            chosen.add(new MediaInfo("image", photo.getPath(), new Date()));
        }
        shadowOf(host).receiveResult(picker, Activity.RESULT_OK, new Intent().putExtra("selectResult", JsonUtils.toJson(chosen)));
        idle();
        waitUntil(() -> gallery.getPicturesForGalleryView().size() == before + photos.length);
    }
}
