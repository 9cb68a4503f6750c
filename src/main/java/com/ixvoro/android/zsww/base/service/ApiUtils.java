/*
 * Central OkHttp and Retrofit access for the app. A lazily built shared OkHttpClient carries the
 * HTTP, service-call and auth interceptors plus a per-call TimingEventListener, and Retrofit
 * service proxies built on that client are cached by interface class. Base URLs come from
 * NetConfigs, as either host plus urlPrefix or host plus urlPrefix2. The get and post helpers
 * enqueue raw requests on the same client and hand the body or the error to an ApiResponseCallback
 * on the main thread. Changing timeouts replaces the client and empties the service cache, so
 * services created later use the new client.
 */
package com.ixvoro.android.zsww.base.service;

import android.os.Handler;
import android.os.Looper;

import com.ixvoro.android.zsww.base.newService2.GETApiService;
import com.ixvoro.android.zsww.base.newService2.UserAuthHeaderInterceptor;
import com.ixvoro.android.zsww.base.utils.V5JsonUtils;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.jackson.JacksonConverterFactory;

import annotation.ServiceClass;

public class ApiUtils {
    private static final String DATE_FORMAT = "yyyy-MM-dd HH:mm:ss";
    private static final String TAG = "ApiUtils";

    /**
     * Service cache keyed only by interface class. Entries stay until clearApiCache runs.
     */
    private static final HashMap<Class, Object> hashMap = new HashMap<>();
    /**
     * Built on the first getClient call and replaced whole by the setClientTimeout methods.
     * Requests already enqueued keep the client they started on.
     */
    private static OkHttpClient okHttpClient;
    /**
     * Created by the first createClientBuilder call and then shared by every client built
     * afterwards. Rebuilding the client for new timeouts therefore keeps the same interceptor
     * instance. getAuthHeaderProvider returns null until that first call.
     */
    private static UserAuthHeaderInterceptor sUserAuthHeaderInterceptor;

    /**
     * httpCode is -1 when no HTTP response arrived; in that case error holds the IOException. For
     * a non-2xx status, httpCode is that status, errorMsg is the reason phrase and error is null.
     * Both methods are invoked on the main thread.
     */
    public interface ApiResponseCallback {
        void onSuccess(String response, int httpCode);
        void onFailure(int httpCode, String errorMsg, Throwable error);
    }

    /**
     * Bound to the main looper, so callbacks posted from OkHttp worker threads run on the UI
     * thread.
     */
    private static Handler sUiHandler = new Handler(Looper.getMainLooper());

    public static OkHttpClient.Builder createClientBuilder() {
        return createClientBuilder(NetConfigs.NET_CONNECT_TIME, NetConfigs.NET_READ_TIME);
    }

