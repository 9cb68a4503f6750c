/*
 * Opens the delivery-point map the way the H5 page does, with a title and three points as JSON. It
 * checks the toolbar title, one marker per point, a camera that frames all the points, and the
 * bubble a marker opens. From the bubble, the call button looks the customer up by the point's
 * code and ends in a dial to a bound virtual number. The navigate button only shows a toast when
 * no map app is installed.
 */
package com.ixvoro.android.zsww.usualbiz.view.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.widget.Toolbar;

import com.amap.api.maps.MapView;
import com.amap.api.maps.model.CameraPosition;
import com.ixvoro.android.zsww.usualbiz.R;
import com.ixvoro.android.zsww.usualbiz.view.DeliveryTestBase;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;

/** 派件地图, as the H5 page's viewPoiMap event opens it: numbered delivery points in order. */
public class PoiViewMapTest extends DeliveryTestBase {
    private static final String POINTS = "["
            + "{\"title\":\"赵收件 30000000101\",\"code\":\"30000000101\",\"address\":\"上海市浦东新区世纪大道100号\",\"latitude\":31.2304,\"longitude\":121.5200},"
            + "{\"title\":\"孙收件 30000000102\",\"code\":\"30000000102\",\"address\":\"上海市浦东新区张杨路200号\",\"latitude\":31.2290,\"longitude\":121.5300},"
            + "{\"title\":\"吴收件 30000000103\",\"code\":\"30000000103\",\"address\":\"上海市浦东新区陆家嘴环路300号\",\"latitude\":31.2400,\"longitude\":121.5000}]";

    private PoiViewMapActivity open() {
        logIn("demo", "Demo@2024");
        // Clustering is turned off so each point gets its own marker, which the count of three
        // below depends on.
        Intent fromH5 = new Intent(app, PoiViewMapActivity.class)
                .putExtra("title", "今日派件").putExtra("locations", POINTS).putExtra("useCluster", false);
        PoiViewMapActivity screen = Robolectric.buildActivity(PoiViewMapActivity.class, fromH5).setup().get();
        settle();
        return screen;
    }

    /**
     * Collects the ImageView children of the map view, which these tests treat as the markers;
     * their order follows POINTS, so index 0 is the first point and index 2 the third.
     */
    private static List<View> markers(MapView map) {
        List<View> markers = new ArrayList<>();
        for (int i = 0; i < map.getChildCount(); i++) {
            if (map.getChildAt(i) instanceof ImageView) {
                markers.add(map.getChildAt(i));
            }
        }
        return markers;
    }

    @Test
    public void pointsShowInOrderAndTheReceiverIsCalledThroughAPrivateNumber() {
        PoiViewMapActivity screen = open();
        assertEquals("今日派件", ((Toolbar) screen.findViewById(R.id.activity_poi_view_map_toolbar)).getTitle().toString());
        MapView map = screen.findViewById(R.id.activity_poi_view_map_mapView);
        assertEquals(3, markers(map).size());
        // The camera frames all the points.
        CameraPosition camera = map.getMap().getCameraPosition();
        // The expected centre is the middle of the points' bounding box, not their mean: latitude
        // (31.2290 + 31.2400) / 2 = 31.2345 and longitude (121.5000 + 121.5300) / 2 = 121.515,
        // while the mean latitude, 31.2331, would miss the 0.001 tolerance.
        assertEquals(31.2345, camera.target.latitude, 0.001);
        assertEquals(121.515, camera.target.longitude, 0.001);
        assertTrue(camera.zoom > 10);

        markers(map).get(0).performClick();
        assertNotNull(findText(map, "赵收件 30000000101"));
        map.findViewById(R.id.view_poi_view_marker_detail_call).performClick();
        settle();
        // The customer lookup is keyed by the point's code, which is why the last call's data must
        // equal the first point's code.
        assertEquals("30000000101", server.lastCall("ipPhone/listCustomerInfoBy").data().asText());
        choose("一键外呼(有录音)");
        Intent dial = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        // The dialled number is looked up in virtualBindings, so this holds only if the app
        // dialled the virtual number bound to this customer rather than the customer's own phone.
        assertEquals("13700000101", server.store.find("virtualBindings", "virtualNumber", dial.getData().getSchemeSpecificPart()).get("customerPhone").asText());

        // A tap on the map closes the point's bubble.
        map.performClick();
        assertNull(findText(map, "赵收件 30000000101"));
    }

    @Test
    public void navigatingWithoutAMapAppSaysNoneIsInstalled() {
        PoiViewMapActivity screen = open();
        MapView map = screen.findViewById(R.id.activity_poi_view_map_mapView);
        markers(map).get(2).performClick();
        map.findViewById(R.id.view_poi_view_marker_detail_navi).performClick();

        assertEquals("未检测到百度、高德或腾讯地图APP", latestToast());
    }
}
