/*
 * Shows a list of points, passed in the launching intent as a JSON string, on an AMap map, either
 * as cluster markers rebuilt each time the camera stops moving or as numbered single markers
 * joined by arrowed lines in list order. Points are parsed only after the map reports it has
 * loaded, and the camera is then fitted around the markers just created. Tapping a marker opens an
 * info window whose rows the inner adapter builds from the marker-to-point map that matches the
 * current mode. Each row has buttons that start navigation or a phone call.
 */
package com.ixvoro.android.zsww.usualbiz.view.main;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.ixvoro.android.v5.v5comm.JsonUtils;
import com.ixvoro.android.zsww.base.R;
import com.ixvoro.android.zsww.base.map.NavigateLoader;
import com.ixvoro.android.zsww.base.model.MapPoi;
import com.ixvoro.android.zsww.base.utils.DensityUtil;
import com.ixvoro.android.zsww.base.utils.PhoneUtil;
import com.ixvoro.android.zsww.base.view.BaseActivity;
import com.ixvoro.android.zsww.usualbiz.view.map.CustomMarkerCluster;
import com.fasterxml.jackson.core.type.TypeReference;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import androidx.annotation.NonNull;

/**
 * 聚合查看的打开地图页面
 */
public class PoiViewMapActivity extends BaseActivity {

    /**
     * Intent extra holding the points as a JSON array; loadData parses it into a list of MapPoi.
     */
    public static final String INTENT_KEY_LOCATIONS = "locations";
    /**
     * Intent extra whose text replaces the toolbar title once data has loaded.
     */
    public static final String INTENT_KEY_TIELE = "title";
    /**
     * Intent extra choosing cluster mode; when it is absent, onCreate defaults it to true.
     */
    public static final String INTENT_KEY_USE_CLUSTER = "useCluster";

    private Toolbar toolbar;
    MapView mapView;
    AMap mMap;
    /**
     * Read once in onCreate. It decides how markers are built, whether camera changes recluster,
     * and which map the info window reads.
     */
    boolean useCluster;
    CustomMarkerCluster customMarkerCluster;

    /**
     * Kept so that a tap on empty map can hide this marker's open window.
     */
    Marker mActiveMarker;//内容气泡选中的
    /**
     * Replaced by the parsed list in loadData and read again on every finished camera move in
     * cluster mode.
     */
    List<MapPoi> allPoints = new ArrayList<>();
    /**
     * Filled only in non-cluster mode and stays null in cluster mode, where the info window reads
     * the cluster object's map instead.
     */
    public Map<Marker, MapPoi> singleMarkerMap;
    /**
     * The markers now on the map: removed before each recluster and used to fit the camera after
     * loading.
     */
    private List<Marker> currentMarkers;

    private AMap.OnMarkerClickListener markerClickListener = new AMap.OnMarkerClickListener() {
        @Override
        public boolean onMarkerClick(Marker marker) {
            mActiveMarker = marker;
            marker.showInfoWindow();
            // Returning true marks the click as handled, so the info window is shown here
            // explicitly.
            return true;
        }
    };

    private AMap.OnMapLoadedListener onLoadedListener = new AMap.OnMapLoadedListener() {
        @Override
        public void onMapLoaded() {
            // Loading waits for this callback so that markers and camera bounds are applied to a
            // map that is ready.
            loadData();
        }
    };

    private AMap.OnCameraChangeListener onCameraChangedListener = new AMap.OnCameraChangeListener() {
        @Override
        public void onCameraChange(CameraPosition cameraPosition) {
        }

        @Override
        public void onCameraChangeFinish(CameraPosition cameraPosition) {
            // Only cluster mode reacts. Each finished move removes the old markers and clusters
            // the full point list again with a threshold taken from the new zoom, e.g. zoom 11.5
            // gives 1500.
            if (useCluster) {
                clearCurrentMarkers();
                // 获取当前缩放级别
                float currentZoom = mMap.getCameraPosition().zoom;
                double threshold = calculateDynamicThreshold(currentZoom);
                currentMarkers = customMarkerCluster.clusterMarkers(allPoints, threshold);
            }
        }
    };

