/*
 * Maps the group key app to BestRoute$$Group$$app in a map shaped like RouteTable.groups.
 */
package com.ixvoro.android.route.routes;

import routing.RouteGroupLoader;
import routing.RouteRootLoader;

import java.util.Map;

public class BestRoute$$Root$$app implements RouteRootLoader {
  @Override
  public void loadInto(Map<String, Class<? extends RouteGroupLoader>> routes) {
    routes.put("app", BestRoute$$Group$$app.class);
  }
}
