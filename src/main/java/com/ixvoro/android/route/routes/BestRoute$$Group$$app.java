/*
 * Fills a path-to-RouteMeta map with the four app-group screens, each built as an ACTIVITY route
 * whose group is app.
 */
package com.ixvoro.android.route.routes;

import com.ixvoro.android.route.enums.RouteType;
import com.ixvoro.android.route.model.RouteMeta;
import com.ixvoro.android.zsww.view.image.BigPicActivity;
import com.ixvoro.android.zsww.view.locationreport.LocationReportDetailActivity;
import com.ixvoro.android.zsww.view.main.MainActivity;
import com.ixvoro.android.zsww.view.reupload.ReUploadActivity;

import routing.RouteGroupLoader;

import java.util.Map;

public class BestRoute$$Group$$app implements RouteGroupLoader {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // Map.put replaces any earlier entry under the same key, so loading another group with one of
    // these keys into the same map would override it.
    atlas.put("/app/LocationReportDetailActivity", RouteMeta.build("/app/locationreportdetailactivity", "app", LocationReportDetailActivity.class, RouteType.ACTIVITY));
    atlas.put("/app/bigPicActivity", RouteMeta.build("/app/bigpicactivity", "app", BigPicActivity.class, RouteType.ACTIVITY));
    atlas.put("/app/mainActivity", RouteMeta.build("/app/mainactivity", "app", MainActivity.class, RouteType.ACTIVITY));
    atlas.put("/app/reUploadActivity", RouteMeta.build("/app/reuploadactivity", "app", ReUploadActivity.class, RouteType.ACTIVITY));
  }
}
