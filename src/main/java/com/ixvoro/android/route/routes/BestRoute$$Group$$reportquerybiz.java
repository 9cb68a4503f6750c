/*
 * Fills a path-to-RouteMeta map with the single reportquerybiz route,
 * /reportquerybiz/TraceOrderActivity, an ACTIVITY route with the lower-case path
 * /reportquerybiz/traceorderactivity.
 */
package com.ixvoro.android.route.routes;

import com.ixvoro.android.route.enums.RouteType;
import com.ixvoro.android.route.model.RouteMeta;
import com.ixvoro.android.zsww.usualbiz.view.reportquerybiz.TraceOrderActivity;

import routing.RouteGroupLoader;

import java.util.Map;

public class BestRoute$$Group$$reportquerybiz implements RouteGroupLoader {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/reportquerybiz/TraceOrderActivity", RouteMeta.build("/reportquerybiz/traceorderactivity", "reportquerybiz", TraceOrderActivity.class, RouteType.ACTIVITY));
  }
}
