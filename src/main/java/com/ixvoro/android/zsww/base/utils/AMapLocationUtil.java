package com.ixvoro.android.zsww.base.utils;

import android.content.Context;
import android.util.Log;

import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;

/**
 * Builds the app's one location client: high-accuracy fixes with address, refreshed every 30 s
 * while started.
 */
public class AMapLocationUtil {
    private static final String TAG = "AMapLocationUtil";
    private static final long LOCATION_INTERVAL_MS = 30_000L;

    /**
     * Null when the location SDK cannot create a client on this device.
     */
    public static AMapLocationClient initAMapClient(Context context) {
        try {
            // The SDK refuses to build a client until the app has declared its privacy notice.
            AMapLocationClient.updatePrivacyShow(context, true, true);
            AMapLocationClient.updatePrivacyAgree(context, true);
            AMapLocationClient client = new AMapLocationClient(context.getApplicationContext());
            AMapLocationClientOption option = new AMapLocationClientOption();
            option.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
            option.setNeedAddress(true);
            option.setInterval(LOCATION_INTERVAL_MS);
            client.setLocationOption(option);
            return client;
        } catch (Exception e) {
            Log.e(TAG, "location client not created", e);
            return null;
        }
    }
}
