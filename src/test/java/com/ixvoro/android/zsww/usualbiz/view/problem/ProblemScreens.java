package com.ixvoro.android.zsww.usualbiz.view.problem;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewParent;
import android.widget.AdapterView;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.RecyclerView;

import com.ixvoro.android.zsww.base.widget.picgalleryselector.PictureGallerySelector;
import com.ixvoro.android.zsww.testing.AppTest;
import com.ixvoro.android.zsww.usualbiz.R;
import com.ixvoro.android.zsww.usualbiz.h5react.H5Page;
import com.ixvoro.android.zsww.usualbiz.service.BackgroundService;
import com.ixvoro.android.zsww.usualbiz.view.main.H5MenuWebActivity;
import com.ixvoro.android.zsww.usualbiz.view.problem.add.ProblemRegisterOneActivity;
import com.ixvoro.android.zsww.usualbiz.view.problem.detail.ProblemTypeL3SelectActivity;
import com.ixvoro.android.zsww.usualbiz.view.problem.register.ProblemRegisterTwoActivity;
import com.ixvoro.android.zsww.usualbiz.view.problem.suborder.SubOrderActivity;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

/** What the problem-report and pending-upload tests do on their screens. */
public abstract class ProblemScreens extends AppTest {
    protected H5MenuWebActivity home;
    protected H5Page page;
    /** The page's call that opened the report screen, and the screen's start for a result. */
    protected String pageCall;
    protected ShadowActivity.IntentForResult toTwo;

    /** demo's H5 home (as LoginBiz opens it) with its startup jobs done. */
    protected void openH5Home() {
        logIn("demo", "Demo@2024");
        home = Robolectric.buildActivity(H5MenuWebActivity.class, new Intent(app, H5MenuWebActivity.class)).setup().get();
        waitUntil(() -> server.lastCall("siteSchool/notCompletedTaskList") != null);
        page = new H5Page(home.getWebView());
    }

    /** Sends the page's event to the app and returns the id of the answer to come. */
    protected String pageEvent(String action, String data) {
        String id = page.call("{\"eventName\":\"jumpApp\",\"action\":\"" + action + "\",\"data\":" + data + "}");
        idle();
        return id;
    }

    protected JSONObject pageAnswer(String id) {
        return page.answer(id);
    }

    /** The next screen of this class an activity starts for a result (earlier starts are passed over), once it starts. */
    protected static ShadowActivity.IntentForResult startedForResult(Activity from, Class<?> screen) {
        ShadowActivity.IntentForResult[] found = new ShadowActivity.IntentForResult[1];
        waitUntil(() -> {
            for (ShadowActivity.IntentForResult started; (started = shadowOf(from).getNextStartedActivityForResult()) != null; ) {
                if (screen.getName().equals(started.intent.getComponent().getClassName())) {
                    found[0] = started;
                    return true;
                }
            }
            return false;
        });
        return found[0];
    }

