package stubs.server;

import com.fasterxml.jackson.databind.JsonNode;
import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

/** One request received by the stand-in backend, read as the app sends it. */
public class Call {
    public final String method;
    public final String path;
    public final Map<String, String> headers = new LinkedHashMap<>();
    public final Map<String, String> query = new LinkedHashMap<>();
    /** Form fields, and the text parts of a multipart body. */
    public final Map<String, String> fields = new LinkedHashMap<>();
    /** File parts of a multipart body: part name -> bytes (several files with one name are numbered). */
    public final Map<String, byte[]> files = new LinkedHashMap<>();
    /** File names of the file parts, by the same keys as {@link #files}. */
    public final Map<String, String> fileNames = new LinkedHashMap<>();
    public final String body;
    /** The body as it came, for what is not text (objects put into storage). */
    public final byte[] bytes;

    private Call(String method, String path, byte[] bytes) {
        this.method = method;
        this.path = path;
        this.bytes = bytes;
        this.body = new String(bytes, StandardCharsets.UTF_8);
    }

    static Call read(HttpExchange exchange, String path) throws IOException {
        Map<String, String> headers = new LinkedHashMap<>();
        exchange.getRequestHeaders().forEach((k, v) -> headers.put(k, v.get(0)));
        return of(exchange.getRequestMethod(), path, exchange.getRequestURI().getRawQuery(), headers,
                readAll(exchange.getRequestBody()));
    }

    /** A request read off any connection: method, endpoint path, raw query, headers, body. */
    static Call of(String method, String path, String rawQuery, Map<String, String> headers, byte[] bytes) {
        Call call = new Call(method, path, bytes);
        headers.forEach((k, v) -> call.headers.put(k.toLowerCase(), v));
        parseForm(rawQuery, call.query);
        String type = call.headers.getOrDefault("content-type", "");
        if (type.startsWith("application/x-www-form-urlencoded")) {
            parseForm(call.body, call.fields);
        } else if (type.startsWith("multipart/")) {
            Multipart.parse(bytes, type, call);
        }
        return call;
    }

    /** A form field, query parameter or text part, or null. */
    public String field(String name) {
        String value = fields.get(name);
        return value != null ? value : query.get(name);
    }

    public String header(String name) {
        return headers.get(name.toLowerCase());
    }

    /** The "req" field as JSON: the app's BussinessRequest envelope. */
    public JsonNode req() {
        String req = field("req");
        return req == null ? Json.object() : Json.read(req);
    }

    /** The envelope's requstData (or the JSON body when there is no "req" field). */
    public JsonNode data() {
        JsonNode node = field("req") != null ? req().get("requstData")
                : (body.trim().startsWith("{") || body.trim().startsWith("[") ? Json.read(body) : null);
        return node == null ? Json.object() : node;
    }

    /** The envelope's requstDataList. */
    public JsonNode dataList() {
        JsonNode node = req().get("requstDataList");
        return node == null ? Json.array() : node;
    }

    /** The token the app sent, from the header or from the envelope. */
    public String token() {
        String token = header("token");
        return token != null ? token : Json.text(req(), "token");
    }

    private static void parseForm(String text, Map<String, String> into) {
        if (text == null || text.isEmpty()) {
            return;
        }
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        in.transferTo(out);
        return out.toByteArray();
    }
}