    public static void get(String url, HashMap<String, String> headers, ApiResponseCallback callback) {
        OkHttpClient client = getClient();
        Request.Builder requestBuilder = new Request.Builder().url(url).get();

        // addHeader keeps any other values already present for the same name rather than replacing
        // them. A null map means no extra headers.
        if (headers != null) {
            for (Map.Entry<String, String> entry : headers.entrySet()) {
                requestBuilder.addHeader(entry.getKey(), entry.getValue());
            }
        }

        Request request = requestBuilder.build();
        // enqueue returns at once, and the outcome arrives later on an OkHttp thread. A null
        // callback still sends the request but discards the outcome.
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                if (callback != null) {
                    getUiHandler().post(() -> callback.onFailure(-1, e.getMessage(), e));
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (callback != null) {
                    int code = response.code();
                    if (response.isSuccessful() && response.body() != null) {
                        // The body is read here on the worker thread, because string() does
                        // network I/O and can be called only once. Only the finished String is
                        // posted to the main thread.
                        String body = response.body().string();
                        getUiHandler().post(() -> callback.onSuccess(body, code));
                    } else {
                        // Used for a non-2xx status or a null body. It reports the status line
                        // message, for example 404 with "Not Found", and the response body is not
                        // read.
                        String errorMsg = response.message();
                        getUiHandler().post(() -> callback.onFailure(code, errorMsg, null));
                    }
                }
            }
        });
    }

    public static <T> T getApiService(@ServiceClass Class<T> clzs) {
        return ApiUtils.getApiService(clzs, false);
    }

    /**
     * 获取单例的 OkHttpClient 实例
     *
     * @return OkHttpClient实例
     */
    public static OkHttpClient getClient() {
        if (okHttpClient == null) {
            okHttpClient = createClientBuilder().build();
        }
        return okHttpClient;
    }

    public static void post(String url, String jsonParams, HashMap<String, String> headers, ApiResponseCallback callback) {
        OkHttpClient client = getClient();
        // jsonParams is sent as the raw request body with a UTF-8 JSON content type. It is not
        // checked or transformed here.
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonParams);

        Request.Builder requestBuilder = new Request.Builder().url(url).post(body);
        if (headers != null) {
            for (Map.Entry<String, String> entry : headers.entrySet()) {
                requestBuilder.addHeader(entry.getKey(), entry.getValue());
            }
        }

        Request request = requestBuilder.build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                if (callback != null) {
                    getUiHandler().post(() -> callback.onFailure(-1, e.getMessage(), e));
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (callback != null) {
                    int code = response.code();
                    if (response.isSuccessful() && response.body() != null) {
                        String bodyText = response.body().string();
                        getUiHandler().post(() -> callback.onSuccess(bodyText, code));
                    } else {
                        String errorMsg = response.message();
                        getUiHandler().post(() -> callback.onFailure(code, errorMsg, null));
                    }
                }
            }
        });
    }


    /**
     * 创建 OkHttpClient 构建器
     *
     * @param connectTimeout 连接超时时间（秒）
     * @param readTimeout    读取超时时间（秒）
     * @return OkHttpClient.Builder实例
     */
    public static OkHttpClient.Builder createClientBuilder(int connectTimeout, int readTimeout) {
        if (sUserAuthHeaderInterceptor == null) {
            sUserAuthHeaderInterceptor = new UserAuthHeaderInterceptor();
        }

        // Application interceptors run in the order added, and each wraps the ones after it.
        // ServiceCallIntercepter's timing therefore includes the auth interceptor and the network.
        // The factory builds a new TimingEventListener for every call, so its fields never mix two
        // calls.
        OkHttpClient.Builder builder = new OkHttpClient.Builder()
                .addInterceptor(new HttpIntercepter())
                .addInterceptor(new ServiceCallIntercepter())
                .addInterceptor(sUserAuthHeaderInterceptor)
                .eventListenerFactory(call -> new TimingEventListener())
                .connectTimeout(connectTimeout, TimeUnit.SECONDS)
                .readTimeout(readTimeout, TimeUnit.SECONDS)
                .writeTimeout(readTimeout, TimeUnit.SECONDS)
                .retryOnConnectionFailure(false);//重试策略，出现错误后不重试，直接返回错误
        return builder;
    }

    /**
     * 获取 API 服务实例（使用默认 URL）
     *
     * @param clzs 服务类
     * @param <T>  服务接口类型
     * @return API 服务实例
     */
    public static <T> T getApiService(@ServiceClass Class<T> clzs, boolean ish5) {
        String baseUrl = ish5 ? NetConfigs.getServerBaseUrl2() : NetConfigs.getServerBaseUrl();
        return getApiService(clzs, baseUrl);
    }

    /**
     * 获取 API 服务实例（使用单例模式）
     *
     * @param clzs    服务类
     * @param baseUrl 基础 URL
     * @param <T>     服务接口类型
     * @return API 服务实例
     */
    public static <T> T getApiService(@ServiceClass Class<T> clzs, String baseUrl) {
        // The lookup ignores baseUrl. A later call for the same class with another URL or ish5
        // flag returns the service built with the first one, until clearApiCache runs.
        if (hashMap.containsKey(clzs)) {
            return (T) hashMap.get(clzs);
        }
        if (hashMap.containsKey(clzs)) {
            return (T) hashMap.get(clzs);
        }
        OkHttpClient client = getClient();
        // Retrofit requires baseUrl to end with '/'; the prefixes in NetConfigs supply that. The
        // service is bound to whichever client getClient returns at creation time.
        Retrofit retrofit = new Retrofit.Builder()
                .addConverterFactory(JacksonConverterFactory.create(V5JsonUtils.getObjectMapper()))
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .baseUrl(baseUrl)
                .client(client)
                .build();

        T service = retrofit.create(clzs);
        hashMap.put(clzs, service);
        return service;
    }


    public static void clearApiCache() {
        // Only drops cached proxies. Services already handed out keep their original client and
        // base URL.
        hashMap.clear();
    }

    public static UserAuthHeaderInterceptor getAuthHeaderProvider() {
        return sUserAuthHeaderInterceptor;
    }

    public static GETApiService getGenericApiService(boolean ish5) {
        // Shares the cache slot with getApiService(GETApiService.class, ...), so ish5 only matters
        // when no GETApiService is cached yet.
        return ApiUtils.getApiService(GETApiService.class, ish5);
    }

    /**
     * 重新设置 OkHttpClient 的超时时间，并重新创建 client 对象
     *
     * @param connectTimeout 连接超时时间（秒）
     * @param readTimeout    读取超时时间（秒）
     */
    public static void setClientTimeout(int connectTimeout, int readTimeout) {
        // The client is replaced first and the cache cleared after, so later services bind to the
        // new client. The new builder also creates a fresh ServiceCallIntercepter, which rereads
        // the backend host.
        okHttpClient = createClientBuilder(connectTimeout, readTimeout).build();
        clearApiCache();
    }


    /**
     * 将 OkHttpClient 的超时时间设置为默认值
     */
    public static void setClientTimeoutDefault() {
        okHttpClient = createClientBuilder().build();
        clearApiCache();
    }

    static Handler getUiHandler() {
        return sUiHandler;
    }
}
