/*
 * Shows one shared location on a map and offers navigation to it. The location arrives as JSON in
 * the "data" intent extra and is parsed into a TIMLocationElem only once the map reports it has
 * loaded; that callback sets targetPoint, titleText and addressText, adds the marker, fills the
 * two text views and wires the navigation button. openNavigation reads the same targetPoint and
 * addressText fields later, so it is reachable only after that callback has set a target. Every
 * lifecycle method forwards to mapView, and onCreate binds the views and calls mapView.onCreate
 * before initMap touches the map.
 */
package com.ixvoro.android.discovery.ui.location;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Browser;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;

import com.amap.api.maps.AMap;
import com.amap.api.maps.AMapException;
import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.maps.model.NaviPara;
import com.ixvoro.android.discovery.R;
import com.ixvoro.android.discovery.ui.base.BaseActivity;
import com.ixvoro.android.discovery.util.JsonUtils;
import com.ixvoro.android.discovery.util.PermissionUtils;
import com.tencent.TIMLocationElem;

public class LocationDetailActivity extends BaseActivity {

    MapView mapView;
    TextView titleView;
    TextView addressView;
    TextView navButton;

    /**
     * Default title, kept when the description has no '|' separator or when no location could be
     * parsed.
     */
    String titleText = "[位置]";
    String addressText;
    /**
     * Stays null until the map-loaded callback parses a location; addTargetMarker and the
     * navigation click both check it before use.
     */
    LatLng targetPoint;
    /**
     * Remembered so that repeated calls to addTargetMarker add at most one marker and only move
     * the camera afterwards.
     */
    Marker targetMarker = null;
    private AMap aMap;

    /**
     * Returns true when PermissionUtils reports that the coarse and fine location permissions are
     * not both granted; 5 is passed through to PermissionUtils unchanged.
     */
    private boolean lacksLocationPermission(Activity activity) {
        return !PermissionUtils.checkPermissions(activity,
                5,
                Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION);
    }

    /**
     * Turns on the my-location layer with a 2000 ms update interval, disables zoom controls and
     * rotation gestures, and zooms to level 16. Reading the target is deferred to onMapLoaded so
     * the marker and camera animation run on a loaded map.
     */
    private void setupMap() {
        MyLocationStyle myLocationStyle = new MyLocationStyle();
        myLocationStyle.interval(2000);
        myLocationStyle.myLocationType(0);
        //设置地图UI界面
        aMap.getUiSettings().setZoomControlsEnabled(false);
        aMap.getUiSettings().setRotateGesturesEnabled(false);
        aMap.getUiSettings().setMyLocationButtonEnabled(true);
        aMap.setMyLocationStyle(myLocationStyle);
        aMap.setMyLocationEnabled(true);
        aMap.moveCamera(CameraUpdateFactory.zoomTo(16f));
        aMap.setOnMapLoadedListener(new AMap.OnMapLoadedListener() {
            @Override
            public void onMapLoaded() {

                // 有位置消息，定位到消息位置，显示目标点
                TIMLocationElem locationElem = JsonUtils.fromJson(
                        getIntent().getStringExtra("data"),
                        TIMLocationElem.class
                );
                // If parsing yields null, targetPoint stays null: no marker is added, the button
                // click does nothing, and the views show the default title and an unset address.
                if (locationElem != null) {
                    targetPoint = new LatLng(
                            locationElem.getLatitude(),
                            locationElem.getLongitude()
                    );
                    // 解地址和标题
                    String[] parts = locationElem.getDesc().split("\\|");
                    Log.d("LocationDetail", locationElem.getDesc());
                    if (parts.length > 1) {
                        titleText = parts[0];
                        addressText = parts[1];
                    } else {
                        addressText = locationElem.getDesc();
                    }
                }

                // 添加位置标注
                addTargetMarker();

                // 地址信息
                titleView.setText(titleText);
                addressView.setText(addressText);

                // 开启导航
                navButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(final View v) {
                        // Without a parsed target the click is ignored and no dialog is shown.
                        if (targetPoint != null) {
                            // 打开高德地图
                            new AlertDialog.Builder(v.getContext())
                                    .setMessage("打开高德地图？")
                                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            openNavigation();
                                        }
                                    })
                                    .setNegativeButton("取消", null)
                                    .show();
                        }
                    }
                });
            }
        });
    }

    /**
     * Requires mapView to be bound and its onCreate already called, which onCreate does just
     * before this.
     */
    void initMap() {
        aMap = mapView.getMap();
        setupMap();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.location_detail);

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        mapView = (MapView)findViewById(R.id.mapView);
        titleView = (TextView)findViewById(R.id.titleView);
        addressView = (TextView)findViewById(R.id.addressView);
        navButton = (TextView)findViewById(R.id.navButton);

        // MapView needs the activity lifecycle forwarded to it; the later lifecycle methods do the
        // same for resume, pause, destroy and state saving.
        mapView.onCreate(savedInstanceState);
        initMap();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mapView.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mapView.onResume();
        // Repeats the location permission check on every resume; the returned flag is not used
        // here.
        lacksLocationPermission(this);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
    }

    /**
     * Does nothing without a target. Otherwise it creates the marker on the first call and
     * recentres the camera on the target on every call.
     */
    public void addTargetMarker() {
        if (targetPoint == null) return ;

        if (targetMarker == null) {
            MarkerOptions markerOption = new MarkerOptions()
                    .icon(BitmapDescriptorFactory.fromResource(R.drawable.location_marker))
                    .position(targetPoint);
            targetMarker = aMap.addMarker(markerOption);
        }
        aMap.animateCamera(CameraUpdateFactory.newLatLng(targetPoint));
    }

    /**
     * First asks AMapUtils to open navigation to the target. If that throws AMapException, it
     * falls back to AMap's web navigation page, built with query parameters and opened through
     * openUri.
     */
    void openNavigation() {
        NaviPara naviPara = new NaviPara();
        naviPara.setTargetPoint(targetPoint);
        naviPara.setNaviStyle(4);

        try {
            AMapUtils.openAMapNavi(naviPara, getApplicationContext());
        } catch (AMapException amapExp) {
            // 网页端导航
            Uri webUri = Uri.parse("http://uri.amap.com/navigation");
            Location myLocation = aMap.getMyLocation();
            Uri.Builder builder = webUri.buildUpon();
            // The "from" parameter is added only when the map has a current fix. Coordinates are
            // longitude first: a fix at lon 116.4, lat 39.9 gives "116.4,39.9,我的位置".
            if (myLocation != null) {
                builder.appendQueryParameter("from", myLocation.getLongitude() + "," + myLocation.getLatitude() + ",我的位置");
            }
            builder.appendQueryParameter("to", targetPoint.longitude + "," + targetPoint.latitude + "," + addressText);
            openUri(builder.build());
        }
    }

    public void openUri(Uri uri) {
        // EXTRA_APPLICATION_ID tags the view intent with this package, which the Android browser
        // uses to reuse one window per calling app.
        final Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        intent.putExtra(Browser.EXTRA_APPLICATION_ID, getPackageName());

        try {
            startActivity(intent);
        } catch (ActivityNotFoundException ex) {
            Log.w("URLSpan", "Actvity was not found for intent, " + intent);
        }
    }

}
