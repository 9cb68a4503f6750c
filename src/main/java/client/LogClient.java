/*
 * Signs and sends log-group posts over HTTP, either on the caller's thread or on a fixed pool of
 * worker threads. putLogGroup and asyncPostLog both go through postLog, which calls send until it
 * succeeds or RetryPolicy says stop. send checks the request, builds the body and headers, signs
 * them, and hands the request to execute. execute runs the OkHttp call and turns any non-200 reply
 * into a LogException. The endpoint is split into scheme and host once, and every post shares the
 * same OkHttpClient, executor and credentials.
 */
package client;

import android.text.TextUtils;
import android.util.Base64;

import com.ixvoro.android.aliyun.sls.LogException;
import com.ixvoro.android.aliyun.sls.core.HttpRequest;
import com.ixvoro.android.aliyun.sls.core.HttpResponse;
import com.ixvoro.android.aliyun.sls.core.http.HttpMethod;
import com.ixvoro.android.aliyun.sls.core.retry.RetryType;
import com.ixvoro.android.aliyun.sls.model.LogGroup;

import org.json.JSONObject;

import java.io.IOException;
import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.TreeMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import auth.Credentials;
import callback.CompletedCallback;
import com.ixvoro.android.aliyun.sls.core.retry.RetryPolicy;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;
import okhttp3.Response;
import request.PostLogRequest;
import result.PostLogResult;
import sls.LogSwitch;

/**
 * Posts log groups to the log service: {@code POST /logstores/<store>/shards/lb} with a JSON
 * body, addressed to the project as a virtual host ({@code Host: <project>.<endpoint host>}) and
 * signed with HMAC-SHA1 over the access key secret. STS credentials add their security token.
 * Failed posts are retried as {@link RetryPolicy} decides, up to the configured count.
 */
public class LogClient {

    /**
     * Sent as the x-log-apiversion header, so it is also part of the signed text.
     */
    private static final String API_VERSION = "0.6.0";
    private static final String CONTENT_TYPE = "application/json";
    /**
     * Used for the body bytes, the HMAC key and the signed text, so all three are encoded alike.
     */
    private static final Charset UTF_8 = Charset.forName("UTF-8");

    private final String scheme;
    private final String hostAndPort;
    /**
     * Null for clients built from Credentials. putLogGroup then builds a request with a null
     * project, which send rejects with InvalidParameter.
     */
    private final String project;
    private final String accessKeyId;
    private final String accessKeySecret;
    /**
     * Only a non-empty token adds the x-acs-security-token header; null or empty adds nothing.
     */
    private final String securityToken;
    private final ClientConfig config;
    private final OkHttpClient httpClient;
    /**
     * Runs asyncPostLog tasks. At most maxConcurrentRequest posts run at once, and further tasks
     * wait in the pool's queue.
     */
    private final ExecutorService executor;

    /**
     * @param endpoint e.g. "https://cn-hangzhou.log.aliyuncs.com"; without a scheme https is used
     */
    public LogClient(String endpoint, Credentials credentials, ClientConfig config) {
        // Passes a null project, so this client posts only requests that carry their own project.
        this(endpoint, credentials.getAccessKey(), credentials.getSecretKey(),
                credentials.getSecurityToken(), null, config);
    }

    /**
     * A client bound to one project with a plain access key pair, for {@link #putLogGroup}.
     */
    public LogClient(String endpoint, String accessKeyId, String accessKeySecret, String project) {
        // Uses no security token and a default ClientConfig.
        this(endpoint, accessKeyId, accessKeySecret, null, project, new ClientConfig());
    }

    private LogClient(String endpoint, String accessKeyId, String accessKeySecret,
                      String securityToken, String project, ClientConfig config) {
        // A null endpoint is treated as empty, so the parsing below never calls a method on null.
        String address = endpoint == null ? "" : endpoint.trim();
        int schemeEnd = address.indexOf("://");
        this.scheme = schemeEnd > 0 ? address.substring(0, schemeEnd) : "https";
        address = schemeEnd > 0 ? address.substring(schemeEnd + 3) : address;
        // Strips every trailing slash so the resource path can be appended directly; "host//"
        // becomes "host".
        while (address.endsWith("/")) {
            address = address.substring(0, address.length() - 1);
        }
        this.hostAndPort = address;
        this.project = project;
        this.accessKeyId = accessKeyId;
        this.accessKeySecret = accessKeySecret;
        this.securityToken = securityToken;
        // A null config falls back to defaults. The timeouts and pool size are read only here.
        this.config = config == null ? new ClientConfig() : config;
        this.httpClient = new OkHttpClient.Builder()
                .connectTimeout(this.config.getConnectionTimeout(), TimeUnit.MILLISECONDS)
                .readTimeout(this.config.getSocketTimeout(), TimeUnit.MILLISECONDS)
                .writeTimeout(this.config.getSocketTimeout(), TimeUnit.MILLISECONDS)
                .build();
        // The pool size comes from ClientConfig, whose setter keeps it at 1 or more, as a fixed
        // pool requires.
        this.executor = Executors.newFixedThreadPool(this.config.getMaxConcurrentRequest());
    }

