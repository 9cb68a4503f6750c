package stubs.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;


/**
 * Stand-in for the app's backend, which can't be had here: a plain HTTP server on 127.0.0.1 that
 * keeps its state in a {@link Store} seeded from the data files in stubs/server/data, reads each
 * request the way the app's Retrofit interfaces send it and computes the answer from both.
 * The app reaches it through its own server setting (the "DEV" entry of NetConfigs' server table).
 */
public class StandInServer {
    /** Path prefixes of the app's base URLs (NetConfigBaseUrl.urlPrefix2 and urlPrefix). */
    private static final String[] PREFIXES = {"/ltlv5-war/app/", "/ltlv5-war/", "/"};

    public interface Endpoint {
        Object handle(Call call) throws Exception;
    }

    public final Store store;
    private final Map<String, Endpoint> endpoints = new LinkedHashMap<>();
    private final List<Call> calls = Collections.synchronizedList(new ArrayList<>());
    private HttpServer http;
    private ProxyFront proxy;
    private static StandInServer shared;

    public StandInServer() {
        store = new Store();
        Endpoints.registerAll(this);
    }

    /** Registers the endpoint for a path relative to the base URL, such as "user/login". */
    public void on(String path, Endpoint endpoint) {
        endpoints.put(path, endpoint);
    }

