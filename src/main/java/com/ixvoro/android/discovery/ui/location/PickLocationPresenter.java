/*
 * Runs the place picker on an AMap. init sets up the map and the camera listener, and start turns
 * on locating and centres the map on the first fix. Each time the camera stops, unless
 * keepPoisOnce is set, the list is cleared, the centre goes first as "[位置]", and a search within
 * SEARCH_RADIUS starts. loadMore fetches further pages of 20, up to five, and each page is
 * appended. Choosing a place moves the camera there. captureMap saves a JPEG snapshot and reports
 * its path, or null, to the view.
 */
package com.ixvoro.android.discovery.ui.location;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.location.Location;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.ixvoro.android.discovery.util.FileUtil;
import com.ixvoro.android.discovery.util.PermissionUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Drives the place picker: the map starts at the user's location; whenever the map stops moving
 * the places around its centre are searched (up to five pages of 20), with the centre itself
 * first as "[位置]". Choosing a place moves the map there; capturing saves a snapshot of the map.
 */
public class PickLocationPresenter implements AMap.OnCameraChangeListener, PoiSearch.OnPoiSearchListener {
    static final int SEARCH_RADIUS = 1000;
    static final int PAGE_SIZE = 20;
    static final int MAX_PAGES = 5;

    private final Context context;
    private final PickLocationView view;
    private AMap map;
    /**
     * Set by the first usable fix, so later fixes no longer pull the map away from where the user
     * has moved it.
     */
    private boolean located;
    /** The next camera stop was caused by choosing a place, so the list stays. */
    private boolean keepPoisOnce;
    /**
     * Centre of the current search, updated on each camera stop and when the user searches around
     * a chosen place.
     */
    private LatLonPoint center;
    /**
     * The latest query. A result belonging to any other query is dropped.
     */
    private PoiSearch.Query query;
    private int pageIndex;
    /**
     * True from sending a request until its result arrives, so loadMore cannot start a second
     * request meanwhile.
     */
    private boolean searching;

    public PickLocationPresenter(Context context, PickLocationView view) {
        this.context = context;
        this.view = view;
        // Registers with the view at construction, before init reads the map.
        view.setPresenter(this);
    }

    public void init() {
        map = view.getMap();
        // Without a map the presenter does nothing: start, moveToSelectedPoi, captureMap and
        // destroy all check map first.
        if (map == null) {
            return;
        }
        map.getUiSettings().setZoomControlsEnabled(false);
        map.getUiSettings().setRotateGesturesEnabled(false);
        map.getUiSettings().setMyLocationButtonEnabled(true);
        MyLocationStyle style = new MyLocationStyle();
        style.myLocationType(MyLocationStyle.LOCATION_TYPE_LOCATE);
        map.setMyLocationStyle(style);
        map.moveCamera(CameraUpdateFactory.zoomTo(16f));
        map.setOnCameraChangeListener(this);
    }

    /** Starts locating; the first fix moves the map there. */
    public void start() {
        if (map == null) {
            return;
        }
        map.setOnMyLocationChangeListener((Location location) -> {
            // A null location or a fix with latitude exactly 0 is skipped, and located stops later
            // fixes from moving the map.
            if (!located && location != null && location.getLatitude() != 0) {
                located = true;
                map.moveCamera(CameraUpdateFactory.newLatLng(new LatLng(location.getLatitude(), location.getLongitude())));
            }
        });
        map.setMyLocationEnabled(true);
    }

