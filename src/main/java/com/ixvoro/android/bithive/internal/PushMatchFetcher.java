/*
 * Asks the server for push messages matching this device. It builds a JSON body from the highest
 * stored message version plus device, app and custom fields from the config, POSTs it to the
 * push-match endpoint, and parses resultList when success is true. Each failure path logs and
 * returns null, so callers get null for a body build error, a network error, a false or missing
 * success flag, or a parse error.
 */
package com.ixvoro.android.bithive.internal;

import com.ixvoro.android.bithive.BitHiveConfig;
import com.ixvoro.android.bithive.common.Utils;
import com.ixvoro.android.bithive.db.BitHiveDatabase;
import com.ixvoro.android.bithive.db.PushMessage;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.concurrent.Callable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class PushMatchFetcher implements Callable<List<PushMessage>> {

    private final BitHiveDatabase database;

    private final BitHiveConfig config;

    PushMatchFetcher(UploadEngine engine) {
        this.database = engine.getDatabase();
        this.config = engine.getConfig();
    }

    @Override
    public List<PushMessage> call() {
        Utils.logDebug("starting request PushMessageDao");

        //JSON请求参数
        final String requestDataStr;
        try {
            JSONObject rootJson = new JSONObject();
            JSONObject requestData = new JSONObject();

            //获取当前订阅的version
            Integer pushing = null;
            try {
                pushing = database.pushMessageDao().getMaxVersion();
            } catch (Exception ignored) {
            }
            requestData.put("version", pushing == null ? 0 : pushing);
            requestData.put("project", config.getAppId());
            requestData.put("userId", config.getUserId());
            requestData.put("deviceId", config.getDeviceId());
            requestData.put("deviceModel", config.getDeviceModel());
            requestData.put("deviceManufacturer", config.getDeviceManufacturer());
            // systemType is always sent as the string "10", and systemVersion is turned into a
            // string by concatenation with "".
            requestData.put("systemType", "10");
            requestData.put("systemVersion", config.getSystemVersion() + "");
            requestData.put("systemName", config.getSystemName());
            requestData.put("appVersion", config.getAppVersion());
            requestData.put("appFlavors", config.getAppFlavors());

            // The channel is sent under custom1Value, alongside the two explicit custom values.
            requestData.put("custom1Value", config.getChannel());
            requestData.put("custom2Value", config.getCustom2Value());
            requestData.put("custom3Value", config.getCustom3Value());

            rootJson.put("requestData", requestData);

            requestDataStr = rootJson.toString();

        } catch (JSONException e) {
            Utils.logDebug("request PushMessage create params error:" + e.getMessage());
            return null;
        }

        try {
            URL pushUrl = new URL(config.getServerUrl() + "/api/sdk/push/msg/match");
            HttpURLConnection conn = (HttpURLConnection) pushUrl.openConnection();
            // Only the connect timeout is set here. The body is encoded with the platform default
            // charset through getBytes(), while the reply is read as UTF-8.
            conn.setConnectTimeout(15 * 1000);
            conn.setRequestMethod("POST");
            conn.setRequestProperty("Content-Type", "application/json");
            conn.getOutputStream().write(requestDataStr.getBytes());

            //接收数据
            String responseStr = Utils.readStream(conn.getInputStream(), "utf-8");
            JSONObject responseJson = new JSONObject(responseStr);

            // getBoolean throws if success is missing, which is caught below; that case and a
            // false value both end in null.
            boolean success = responseJson.getBoolean("success");
            if (success) {
                JSONArray resultList = responseJson.getJSONArray("resultList");
                return PushMessage.fromJson(resultList.toString());
            }
        } catch (IOException e) {
            Utils.logDebug("request PushMessage failed:" + e.getMessage());
        } catch (Exception e) {
            Utils.logDebug("request PushMessage error:" + e.getMessage());
        }
        return null;
    }
}
