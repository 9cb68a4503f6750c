/*
 * Tests site lookup from two screens under Robolectric against a stub server. The canton query
 * screen finds sites by administrative area or by a suggested site, and hands a picked site back
 * through its detail screen. The site picker finds sites by name or code, shows details in place,
 * and returns the chosen site. Tests log in first, since the lookups go to the server, wait on
 * adapters or toasts, and then check the request the stub server recorded. Picked sites come back
 * as JSON in the picked_site extra and are parsed into SiteDetailVo.
 */
package com.ixvoro.android.zsww.base.view.sitequery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.Filterable;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixvoro.android.route.Router;
import com.ixvoro.android.v5.v5comm.JsonUtils;
import com.ixvoro.android.zsww.base.model.SiteDetailVo;
import com.ixvoro.android.zsww.testing.AppTest;
import com.ixvoro.android.zsww.usualbiz.R;
import com.ixvoro.android.zsww.usualbiz.view.mine.personal.PersonalInfoTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import stubs.server.Call;

public class SiteQueryTest extends AppTest {

    /**
     * A ListView creates child views only during layout, so the list is measured and laid out at a
     * fixed 480x800 first. getChildAt counts visible children, which matches the adapter position
     * only while the list is unscrolled.
     */
    private static View row(ListView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        return list.getChildAt(position);
    }

    /** Types into a site box and takes its first suggestion, as a tap on the drop-down does. */
    private static void suggestAndTakeFirst(AutoCompleteTextView input, String typed) {
        input.requestFocus();
        input.setText(typed);
        ((Filterable) input.getAdapter()).getFilter().filter(typed);
        ListAdapter suggestions = input.getAdapter();
        waitUntil(() -> suggestions.getCount() > 0);
        // The item listener is called directly with position 0; the null parent and view mean the
        // listener must work from the position alone.
        input.getOnItemClickListener().onItemClick(null, null, 0, 0);
        idle();
    }

    @Test
    public void sitesOfAPickedAreaAreListedAndOneIsPickedFromItsDetails() {
        logIn("demo", "Demo@2024");
        // The pick extra makes the screen return a chosen site instead of only showing it.
        Intent intent = new Intent(app, CantonSitesQueryActivity.class).putExtra("key_intent_pick", true);
        CantonSitesQueryActivity query = Robolectric.buildActivity(CantonSitesQueryActivity.class, intent).setup().get();

        // Querying before an area is chosen only toasts and sends nothing.
        click(query, R.id.activity_canton_sites_query_btnQuery);
        assertEquals("请请选择需要查询的区域", latestToast());
        click(query, R.id.activity_canton_sites_query_tvQueryByCanton);
        PersonalInfoTest.pickRegion(query, "广东省", "深圳市", "南山区");
        assertEquals("广东省深圳市南山区", text(query, R.id.activity_canton_sites_query_tvQueryByCanton));
        click(query, R.id.activity_canton_sites_query_btnQuery);
        ListView results = query.findViewById(R.id.activity_canton_sites_query_lvQueryResult);
        waitUntil(() -> results.getAdapter().getCount() == 1);
        // The request carries the code of the picked district in cantoninfoCodes.
        assertEquals("440305", server.lastCall("siteMap/searchSiteByCanton").data().path("cantoninfoCodes").asText());
        // Once results show, the query bar is hidden.
        assertEquals(View.GONE, query.findViewById(R.id.activity_canton_sites_query_llQueryBar).getVisibility());
        View site = row(results, 0);
        assertEquals("深圳南山网点", ((TextView) site.findViewById(R.id.item_query_sites_result_tvSiteName)).getText().toString());
        assertEquals("粤海街道", ((TextView) site.findViewById(R.id.item_query_sites_result_tvDistributeArea)).getText().toString());
        assertEquals("否", ((TextView) site.findViewById(R.id.item_query_sites_result_tvIsSelfService)).getText().toString());

        site.performClick();
        // The site row opens the detail screen for a result; the same intent builds that screen
        // here.
        Intent asked = shadowOf(query).getNextStartedActivityForResult().intent;
        SiteDetailActivity detail = Robolectric.buildActivity(SiteDetailActivity.class, asked).setup().get();
        assertEquals("广东省深圳市南山区科技园南路8号", text(detail, R.id.activity_site_detail_tvSiteAddress));
        assertEquals("陈站长 13900000012", text(detail, R.id.activity_site_detail_tvLeaderInfo));
        assertEquals("0755-60000001", text(detail, R.id.activity_site_detail_tvServiceCall));
        assertEquals("是", text(detail, R.id.activity_site_detail_tvIsSelfServiceAllowed));
        click(detail, R.id.activity_site_detail_btnPickSite);
        assertTrue(detail.isFinishing());
        // The detail result is fed back to the query screen by hand, since the two activities are
        // built separately.
        shadowOf(query).receiveResult(asked, Activity.RESULT_OK, shadowOf(detail).getResultIntent());

        // The query screen finishes as soon as it passes the picked site on to its caller.
        assertTrue(query.isFinishing());
        SiteDetailVo picked = JsonUtils.fromJson(shadowOf(query).getResultIntent().getStringExtra("picked_site"), SiteDetailVo.class);
        assertEquals("深圳南山网点", picked.name);
    }

