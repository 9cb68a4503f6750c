/*
 * Central holder of fixed strings and numbers shared across the library: key names for device, app
 * and user attributes, server and storage endpoints and API paths, timing and retry limits, plus
 * two mutable flags. In the shown code, Utils reads TAG for every log call and reads debugMode to
 * decide whether to log at all. Changing debugMode at runtime therefore switches logging on or off
 * immediately.
 */
package com.ixvoro.android.bithive.common;

/**
 * Final with a private constructor, so it serves only as a namespace for static members.
 */
public final class Constants {

    public static final String APP_NAME = "appbithive";
    public static final String TAG = "BitHive";

    public static final String SYSTEM_TYPE_KEY = "systemType";
    public static final String SYSTEM_NAME_KEY = "systemName";
    public static final String SYSTEM_VERSION_KEY = "systemVersion";
    public static final String APP_VERSION_KEY = "appVersion";
    public static final String APP_FLAVORS_KEY = "appFlavors";
    public static final String DEVICE_ID_KEY = "deviceId";
    public static final String DEVICE_MODEL_KEY = "deviceModel";
    public static final String DEVICE_MANUFACTURER_KEY = "deviceManufacturer";

    public static final String APP_ID_KEY = "appId";
    public static final String TOKEN_KEY = "token";
    public static final String USER_KEY = "user";
    public static final String PROJECT_KEY = "project";
    public static final String USER_ID_KEY = "userId";
    public static final String CUSTOM1_VALUE_KEY = "custom1Value";
    public static final String CUSTOM2_VALUE_KEY = "custom2Value";
    public static final String CUSTOM3_VALUE_KEY = "custom3Value";

    public static final String TMP_DIR_NAME = "BitHiveTmp";
    public static final String MERGED = "Merged";
    public static final String OSS_ENDPOINT = "https://oss-cn-hangzhou.aliyuncs.com";
    public static final String BUCKET = "bucket";
    public static final String VERSION_KEY = "version";
    public static final String ENDPOINT_KEY = "endpoint";
    public static final int UPLOAD_RETRY_COUNT = 2;
    /**
     * 15 * 60 * 1000 = 900,000 ms, that is 15 minutes; the product fits easily in an int.
     */
    public static final int TOKEN_REFRESH_INTERVAL_MS = 15 * 60 * 1000;
    @Deprecated
    public static final String DEPRECATED_TOKEN_URL = "https://sts-log.example/dbuController/getToken";
    @Deprecated
    public static final String DEPRECATED_TOKEN_URL_ALIVE = "https://sts-log.example/status/alive/dbuController/getToken";

    public static final String ENCODING_UTF8 = "utf-8";
    public static final int HTTP_OK = 200;
    public static final int NOT_SET = -1;
    public static final String BASE_URL = "https://bithive.example";

    /**
     * 15,000 ms, that is 15 seconds.
     */
    public static final int TIMEOUT_MS = 15000;
    public static final int MAX_CONCURRENT_UPLOADS = 2;
    public static final int DEFAULT_PAGE_SIZE = 20;
    @Deprecated
    public static final String BUCKET_LEGACY = "app-uploaded-db";
    public static final String BUCKET_DEV = "app-uploaded-db-dev";
    public static final boolean FORCE_DEBUG = false;
    public static final String STS_TOKEN_PATH_V2 = "/api/sts/getTokenV2";
    @Deprecated
    public static final String STS_TOKEN_PATH_DEPRECATED = "/api/sts/getToken";
    public static final String UPLOAD_CALLBACK_PATH = "/api/ali/uploadCallback";
    public static final String PUSH_MATCH_PATH = "/api/sdk/push/msg/match";

    private Constants() {
    }

    public static final String STS_LOG_SERVER = "http://sts-log-server.example:8005";

    /**
     * Not final, so it can be changed at runtime; it starts from FORCE_DEBUG, which is false, and
     * every Utils log method checks it on each call.
     */
    public static boolean debugMode = FORCE_DEBUG;

    /**
     * Can be changed at runtime and starts disabled.
     */
    public static boolean fileLogEnabled = false;
}
