package stubs.server;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.Base64;
import java.util.Date;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.TreeMap;
import java.util.UUID;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * The cloud services the app's logs and files go to, which can't be had here: the STS services
 * that hand out temporary keys (sts.example for the log projects, upload.example for the upload
 * apps), the log service, which keeps the log groups posted into a project's log stores (table
 * logs), and the object storage, which keeps the objects put into a bucket (table objects, reached
 * at the bucket's own host). Requests must be signed with a temporary key issued for the project or
 * bucket, unexpired and with its token; anything else is refused as these services refuse it. A
 * test may take a bucket down for some requests (table storageOutages: bucket, failures).
 */
final class LogUploadEndpoints {
    static final String LOG_HOST = "cn-hangzhou.log.aliyuncs.com";
    static final String OSS_HOST = "oss-cn-hangzhou.aliyuncs.com";
    private static final long KEY_LIFETIME_MS = 3_600_000L;
    private static final SecureRandom RANDOM = new SecureRandom();

    private LogUploadEndpoints() {
    }

    static void register(StandInServer server) {
        Store store = server.store;
        store.load("logupload.json");

        // Keys for a log project: fields project, uid, data and key = md5(project + uid + md5(data)).
        server.on("sts.example/sts/common/regist", call -> {
            String project = call.field("project");
            ObjectNode reply = Json.object();
            if (store.find("logProjects", "project", project) == null) {
                reply.put("code", 404);
                reply.put("message", "unknown project " + project);
                return reply;
            }
            String data = call.field("data");
            String uid = call.field("uid");
            if (!md5Hex(project + uid + (data == null || data.isEmpty() ? "" : md5Hex(data))).equals(call.field("key"))) {
                reply.put("code", 403);
                reply.put("message", "sign error");
                return reply;
            }
            reply.put("code", 200);
            reply.put("message", "");
            reply.put("data", Json.write(issueKeys(store, "log:" + project)));
            return reply;
        });

        // Keys for an upload app's bucket, with the directory its objects go under.
        server.on("upload.example/api/sts/getTokenV2", call -> {
            ObjectNode app = store.find("uploadApps", "appId", call.field("appId"));
            ObjectNode reply = Json.object();
            if (app == null || !app.path("bucket").asText().equals(call.field("bucket"))) {
                reply.put("code", 403);
                reply.put("errorMessage", app == null ? "unknown app " + call.field("appId") : "bucket not allowed");
                return reply;
            }
            reply.put("code", 200);
            reply.set("data", issueKeys(store, "oss:" + app.path("bucket").asText()));
            reply.put("fileStoreDir", app.path("fileStoreDir").asText());
            return reply;
        });

        server.on(LOG_HOST + "/*", call -> postLogs(store, call));
        for (ObjectNode app : store.table("uploadApps")) {
            server.on(app.path("bucket").asText() + "." + OSS_HOST + "/*", call -> putObject(store, call));
        }
    }

    private static ObjectNode issueKeys(Store store, String scope) {
        ObjectNode keys = Json.object();
        keys.put("AccessKeyId", "STS." + random(12));
        keys.put("AccessKeySecret", random(24));
        keys.put("SecurityToken", random(48));
        long expiresAt = System.currentTimeMillis() + KEY_LIFETIME_MS;
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.ENGLISH);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        keys.put("Expiration", format.format(new Date(expiresAt)));
        ObjectNode row = keys.deepCopy();
        row.put("scope", scope);
        row.put("expiresAt", expiresAt);
        store.insert("stsKeys", row);
        return keys;
    }

    /** POST /logstores/{store}/shards/lb on the project's host: a JSON log group. */
    private static Object postLogs(Store store, Call call) {
        String host = String.valueOf(call.header("host"));
        String project = host.endsWith("." + LOG_HOST) ? host.substring(0, host.length() - LOG_HOST.length() - 1) : null;
        ObjectNode projectRow = store.find("logProjects", "project", project);
        if (projectRow == null) {
            return logError(404, "ProjectNotExist", "The Project does not exist : " + project);
        }
        String resource = call.path.substring(LOG_HOST.length());
        String[] parts = resource.split("/");
        // Only PutLogs on /logstores/{store}/shards/lb is answered, and every other request to the
        // log host gets 400 here. The real log service also serves reading logs, listing stores
        // and its other APIs on this host.
        if (!"POST".equals(call.method) || parts.length != 5 || !"logstores".equals(parts[1])
                || !"shards".equals(parts[3]) || !"lb".equals(parts[4])) {
            return logError(400, "InvalidRequest", "unsupported request " + call.method + " " + resource);
        }
        String logstore = parts[2];
        boolean known = false;
        for (JsonNode name : projectRow.path("stores")) {
            known |= name.asText().equals(logstore);
        }
        if (!known) {
            return logError(404, "LogStoreNotExist", "logstore " + logstore + " does not exist");
        }
        String refusal = refusal(store, call, "LOG ", "x-acs-security-token", "log:" + project, resource, "x-log-", "x-acs-");
        if (refusal != null) {
            return logError(401, "Unauthorized", refusal);
        }
        if (!hex(digest("MD5", call.bytes)).equalsIgnoreCase(String.valueOf(call.header("content-md5")))) {
            return logError(400, "InvalidContent", "Content-MD5 does not match the body");
        }
        // The body is parsed as uncompressed JSON, and the x-log-compresstype and
        // x-log-bodyrawsize headers are never read. The real log service takes compressed bodies
        // and checks the raw size against that header.
        JsonNode group;
        try {
            group = Json.read(call.body);
        } catch (RuntimeException e) {
            return logError(400, "InvalidContent", "the body is not a log group");
        }
        for (JsonNode log : group.path("__logs__")) {
            ObjectNode row = Json.object();
            row.put("project", project);
            row.put("logstore", logstore);
            row.put("topic", group.path("__topic__").asText());
            row.put("source", group.path("__source__").asText());
            row.put("time", log.path("__time__").asLong());
            ObjectNode contents = row.putObject("contents");
            log.fields().forEachRemaining(e -> {
                if (!e.getKey().equals("__time__")) {
                    contents.put(e.getKey(), e.getValue().asText());
                }
            });
            store.insert("logs", row);
        }
        StandInServer.Answer ok = new StandInServer.Answer();
        ok.body = new byte[0];
        ok.headers.put("x-log-requestid", UUID.randomUUID().toString());
        return ok;
    }

    /** PUT /{object key} on the bucket's host: the object is kept, replacing one of the same key. */
    private static Object putObject(Store store, Call call) {
        String host = call.path.substring(0, call.path.indexOf('/'));
        String bucket = host.substring(0, host.length() - OSS_HOST.length() - 1);
        String key = URLDecoder.decode(call.path.substring(host.length() + 1).replace("+", "%2B"), StandardCharsets.UTF_8);
        ObjectNode outage = store.find("storageOutages", "bucket", bucket);
        if (outage != null && outage.path("failures").asInt() > 0) {
            outage.put("failures", outage.path("failures").asInt() - 1);
            return ossError(503, "ServiceUnavailable", "Please reduce your request rate.");
        }
        // Only a PUT of an object is handled, and GET, HEAD, DELETE and every other method on the
        // bucket host are refused with 400. The real object storage serves those requests.
        if (!"PUT".equals(call.method) || key.isEmpty()) {
            return ossError(400, "InvalidArgument", "unsupported request " + call.method + " /" + key);
        }
        String refusal = refusal(store, call, "OSS ", "x-oss-security-token", "oss:" + bucket, "/" + bucket + "/" + key, "x-oss-");
        if (refusal != null) {
            // Every refusal comes back as AccessDenied. The real object storage answers a
            // signature mismatch with the code SignatureDoesNotMatch and an unknown key id with
            // InvalidAccessKeyId.
            return ossError(403, "AccessDenied", refusal);
        }
        byte[] md5 = digest("MD5", call.bytes);
        String sentMd5 = call.header("content-md5");
        if (sentMd5 != null && !sentMd5.equals(Base64.getEncoder().encodeToString(md5))) {
            return ossError(400, "InvalidDigest", "The Content-MD5 you specified is not valid.");
        }
        store.table("objects").removeIf(row -> bucket.equals(row.path("bucket").asText()) && key.equals(row.path("key").asText()));
        ObjectNode row = Json.object();
        row.put("bucket", bucket);
        row.put("key", key);
        row.put("size", call.bytes.length);
        row.put("contentType", call.header("content-type"));
        row.put("etag", hex(md5));
        row.put("content", Base64.getEncoder().encodeToString(call.bytes));
        store.insert("objects", row);
        StandInServer.Answer ok = new StandInServer.Answer();
        ok.body = new byte[0];
        // The ETag is the body's MD5 in lower-case hex, while the real object storage returns it
        // in upper-case hex.
        ok.headers.put("ETag", "\"" + hex(md5) + "\"");
        ok.headers.put("x-oss-request-id", UUID.randomUUID().toString());
        return ok;
    }

    /**
     * Why a signed request is refused, or null. The key of "Authorization: {scheme}{key id}:{signature}"
     * must have been issued for the scope, be unexpired and come with its token; the signature is
     * HMAC-SHA1 with the key's secret over the method, Content-MD5, Content-Type, Date, the service's
     * own headers (lower case, sorted) and the resource.
     */
    private static String refusal(Store store, Call call, String scheme, String tokenHeader, String scope,
                                  String resource, String... signedPrefixes) {
        String authorization = call.header("authorization");
        if (authorization == null || !authorization.startsWith(scheme) || authorization.indexOf(':') < 0) {
            return "the request is not signed";
        }
        String keyId = authorization.substring(scheme.length(), authorization.lastIndexOf(':'));
        ObjectNode keys = store.find("stsKeys", "AccessKeyId", keyId);
        if (keys == null || !scope.equals(keys.path("scope").asText())) {
            return "The AccessKeyId is not allowed here: " + keyId;
        }
        if (keys.path("expiresAt").asLong() < System.currentTimeMillis()) {
            return "The security token you provided has expired.";
        }
        if (!keys.path("SecurityToken").asText().equals(call.header(tokenHeader))) {
            return "The security token you provided is invalid.";
        }
        // The Date header only goes into the signed text and is never compared with the clock. The
        // real object storage refuses with RequestTimeTooSkewed a request whose Date is more than
        // 15 minutes off its own time.
        StringBuilder text = new StringBuilder(call.method).append('\n');
        for (String name : new String[]{"content-md5", "content-type", "date"}) {
            text.append(call.header(name) == null ? "" : call.header(name)).append('\n');
        }
        Map<String, String> signed = new TreeMap<>();
        call.headers.forEach((name, value) -> {
            for (String prefix : signedPrefixes) {
                if (name.startsWith(prefix)) {
                    signed.put(name, value.trim());
                }
            }
        });
        signed.forEach((name, value) -> text.append(name).append(':').append(value).append('\n'));
        text.append(resource);
        try {
            Mac mac = Mac.getInstance("HmacSHA1");
            mac.init(new SecretKeySpec(keys.path("AccessKeySecret").asText().getBytes(StandardCharsets.UTF_8), "HmacSHA1"));
            String expected = Base64.getEncoder().encodeToString(mac.doFinal(text.toString().getBytes(StandardCharsets.UTF_8)));
            return expected.equals(authorization.substring(authorization.lastIndexOf(':') + 1))
                    ? null : "The request signature we calculated does not match the signature you provided.";
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static StandInServer.Answer logError(int status, String code, String message) {
        ObjectNode error = Json.object();
        error.put("errorCode", code);
        error.put("errorMessage", message);
        StandInServer.Answer answer = new StandInServer.Answer();
        answer.status = status;
        answer.body = Json.write(error).getBytes(StandardCharsets.UTF_8);
        answer.headers.put("x-log-requestid", UUID.randomUUID().toString());
        return answer;
    }

    private static StandInServer.Answer ossError(int status, String code, String message) {
        String requestId = UUID.randomUUID().toString();
        StandInServer.Answer answer = new StandInServer.Answer();
        answer.status = status;
        answer.type = "application/xml";
        answer.body = ("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<Error><Code>" + code + "</Code><Message>" + message
                + "</Message><RequestId>" + requestId + "</RequestId><HostId>" + OSS_HOST + "</HostId></Error>")
                .getBytes(StandardCharsets.UTF_8);
        answer.headers.put("x-oss-request-id", requestId);
        return answer;
    }

    private static String random(int length) {
        String letters = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < length; i++) {
            text.append(letters.charAt(RANDOM.nextInt(letters.length())));
        }
        return text.toString();
    }

    private static String md5Hex(String text) {
        return hex(digest("MD5", text.getBytes(StandardCharsets.UTF_8)));
    }

    private static byte[] digest(String algorithm, byte[] data) {
        try {
            return MessageDigest.getInstance(algorithm).digest(data);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static String hex(byte[] bytes) {
        StringBuilder text = new StringBuilder();
        for (byte b : bytes) {
            text.append(String.format("%02x", b));
        }
        return text.toString();
    }
}
