/*
 * Shows an AMap view with the location layer and traffic turned on, plus one marker at the
 * position from getLocation when that returns one. The activity forwards its create, resume,
 * pause, destroy and save-state callbacks to the MapView. Listeners set up in initView tie that
 * marker's info window to map events. The window is shown once the map has loaded and hidden on
 * any map tap, and a custom adapter supplies its contents.
 */
package com.ixvoro.android.zsww.usualbiz.view.map;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import androidx.appcompat.widget.Toolbar;

import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.ixvoro.android.androidlibs.common.view.ToastUtil;
import com.ixvoro.android.zsww.base.model.GPSInfo;
import com.ixvoro.android.zsww.base.view.BaseActivity;
import com.ixvoro.android.zsww.usualbiz.R;

import androidx.annotation.NonNull;

public class MapActivity extends BaseActivity {

    private MapView mapView;
    private AMap mMap;
    private Marker marker1;

    /**
     * Shows the marker's info window and a toast of its title, then returns true to consume the
     * click.
     */
    private AMap.OnMarkerClickListener markerClickListener = new AMap.OnMarkerClickListener() {
        @Override
        public boolean onMarkerClick(Marker marker) {
            marker.showInfoWindow();
            ToastUtil.showShortToast(mContext, marker.getTitle());
            return true;
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_map);
        initView();
        // initView runs first, so the map object is fetched and configured before the MapView
        // receives onCreate.
        mapView.onCreate(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        mapView.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mapView.onDestroy();
    }

    private void initView() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.activity_map_toolbar);
        setSupportActionBar(toolbar);
        toolbar.setTitle("标题");
        mapView = (MapView) findViewById(R.id.activity_map_mapView);

        mMap = mapView.getMap();
        mMap.setOnMarkerClickListener(markerClickListener);
        MyLocationStyle locationStyle = new MyLocationStyle();
        locationStyle.myLocationType(MyLocationStyle.LOCATION_TYPE_LOCATE);
        mMap.setMyLocationStyle(locationStyle);
        mMap.setMyLocationEnabled(true);
        mMap.setTrafficEnabled(true);
        GPSInfo gpsInfo = this.getLocation();
        if (null != gpsInfo) {
            // The location fields are strings, and parseDouble throws NumberFormatException if
            // either is malformed.
            double latitude = Double.parseDouble(gpsInfo.latitude);
            double longitude = Double.parseDouble(gpsInfo.longitude);
            LatLng latLng = new LatLng(latitude, longitude);
            // Kept in a field so the load and click listeners can show and hide its info window.
            marker1 = mMap.addMarker(new MarkerOptions().position(latLng).title("我").snippet("Mark1"));
        }

        //设置地图监听，当地图点击时将窗口隐藏
        mMap.setOnMapClickListener(onMapClickListener);
        //重新绘制的窗口信息
        BLInfoWindow infoWindow = new BLInfoWindow();
        //为地图设置绘制窗口信息
        mMap.setInfoWindowAdapter(infoWindow);
        mMap.setOnMapLoadedListener(onLoadedListener);
    }


    @Override
    protected void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
    }

    @Override
    protected String getActivityDesc() {
        return "地图";
    }

    @Override
    public void onReceiveBundle(Bundle bundle) {

    }

    /**
     * 为地图自定义信息窗口
     */
    class BLInfoWindow implements AMap.InfoWindowAdapter {

        LayoutInflater inflater = null;

        public BLInfoWindow() {
            inflater = LayoutInflater.from(mContext);
        }

        /**
         * Returning null keeps the default window frame, so AMap asks getInfoContents for the
         * inner view.
         */
        @Override
        public View getInfoWindow(Marker marker) {
            return null;
        }

        /**
         * Markers with a title get the inflated layout as their contents. Untitled markers return
         * null and fall back to AMap's default contents.
         */
        @Override
        public View getInfoContents(Marker marker) {
            if (!TextUtils.isEmpty(marker.getTitle())) {
                return inflater.inflate(com.ixvoro.android.zsww.base.R.layout.listview_dialog_codeinfo_selector_item, null, false);
            }
            return null;
        }
    }

    //地图加载完成后显示信息窗口
    private AMap.OnMapLoadedListener onLoadedListener = new AMap.OnMapLoadedListener() {
        @Override
        public void onMapLoaded() {
            // marker1 stays null when no location was available, hence this check and the one in
            // the click listener.
            if (marker1 != null) {
                marker1.showInfoWindow();
            }
        }
    };

    //地图窗口点击事件监听
    private AMap.OnMapClickListener onMapClickListener = new AMap.OnMapClickListener() {
        @Override
        public void onMapClick(LatLng latLng) {
            if (marker1 != null && marker1.isInfoWindowShown()) {
                marker1.hideInfoWindow();
            }
        }
    };
}
