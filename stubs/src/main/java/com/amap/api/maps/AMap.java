// Stand-in for the AMap 3D map SDK's AMap (com.amap:3dmap), the map controller whose served form
// drives the native map engine (see MapView). This one keeps the camera and the markers, shows the
// markers and the info window through its MapView (lines and shapes are not drawn), and calls the
// app's listeners as the engine does: loaded after the first layout, camera changes after each
// move, marker and map taps.
package com.amap.api.maps;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.location.Location;
import android.location.LocationManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.Circle;
import com.amap.api.maps.model.CircleOptions;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.maps.model.Polygon;
import com.amap.api.maps.model.PolygonOptions;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;

import java.util.ArrayList;
import java.util.List;

public class AMap {
    public interface OnMapLoadedListener {
        void onMapLoaded();
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public interface OnMapClickListener {
        void onMapClick(LatLng latLng);
    }

    public interface OnCameraChangeListener {
        void onCameraChange(CameraPosition position);

        void onCameraChangeFinish(CameraPosition position);
    }

    public interface InfoWindowAdapter {
        View getInfoWindow(Marker marker);

        View getInfoContents(Marker marker);
    }

    public interface OnMyLocationChangeListener {
        void onMyLocationChange(Location location);
    }

    public interface OnMapScreenShotListener {
        void onMapScreenShot(Bitmap bitmap);

        void onMapScreenShot(Bitmap bitmap, int status);
    }

    public interface CancelableCallback {
        void onFinish();

        void onCancel();
    }

    private static final float MIN_ZOOM = 3;
    private static final float MAX_ZOOM = 19;

    private final MapView view;
    private final UiSettings uiSettings = new UiSettings();
    private final List<Marker> markers = new ArrayList<>();
    // The served map opens on Beijing at zoom 10.
    private CameraPosition camera = new CameraPosition(new LatLng(39.924216, 116.3978653), 10, 0, 0);
    private boolean loaded;
    private boolean myLocationEnabled;
    private OnMapLoadedListener loadedListener;
    private OnMarkerClickListener markerClickListener;
    private OnMapClickListener mapClickListener;
    private OnCameraChangeListener cameraChangeListener;
    private OnMyLocationChangeListener myLocationChangeListener;
    private InfoWindowAdapter infoWindowAdapter;
    private Marker infoWindowMarker;
    private View infoWindow;

    AMap(MapView view) {
        this.view = view;
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public void setOnMapLoadedListener(OnMapLoadedListener listener) {
        loadedListener = listener;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        markerClickListener = listener;
    }

    public void setOnMapClickListener(OnMapClickListener listener) {
        mapClickListener = listener;
    }

    public void setOnCameraChangeListener(OnCameraChangeListener listener) {
        cameraChangeListener = listener;
    }

    public void setOnMyLocationChangeListener(OnMyLocationChangeListener listener) {
        myLocationChangeListener = listener;
    }

    public void setInfoWindowAdapter(InfoWindowAdapter adapter) {
        infoWindowAdapter = adapter;
    }

    /**
     * An empty body: the style is dropped here, while the served SDK applies it to the my-location
     * layer it draws on the map.
     */
    public void setMyLocationStyle(MyLocationStyle style) {
    }

    /**
     * Ignored here; the served SDK shows or hides its live traffic layer on the map.
     */
    public void setTrafficEnabled(boolean enabled) {
    }

    /** With my location on, the device's last known position is reported once the map is loaded. */
    public void setMyLocationEnabled(boolean enabled) {
        myLocationEnabled = enabled;
        if (loaded) {
            reportMyLocation();
        }
    }

    /** The device's last known position, or null. */
    public Location getMyLocation() {
        LocationManager manager = (LocationManager) view.getContext().getSystemService(Context.LOCATION_SERVICE);
        try {
            for (String provider : new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
                Location location = manager.getLastKnownLocation(provider);
                if (location != null) {
                    return location;
                }
            }
        } catch (SecurityException e) {
            return null;
        }
        return null;
    }

    public CameraPosition getCameraPosition() {
        return camera;
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(this, options, view.getContext());
        markers.add(marker);
        view.addView(marker.getView());
        placeOverlays();
        return marker;
    }

    public Polyline addPolyline(PolylineOptions options) {
        return new Polyline();
    }

    public Polygon addPolygon(PolygonOptions options) {
        return new Polygon(options);
    }

    public Circle addCircle(CircleOptions options) {
        return new Circle();
    }

    /** Takes a marker off the map (Marker.remove() comes here). */
    public void removeMarker(Marker marker) {
        hideInfoWindow(marker);
        if (markers.remove(marker)) {
            view.removeView(marker.getView());
        }
    }

    public void clear() {
        for (Marker marker : new ArrayList<>(markers)) {
            removeMarker(marker);
        }
    }

    public void moveCamera(CameraUpdate update) {
        LatLng target = camera.target;
        float zoom = camera.zoom;
        if (update.bounds != null) {
            target = new LatLng((update.bounds.southwest.latitude + update.bounds.northeast.latitude) / 2,
                    (update.bounds.southwest.longitude + update.bounds.northeast.longitude) / 2);
            zoom = fitZoom(update.bounds, update.padding);
        }
        if (update.target != null) {
            target = update.target;
        }
        if (update.zoom != null) {
            zoom = update.zoom;
        }
        // Tilt and bearing always come out as 0 here, while the served SDK keeps the current tilt
        // and bearing through a move that sets only the target or zoom.
        camera = new CameraPosition(target, Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, zoom)), 0, 0);
        placeOverlays();
        final CameraPosition moved = camera;
        view.post(() -> {
            if (cameraChangeListener != null) {
                cameraChangeListener.onCameraChange(moved);
                cameraChangeListener.onCameraChangeFinish(moved);
            }
        });
    }

