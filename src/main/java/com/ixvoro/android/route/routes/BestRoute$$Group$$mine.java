/*
 * Fills a path-to-RouteMeta map with the five mine-group screens, each built as an ACTIVITY route;
 * BestRoute$$Root$$usualbiz lists this class under the group key mine.
 */
package com.ixvoro.android.route.routes;

import com.ixvoro.android.route.enums.RouteType;
import com.ixvoro.android.route.model.RouteMeta;
import com.ixvoro.android.zsww.usualbiz.view.mine.app.AppDownloadCodeActivity;
import com.ixvoro.android.zsww.usualbiz.view.mine.app.AppVersionInfoActivity;
import com.ixvoro.android.zsww.usualbiz.view.mine.changesite.ChangeSiteActivity;
import com.ixvoro.android.zsww.usualbiz.view.mine.personal.PersonalActivity;
import com.ixvoro.android.zsww.usualbiz.view.mine.set.SetActivity;

import routing.RouteGroupLoader;

import java.util.Map;

public class BestRoute$$Group$$mine implements RouteGroupLoader {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // Each key maps to the lower-case form of itself as the RouteMeta path, for example
    // /mine/appDownloadCodeActivity becomes /mine/appdownloadcodeactivity, with group mine.
    atlas.put("/mine/appDownloadCodeActivity", RouteMeta.build("/mine/appdownloadcodeactivity", "mine", AppDownloadCodeActivity.class, RouteType.ACTIVITY));
    atlas.put("/mine/appVersionInfoActivity", RouteMeta.build("/mine/appversioninfoactivity", "mine", AppVersionInfoActivity.class, RouteType.ACTIVITY));
    // This key has no Activity suffix, so callers must use /mine/changeSite exactly; it still maps
    // to ChangeSiteActivity.
    atlas.put("/mine/changeSite", RouteMeta.build("/mine/changesite", "mine", ChangeSiteActivity.class, RouteType.ACTIVITY));
    atlas.put("/mine/personalActivity", RouteMeta.build("/mine/personalactivity", "mine", PersonalActivity.class, RouteType.ACTIVITY));
    atlas.put("/mine/setActivity", RouteMeta.build("/mine/setactivity", "mine", SetActivity.class, RouteType.ACTIVITY));
  }
}