    /** Hands what the screen finished with back to the activity that started it. */
    protected static void returnTo(Activity caller, ShadowActivity.IntentForResult started, Activity finished) {
        assertTrue(finished.isFinishing());
        shadowOf(caller).receiveResult(started.intent, shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
        idle();
    }

    /** Taps the list row (RecyclerView or ListView) that shows this text. */
    protected static void tapRow(Activity activity, String text) {
        tapRow(activity.getWindow().getDecorView(), text);
    }

    protected static void tapRow(View root, String text) {
        View view = findText(root, text);
        assertNotNull(text + " shown", view);
        for (ViewParent p = view.getParent(); p instanceof View; view = (View) p, p = p.getParent()) {
            if (p instanceof RecyclerView) {
                view.performClick();
                idle();
                return;
            }
            if (p instanceof AdapterView) {
                AdapterView<?> list = (AdapterView<?>) p;
                int position = list.getPositionForView(view);
                list.performItemClick(view, position, list.getItemIdAtPosition(position));
                idle();
                return;
            }
        }
        throw new AssertionError(text + " is in no list");
    }

    /** The report screen as the page's createNewProblem event opens it, with the waybill loaded. */
    protected ProblemRegisterTwoActivity openFromPage(String code) {
        openH5Home();
        pageCall = pageEvent("createNewProblem", "{\"code\":\"" + code + "\"}");
        toTwo = startedForResult(home, ProblemRegisterTwoActivity.class);
        assertEquals(89, toTwo.requestCode);
        ProblemRegisterTwoActivity two = Robolectric.buildActivity(ProblemRegisterTwoActivity.class, toTwo.intent).setup().get();
        waitUntil(() -> code.equals(text(two, R.id.activity_problem_register_two_tso_number)));
        return two;
    }

    /** The report screen as a caller that knows the waybill starts it (trace, sign-for). */
    protected ProblemRegisterTwoActivity open(Intent intent) {
        ProblemRegisterTwoActivity two = Robolectric.buildActivity(ProblemRegisterTwoActivity.class, intent).setup().get();
        waitUntil(() -> server.lastCall("problem/searchTransOrderByCode") != null);
        idle();
        return two;
    }

    protected Intent fromTrace(String code) {
        return new Intent(app, ProblemRegisterTwoActivity.class).putExtra("single_scan_result", code)
                .putExtra("is_result_from_keyboard", false);
    }

    /** Picks a type through the two pickers the type row opens. */
    protected void pickType(ProblemRegisterTwoActivity two, String group, String type) {
        click(two, R.id.activity_problem_register_two_problem_typeL2);
        ShadowActivity.IntentForResult toOne = startedForResult(two, ProblemRegisterOneActivity.class);
        ProblemRegisterOneActivity one = Robolectric.buildActivity(ProblemRegisterOneActivity.class, toOne.intent).setup().get();
        waitUntil(() -> findText(one.getWindow().getDecorView(), group) != null);
        tapRow(one, group);
        click(one, R.id.activity_problem_register_one_nextTv);
        ShadowActivity.IntentForResult toL3 = startedForResult(one, ProblemTypeL3SelectActivity.class);
        ProblemTypeL3SelectActivity l3 = Robolectric.buildActivity(ProblemTypeL3SelectActivity.class, toL3.intent).setup().get();
        waitUntil(() -> findText(l3.getWindow().getDecorView(), type) != null);
        tapRow(l3, type);
        click(l3, R.id.activity_problem_type_l3_selector_nextTv);
        returnTo(one, toL3, l3);
        returnTo(two, toOne, one);
    }

    /** Picks a sub-order of the waybill through the screen the sub-order row opens. */
    protected void pickSubOrder(ProblemRegisterTwoActivity two, String sub) {
        click(two, R.id.activity_problem_register_two_subOrderLl);
        ShadowActivity.IntentForResult toSub = startedForResult(two, SubOrderActivity.class);
        SubOrderActivity picker = Robolectric.buildActivity(SubOrderActivity.class, toSub.intent).setup().get();
        ((SearchView) picker.findViewById(R.id.activity_problem_subOrder_searchView)).setQuery(sub, false);
        waitUntil(() -> findText(picker.findViewById(R.id.activity_problem_subOrder_recycle), sub) != null);
        tapRow(picker.findViewById(R.id.activity_problem_subOrder_recycle), sub);
        picker.onBackPressed();
        returnTo(two, toSub, picker);
    }

    /** The picture selector of the group shown under this name. */
    protected static PictureGallerySelector gallery(Activity screen, int list, String group) {
        RecyclerView groups = screen.findViewById(list);
        for (int i = 0; i < groups.getChildCount(); i++) {
            if (group.contentEquals(((TextView) groups.getChildAt(i).findViewById(R.id.item_problem_pic_name)).getText())) {
                return groups.getChildAt(i).findViewById(R.id.item_problem_pic_name_selector);
            }
        }
        throw new AssertionError(group + " not shown");
    }

    /** The background upload the screen started. */
    protected static Intent backgroundService(Activity from) {
        for (Intent started; (started = shadowOf(from).getNextStartedService()) != null; ) {
            if (BackgroundService.class.getName().equals(started.getComponent().getClassName())) {
                return started;
            }
        }
        throw new AssertionError("BackgroundService not started");
    }

}
