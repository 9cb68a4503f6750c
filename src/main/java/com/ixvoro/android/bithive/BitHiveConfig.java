/*
 * Immutable settings for the uploader, created only through the nested Builder. The Builder's
 * no-argument constructor fills device data from android.os.Build plus default network, retry,
 * pool and batch values. Its copy constructor starts from an existing config, so a caller can
 * change just a few fields. Most setters check their argument and throw IllegalArgumentException
 * on bad input. build() requires an app id and falls back to default bucket and base URL when they
 * are empty, then the package-private constructor copies every builder field. useDevelopEnv
 * switches base URL and bucket and, together with the global BitHiveEnv flag, makes later
 * setBucket and setStsTokenUrl calls throw.
 */
package com.ixvoro.android.bithive;

import android.os.Build;
import android.text.TextUtils;

import com.ixvoro.android.bithive.common.BitHiveEnv;

public final class BitHiveConfig {

    private String baseUrl;
    /**
     * Optional; getStsTokenUrl derives a value from baseUrl when this is empty.
     */
    private String stsTokenUrl;
    private String bucket;
    private String region;
    private String endpoint;
    private int sdkVersion;
    private String deviceModel;
    private String deviceBrand;
    private String osCodename;
    private String appId;
    private String accessKeyId;
    private String accessKeySecret;
    private String sessionToken;
    private String channel;
    /**
     * Boxed so null can mean "not set"; BitHive.prepare fills a null value from the package
     * manager.
     */
    private Integer appVersionCode;
    private String userId;
    private String deviceId;
    /**
     * Set by setConnectTimeout only to values above 0.
     */
    private int connectTimeout;
    private String autoMergePrefix;
    private int maxPoolSize;
    private int maxConcurrentRequests;
    private int maxRetry;
    /**
     * Starts at 1, and setBatchSize keeps it at 1 or more.
     */
    private int batchSize;

    private NetworkPolicy networkPolicy;

    public int getMaxConcurrentRequests() {
        return maxConcurrentRequests;
    }

    public String getBaseUrl() {
        return baseUrl;
    }

    /**
     * An explicit token URL wins; otherwise it is built from baseUrl, e.g. baseUrl "X" gives
     * "X/api/sts/getTokenV2".
     */
    public String getStsTokenUrl() {
        if (!TextUtils.isEmpty(this.stsTokenUrl)) {
            return this.stsTokenUrl;
        }
        return baseUrl + "/api/sts/getTokenV2";
    }

    public String getBucket() {
        return bucket;
    }

    public String getEndpoint() {
        return endpoint;
    }

    public String getRegion() {
        return region;
    }

    public int getSdkVersion() {
        return sdkVersion;
    }

