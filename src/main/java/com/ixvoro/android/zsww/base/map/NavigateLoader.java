/*
 * Starts driving navigation in one of three external map apps, detected by package name.
 * popNavigate checks which apps are installed. If none is, it shows a toast and returns false;
 * otherwise it offers a single-choice dialog listing only the installed apps. The picked label
 * selects a start method by coordinates or by place name. Each start method checks installation
 * again, builds that app's URI scheme with the destination and launches it through an ACTION_VIEW
 * intent, or shows a toast when the app is missing.
 */
package com.ixvoro.android.zsww.base.map;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;

import com.ixvoro.android.androidlibs.common.view.ToastUtil;
import com.ixvoro.android.zsww.base.widget.SingleChoiceAlertDialogBuilder;

import java.util.ArrayList;
import java.util.List;

/**
 * 调用地图导航
 */
public class NavigateLoader {
    //检查app是否安装
    public static boolean isAvilible(Context context, String packageName) {
        // A null context or an empty package name returns false without asking the PackageManager.
        if (context == null || TextUtils.isEmpty(packageName)) {
            return false;
        }

        try {
            // getPackageInfo throws NameNotFoundException for a package that is not installed, and
            // flags 0 requests no extra details.
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
        }
        return false;
    }

    /**
     * 打开地图导航
     *
     * @param context
     * @param vertName  显示名
     * @param latitude  纬度
     * @param longitude 经度
     */
    public static boolean popNavigate(final Context context, final String vertName, final Double latitude, final Double longitude) {
        final boolean isBaiduInstalled = isAvilible(context, "com.baidu.BaiduMap");
        final boolean isGaoDeInstalled = isAvilible(context, "com.autonavi.minimap");
        final boolean isTengXunInstalled = isAvilible(context, "com.tencent.map");
        if (!isBaiduInstalled && !isGaoDeInstalled && !isTengXunInstalled) {
            ToastUtil.showShortToast(context, "未检测到百度、高德或腾讯地图APP");
            return false;
        } else {
            // getText returns each label string unchanged as the dialog's display text.
            SingleChoiceAlertDialogBuilder<String> builder = new SingleChoiceAlertDialogBuilder<String>() {
                @Override
                protected CharSequence getText(String item) {
                    return item;
                }
            };

            // Labels are added in a fixed order, only for installed apps. onItemSelected compares
            // against the same literals, so any change to a label must be made in both places.
            List<String> listDig = new ArrayList<>();
            if (isBaiduInstalled) {
                listDig.add("百度导航");
            }
            if (isGaoDeInstalled) {
                listDig.add("高德导航");
            }
            if (isTengXunInstalled) {
                listDig.add("腾讯导航");
            }

            builder.create(context, "导航选择",
                    listDig,
                    new SingleChoiceAlertDialogBuilder.OptionSelectedListener<String>() {
                        @Override
                        public void onItemSelected(String item) {
                            // Coordinates are preferred. If either one is null, the first two apps
                            // fall back to a place-name search when vertName is non-null. The
                            // third app has no name-only path, so choosing it without coordinates
                            // does nothing.
                            if (item.equals("百度导航")) {
                                if (latitude != null && longitude != null) {
                                    // floatValue keeps about seven significant digits, so
                                    // 121.473701 is passed as roughly 121.4737.
                                    startNavigateWithBaidu(latitude.floatValue(), longitude.floatValue(), vertName, context);
                                } else if (vertName != null) {
                                    startNavigateWithBaidu(vertName, context);
                                }
                            } else if (item.equals("高德导航")) {
                                if (latitude != null && longitude != null) {
                                    startNavigateWithGaoDe(latitude.floatValue(), longitude.floatValue(), vertName, context);
                                } else if (vertName != null) {
                                    startNavigateWithGaoDe(vertName, context);
                                }
                            } else if (item.equals("腾讯导航")) {
                                if (latitude != null && longitude != null) {
                                    startNavigateWithTengXun(latitude.floatValue(), longitude.floatValue(), vertName, context);
                                }
                            }
                        }
                    }).show();

            // true means the dialog was shown, not that navigation started.
            return true;
        }
    }

    //根据经纬度 百度地图导航
    public static void startNavigateWithBaidu(float lat, float lng, String title, Context context) {
        if (isAvilible(context, "com.baidu.BaiduMap")) {
            // Destination is given as "lat,lng" followed by the display name. coord_type=gcj02
            // states which coordinate system the numbers use, and %s prints each float through
            // Float.toString.
            Uri mUri = Uri.parse(String.format("baidumap://map/direction?destination=latlng:%s,%s|name:%s&mode=driving&coord_type=gcj02", lat, lng, title));
            Intent mIntent = new Intent(Intent.ACTION_VIEW, mUri);
            context.startActivity(mIntent);
        } else {
            //提示未安装百度地图
            ToastUtil.showShortToast(context, "没有安装百度地图");
        }
    }

    //根据经纬度 高德地图导航
    public static void startNavigateWithGaoDe(float lat, float lng, String title, Context context) {
        if (isAvilible(context, "com.autonavi.minimap")) {
            // dlat and dlon carry the destination, and dname carries its label.
            Uri mUri = Uri.parse(String.format("amapuri://route/plan/?dlat=%s&dlon=%s&dname=%s&dev=0&t=0", lat, lng, title));
            Intent mIntent = new Intent(Intent.ACTION_VIEW, mUri);
            context.startActivity(mIntent);
        } else {
            //提示未安装高德地图
            ToastUtil.showShortToast(context, "没有安装高德地图");
        }
    }

    /**
     * 根据经纬度 腾迅地图导航
     *
     * @param lat
     * @param lng
     * @param to      终点名字
     * @param context
     */
    public static void startNavigateWithTengXun(float lat, float lng, String to, Context context) {
        if (isAvilible(context, "com.tencent.map")) {
            //已安装腾讯app
            Uri mUri = Uri.parse(String.format("qqmap://map/routeplan?type=drive&from=&fromcoord=&to=%s&tocoord=%s,%s&policy=0&referer=掌上威武", to, lat, lng));
            // The URI leaves the start point empty, so the app picks it. The destination is passed
            // as a name plus "lat,lng" in tocoord.
            Intent mIntent = new Intent(Intent.ACTION_VIEW, mUri);
            context.startActivity(mIntent);
        } else {
            //提示未安装腾讯地图
            ToastUtil.showShortToast(context, "没有安装腾讯地图");
        }
    }

    //根据位置名 百度地图导航
    public static void startNavigateWithBaidu(String title, Context context) {
        if (isAvilible(context, "com.baidu.BaiduMap")) {
            // Only the place name is sent, and the app resolves it to a destination.
            Uri mUri = Uri.parse(String.format("baidumap://map/direction?destination=%s&mode=driving&coord_type=gcj02", title));
            Intent mIntent = new Intent(Intent.ACTION_VIEW, mUri);
            context.startActivity(mIntent);
        } else {
            //提示未安装百度地图
            ToastUtil.showShortToast(context, "没有安装百度地图");
        }
    }

    //根据地点名 高德地图导航
    public static void startNavigateWithGaoDe(String key, Context context) {
        if (isAvilible(context, "com.autonavi.minimap")) {
            // Starts keyword-based navigation, where the app searches for the given name.
            Uri mUri = Uri.parse(String.format("androidamap://keywordNavi?sourceApplication=掌上威武&keyword=%s&style=2", key));
            Intent mIntent = new Intent(Intent.ACTION_VIEW, mUri);
            context.startActivity(mIntent);
        } else {
            //提示未安装高德地图
            ToastUtil.showShortToast(context, "没有安装高德地图");
        }
    }

}