    /**
     * Posts synchronously into the project given to the constructor.
     */
    public PostLogResult putLogGroup(LogGroup logGroup, String logStore) throws LogException {
        // Uses the project given to the constructor; the store and group come from the caller.
        return postLog(new PostLogRequest(project, logStore, logGroup));
    }

    /**
     * Posts on the client's worker threads; the callback hears the outcome there.
     */
    public void asyncPostLog(final PostLogRequest request,
                             final CompletedCallback<? super PostLogRequest, ? super PostLogResult> callback) {
        // Only a LogException reaches onFailure. An unchecked exception thrown while posting, or
        // thrown by onSuccess, escapes run() and the callback hears nothing about it.
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    PostLogResult result = postLog(request);
                    // With a null callback the post still runs, but its outcome is dropped.
                    if (callback != null) {
                        callback.onSuccess(request, result);
                    }
                } catch (LogException e) {
                    if (callback != null) {
                        callback.onFailure(request, e);
                    }
                }
            }
        });
    }

    /**
     * Each attempt goes through send again, so Date, Content-MD5 and the signature are rebuilt for
     * every retry. There is no delay between attempts.
     */
    public PostLogResult postLog(PostLogRequest request) throws LogException {
        // A new policy per call, so the retry count starts at 0 for each post.
        RetryPolicy retryPolicy = new RetryPolicy(config.getMaxErrorRetry());
        int retries = 0;
        while (true) {
            try {
                return send(request);
            } catch (LogException e) {
                // Validation errors from send also pass through this check, so the policy decides
                // whether they are retried too.
                if (retryPolicy.shouldRetry(e, retries) != RetryType.RetryTypeShouldRetry) {
                    // Rethrows the latest failure unchanged, so callers see that attempt's code
                    // and message.
                    throw e;
                }
                retries++;
                LogSwitch.log("post log failed, retry " + retries + ": " + e.getErrorMessage());
            }
        }
    }

    private PostLogResult send(PostLogRequest request) throws LogException {
        // All checks run before any work. For example, an empty store name throws InvalidParameter
        // without any network call.
        if (request == null || request.logGroup == null
                || TextUtils.isEmpty(request.project) || TextUtils.isEmpty(request.store)) {
            throw new LogException("InvalidParameter", "project, store and log group are required",
                    new IllegalArgumentException(), "");
        }
        // The body is serialised once; the raw-size and MD5 headers are computed from these same
        // bytes, so they match what is sent.
        byte[] body = request.logGroup.toJsonString().getBytes(UTF_8);
        // The same string is used in the URL and in the signed text, so the two must stay in step.
        String resource = "/logstores/" + request.store + "/shards/lb";

        HttpRequest httpRequest = new HttpRequest();
        httpRequest.method = HttpMethod.POST;
        httpRequest.url = scheme + "://" + hostAndPort + resource;
        httpRequest.setBody(body);
        httpRequest.setContentType(CONTENT_TYPE);
        Map<String, String> headers = httpRequest.getHeaders();
        // The project appears only in the Host header, not in the URL. For example, project "p" at
        // "host.example" gives Host "p.host.example".
        headers.put("Host", request.project + "." + hostAndPort);
        headers.put("x-log-apiversion", API_VERSION);
        headers.put("x-log-signaturemethod", "hmac-sha1");
        // A count of UTF-8 bytes, not characters; "é" counts as 2.
        headers.put("x-log-bodyrawsize", String.valueOf(body.length));
        // Upper-case hex of the body's MD5. sign reads this header back from the map.
        headers.put("Content-MD5", md5Hex(body));
        headers.put("Date", gmtDate());
        if (!TextUtils.isEmpty(securityToken)) {
            headers.put("x-acs-security-token", securityToken);
        }
        // Must come last: sign reads Date, Content-MD5 and every x-log-/x-acs- header from this
        // map. A signed header added after this line would not be covered by the signature.
        headers.put("Authorization", "LOG " + accessKeyId + ":" + sign(httpRequest, resource));

        // execute throws for any non-200 reply, so only successful responses reach this result.
        HttpResponse response = execute(httpRequest);
        PostLogResult result = new PostLogResult();
        result.setStatusCode(response.getStatusCode());
        result.setRequestId(response.getRequestId());
        result.setResponseHeader(response.getHeaders());
        return result;
    }

    private HttpResponse execute(HttpRequest httpRequest) throws LogException {
        // builder.header replaces any earlier value with the same name, so each map entry is sent
        // once.
        okhttp3.Request.Builder builder = new okhttp3.Request.Builder().url(httpRequest.url);
        for (Map.Entry<String, String> header : httpRequest.getHeaders().entrySet()) {
            builder.header(header.getKey(), header.getValue());
        }
        builder.method(httpRequest.getMethod().name(),
                RequestBody.create(MediaType.parse(httpRequest.getContentType()), httpRequest.getBody()));
        // try-with-resources closes the response and its body even when the LogException below is
        // thrown.
        try (Response response = httpClient.newCall(builder.build()).execute()) {
            HttpResponse httpResponse = new HttpResponse();
            httpResponse.setStatusCode(response.code());
            // Empty when the server sends no x-log-requestid header.
            httpResponse.setRequestId(response.header("x-log-requestid", ""));
            Map<String, String> headers = new HashMap<>();
            // response.header returns the last value, so a header the server repeats keeps only
            // its last value in the map.
            for (String name : response.headers().names()) {
                headers.put(name, response.header(name));
            }
            httpResponse.setHeaders(headers);
            // Only 200 counts as success; a 204, for example, is raised as an error too.
            if (response.code() != 200) {
                String text = response.body() == null ? "" : response.body().string();
                String errorCode = "ServerError";
                String errorMessage = text;
                // A body such as {"errorCode":"X","errorMessage":"Y"} gives code X and message Y.
                // A missing field keeps ServerError or the raw text, and a body that is not JSON
                // keeps both defaults.
                try {
                    JSONObject json = new JSONObject(text);
                    errorCode = json.optString("errorCode", errorCode);
                    errorMessage = json.optString("errorMessage", text);
                } catch (Exception ignored) {
                    // not a JSON error body: keep the text
                }
                LogException exception = new LogException(errorCode, errorMessage, httpResponse.getRequestId());
                // Keeps the HTTP status on the exception alongside the server's error code.
                exception.responseCode = response.code();
                throw exception;
            }
            return httpResponse;
        } catch (IOException e) {
            // IOExceptions from the call and from reading the error body become ClientError. The
            // LogException thrown above is not an IOException, so it passes through this catch
            // unchanged.
            throw new LogException("ClientError", String.valueOf(e.getMessage()), e, "");
        }
    }

    /**
     * HMAC-SHA1 over the method, Content-MD5, Content-Type, Date, the sorted x-log-/x-acs-
     * headers and the resource, Base64 encoded.
     */
    private String sign(HttpRequest httpRequest, String resource) throws LogException {
        // For a post the text starts "POST\n<md5>\napplication/json\n<date>\n". Then comes one
        // "name:value\n" line per signed header, and finally the resource path with no trailing
        // newline.
        Map<String, String> headers = httpRequest.getHeaders();
        StringBuilder text = new StringBuilder();
        text.append(httpRequest.getMethod().name()).append('\n')
                .append(headers.get("Content-MD5")).append('\n')
                .append(httpRequest.getContentType()).append('\n')
                .append(headers.get("Date")).append('\n');
        TreeMap<String, String> signed = new TreeMap<>();
        for (Map.Entry<String, String> header : headers.entrySet()) {
            // Names are lower-cased before they go into the TreeMap, so the order is plain String
            // order. For example, x-acs-security-token comes before x-log-apiversion.
            String name = header.getKey().toLowerCase(Locale.US);
            if (name.startsWith("x-log-") || name.startsWith("x-acs-")) {
                signed.put(name, header.getValue());
            }
        }
        for (Map.Entry<String, String> header : signed.entrySet()) {
            text.append(header.getKey()).append(':').append(header.getValue()).append('\n');
        }
        text.append(resource);
        try {
            Mac mac = Mac.getInstance("HmacSHA1");
            mac.init(new SecretKeySpec(String.valueOf(accessKeySecret).getBytes(UTF_8), "HmacSHA1"));
            // NO_WRAP keeps the signature on one line, as a header value requires.
            return Base64.encodeToString(mac.doFinal(text.toString().getBytes(UTF_8)), Base64.NO_WRAP);
        } catch (Exception e) {
            throw new LogException("SignatureError", String.valueOf(e.getMessage()),
                    new IllegalArgumentException(e), "");
        }
    }

    /**
     * %02X formats a byte as unsigned, so -1 prints as FF and 10 as 0A; the result is always two
     * characters per byte.
     */
    private static String md5Hex(byte[] data) throws LogException {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(data);
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                hex.append(String.format(Locale.US, "%02X", b));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new LogException("ClientError", String.valueOf(e.getMessage()),
                    new IllegalArgumentException(e), "");
        }
    }

    /**
     * Builds a new formatter on each call because SimpleDateFormat is not thread-safe, and
     * asyncPostLog can sign on several threads at once.
     */
    private static String gmtDate() {
        // Locale.US keeps day and month names in English whatever the device locale, and the GMT
        // zone makes the literal suffix true.
        SimpleDateFormat format = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss 'GMT'", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("GMT"));
        return format.format(new Date());
    }
}