    /**
     * Removes each marker from the map and empties the list but keeps the list object. Does
     * nothing while the list is still null before loadData.
     */
    private void clearCurrentMarkers() {
        if (currentMarkers != null) {
            for (Marker marker : currentMarkers) {
                marker.remove();
            }
            currentMarkers.clear();
        }
    }

    /**
     * Steps the clustering threshold down as zoom rises: below 10 gives 5000, 10 up to 12 gives
     * 1500, 12 up to 13 gives 500, and 13 or more gives 200. For example, 12.9 falls in the third
     * band and returns 500.
     */
    private double calculateDynamicThreshold(float zoom) {
        if (zoom < 10) {
            return 5000;
        } else if (zoom < 12) {
            return 1500;
        } else if (zoom < 13) {
            return 500;
        } else {
            return 200;
        }
    }

    private AMap.OnMapClickListener onMapClickListener = new AMap.OnMapClickListener() {
        @Override
        public void onMapClick(LatLng latLng) {
            if (mActiveMarker != null) mActiveMarker.hideInfoWindow();//点击地图其他地方，直接关闭已打开的气泡内容
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.ixvoro.android.zsww.usualbiz.R.layout.activity_poi_view_map);
        // Missing extra means cluster mode.
        useCluster = getIntent().getBooleanExtra(INTENT_KEY_USE_CLUSTER, true);
        // initView must run first because it sets mMap, which initMap configures. mapView.onCreate
        // then receives any saved state.
        initView();
        initMap();
        mapView.onCreate(savedInstanceState);
    }

    private void initView() {
        toolbar = findViewById(com.ixvoro.android.zsww.usualbiz.R.id.activity_poi_view_map_toolbar);
        setToolbar(toolbar);
        toolbar.setTitle("地图查看");
        mapView = findViewById(com.ixvoro.android.zsww.usualbiz.R.id.activity_poi_view_map_mapView);
        // Every later map call goes through this AMap instance.
        mMap = mapView.getMap();
    }

    void initMap() {
        mMap.setOnMarkerClickListener(markerClickListener);
        MyLocationStyle myLocationStyle = new MyLocationStyle();//初始化定位蓝点样式类
        myLocationStyle.myLocationType(1);
        mMap.setMyLocationStyle(myLocationStyle);//设置定位蓝点的Style
        mMap.setMyLocationEnabled(true);// 设置为true表示启动显示定位蓝点，false表示隐藏定位蓝点并不进行定位
        mMap.setTrafficEnabled(true);// 显示实时交通状况
        mMap.setOnMapClickListener(onMapClickListener);
        mMap.setOnMapLoadedListener(onLoadedListener);
        //地图放大倍数变化（初始化聚点+放大缩小进行扎点聚点）
        mMap.setOnCameraChangeListener(onCameraChangedListener);
        AMap.InfoWindowAdapter infoWindowAdapter = new BLInfoWindow();
        mMap.setInfoWindowAdapter(infoWindowAdapter);
        // Shared by both modes: it clusters markers and renders marker bitmaps, and drawLines uses
        // it for the arrow lines.
        customMarkerCluster = new CustomMarkerCluster(mContext, mMap);
    }

    void loadData() {
        // A fresh list, so the single-marker branch can add to it.
        currentMarkers = new ArrayList<>();
        String title = getIntent().getStringExtra(INTENT_KEY_TIELE);
        allPoints = JsonUtils.fromJson(getIntent().getStringExtra(INTENT_KEY_LOCATIONS), new TypeReference<List<MapPoi>>() {
        });
        toolbar.setTitle(title);

        if (useCluster) {
            // The first cluster pass uses the threshold for zoom 17, which is 200, the same as any
            // zoom of 13 or more.
            double initZoom = calculateDynamicThreshold(17f); // 初始缩放级别，可根据实际情况调整
            currentMarkers = customMarkerCluster.clusterMarkers(allPoints, initZoom);
        } else {
            singleMarkerMap = new HashMap<>();
            // i is the 1-based number printed on each marker. index selects the colour: 0 for the
            // first point, 1 for the last, 2 for the rest. Three points get 0, 2, 1. A single
            // point takes 0, because the first-point test is checked first.
            int i = 1;
            for (MapPoi poi : allPoints) {
                int index = 2;
                if (i == 1) {
                    index = 0;
                } else if (i == allPoints.size()) {
                    index = 1;
                }
                Marker marker = createSingleMarker(i, poi, index);
                currentMarkers.add(marker);
                singleMarkerMap.put(marker, poi);
                i++;
            }
            // Connecting lines are drawn only in single-marker mode.
            drawLines(allPoints);
        }
        // Fits the camera to whichever markers either branch produced.
        centerAndZoom(currentMarkers);
    }

