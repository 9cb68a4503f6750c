// Stand-in for the AMap 3D map SDK's MapView (com.amap:3dmap). The served MapView draws through a
// native map engine (libAMapSDK_MAP) that can't load on this host, so under Robolectric it shows
// nothing, never reports the map loaded and never moves its camera. This plain view takes the
// renderer's place: a blank map area that shows the markers and the open info window as child
// views at their projected places, and reports the map loaded once it is created and laid out.
package com.amap.api.maps;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class MapView extends FrameLayout {
    private final AMap map;
    private boolean created;
    private boolean laidOut;

    public MapView(Context context) {
        this(context, null);
    }

    public MapView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MapView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setBackgroundColor(Color.rgb(0xE8, 0xEE, 0xE4));
        map = new AMap(this);
        // A tap on the map itself (markers and info windows take their own taps).
        setOnClickListener(v -> map.mapClicked());
    }

    public AMap getMap() {
        return map;
    }

    public final void onCreate(Bundle savedInstanceState) {
        created = true;
        loadWhenReady();
    }

    public final void onResume() {
    }

    public final void onPause() {
    }

    public final void onDestroy() {
        map.clear();
    }

    public final void onSaveInstanceState(Bundle outState) {
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        map.placeOverlays();
        if (!laidOut && getWidth() > 0) {
            laidOut = true;
            loadWhenReady();
        }
    }

    private void loadWhenReady() {
        if (created && laidOut) {
            post(map::loaded);
        }
    }
}