    /**
     * This jumps at once, the same as moveCamera, whereas the served SDK animates the camera to
     * the new position over time.
     */
    public void animateCamera(CameraUpdate update) {
        moveCamera(update);
    }

    /** What the map area shows now. */
    public void getMapScreenShot(OnMapScreenShotListener listener) {
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, view.getWidth()), Math.max(1, view.getHeight()), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        listener.onMapScreenShot(bitmap, 1);
    }

    // ----- called by MapView and Marker -----

    void loaded() {
        if (loaded) {
            return;
        }
        loaded = true;
        if (loadedListener != null) {
            loadedListener.onMapLoaded();
        }
        reportMyLocation();
    }

    void mapClicked() {
        if (mapClickListener != null) {
            // The camera's centre is reported here, not the point that was tapped, which is what
            // the served SDK passes to onMapClick.
            mapClickListener.onMapClick(camera.target);
        }
    }

    /** A tap on a marker: the app's listener may take it, otherwise the marker's info window opens. */
    public void markerClicked(Marker marker) {
        if (markerClickListener == null || !markerClickListener.onMarkerClick(marker)) {
            showInfoWindow(marker);
        }
    }

    /** The window from the adapter, or the adapter's contents in a plain frame, or title and snippet. */
    public void showInfoWindow(Marker marker) {
        hideInfoWindow(infoWindowMarker);
        View window = infoWindowAdapter == null ? null : infoWindowAdapter.getInfoWindow(marker);
        if (window == null) {
            View contents = infoWindowAdapter == null ? null : infoWindowAdapter.getInfoContents(marker);
            if (contents == null && !TextUtils.isEmpty(marker.getTitle())) {
                TextView text = new TextView(view.getContext());
                text.setText(TextUtils.isEmpty(marker.getSnippet()) ? marker.getTitle() : marker.getTitle() + "\n" + marker.getSnippet());
                contents = text;
            }
            if (contents == null) {
                return;
            }
            LinearLayout frame = new LinearLayout(view.getContext());
            frame.setBackgroundColor(Color.WHITE);
            frame.setPadding(12, 12, 12, 12);
            frame.addView(contents);
            window = frame;
        }
        infoWindowMarker = marker;
        infoWindow = window;
        view.addView(window);
        placeOverlays();
    }

    public void hideInfoWindow(Marker marker) {
        if (marker != null && marker == infoWindowMarker) {
            view.removeView(infoWindow);
            infoWindowMarker = null;
            infoWindow = null;
        }
    }

    public boolean isInfoWindowShown(Marker marker) {
        return marker != null && marker == infoWindowMarker;
    }

    /** Puts the marker views, and the info window above its marker, where the camera shows them. */
    void placeOverlays() {
        for (Marker marker : markers) {
            View icon = marker.getView();
            icon.setTranslationX((float) screenX(marker.getPosition()) - marker.getAnchorU() * icon.getWidth());
            icon.setTranslationY((float) screenY(marker.getPosition()) - marker.getAnchorV() * icon.getHeight());
        }
        if (infoWindow != null) {
            View icon = infoWindowMarker.getView();
            infoWindow.setTranslationX(icon.getTranslationX() + icon.getWidth() / 2f - infoWindow.getWidth() / 2f);
            infoWindow.setTranslationY(icon.getTranslationY() - infoWindow.getHeight());
        }
    }

    // Web Mercator: the world is 256 * 2^zoom pixels wide at the camera's zoom.
    private double screenX(LatLng point) {
        return (worldX(point.longitude) - worldX(camera.target.longitude)) * worldSize(camera.zoom) + view.getWidth() / 2.0;
    }

    private double screenY(LatLng point) {
        return (worldY(point.latitude) - worldY(camera.target.latitude)) * worldSize(camera.zoom) + view.getHeight() / 2.0;
    }

    private static double worldX(double longitude) {
        return (longitude + 180) / 360;
    }

    private static double worldY(double latitude) {
        double sin = Math.sin(Math.toRadians(latitude));
        return 0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI);
    }

    private static double worldSize(float zoom) {
        return 256 * Math.pow(2, zoom);
    }

    /** The largest zoom that shows the bounds inside the view less the padding. */
    private float fitZoom(LatLngBounds bounds, int padding) {
        double width = Math.max(1, view.getWidth() - 2 * padding);
        double height = Math.max(1, view.getHeight() - 2 * padding);
        double spanX = worldX(bounds.northeast.longitude) - worldX(bounds.southwest.longitude);
        double spanY = worldY(bounds.southwest.latitude) - worldY(bounds.northeast.latitude);
        double zoomX = spanX <= 0 ? MAX_ZOOM : Math.log(width / (256 * spanX)) / Math.log(2);
        double zoomY = spanY <= 0 ? MAX_ZOOM : Math.log(height / (256 * spanY)) / Math.log(2);
        return (float) Math.min(zoomX, zoomY);
    }

    private void reportMyLocation() {
        if (myLocationEnabled && myLocationChangeListener != null) {
            Location location = getMyLocation();
            if (location != null) {
                myLocationChangeListener.onMyLocationChange(location);
            }
        }
    }
}
