/*
 * Fills a path-to-RouteMeta map with the single usualbiz route, /usualbiz/quickLoginActivity, an
 * ACTIVITY route with group usualbiz and a lower-case path.
 */
package com.ixvoro.android.route.routes;

import com.ixvoro.android.route.enums.RouteType;
import com.ixvoro.android.route.model.RouteMeta;
import com.ixvoro.android.zsww.usualbiz.view.quicklogin.QuickLoginActivity;

import routing.RouteGroupLoader;

import java.util.Map;

public class BestRoute$$Group$$usualbiz implements RouteGroupLoader {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/usualbiz/quickLoginActivity", RouteMeta.build("/usualbiz/quickloginactivity", "usualbiz", QuickLoginActivity.class, RouteType.ACTIVITY));
  }
}
