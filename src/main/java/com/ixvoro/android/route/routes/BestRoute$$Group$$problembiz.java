/*
 * Fills a path-to-RouteMeta map with the seven problembiz screens, each built as an ACTIVITY
 * route. Here the group key in BestRoute$$Root$$usualbiz and the group string stored in every
 * RouteMeta are both problembiz, so the two spellings agree.
 */
package com.ixvoro.android.route.routes;

import com.ixvoro.android.route.enums.RouteType;
import com.ixvoro.android.route.model.RouteMeta;
import com.ixvoro.android.zsww.usualbiz.view.problem.ProblemManageActivity;
import com.ixvoro.android.zsww.usualbiz.view.problem.add.ProblemRegisterOneActivity;
import com.ixvoro.android.zsww.usualbiz.view.problem.detail.ProblemTypeDetailActivity;
import com.ixvoro.android.zsww.usualbiz.view.problem.register.ProblemRegisterTwoActivity;
import com.ixvoro.android.zsww.usualbiz.view.problem.search.SearchActivity;
import com.ixvoro.android.zsww.usualbiz.view.problem.suborder.SubOrderActivity;
import com.ixvoro.android.zsww.usualbiz.view.problem.update.ProblemUpdateActivity;

import routing.RouteGroupLoader;

import java.util.Map;

public class BestRoute$$Group$$problembiz implements RouteGroupLoader {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // Keys use the class name after the group prefix, so /problembiz/ProblemManageActivity maps to
    // ProblemManageActivity with the lower-case path /problembiz/problemmanageactivity.
    atlas.put("/problembiz/ProblemManageActivity", RouteMeta.build("/problembiz/problemmanageactivity", "problembiz", ProblemManageActivity.class, RouteType.ACTIVITY));
    // The keys sit flat under /problembiz even though the target classes come from different
    // sub-packages: ProblemRegisterOneActivity from add and ProblemRegisterTwoActivity from
    // register.
    atlas.put("/problembiz/ProblemRegisterOneActivity", RouteMeta.build("/problembiz/problemregisteroneactivity", "problembiz", ProblemRegisterOneActivity.class, RouteType.ACTIVITY));
    atlas.put("/problembiz/ProblemRegisterTwoActivity", RouteMeta.build("/problembiz/problemregistertwoactivity", "problembiz", ProblemRegisterTwoActivity.class, RouteType.ACTIVITY));
    atlas.put("/problembiz/ProblemTypeDetailActivity", RouteMeta.build("/problembiz/problemtypedetailactivity", "problembiz", ProblemTypeDetailActivity.class, RouteType.ACTIVITY));
    atlas.put("/problembiz/ProblemUpdateActivity", RouteMeta.build("/problembiz/problemupdateactivity", "problembiz", ProblemUpdateActivity.class, RouteType.ACTIVITY));
    atlas.put("/problembiz/SearchActivity", RouteMeta.build("/problembiz/searchactivity", "problembiz", SearchActivity.class, RouteType.ACTIVITY));
    // SubOrderActivity comes from the suborder sub-package; its key and lower-case path follow the
    // same class-name pattern as the other entries.
    atlas.put("/problembiz/SubOrderActivity", RouteMeta.build("/problembiz/suborderactivity", "problembiz", SubOrderActivity.class, RouteType.ACTIVITY));
  }
}
