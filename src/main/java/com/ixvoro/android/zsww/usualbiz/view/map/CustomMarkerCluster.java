/*
 * Groups map points into clusters and draws each cluster on an AMap as a text marker; it also
 * draws a dotted route segment overlaid with an arrow texture. clusterMarkers drives the flow. It
 * groups points by distance using GpsCoordCalc, places each group with calculateClusterPosition,
 * and builds its marker through createCustomMarker. createCustomMarker renders an inflated layout
 * to a bitmap via createBitmapFromView. Each marker made in a clusterMarkers call is recorded in
 * markerMap with its points, so callers can map a marker back to its group. drawArrowLine uses
 * only the map and context, not the clustering state.
 */
package com.ixvoro.android.zsww.usualbiz.view.map;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.PolylineOptions;
import com.ixvoro.android.zsww.base.R;
import com.ixvoro.android.zsww.base.model.GPSLocation;
import com.ixvoro.android.zsww.base.model.MapPoi;
import com.ixvoro.android.zsww.base.utils.DensityUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CustomMarkerCluster {

    private AMap aMap;
    Context mContext;

    /**
     * Maps each marker from the latest clusterMarkers call to its points; it is cleared at the
     * start of every call.
     */
    public Map<Marker, List<MapPoi>> markerMap;

    public CustomMarkerCluster(Context context, AMap aMap) {
        this.aMap = aMap;
        mContext = context;
        markerMap = new HashMap<Marker, List<MapPoi>>();
    }

    /**
     * Returns the plain arithmetic mean of the latitudes and longitudes, e.g. points (30.0, 120.0)
     * and (30.2, 120.4) give (30.1, 120.2). clusterMarkers always passes at least its seed point,
     * so count is never zero there.
     */
    private LatLng calculateClusterPosition(List<MapPoi> points) {
        int count = points.size();
        double avgLat = 0, avgLng = 0;

        for (GPSLocation point : points) {
            avgLat += point.toLatLng().latitude;
            avgLng += point.toLatLng().longitude;
        }

        avgLat /= (double) count;
        avgLng /= (double) count;
        return new LatLng(avgLat, avgLng);
    }

    /**
     * Inflates the marker layout, sets the label and turns the view into a bitmap icon. A single
     * point shows only the first character of its text, so that text needs at least one character.
     * A cluster shows its full count.
     */
    private Marker createCustomMarker(LatLng position, String text, boolean isSingle) {
        View v = LayoutInflater.from(mContext).inflate(R.layout.view_map_marker, null);
        TextView tvIcon = (TextView) v.findViewById(R.id.view_map_marker_tvIcon);

        if (isSingle) {
            tvIcon.setText(text.substring(0, 1));
        } else {
            tvIcon.setText(text);
        }

        Bitmap icon = createBitmapFromView(v, DensityUtil.dip2px(mContext, 5), DensityUtil.dip2px(mContext, 10));
        return aMap.addMarker(new MarkerOptions().position(position).icon(BitmapDescriptorFactory.fromBitmap(icon)));
    }

    /**
     * Greedy pass in list order: each unvisited point seeds a group and claims every later
     * unvisited point within clusterRadius meters of that seed, not of the group's center. With
     * radius 100, A, B 80 m from A, and C 150 m from A but 60 m from B give groups {A, B} and {C}.
     */
    public List<Marker> clusterMarkers(List<MapPoi> points, double clusterRadius) {
        markerMap.clear();
        List<Marker> markerList = new ArrayList<Marker>();
        boolean[] visited = new boolean[points.size()];

        for (int i = 0; i < points.size(); i++) {
            if (!visited[i]) {
                List<MapPoi> cluster = new ArrayList<MapPoi>();
                cluster.add(points.get(i));
                visited[i] = true;

                for (int j = i + 1; j < points.size(); j++) {
                    if (!visited[j] && GpsCoordCalc.getDistance(points.get(i).toLatLng(), points.get(j).toLatLng()) <= clusterRadius) {
                        cluster.add(points.get(j));
                        visited[j] = true;
                    }
                }

                boolean flag = true;
                String markerContent = "";
                if (cluster.size() > 1) {
                    markerContent = String.valueOf(cluster.size());
                    flag = false;
                } else {
                    markerContent = cluster.get(0).title;
                    flag = true;
                }
                Marker marker = createCustomMarker(calculateClusterPosition(cluster), markerContent, flag);
                markerMap.put(marker, cluster);
                markerList.add(marker);
            }
        }

        return markerList;
    }

    public Bitmap createBitmapFromView(View view, int left, int top) {
        view.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        int width = view.getMeasuredWidth();
        int height = view.getMeasuredHeight();
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.translate(left, top);
        view.layout(0, 0, width, height);
        view.draw(canvas);
        return bitmap;
    }

    /**
     * Draws start to end with both ends pulled inward by lineWidth meters, as two polylines on the
     * same points: a dotted line in color, then one using the arrow texture, both 16 dp wide
     * regardless of lineWidth.
     */
    public void drawArrowLine(LatLng start, LatLng end, int lineWidth, int color) {
        float distance = AMapUtils.calculateLineDistance(start, end);
        // Returns without drawing when the distance in meters is below the pixel value of
        // lineWidth * 2 dp.
        if (distance< DensityUtil.dip2px(mContext,lineWidth*2)) return;

        double dLat = end.latitude - start.latitude;
        double dLon = end.longitude - start.longitude;
        double length = Math.sqrt(dLat * dLat + dLon * dLon);
        // One degree of latitude is about 111320 m, and a degree of longitude shrinks by the
        // cosine of the mean latitude. At 60° with lineWidth 10, this gives about 0.0000898° of
        // latitude and 0.00018° of longitude.
        double lonWidth = (double) lineWidth / (111320.0 * Math.cos(Math.toRadians((start.latitude + end.latitude) / 2)));
        double latWidth = (double) lineWidth / 111320.0;
        double offsetLat = latWidth * dLat / length;
        double offsetLon = lonWidth * dLon / length;
        LatLng startMoved = new LatLng(start.latitude + offsetLat, start.longitude + offsetLon);
        LatLng endMoved = new LatLng(end.latitude - offsetLat, end.longitude - offsetLon);

        List<LatLng> line = new ArrayList<LatLng>();
        line.add(startMoved);
        line.add(endMoved);
        PolylineOptions polylineOptions = new PolylineOptions()
                .addAll(line)
                .width(DensityUtil.dip2px(mContext,16))
                .color(color)
                .setDottedLine(true)
                .setDottedLineType(1);
        aMap.addPolyline(polylineOptions);

        BitmapDescriptor bitmapDescriptor = BitmapDescriptorFactory.fromResource(R.drawable.arrow_line_route);

        PolylineOptions usedTexture = new PolylineOptions()
                .addAll(line)
                .width(DensityUtil.dip2px(mContext,16))
                .setCustomTexture(bitmapDescriptor)
                .setUseTexture(true);
        aMap.addPolyline(usedTexture);
    }
}
