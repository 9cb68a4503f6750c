/*
 * Registers eight group keys, each paired with its group loader class, in a map shaped like
 * RouteTable.groups. The key acceptBiz is mixed case, while its loader stores the group name
 * acceptbiz in each RouteMeta.
 */
package com.ixvoro.android.route.routes;

import routing.RouteGroupLoader;
import routing.RouteRootLoader;

import java.util.Map;

public class BestRoute$$Root$$usualbiz implements RouteRootLoader {
  @Override
  public void loadInto(Map<String, Class<? extends RouteGroupLoader>> routes) {
    routes.put("acceptBiz", BestRoute$$Group$$acceptBiz.class);
    routes.put("mine", BestRoute$$Group$$mine.class);
    routes.put("problembiz", BestRoute$$Group$$problembiz.class);
    routes.put("receiver", BestRoute$$Group$$receiver.class);
    routes.put("reportquerybiz", BestRoute$$Group$$reportquerybiz.class);
    routes.put("scanbiz", BestRoute$$Group$$scanbiz.class);
    routes.put("user", BestRoute$$Group$$user.class);
    routes.put("usualbiz", BestRoute$$Group$$usualbiz.class);
  }
}
