package stubs.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.ixvoro.android.zsww.base.config.SPConfig;
import com.ixvoro.android.zsww.base.service.NetConfigs;
import com.ixvoro.android.zsww.usualbiz.R;
import com.ixvoro.android.zsww.usualbiz.view.login.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * What the start command runs inside the host: the app starts, the login screen shows; with a
 * user and a password it types them, taps login and shows the screen that follows.
 */
@RunWith(RobolectricTestRunner.class)
public class StartScenario {
    @Test
    public void start() {
        Application app = RuntimeEnvironment.getApplication();
        Host.installProviders(app);
        Host.grantPermissions(app);
        // The server choice the login screen's environment switch stores: this machine's backend.
        SPConfig.getInstance().setBaseNameAndUrl("DEV", NetConfigs.getUrlForName("DEV"));
        Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        settle(2000);
        print(login);
        String user = System.getProperty("start.user");
        if (user == null) {
            return;
        }
        Dialog policy = ShadowDialog.getLatestDialog();
        if (policy != null && policy.isShowing()) {
            System.out.println("> 同意");
            policy.findViewById(android.R.id.button1).performClick();
            settle(500);
        }
        System.out.println("> 密码登录");
        tap(login.getWindow().getDecorView(), "密码登录");
        settle(500);
        ((EditText) login.findViewById(R.id.fragment_login_pwd_et_username)).setText(user);
        ((EditText) login.findViewById(R.id.fragment_login_pwd_et_password)).setText(System.getProperty("start.password"));
        System.out.println("> 登录 " + user);
        login.findViewById(R.id.fragment_login_pwd_btn_login).performClick();
        Intent next = null;
        for (long end = System.currentTimeMillis() + 30_000; next == null && System.currentTimeMillis() < end; ) {
            settle(100);
            next = shadowOf(login).getNextStartedActivity();
            if (next == null) {
                next = shadowOf(app).getNextStartedActivity();
            }
            if (next != null && next.getComponent() == null) {
                System.out.println("(started " + next + ")");
                next = null;
            }
        }
        if (next == null) {
            System.out.println("(no screen opened) " + ShadowToast.getTextOfLatestToast());
            print(login);
            return;
        }
        try {
            @SuppressWarnings("unchecked")
            Class<? extends Activity> screen = (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
            Activity shown = Robolectric.buildActivity(screen, next).setup().get();
            settle(2000);
            print(shown);
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Taps the first shown view whose text is the given one. */
    private static boolean tap(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return false;
        }
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view.performClick();
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (tap(group.getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    private static void settle(long millis) {
        for (long end = System.currentTimeMillis() + millis; System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                return;
            }
        }
    }

    /** The screen's title, then every shown text, field and button, then a toast or dialog. */
    private static void print(Activity activity) {
        System.out.println("=== " + activity.getClass().getSimpleName() + ": " + activity.getTitle());
        print(activity.getWindow().getDecorView(), "  ");
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            System.out.println("  [dialog]");
            print(dialog.getWindow().getDecorView(), "    ");
        }
        if (ShadowToast.getTextOfLatestToast() != null) {
            System.out.println("  [toast] " + ShadowToast.getTextOfLatestToast());
        }
    }

    private static void print(View view, String indent) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            String kind = view instanceof EditText ? "field" : view instanceof Button ? "button" : "text";
            CharSequence shown = text.getText().length() > 0 ? text.getText() : text.getHint();
            if (shown != null && shown.length() > 0) {
                String line = shown.toString().replace('\n', ' ');
                System.out.println(indent + "[" + kind + "] " + (line.length() > 80 ? line.substring(0, 80) + "…" : line));
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                print(group.getChildAt(i), indent);
            }
        }
    }
}
