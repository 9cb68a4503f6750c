// Stand-in for the AMap 3D map SDK's Marker (com.amap:3dmap), whose served form is drawn by the
// native map engine (see com.amap.api.maps.MapView). This one is a view on the stand-in map: its
// icon (a plain dot without one), tappable, placed by the map at its position.
package com.amap.api.maps.model;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.amap.api.maps.AMap;

public final class Marker {
    private final AMap map;
    private final MarkerOptions options;
    private final ImageView view;

    public Marker(AMap map, MarkerOptions options, Context context) {
        this.map = map;
        this.options = options;
        // The map places the view; it has no parent until the map adds it.
        view = new ImageView(context);
        BitmapDescriptor icon = options.getIcon();
        if (icon != null && icon.getBitmap() != null) {
            view.setImageBitmap(icon.getBitmap());
        } else {
            GradientDrawable dot = new GradientDrawable();
            dot.setShape(GradientDrawable.OVAL);
            dot.setColor(Color.rgb(0xE5, 0x39, 0x35));
            dot.setSize(36, 36);
            view.setImageDrawable(dot);
        }
        view.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        view.setContentDescription(options.getTitle());
        view.setOnClickListener(v -> map.markerClicked(this));
    }

    /** The marker as it shows on the stand-in map. */
    public View getView() {
        return view;
    }

    public LatLng getPosition() {
        return options.getPosition();
    }

    public String getTitle() {
        return options.getTitle();
    }

    public String getSnippet() {
        return options.getSnippet();
    }

    public float getAnchorU() {
        return options.getAnchorU();
    }

    public float getAnchorV() {
        return options.getAnchorV();
    }

    public void showInfoWindow() {
        map.showInfoWindow(this);
    }

    public void hideInfoWindow() {
        map.hideInfoWindow(this);
    }

    public boolean isInfoWindowShown() {
        return map.isInfoWindowShown(this);
    }

    public void remove() {
        map.removeMarker(this);
    }
}
