/*
 * Fills a path-to-RouteMeta map with the six base-group screens, each built as an ACTIVITY route
 * whose group is base; BestRoute$$Root$$base maps the group key base to this class.
 */
package com.ixvoro.android.route.routes;

import com.ixvoro.android.route.enums.RouteType;
import com.ixvoro.android.route.model.RouteMeta;
import com.ixvoro.android.zsww.base.view.scan.ScanActivity;
import com.ixvoro.android.zsww.base.printer.BluetoothDeviceSettingActivity;
import com.ixvoro.android.zsww.base.printer.BluetoothPrinterSettingActivity;
import com.ixvoro.android.zsww.base.view.addresspicker.CantonPickerActivity;
import com.ixvoro.android.zsww.base.view.sitequery.SitePickerActivity;
import com.ixvoro.android.zsww.base.view.web.WebActivity;

import routing.RouteGroupLoader;

import java.util.Map;

public class BestRoute$$Group$$base implements RouteGroupLoader {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // The key is spelled BlueTooth while the class is BluetoothDeviceSettingActivity; the stored
    // path is lower case, /base/bluetoothdevicesettingactivity, so a lookup by key must match that
    // spelling exactly.
    atlas.put("/base/BlueToothDeviceSettingActivity", RouteMeta.build("/base/bluetoothdevicesettingactivity", "base", BluetoothDeviceSettingActivity.class, RouteType.ACTIVITY));
    atlas.put("/base/BlueToothPrinterSettingActivity", RouteMeta.build("/base/bluetoothprintersettingactivity", "base", BluetoothPrinterSettingActivity.class, RouteType.ACTIVITY));
    atlas.put("/base/CantonPickerActivity", RouteMeta.build("/base/cantonpickeractivity", "base", CantonPickerActivity.class, RouteType.ACTIVITY));
    atlas.put("/base/SitePickerActivity", RouteMeta.build("/base/sitepickeractivity", "base", SitePickerActivity.class, RouteType.ACTIVITY));
    // ScanActivity comes from the view.scan package, not from the printer package used by the two
    // entries above, yet it sits in the same base group.
    atlas.put("/base/ScanActivity", RouteMeta.build("/base/scanactivity", "base", ScanActivity.class, RouteType.ACTIVITY));
    atlas.put("/base/webActivity", RouteMeta.build("/base/webactivity", "base", WebActivity.class, RouteType.ACTIVITY));
  }
}
