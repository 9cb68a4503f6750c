/*
 * Fills a path-to-RouteMeta map with the single scanbiz route, /scanbiz/WeightorScanActivity,
 * stored as an ACTIVITY route with group scanbiz and a lower-case path.
 */
package com.ixvoro.android.route.routes;

import com.ixvoro.android.route.enums.RouteType;
import com.ixvoro.android.route.model.RouteMeta;
import com.ixvoro.android.zsww.usualbiz.view.scan.WeightorScanActivity;

import routing.RouteGroupLoader;

import java.util.Map;

public class BestRoute$$Group$$scanbiz implements RouteGroupLoader {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/scanbiz/WeightorScanActivity", RouteMeta.build("/scanbiz/weightorscanactivity", "scanbiz", WeightorScanActivity.class, RouteType.ACTIVITY));
  }
}