    public String getDeviceModel() {
        return deviceModel;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public String getOsCodename() {
        return osCodename;
    }

    public String getAppId() {
        return appId;
    }

    public String getUserId() {
        return userId;
    }

    public String getAccessKeyId() {
        return accessKeyId;
    }

    public String getAccessKeySecret() {
        return accessKeySecret;
    }

    public String getSessionToken() {
        return sessionToken;
    }

    public String getChannel() {
        return channel;
    }

    public Integer getAppVersionCode() {
        return appVersionCode;
    }

    public int getConnectTimeout() {
        return connectTimeout;
    }


    /**
     * By default the Build brand and manufacturer joined by one space.
     */
    public String getDeviceBrand() {
        return deviceBrand;
    }


    public int getMaxRetry() {
        return maxRetry;
    }

    /**
     * Always false, and setLegacyFlag ignores its value.
     */
    @Deprecated
    public boolean isLegacyFlag() {
        return false;
    }

    public NetworkPolicy getNetworkPolicy() {
        return networkPolicy;
    }


    /**
     * How many files are collected before mergeable jobs are uploaded together as one zip.
     */
    public int getBatchSize() {
        return batchSize;
    }

    public int getMaxPoolSize() {
        return maxPoolSize;
    }

    public String getAutoMergePrefix() {
        return autoMergePrefix;
    }

    /**
     * Same result as getStsTokenUrl.
     */
    @Deprecated
    public String getResolvedStsTokenUrl() {
        return getStsTokenUrl();
    }

    /**
     * Fields are package-private so BitHive.prepare can read and fill appVersionCode directly
     * before build().
     */
    public static final class Builder {

        String baseUrl;
        String stsTokenUrl;
        String bucket;
        String region;
        String endpoint;
        /**
         * Boxed, but both constructors assign it, so unboxing in the config constructor always
         * finds a value.
         */
        Integer sdkVersion;
        String deviceModel;
        String deviceBrand;
        String osCodename;
        String appId;
        String accessKeyId;
        String accessKeySecret;
        String sessionToken;
        String channel;
        Integer appVersionCode;
        String userId;
        String deviceId;
        int connectTimeout;
        /**
         * Not copied by the copy constructor, so a copied builder starts outside the develop
         * environment.
         */
        boolean developEnv = false;
        int maxRetry;
        int maxConcurrentRequests;
        NetworkPolicy networkPolicy;
        int maxPoolSize;
        String autoMergePrefix;
        int batchSize;

        /**
         * Rejects values below 1, e.g. 0 throws.
         */
        public Builder setBatchSize(int batchSize) {
            if (batchSize < 1) {
                throw new IllegalArgumentException("Batch size must be positive.");
            }
            this.batchSize = batchSize;
            return this;
        }

        /**
         * Zero is accepted; only negative values throw.
         */
        public Builder setMaxConcurrentRequests(int maxConcurrentRequests) {
            if (maxConcurrentRequests < 0) {
                throw new IllegalArgumentException("Max concurrent request must be positive.");
            }
            this.maxConcurrentRequests = maxConcurrentRequests;
            return this;
        }

        /**
         * Zero means no retries are configured; negative values throw.
         */
        public Builder setMaxRetry(int maxRetry) {
            if (maxRetry < 0) {
                throw new IllegalArgumentException("Max retry must be positive.");
            }
            this.maxRetry = maxRetry;
            return this;
        }

        @Deprecated
        public Builder setStsTokenUrlAlias(String stsTokenUrl) {
            return setStsTokenUrl(stsTokenUrl);
        }

        public Builder setStsTokenUrl(String stsTokenUrl) {
            if (TextUtils.isEmpty(stsTokenUrl)) {
                throw new IllegalArgumentException("Url is empty.");
            }
            // Throws only when this builder called useDevelopEnv and the global develop flag is
            // also on; calling this before useDevelopEnv avoids the check.
            if (this.developEnv && BitHiveEnv.developEnv) {
                throw new IllegalStateException("Do not set get sts token url when use developEnv");
            }
            this.stsTokenUrl = stsTokenUrl;
            return this;
        }

        public Builder setBucket(String bucket) {
            if (TextUtils.isEmpty(bucket)) {
                throw new IllegalArgumentException("Bucket id is empty");
            }
            // Same two-flag check as the token URL; useDevelopEnv itself overwrites any bucket set
            // earlier.
            if (this.developEnv && BitHiveEnv.developEnv) {
                throw new IllegalStateException("Do not set bucket when use developEnv");
            }
            this.bucket = bucket;
            return this;
        }

        public Builder setBaseUrl(String baseUrl) {
            if (TextUtils.isEmpty(this.baseUrl)) {
                throw new IllegalArgumentException("Url is empty.");
            }
            this.baseUrl = baseUrl;
            return this;
        }

        public Builder setEndpoint(String endpoint) {
            if (TextUtils.isEmpty(endpoint)) {
                throw new IllegalArgumentException("Endpoint id is empty");
            }
            this.endpoint = endpoint;
            return this;
        }

        public Builder setSdkVersion(int sdkVersion) {
            this.sdkVersion = sdkVersion;
            return this;
        }

        public Builder setDeviceModel(String deviceModel) {
            this.deviceModel = deviceModel;
            return this;
        }

        public Builder setDeviceBrand(String deviceBrand) {
            this.deviceBrand = deviceBrand;
            return this;
        }

        public Builder setOsCodename(String osCodename) {
            this.osCodename = osCodename;
            return this;
        }

        public Builder setAppId(String appId) {
            if (TextUtils.isEmpty(appId)) {
                throw new IllegalArgumentException("App id is empty");
            }
            this.appId = appId;
            return this;
        }

        public Builder setUserId(String userId) {
            this.userId = userId;
            return this;
        }

        public Builder setAccessKeyId(String accessKeyId) {
            // Null is stored as an empty string; a builder that never calls this keeps null.
            this.accessKeyId = accessKeyId == null ? "" : accessKeyId;
            return this;
        }

        public Builder setAccessKeySecret(String accessKeySecret) {
            // Same null-to-empty rule as the access key id.
            this.accessKeySecret = accessKeySecret == null ? "" : accessKeySecret;
            return this;
        }

        public Builder setSessionToken(String sessionToken) {
            // Same null-to-empty rule; the copy constructor carries the token over.
            this.sessionToken = sessionToken == null ? "" : sessionToken;
            return this;
        }

        public Builder setChannel(String channel) {
            this.channel = channel;
            return this;
        }

        public Builder setRegion(String region) {
            this.region = region;
            return this;
        }

        /**
         * Any explicit value, 0 included, stops prepare from looking up the package version.
         */
        public Builder setAppVersionCode(int appVersionCode) {
            this.appVersionCode = appVersionCode;
            return this;
        }

        public Builder setDeviceId(String deviceId) {
            this.deviceId = deviceId;
            return this;
        }

        /**
         * Both 0 and negative values throw.
         */
        public Builder setConnectTimeout(int connectTimeout) {
            if (connectTimeout <= 0) {
                throw new IllegalArgumentException("Connection timeout must above 0.");
            }
            this.connectTimeout = connectTimeout;
            return this;
        }

        public Builder setNetworkPolicy(NetworkPolicy networkPolicy) {
            this.networkPolicy = networkPolicy;
            return this;
        }

        /**
         * No range check, unlike the other size setters.
         */
        public Builder setMaxPoolSize(int maxPoolSize) {
            this.maxPoolSize = maxPoolSize;
            return this;
        }

        public Builder setAutoMergePrefix(String autoMergePrefix) {
            if (TextUtils.isEmpty(autoMergePrefix)) {
                throw new IllegalArgumentException("Auto Merge Prefix is empty");
            }
            this.autoMergePrefix = autoMergePrefix;
            return this;
        }

        /**
         * Ignores its argument; there is no matching field.
         */
        @Deprecated
        public Builder setLegacyFlag(boolean legacyFlag) {
            return this;
        }

        /**
         * Only the app id is required; bucket and base URL get defaults when empty, and no other
         * field is checked here.
         */
        public BitHiveConfig build() {
            if (TextUtils.isEmpty(appId)) {
                throw new IllegalStateException("App id haven't set.");
            }
            if (TextUtils.isEmpty(bucket)) {
                // Also covers a copy made from a config whose bucket was empty.
                bucket = "appbithive";
            }
            if (TextUtils.isEmpty(baseUrl)) {
                baseUrl = "https://upload.example";
            }

            return new BitHiveConfig(this);
        }

        /**
         * Defaults: 15000 connect timeout, 2 retries, 2 concurrent requests, Wi-Fi only, pool size
         * 20, "Merged" prefix and batch size 1.
         */
        public Builder() {
            deviceModel = Build.MODEL;
            deviceBrand = Build.BRAND + " " + Build.MANUFACTURER;
            sdkVersion = Build.VERSION.SDK_INT;
            osCodename = Build.VERSION.CODENAME;
            baseUrl = "https://upload.example";
            endpoint = "https://oss-cn-hangzhou.aliyuncs.com";
            connectTimeout = 15000;
            maxRetry = 2;
            maxConcurrentRequests = 2;
            networkPolicy = NetworkPolicy.ONLY_WIFI;
            maxPoolSize = 20;
            autoMergePrefix = "Merged";
            batchSize = 1;
        }

        /**
         * Copies every setting except developEnv.
         */
        public Builder(BitHiveConfig config) {
            this.appId = config.appId;
            this.accessKeyId = config.accessKeyId;
            this.accessKeySecret = config.accessKeySecret;
            this.sessionToken = config.sessionToken;
            deviceModel = config.deviceModel;
            deviceBrand = config.deviceBrand;
            sdkVersion = config.sdkVersion;
            osCodename = config.osCodename;
            appVersionCode = config.appVersionCode;
            region = config.region;
            channel = config.channel;
            userId = config.userId;
            deviceId = config.deviceId;
            bucket = config.bucket;
            endpoint = config.endpoint;
            stsTokenUrl = config.stsTokenUrl;
            baseUrl = config.baseUrl;
            connectTimeout = config.connectTimeout;
            maxConcurrentRequests = config.maxConcurrentRequests;
            maxRetry = config.maxRetry;
            networkPolicy = config.networkPolicy;
            maxPoolSize = config.maxPoolSize;
            autoMergePrefix = config.autoMergePrefix;
            batchSize = config.batchSize;
        }

        /**
         * Overwrites base URL and bucket; with the global develop flag on, later setBucket or
         * setStsTokenUrl calls throw.
         */
        public Builder useDevelopEnv() {
            this.developEnv = true;
            this.baseUrl = "http://upload-dev.example:8005";
            this.bucket = "app-uploaded-db-dev";
            return this;
        }

    }

    private BitHiveConfig() {
    }

    /**
     * Field-by-field copy with the same references, so the builder can be reused or changed
     * afterwards without changing this config.
     */
    BitHiveConfig(Builder builder) {
        this.appId = builder.appId;
        this.accessKeyId = builder.accessKeyId;
        this.accessKeySecret = builder.accessKeySecret;
        this.sessionToken = builder.sessionToken;
        this.deviceModel = builder.deviceModel;
        this.deviceBrand = builder.deviceBrand;
        this.sdkVersion = builder.sdkVersion;
        this.osCodename = builder.osCodename;
        this.appVersionCode = builder.appVersionCode;
        this.region = builder.region;
        this.channel = builder.channel;
        this.userId = builder.userId;
        this.deviceId = builder.deviceId;
        this.bucket = builder.bucket;
        this.endpoint = builder.endpoint;
        this.stsTokenUrl = builder.stsTokenUrl;
        this.baseUrl = builder.baseUrl;
        this.connectTimeout = builder.connectTimeout;
        this.maxConcurrentRequests = builder.maxConcurrentRequests;
        this.maxRetry = builder.maxRetry;
        this.networkPolicy = builder.networkPolicy;
        this.maxPoolSize = builder.maxPoolSize;
        this.autoMergePrefix = builder.autoMergePrefix;
        this.batchSize = builder.batchSize;
    }

    /**
     * Default is ONLY_WIFI, set by the no-argument Builder.
     */
    public enum NetworkPolicy {
        ONLY_WIFI,
        WIFI_AND_MOBILE_NETWORK,
    }

}