    public void checkPermission(Activity activity) {
        PermissionUtils.checkPermissions(activity, 5,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
    }

    public LatLonPoint getCenterPoint() {
        // Reads the camera target only when no centre is known yet. After that it returns the
        // stored centre from the last camera stop or chosen place.
        if (center == null && map != null) {
            LatLng target = map.getCameraPosition().target;
            center = new LatLonPoint(target.latitude, target.longitude);
        }
        return center;
    }

    /**
     * Moves the map to the chosen place. keepPois keeps the list as it is; searchAround searches
     * again around the place once the map is there.
     */
    public void moveToSelectedPoi(boolean keepPois, boolean searchAround) {
        PoiItem poi = view.getSelectedPoi();
        if (poi == null || map == null) {
            return;
        }
        // Decides whether the next camera stop keeps the list. The inputs (true, any) and (false,
        // false) keep it. Only (false, true) lets that stop clear the list and search again.
        keepPoisOnce = keepPois || !searchAround;
        LatLonPoint p = poi.getLatLonPoint();
        map.animateCamera(CameraUpdateFactory.newLatLng(new LatLng(p.getLatitude(), p.getLongitude())));
        if (searchAround) {
            center = p;
            // Not forced, so if a search is already running this one is skipped.
            searchFirstPage(false);
        }
    }

    @Override
    public void onCameraChange(CameraPosition position) {
    }

    @Override
    public void onCameraChangeFinish(CameraPosition position) {
        // Uses up the one-shot flag set in moveToSelectedPoi, so only the first stop after
        // choosing a place is ignored.
        if (keepPoisOnce) {
            keepPoisOnce = false;
            return;
        }
        center = new LatLonPoint(position.target.latitude, position.target.longitude);
        view.clearPois();
        view.insertPoi(new PoiItem("", center, "[位置]", ""));
        searchFirstPage(true);
    }

    private void searchFirstPage(boolean force) {
        if (force) {
            // A forced start clears searching, so a camera stop always searches anew even while an
            // older request is pending. That request's late result is dropped by the query check.
            searching = false;
        }
        pageIndex = 0;
        search();
    }

    public void loadMore() {
        search();
    }

    private void search() {
        // pageIndex runs from 0 to 4. After five appended pages, loadMore does nothing until the
        // next camera stop resets it.
        if (searching || pageIndex >= MAX_PAGES || center == null) {
            return;
        }
        query = new PoiSearch.Query("", "", "");
        query.setPageSize(PAGE_SIZE);
        query.setPageNum(pageIndex);
        PoiSearch search = new PoiSearch(context, query);
        // Kept so the callback can tell whether a newer search replaced this query before the
        // result came back.
        final PoiSearch.Query current = query;
        search.setOnPoiSearchListener(new PoiSearch.OnPoiSearchListener() {
            @Override
            public void onPoiSearched(PoiResult result, int code) {
                if (current == query) {
                    PickLocationPresenter.this.onPoiSearched(result, code);
                }
            }

            @Override
            public void onPoiItemSearched(PoiItem item, int code) {
            }
        });
        search.setBound(new PoiSearch.SearchBound(center, SEARCH_RADIUS, true));
        searching = true;
        view.setLoading(true);
        search.searchPOIAsyn();
    }

    @Override
    public void onPoiSearched(PoiResult result, int code) {
        // searching and the loading row are cleared before the checks, so after a failed page
        // loadMore can retry with the same pageIndex.
        searching = false;
        view.setLoading(false);
        if (code != AMapException.CODE_AMAP_SUCCESS || result == null || result.getQuery() == null || !result.getQuery().equals(query)) {
            return;
        }
        // pageIndex advances only on a successful page for the current query, so the next loadMore
        // asks for the page after it.
        pageIndex++;
        view.appendPois(result.getPois());
    }

    @Override
    public void onPoiItemSearched(PoiItem item, int code) {
    }

    /** Saves a snapshot of the map as a picture file and hands its path to the view. */
    public void captureMap() {
        if (map == null) {
            return;
        }
        // Both callback forms save the same way; the status of the second form is not read.
        map.getMapScreenShot(new AMap.OnMapScreenShotListener() {
            @Override
            public void onMapScreenShot(Bitmap bitmap) {
                saveSnapshot(bitmap);
            }

            @Override
            public void onMapScreenShot(Bitmap bitmap, int status) {
                saveSnapshot(bitmap);
            }
        });
    }

    private void saveSnapshot(Bitmap bitmap) {
        File file = FileUtil.createTempFile(FileUtil.FileType.IMG);
        // A missing bitmap or temp file is reported as a null path, just as a failed write is.
        if (bitmap == null || file == null) {
            view.onSnapshot(null);
            return;
        }
        try (FileOutputStream out = new FileOutputStream(file)) {
            // JPEG at quality 85. The path is handed on only after compress returns without an
            // IOException.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 85, out);
            view.onSnapshot(file.getAbsolutePath());
        } catch (IOException e) {
            view.onSnapshot(null);
        }
    }

    public void destroy() {
        if (map != null) {
            // Detaches both listeners so no camera or location callback reaches the presenter
            // afterwards.
            map.setOnCameraChangeListener(null);
            map.setOnMyLocationChangeListener(null);
        }
    }
}
