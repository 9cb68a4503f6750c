/*
 * Checks that three menu codes each start their web module screen. It also checks that the page's
 * goUpstairsCalc event starts the same calculator screen as code 0302SLFY01. The home is set up as
 * in H5MenuRouterTest, and only the intents recorded on the activity's shadow are checked, not the
 * replies.
 */
package com.ixvoro.android.zsww.usualbiz.h5react;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.ixvoro.android.zsww.testing.AppTest;
import com.ixvoro.android.zsww.usualbiz.view.crm.CRMWebActivity;
import com.ixvoro.android.zsww.usualbiz.view.elevateCalc.ElevateCalcActivity;
import com.ixvoro.android.zsww.usualbiz.view.main.H5MenuWebActivity;
import com.ixvoro.android.zsww.usualbiz.view.school.SchoolWebViewActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

public class WebModuleMenusTest extends AppTest {

    @Test
    public void menusAndThePageOpenTheWebModules() {
        logIn("demo", "Demo@2024");
        H5MenuWebActivity home = Robolectric.buildActivity(H5MenuWebActivity.class, new Intent(app, H5MenuWebActivity.class)).setup().get();
        H5Page page = new H5Page(home.getWebView());
        page.loaded();
        waitUntil(() -> page.lastMessage() != null);

        // Each row pairs a menu code with the class name it must start. getNextStartedActivity
        // consumes one launch per call, so each pass sees only its own launch.
        String[][] menus = {{"0302TSGD01", CRMWebActivity.class.getName()}, {"0302WDXT01", SchoolWebViewActivity.class.getName()},
                {"0302SLFY01", ElevateCalcActivity.class.getName()}};
        for (String[] menu : menus) {
            page.call("{\"eventName\":\"jumpApp\",\"action\":\"openMenu\",\"data\":{\"code\":\"" + menu[0] + "\",\"name\":\"x\"}}");
            idle();
            assertEquals(menu[1], shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        }
        // goUpstairsCalc carries no data.
        page.call("{\"eventName\":\"jumpApp\",\"action\":\"goUpstairsCalc\"}");
        idle();
        assertEquals(ElevateCalcActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }
}
