/*
 * Parses a JSON reply read from a stream into a Response that holds the status code, the message
 * and, for code 200 only, a token with key id, secret, session token and optional expiry. readText
 * reads the whole stream as UTF-8 before parsing and does not close it, so closing stays with the
 * caller. The fields are package-private and mutable, and only parse fills them.
 */
package com.ixvoro.android.zview.core.log;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * STS 临时凭证
 * <p>
 * 服务端应答：{"code":200,"message":"","data":"{\"AccessKeyId\":..,\"AccessKeySecret\":..,
 * \"SecurityToken\":..,\"Expiration\":\"2024-01-31T08:00:00Z\"}"}，data 也可以直接是对象。
 */
final class StsToken {

    String accessKeyId;
    String accessKeySecret;
    String securityToken;
    /**
     * Null when the server gave no expiration; such a token is taken as not expiring.
     */
    Date expiration;

    static final class Response {
        int code;
        String message;
        StsToken data;
    }

    /**
     * Throws when the body is not the JSON above; a code other than 200 leaves data null.
     */
    static Response parse(InputStream inputStream) throws IOException, ParseException, org.json.JSONException {
        JSONObject json = new JSONObject(readText(inputStream));
        Response response = new Response();
        // A missing or non-numeric code becomes -1, so no token is built.
        response.code = json.optInt("code", -1);
        response.message = json.optString("message", "");
        if (response.code == 200) {
            // data must be present, since get throws when it is absent. A string value is parsed
            // again as JSON, and each of the three credential keys is required: getString throws
            // if one is missing.
            Object data = json.get("data");
            JSONObject credentials = data instanceof JSONObject ? (JSONObject) data : new JSONObject(String.valueOf(data));
            StsToken token = new StsToken();
            token.accessKeyId = credentials.getString("AccessKeyId");
            token.accessKeySecret = credentials.getString("AccessKeySecret");
            token.securityToken = credentials.getString("SecurityToken");
            // An absent or empty Expiration leaves expiration null. Otherwise the value is read in
            // UTC with a literal trailing Z, and a string the pattern cannot parse throws
            // ParseException.
            String expiration = credentials.optString("Expiration", "");
            if (!expiration.isEmpty()) {
                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.ENGLISH);
                format.setTimeZone(TimeZone.getTimeZone("UTC"));
                token.expiration = format.parse(expiration);
            }
            response.data = token;
        }
        return response;
    }

    private static String readText(InputStream inputStream) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int read;
        // read returns -1 only at end of stream, so this blocks until the sender finishes,
        // appending chunks of up to 4096 bytes.
        while ((read = inputStream.read(buffer)) != -1) {
            out.write(buffer, 0, read);
        }
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }
}
