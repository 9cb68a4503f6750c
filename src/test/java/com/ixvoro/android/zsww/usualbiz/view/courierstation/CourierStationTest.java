/*
 * Tests the courier station list and map screens, with a device position set through the base
 * class. open logs in, places the device, builds the list activity and settles pending work, so
 * each test that uses it starts from a loaded list. The list sends the position to the station
 * query, shows nearby stations nearest first, and lets each row either dial the station or open a
 * map screen. The map screen's navigation button hands the route to an installed map app. Without
 * a position the list screen closes before any query is sent.
 */
package com.ixvoro.android.zsww.usualbiz.view.courierstation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.amap.api.maps.MapView;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.ixvoro.android.zsww.usualbiz.R;
import com.ixvoro.android.zsww.usualbiz.view.DeliveryTestBase;

import org.junit.Test;
import org.robolectric.Robolectric;

/** 驿站: the courier stations near the device, a station's phone and its place on the map. */
public class CourierStationTest extends DeliveryTestBase {

    private CourierStationActivity open() {
        logIn("demo", "Demo@2024");
        deviceAt(31.2300, 121.5210);
        CourierStationActivity screen = Robolectric.buildActivity(CourierStationActivity.class, new Intent(app, CourierStationActivity.class)).setup().get();
        settle();
        return screen;
    }

    /**
     * Reads a row's distance label, which must be digits followed by one suffix character, and
     * drops that last character to get the number. For example, 350 followed by the suffix yields
     * 350. If the format changes, the regex assert fails the test and reports the label text.
     */
    private static int metres(View row) {
        String distance = ((TextView) row.findViewById(R.id.tv_station_distance)).getText().toString();
        assertTrue(distance, distance.matches("\\d+米"));
        return Integer.parseInt(distance.substring(0, distance.length() - 1));
    }

    @Test
    public void stationsNearTheDeviceListNearestFirstAndSearchByName() {
        CourierStationActivity screen = open();
        RecyclerView list = screen.findViewById(R.id.rv_station);
        // Two stations come back for this position. The station checked next is out of range and
        // must not show.
        assertEquals(2, list.getAdapter().getItemCount());
        assertNull("too far", findText(list, "南山科技园驿站"));
        int first = metres(list.getChildAt(0));
        int second = metres(list.getChildAt(1));
        // The list is nearest first, so the first row's metres are no more than the second's.
        assertTrue(first + " " + second, first <= second);
        assertNotNull(findText(list, "张杨路驿站"));
        // The position the device reports (the location client gives it in the map's coordinates).
        assertEquals(31.23, server.lastCall("courierStation/queryStations").data().get("latitude").asDouble(), 0.01);

        EditText name = screen.findViewById(R.id.et_station);
        // The spaces around the name are typed on purpose, because the request must carry the
        // trimmed name.
        name.setText(" 张杨 ");
        name.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        settle();
        assertEquals("张杨", server.lastCall("courierStation/queryStations").data().get("fuzzyStationName").asText());
        assertNull(findText(list, "世纪大道驿站"));
        assertNotNull(findText(list, "张杨路驿站"));
    }

    @Test
    public void callingAStationDialsItsNumberOrSaysItHasNone() {
        CourierStationActivity screen = open();
        View list = screen.findViewById(R.id.rv_station);
        rowOf(list, "世纪大道驿站").findViewById(R.id.ll_station_call).performClick();
        settle();
        // The dial intent is taken from the activity's started-activity queue. ACTION_DIAL opens
        // the dialer with the tel: number and does not place the call.
        Intent dial = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:02150001111", dial.getDataString());

        rowOf(list, "张杨路驿站").findViewById(R.id.ll_station_call).performClick();
        settle();
        assertEquals("该驿站未登记电话", latestToast());
        // A station with no number gives a toast and starts nothing.
        assertNull(shadowOf(screen).getNextStartedActivity());
    }

    @Test
    public void stationMapShowsTheStationAndNavigatesWithTheMapApp() throws Exception {
        CourierStationActivity screen = open();
        rowOf(screen.findViewById(R.id.rv_station), "世纪大道驿站").findViewById(R.id.ll_station_map).performClick();
        Intent started = shadowOf(screen).getNextStartedActivity();
        // The map screen is built from the same intent the row click started, so it receives that
        // station's data.
        CourierStationMapActivity map = Robolectric.buildActivity(CourierStationMapActivity.class, started).setup().get();
        settle();

        assertEquals("上海市浦东新区世纪大道88号", ((TextView) map.findViewById(R.id.tv_station_map_address)).getText().toString());
        // Once the map has loaded, the station's marker shows its name and distance.
        double distance = new ObjectMapper().readTree(started.getStringExtra("DATA_KEY")).get("distance").asDouble();
        MapView mapView = map.findViewById(R.id.station_map_view);
        // The marker text uses the distance from the intent's JSON, rounded to whole metres by
        // %.0f. For example, 812.6 becomes 813.
        assertNotNull(findText(mapView, String.format("世纪大道驿站\n距离%.0f米", distance)));

        map.findViewById(R.id.btn_station_map_nav).performClick();
        choose("高德地图");
        // The first navigation attempt fails with a toast, because no package of that name is
        // installed in the shadow package manager.
        assertEquals("没有安装高德地图", latestToast());
        PackageInfo amap = new PackageInfo();
        amap.packageName = "com.autonavi.minimap";
        // Installing a bare package with that name is enough for the second attempt to go ahead.
        shadowOf(app.getPackageManager()).installPackage(amap);
        map.findViewById(R.id.btn_station_map_nav).performClick();
        choose("高德地图");
        Intent navigate = shadowOf(map).getNextStartedActivity();
        // The route URI carries the station's coordinates and name as the destination.
        assertTrue(navigate.getDataString(), navigate.getDataString().startsWith("amapuri://route/plan/?dlat=31.2304&dlon=121.52&dname=世纪大道驿站"));
    }

    @Test
    public void withoutAPositionTheStationsScreenCloses() {
        logIn("demo", "Demo@2024");
        CourierStationActivity screen = Robolectric.buildActivity(CourierStationActivity.class, new Intent(app, CourierStationActivity.class)).setup().get();
        settle();

        assertTrue(screen.isFinishing());
        // There is no deviceAt call here, so the screen finishes and the station query is never
        // sent.
        assertNull(server.lastCall("courierStation/queryStations"));
    }
}
