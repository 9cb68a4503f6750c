/*
 * Fills a path-to-RouteMeta map with the three receiver-group screens, each built as an ACTIVITY
 * route whose group is receiver.
 */
package com.ixvoro.android.route.routes;

import com.ixvoro.android.route.enums.RouteType;
import com.ixvoro.android.route.model.RouteMeta;
import com.ixvoro.android.zsww.usualbiz.view.receiver.OrderItemDetailActivity;
import com.ixvoro.android.zsww.usualbiz.view.receiver.OrderItemsForCustomers;
import com.ixvoro.android.zsww.usualbiz.view.receiver.OrderReprintActivity;

import routing.RouteGroupLoader;

import java.util.Map;

public class BestRoute$$Group$$receiver implements RouteGroupLoader {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // The key and path both say CreateOrderActivity, but the class opened is
    // OrderItemDetailActivity, so callers must use this exact key.
    atlas.put("/receiver/CreateOrderActivity", RouteMeta.build("/receiver/createorderactivity", "receiver", OrderItemDetailActivity.class, RouteType.ACTIVITY));
    // The key ends in OrderItemsForCustomer while the class is OrderItemsForCustomers.
    atlas.put("/receiver/OrderItemsForCustomer", RouteMeta.build("/receiver/orderitemsforcustomer", "receiver", OrderItemsForCustomers.class, RouteType.ACTIVITY));
    atlas.put("/receiver/OrderReprintActivity", RouteMeta.build("/receiver/orderreprintactivity", "receiver", OrderReprintActivity.class, RouteType.ACTIVITY));
  }
}
