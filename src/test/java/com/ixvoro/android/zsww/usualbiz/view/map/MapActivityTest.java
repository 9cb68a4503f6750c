/*
 * Places the device at a known position and opens the map screen. It checks that the position
 * shows as a marker labelled as the user, with its bubble already open. Tapping the marker must
 * show that label as a toast, and tapping the map must close the bubble.
 */
package com.ixvoro.android.zsww.usualbiz.view.map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.ImageView;

import com.amap.api.maps.MapView;
import com.ixvoro.android.zsww.usualbiz.R;
import com.ixvoro.android.zsww.usualbiz.view.DeliveryTestBase;

import org.junit.Test;
import org.robolectric.Robolectric;

/** 地图: the device's last position as a marker. */
public class MapActivityTest extends DeliveryTestBase {

    @Test
    public void devicesPositionShowsAsAMarkerWithItsBubbleOpen() {
        logIn("demo", "Demo@2024");
        deviceAt(31.2300, 121.5210);
        MapActivity screen = Robolectric.buildActivity(MapActivity.class, new Intent(app, MapActivity.class)).setup().get();
        settle();

        MapView map = screen.findViewById(R.id.activity_map_mapView);
        ImageView me = viewOf(map, ImageView.class);
        assertEquals("我", me.getContentDescription().toString());
        assertTrue("bubble opened once the map loaded", map.getChildCount() > 1);

        me.performClick();
        assertEquals("我", latestToast());
        map.performClick();
        // A single child left means only the marker remains once the bubble is gone.
        assertEquals(1, map.getChildCount());
    }
}