    void centerAndZoom(List<Marker> markers) {
        // With no markers there are no bounds to fit, so the camera stays where it is.
        if (markers == null || markers.isEmpty()) {
            return;
        }
        LatLngBounds.Builder boundsBuilder = LatLngBounds.builder();
        for (Marker marker : markers) {
            boundsBuilder.include(marker.getPosition());
        }
        LatLngBounds bounds = boundsBuilder.build();
        // The bounds include every marker, with 100 px of padding around them.
        mMap.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds, 100));
    }

    /**
     * The marker shows num as text over a background chosen by type: 0 uses the green drawable, 1
     * the purper one, anything else the blue one. The view becomes a bitmap with 2 dp horizontal
     * and 0 vertical padding and is anchored at its centre on the point.
     */
    private Marker createSingleMarker(int num, MapPoi point, int type) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.view_map_marker, null);
        TextView viewMapMarkerTvIcon = view.findViewById(R.id.view_map_marker_tvIcon);
        viewMapMarkerTvIcon.setText(String.format("%d", num));
        if (type == 0) {
            viewMapMarkerTvIcon.setBackgroundResource(R.drawable.base_location_marker_green);
        } else if (type == 1) {
            viewMapMarkerTvIcon.setBackgroundResource(R.drawable.base_location_marker_purper);
        } else {
            viewMapMarkerTvIcon.setBackgroundResource(R.drawable.base_location_marker_blue);
        }
        int paddingWidth = DensityUtil.dip2px(mContext, 2);
        int paddingHeight = DensityUtil.dip2px(mContext, 0);
        Bitmap bitmap = customMarkerCluster.createBitmapFromView(view, paddingWidth, paddingHeight);
        MarkerOptions markerOptions = new MarkerOptions().position(point.toLatLng()).icon(BitmapDescriptorFactory.fromBitmap(bitmap)).anchor(0.5f, 0.5f);
        return mMap.addMarker(markerOptions);
    }

    private void drawLines(List<MapPoi> allPoints) {
        // One segment joins each pair of neighbouring points, so fewer than two points draw
        // nothing.
        if (allPoints == null || allPoints.size() < 2) return;
        List<LatLng> latLngs = new ArrayList<>();
        for (MapPoi point : allPoints) latLngs.add(point.toLatLng());
        final int[] lineColors = new int[]{Color.parseColor("#0242f9"), Color.parseColor("#b03afb"),//蓝色,紫色
                Color.parseColor("#0d7602"), Color.parseColor("#929005")};//绿色,橙色
        int lineWidth = DensityUtil.dip2px(mContext, 5);
        for (int i = 0; i < latLngs.size() - 1; i++) {
            // Colours cycle through the four entries. Five points give four segments using colours
            // 0 to 3, and a fifth segment would wrap back to 0.
            int colorPosition = i % lineColors.length;
            customMarkerCluster.drawArrowLine(latLngs.get(i), latLngs.get(i + 1), lineWidth, lineColors[colorPosition]);
        }
    }

    @Override
    public void onReceiveBundle(Bundle bundle) {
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
        // The map view is destroyed before the activity's own teardown runs.
        mapView.onDestroy();
        super.onDestroy();
    }

    @Override
    protected void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
    }

    @Override
    protected String getActivityDesc() {
        return "派件地图";
    }


    /**
     * getInfoWindow returns null, so AMap keeps its default window frame and fills it with the
     * view from getInfoContents.
     */
    class BLInfoWindow implements AMap.InfoWindowAdapter {

        LayoutInflater inflater = LayoutInflater.from(mContext);
        /**
         * One listener serves every button. Each button carries its MapPoi as tag, and the view id
         * picks the action. Navigation targets the address, or the title when the address is
         * empty. A call dials the poi's code field and is skipped when that is empty.
         */
        View.OnClickListener adapterClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MapPoi pickupPoint = (MapPoi) view.getTag();
                if (view.getId() == com.ixvoro.android.zsww.usualbiz.R.id.view_poi_view_marker_detail_navi) {
                    String targetAddress = !TextUtils.isEmpty(pickupPoint.address) ? pickupPoint.address : pickupPoint.title;
                    NavigateLoader.popNavigate(mContext, targetAddress, pickupPoint.latitude, pickupPoint.longitude);
                } else if (view.getId() == com.ixvoro.android.zsww.usualbiz.R.id.view_poi_view_marker_detail_call) {
                    String tel = pickupPoint.code;
                    if (!TextUtils.isEmpty(tel)) {
                        PhoneUtil.integratedCallPhone(mContext, tel, PhoneUtil.CallTypeEnum.CALL_ACCEPTOR);
                    }
                }
            }
        };

        @Override
        public View getInfoWindow(Marker marker) {
            return null;
        }

        private View getInfoContentsFromCluster(Marker selectedMarker) {
            // A cluster marker maps to a list of points, and each point becomes one row in a
            // vertical stack. A marker not in the map yields null.
            List<MapPoi> pickupPoints = customMarkerCluster.markerMap.get(selectedMarker);
            if (pickupPoints != null) {
                LinearLayout contentView = new LinearLayout(mContext);
                contentView.setOrientation(LinearLayout.VERTICAL);
                for (MapPoi pickupPoint : pickupPoints) {
                    View view = inflater.inflate(com.ixvoro.android.zsww.usualbiz.R.layout.view_poi_view_marker_detail, null, false);
                    TextView infoTextView = (TextView) view.findViewById(com.ixvoro.android.zsww.usualbiz.R.id.view_poi_view_marker_detail_text);
                    ImageView naviButton = (ImageView) view.findViewById(com.ixvoro.android.zsww.usualbiz.R.id.view_poi_view_marker_detail_navi);
                    ImageView phoneButton = (ImageView) view.findViewById(com.ixvoro.android.zsww.usualbiz.R.id.view_poi_view_marker_detail_call);
                    infoTextView.setText(pickupPoint.title);
                    naviButton.setTag(pickupPoint);
                    naviButton.setOnClickListener(adapterClickListener);
                    phoneButton.setTag(pickupPoint);
                    phoneButton.setOnClickListener(adapterClickListener);
                    contentView.addView(view);
                }
                return contentView;
            }
            return null;
        }

        private View getInfoContentsFromSelf(Marker selectedMarker) {
            // In single mode a marker maps to one point, giving a one-row layout built the same
            // way as each cluster row.
            MapPoi pickupPoint = singleMarkerMap.get(selectedMarker);
            if (pickupPoint != null) {
                LinearLayout contentView = new LinearLayout(mContext);
                contentView.setOrientation(LinearLayout.VERTICAL);
                View view = inflater.inflate(com.ixvoro.android.zsww.usualbiz.R.layout.view_poi_view_marker_detail, null, false);
                TextView infoTextView = (TextView) view.findViewById(com.ixvoro.android.zsww.usualbiz.R.id.view_poi_view_marker_detail_text);
                ImageView naviButton = (ImageView) view.findViewById(com.ixvoro.android.zsww.usualbiz.R.id.view_poi_view_marker_detail_navi);
                ImageView phoneButton = (ImageView) view.findViewById(com.ixvoro.android.zsww.usualbiz.R.id.view_poi_view_marker_detail_call);
                infoTextView.setText(pickupPoint.title);
                naviButton.setTag(pickupPoint);
                naviButton.setOnClickListener(adapterClickListener);
                phoneButton.setTag(pickupPoint);
                phoneButton.setOnClickListener(adapterClickListener);
                contentView.addView(view);
                return contentView;
            }
            return null;

        }

        @Override
        public View getInfoContents(Marker marker) {
            // Reads the map that matches the mode, since only that map holds the markers now
            // shown.
            if (useCluster) {
                return getInfoContentsFromCluster(marker);
            } else {
                return getInfoContentsFromSelf(marker);
            }
        }
    }

}