    /** Starts on 127.0.0.1; port 0 picks a free one. */
    public StandInServer start(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this::serve);
        http.start();
        try {
            proxy = new ProxyFront(this);
        } catch (Exception e) {
            throw new IOException(e);
        }
        return this;
    }

    public void stop() {
        if (http != null) {
            http.stop(0);
        }
        if (proxy != null) {
            try {
                proxy.stop();
            } catch (IOException e) {
                // already closed
            }
        }
    }

    /** The host part of the app's base URL, such as "http://127.0.0.1:8080/". */
    public String baseUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    /**
     * The one stand-in of this JVM for the tests, started on a free port on first use; the app's
     * "DEV" server setting points at it through the system property zsww.dev.server.
     */
    public static synchronized StandInServer shared() {
        if (shared == null) {
            try {
                shared = new StandInServer().start(0);
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
            shared.useOnThisMachine();
        }
        return shared;
    }

    /**
     * Points this JVM at the stand-in: the app's "DEV" server setting (zsww.dev.server), and the
     * proxy and trust settings through which the app's fixed URLs of other hosts reach it.
     */
    public void useOnThisMachine() {
        System.setProperty("zsww.dev.server", baseUrl());
        String port = String.valueOf(proxy.port());
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", port);
        System.setProperty("https.proxyHost", "127.0.0.1");
        System.setProperty("https.proxyPort", port);
        System.setProperty("http.nonProxyHosts", "localhost|127.*|[::1]");
        try {
            System.setProperty("javax.net.ssl.trustStore", proxy.certificates().writeTrustStore().toString());
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        System.setProperty("javax.net.ssl.trustStorePassword", Certificates.password());
        System.setProperty("javax.net.ssl.trustStoreType", "PKCS12");
        // Android's check of a server's name (the JVM's default check refuses every name it is asked).
        javax.net.ssl.HttpsURLConnection.setDefaultHostnameVerifier(okhttp3.internal.tls.OkHostnameVerifier.INSTANCE);
    }

    /** Back to the seed data, with no request recorded. */
    public void reset() {
        synchronized (store) {
            store.reset();
        }
        calls.clear();
    }

    /** Every request received so far, oldest first. */
    public List<Call> calls() {
        synchronized (calls) {
            return new ArrayList<>(calls);
        }
    }

    /** The last request received for a path, or null. */
    public Call lastCall(String path) {
        List<Call> all = calls();
        for (int i = all.size() - 1; i >= 0; i--) {
            if (all.get(i).path.equals(path)) {
                return all.get(i);
            }
        }
        return null;
    }

    private void serve(HttpExchange exchange) throws IOException {
        Map<String, String> headers = new LinkedHashMap<>();
        exchange.getRequestHeaders().forEach((k, v) -> headers.put(k, v.get(0)));
        Answer answer = answer(exchange.getRequestURI().getHost(), exchange.getRequestURI().getPath(),
                exchange.getRequestMethod(), exchange.getRequestURI().getRawQuery(), headers,
                exchange.getRequestBody().readAllBytes());
        exchange.getResponseHeaders().set("Content-Type", answer.type);
        answer.headers.forEach(exchange.getResponseHeaders()::set);
        exchange.sendResponseHeaders(answer.status, answer.body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(answer.body);
        }
    }

    /** What the stand-in sends back for one request. */
    static final class Answer {
        int status = 200;
        String type = "application/json; charset=utf-8";
        byte[] body;
        /** Further headers, for the hosts whose clients read them (object storage, log service). */
        final Map<String, String> headers = new LinkedHashMap<>();
    }

    /** Whether some endpoint is registered for the host (a fixed URL of another host in the app). */
    boolean servesHost(String host) {
        for (String key : endpoints.keySet()) {
            if (key.startsWith(host + "/")) {
                return true;
            }
        }
        return false;
    }

    /**
     * Finds the endpoint of a request and runs it. Requests for the app's own server match by the
     * path under its base URL; requests for another host (through the proxy) by "host/path".
     */
    Answer answer(String host, String raw, String method, String rawQuery, Map<String, String> headers, byte[] body) {
        Endpoint endpoint = null;
        String path = raw;
        if (host != null && !host.equals("127.0.0.1") && !host.equals("localhost")) {
            path = host + raw;
            // "host/*" serves every path of a host (object keys, log stores).
            endpoint = endpoints.containsKey(path) ? endpoints.get(path) : endpoints.get(host + "/*");
        } else {
            for (String prefix : PREFIXES) {
                if (raw.startsWith(prefix) && endpoints.containsKey(raw.substring(prefix.length()))) {
                    path = raw.substring(prefix.length());
                    endpoint = endpoints.get(path);
                    break;
                }
            }
        }
        Answer answer = new Answer();
        try {
            Call call = Call.of(method, path, rawQuery, headers, body);
            calls.add(call);
            if (endpoint == null) {
                return notFound("no endpoint " + path);
            }
            Object result;
            synchronized (store) {
                try {
                    result = endpoint.handle(call);
                } catch (Rejection r) {
                    result = Reply.fail(r.getMessage());
                }
            }
            if (result instanceof Answer) {
                return (Answer) result;
            } else if (result instanceof byte[]) {
                answer.body = (byte[]) result;
                answer.type = fileType(answer.body);
            } else if (result instanceof String) {
                answer.body = ((String) result).getBytes(StandardCharsets.UTF_8);
                answer.type = "text/plain; charset=utf-8";
            } else {
                answer.body = Json.write(result).getBytes(StandardCharsets.UTF_8);
            }
        } catch (Exception e) {
            answer.status = 500;
            answer.body = String.valueOf(e).getBytes(StandardCharsets.UTF_8);
            answer.type = "text/plain; charset=utf-8";
        }
        return answer;
    }

    /** A 404 with a line of text: what a file server answers for a path it doesn't have. */
    static Answer notFound(String text) {
        Answer answer = new Answer();
        answer.status = 404;
        answer.body = text.getBytes(StandardCharsets.UTF_8);
        answer.type = "text/plain; charset=utf-8";
        return answer;
    }

    /** The type of a file answered, told by its first bytes: the app names what it downloads by it. */
    private static String fileType(byte[] file) {
        if (file.length > 3 && (file[0] & 0xFF) == 0xFF && (file[1] & 0xFF) == 0xD8) {
            return "image/jpeg";
        }
        if (file.length > 8 && (file[0] & 0xFF) == 0x89 && file[1] == 'P' && file[2] == 'N' && file[3] == 'G') {
            return "image/png";
        }
        return "application/octet-stream";
    }

    /** Runs the stand-in alone: {@code StandInServer [port]}. */
    public static void main(String[] args) throws IOException {
        StandInServer server = new StandInServer().start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("stand-in backend at " + server.baseUrl());
    }
}
