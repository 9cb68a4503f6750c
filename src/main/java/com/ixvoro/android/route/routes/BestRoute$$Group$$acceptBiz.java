/*
 * Fills a path-to-RouteMeta map, the same shape as RouteTable.routes, with five acceptBiz screens,
 * each built as an ACTIVITY route.
 */
package com.ixvoro.android.route.routes;

import com.ixvoro.android.route.enums.RouteType;
import com.ixvoro.android.route.model.RouteMeta;
import com.ixvoro.android.zsww.usualbiz.view.accept.AcceptOrderActivity;
import com.ixvoro.android.zsww.usualbiz.view.accept.ReceiptDealWithActivity;
import com.ixvoro.android.zsww.usualbiz.view.dispatch.DispatchListActivity2;
import com.ixvoro.android.zsww.usualbiz.view.list.ReceiptListActivity;
import com.ixvoro.android.zsww.usualbiz.view.trace.TraceDetailsActivity;

import routing.RouteGroupLoader;

import java.util.Map;

/**
 * BestRoute$$Root$$usualbiz registers this class under the group key acceptBiz, while every
 * RouteMeta here records the group as acceptbiz.
 */
public class BestRoute$$Group$$acceptBiz implements RouteGroupLoader {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // Map keys keep their mixed case, but the stored path is lower case: the key
    // /acceptBiz/acceptOrderActivity maps to a RouteMeta whose path is
    // /acceptbiz/acceptorderactivity. A lookup by exact key needs the mixed-case form.
    atlas.put("/acceptBiz/acceptOrderActivity", RouteMeta.build("/acceptbiz/acceptorderactivity", "acceptbiz", AcceptOrderActivity.class, RouteType.ACTIVITY));
    atlas.put("/acceptBiz/dispatchList2", RouteMeta.build("/acceptbiz/dispatchlist2", "acceptbiz", DispatchListActivity2.class, RouteType.ACTIVITY));
    atlas.put("/acceptBiz/receiptDealWithActivity", RouteMeta.build("/acceptbiz/receiptdealwithactivity", "acceptbiz", ReceiptDealWithActivity.class, RouteType.ACTIVITY));
    atlas.put("/acceptBiz/receiptListActivity", RouteMeta.build("/acceptbiz/receiptlistactivity", "acceptbiz", ReceiptListActivity.class, RouteType.ACTIVITY));
    atlas.put("/acceptBiz/traceDetails", RouteMeta.build("/acceptbiz/tracedetails", "acceptbiz", TraceDetailsActivity.class, RouteType.ACTIVITY));
  }
}