    @Test
    public void aSiteChosenFromTheSuggestionsIsLookedUpButNotADisabledOne() {
        logIn("demo", "Demo@2024");
        CantonSitesQueryActivity query = Robolectric.buildActivity(CantonSitesQueryActivity.class).setup().get();
        ((Spinner) query.findViewById(R.id.activity_canton_sites_query_spQueryType)).setSelection(1);
        idle();
        click(query, R.id.activity_canton_sites_query_btnQuery);
        // Without a suggestion taken, the site box counts as empty or invalid.
        assertEquals("输入网点为空或者无效", latestToast());

        suggestAndTakeFirst(query.findViewById(R.id.activity_canton_sites_query_adtQueryBySite), "SH001");
        click(query, R.id.activity_canton_sites_query_btnQuery);
        ListView results = query.findViewById(R.id.activity_canton_sites_query_lvQueryResult);
        waitUntil(() -> results.getAdapter().getCount() == 1);
        View site = row(results, 0);
        assertEquals("上海浦东网点", ((TextView) site.findViewById(R.id.item_query_sites_result_tvSiteName)).getText().toString());
        assertEquals("上海转运中心", ((TextView) site.findViewById(R.id.item_query_sites_result_tvPreSiteName)).getText().toString());
        // The pick-as-distribute-site button stays hidden on this screen, which was opened without
        // the pick extra.
        assertEquals(View.GONE, site.findViewById(R.id.item_query_sites_result_btnPickAsDistributeSite).getVisibility());
        Call asked = server.lastCall("siteMap/searchSiteDetail");
        assertEquals("SH001", asked.data().path("code").asText());
        // The lookup asks only for enabled sites, which is why the disabled site below finds
        // nothing.
        assertEquals("ENABLE", asked.data().path("status").asText());

        // back clears the list; BJ001 is disabled, so nothing is found
        query.onBackPressed();
        // Pressing back clears the list, so the later empty count can only come from the BJ001
        // search.
        assertEquals(0, results.getAdapter().getCount());
        suggestAndTakeFirst(query.findViewById(R.id.activity_canton_sites_query_adtQueryBySite), "BJ001");
        click(query, R.id.activity_canton_sites_query_btnQuery);
        // Waiting for the recorded call and then idling lets the empty response reach the adapter
        // before the count is checked.
        waitUntil(() -> server.lastCall("siteMap/searchSiteDetail").data().path("code").asText().equals("BJ001"));
        idle();
        assertEquals(0, results.getAdapter().getCount());
    }

    @Test
    public void sitePickerAreaSheetFindsASiteByNameAndPicksItFromItsDetails() {
        logIn("demo", "Demo@2024");
        // The picker is opened through the router, and the intent it started is taken back to
        // build the activity.
        Router.buildPostcardFromPath("/base/SitePickerActivity").withBoolean("key_intent_pick", true).navigate();
        SitePickerActivity picker = Robolectric.buildActivity(SitePickerActivity.class, waitForStarted()).setup().get();
        click(picker, R.id.area_query_button);
        // The area button hides itself once the area sheet is shown.
        assertEquals(View.GONE, picker.findViewById(R.id.area_query_button).getVisibility());

        ((Spinner) picker.findViewById(R.id.spn_query_type)).setSelection(1);
        idle();
        click(picker, R.id.btn_query);
        assertTrue(ShadowToast.showedToast("请输入网点名称或者网点编号"));
        // The query box is free text here; spinner position 1 selects search by name or code.
        type(picker, R.id.tv_query, "深圳南山网点");
        click(picker, R.id.btn_query);
        RecyclerView sites = picker.findViewById(R.id.rv_site);
        waitUntil(() -> sites.getAdapter().getItemCount() == 1 && sites.getVisibility() == View.VISIBLE);
        // After a match, the box is rewritten as the site's code followed by its name.
        assertEquals("SZ001 深圳南山网点", text(picker, R.id.tv_query));
        // findViewHolderForAdapterPosition needs the RecyclerView to have laid out its rows, so
        // pending work runs first.
        idle();
        View row = sites.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("深圳南山网点", ((TextView) row.findViewById(R.id.item_query_sites_result_tvSiteName)).getText().toString());

        // its details, then the choose button there
        row.performClick();
        idle();
        // Details open inside the picker itself rather than in another activity.
        assertEquals("深圳南山网点", text(picker, R.id.tv_name));
        assertEquals("次日达", text(picker, R.id.tv_distribution_limitation));
        assertEquals("无", text(picker, R.id.tv_remarks));
        click(picker, R.id.btn_choose);
        assertTrue(picker.isFinishing());
        SiteDetailVo picked = JsonUtils.fromJson(shadowOf(picker).getResultIntent().getStringExtra("picked_site"), SiteDetailVo.class);
        assertEquals("深圳南山网点", picked.name);
    }

    @Test
    public void sitePickerKeywordWithoutLocalMatchAsksTheServerAndSaysWhenNothingIsFound() {
        logIn("demo", "Demo@2024");
        SitePickerActivity picker = Robolectric.buildActivity(SitePickerActivity.class).setup().get();
        click(picker, R.id.area_query_button);
        // With no area chosen yet, the default query type refuses to search and asks for a region.
        click(picker, R.id.btn_query);
        assertTrue(ShadowToast.showedToast("请选择行政区域"));
        ((Spinner) picker.findViewById(R.id.spn_query_type)).setSelection(1);
        idle();
        type(picker, R.id.tv_query, "火星");
        click(picker, R.id.btn_query);
        waitUntil(() -> ShadowToast.showedToast("未查询到网点"));
        // A keyword with no local match is sent to the server as nameOrCode.
        assertEquals("火星", server.lastCall("siteMap/searchSiteDetail").data().path("nameOrCode").asText());
        // Nothing is picked, so the picker sets no result.
        assertNull(shadowOf(picker).getResultIntent());
    }
}
