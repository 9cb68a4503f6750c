/*
 * Shows one courier station on an AMap map, with its name and address in a panel and a button to
 * start navigation. onCreate wires the views and map, hands the saved state to the MapView, and
 * then decodes the station from the intent's JSON. Once the map has loaded, a marker showing the
 * distance is placed on it. The title bar toggles the bottom panel, and the navigation button
 * offers three map apps or a generic geo intent.
 */
package com.ixvoro.android.zsww.usualbiz.view.courierstation;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.ixvoro.android.androidlibs.common.view.ToastUtil;
import com.ixvoro.android.zsww.base.view.BaseActivity;
import com.ixvoro.android.zsww.base.widget.SingleChoiceAlertDialogBuilderEx;
import com.ixvoro.android.zsww.usualbiz.model.courierstation.CourierStation;

import com.ixvoro.android.v5.v5comm.JsonUtils;
import com.ixvoro.android.zsww.base.map.NavigateLoader;
import com.ixvoro.android.zsww.usualbiz.R;

public class CourierStationMapActivity extends BaseActivity {

    private Toolbar toolbar;
    private MapView mapView;
    private LinearLayout toggleView;
    private LinearLayout bottomPanel;
    private ImageButton navButton;

    private AMap aMap;

    private TextView nameView;
    private TextView addressView;

    private Marker marker;

    private CourierStation station;

    @Override
    public void onReceiveBundle(Bundle savedInstanceState) {

    }

    /**
     * Serves both the title bar and the navigation button; it compares ids against the fields, so
     * initMap must assign them first.
     */
    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if(v.getId() == toggleView.getId()){
                toggleBottomPanel();
            }
            else if(v.getId() == navButton.getId()){
                showNavigationChooser();
            }
        }
    };

    private void showNavigationChooser(){
        // The chosen position indexes this array, so these labels decide the branch below; "自动"
        // and any unmatched label go to openSystemMap.
        final String[] names = {"高德地图", "百度地图", "腾讯地图", "自动"};
        SingleChoiceAlertDialogBuilderEx dialog = new SingleChoiceAlertDialogBuilderEx();
        SingleChoiceAlertDialogBuilderEx.OptionSelectedListener callback = new SingleChoiceAlertDialogBuilderEx.OptionSelectedListener() {
            @Override
            public void onOptionSelected(int position) {
                String text = names[position];
                if(text.equals("百度地图")){
                    NavigateLoader.startNavigateWithBaidu(station.latitude, station.longitude, station.stationName, mContext);
                }
                else if(text.equals("高德地图")){
                    NavigateLoader.startNavigateWithGaoDe(station.latitude, station.longitude, station.stationName, mContext);
                }
                else if(text.equals("腾讯地图")){
                    NavigateLoader.startNavigateWithTengXun(station.latitude, station.longitude, station.stationName, mContext);
                }
                else{
                    openSystemMap();
                }
            }
        };

        dialog.create(mContext, "选择导航软件", names, callback).show();
    }

    private void openSystemMap(){
        // Builds a geo URI from the coordinates, so 31.23 and 121.47 give "geo:31.23,121.47",
        // which any installed map app may handle.
        Uri gmmIntentUri = Uri.parse(String.format("geo:%s,%s", station.latitude, station.longitude));
        Intent mapIntent = new Intent(Intent.ACTION_VIEW, gmmIntentUri);
        // resolveActivity returns null when no app can handle the URI; a toast is shown then,
        // rather than starting an activity that would fail.
        if (mapIntent.resolveActivity(mContext.getPackageManager()) == null) {
            ToastUtil.showShortToast(mContext, "未找到第三方导航应用");
        }
        else {
            startActivity(mapIntent);
        }
    }

    private void initMap(){
        toolbar = findViewById(R.id.toolbar_station_map);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        mapView = findViewById(R.id.station_map_view);
        aMap = mapView.getMap();

        toggleView = findViewById(R.id.llt_station_map_title);
        nameView = findViewById(R.id.tv_station_map_name);
        addressView = findViewById(R.id.tv_station_map_address);
        bottomPanel = findViewById(R.id.llt_station_map_bottom);
        navButton = findViewById(R.id.btn_station_map_nav);

        navButton.setOnClickListener(clickListener);
        toggleView.setOnClickListener(clickListener);

        // Turns on the device location layer and live traffic; the station marker itself waits for
        // mapLoadedListener.
        aMap.setOnMapLoadedListener(mapLoadedListener);
        MyLocationStyle style = new MyLocationStyle();
        style.myLocationType(1);
        aMap.setMyLocationStyle(style);
        aMap.setMyLocationEnabled(true);
        aMap.setTrafficEnabled(true);
    }

    /**
     * Puts a marker at the station, titled with its name and with the distance as snippet, and
     * opens the info window so the text shows without a tap.
     */
    private AMap.OnMapLoadedListener mapLoadedListener = new AMap.OnMapLoadedListener(){
        @Override
        public void onMapLoaded() {
            LatLng stationPosition = new LatLng(station.latitude, station.longitude);
            // %.0f rounds to whole metres, so a distance of 850.6 gives "距离851米".
            String snippet = String.format("距离%.0f米", station.distance);
            marker = aMap.addMarker(new MarkerOptions().position(stationPosition)
                    .title(station.stationName).snippet(snippet));
            marker.showInfoWindow();
        }
    };

    /**
     * Reads the JSON that CourierStationActivity.openMap stored under DATA_KEY, then fills the
     * panel and the title from it.
     */
    private void loadStation(){
        String data = getIntent().getStringExtra("DATA_KEY");
        station = JsonUtils.fromJson(data, CourierStation.class);
        nameView.setText(station.stationName);
        addressView.setText(station.stationAddress);
        setTitle(station.stationName);
    }

    /**
     * Switches the bottom panel between visible and gone; while it is gone it also takes no layout
     * space.
     */
    private void toggleBottomPanel(){
        if(bottomPanel.getVisibility() == View.VISIBLE){
            bottomPanel.setVisibility(View.GONE);
        }
        else{
            bottomPanel.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_courier_station_map);

        // initMap has to run first, because loadStation writes into the views it looks up; the
        // MapView gets onCreate with the saved state before use.
        initMap();
        mapView.onCreate(savedInstanceState);
        loadStation();
    }

    /**
     * Saves the MapView's own state into the bundle that onCreate later hands back to it.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
    }

    /**
     * onResume, onPause and onDestroy each pass the matching lifecycle step on to the MapView, as
     * its API requires.
     */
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
}
