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
        return this;
    }

    public void stop() {
        if (http != null) {
            http.stop(0);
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
            System.setProperty("zsww.dev.server", shared.baseUrl());
        }
        return shared;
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
        String raw = exchange.getRequestURI().getPath();
        Endpoint endpoint = null;
        String path = raw;
        for (String prefix : PREFIXES) {
            if (raw.startsWith(prefix) && endpoints.containsKey(raw.substring(prefix.length()))) {
                path = raw.substring(prefix.length());
                endpoint = endpoints.get(path);
                break;
            }
        }
        int status = 200;
        byte[] body;
        String type = "application/json; charset=utf-8";
        try {
            Call call = Call.read(exchange, path);
            calls.add(call);
            if (endpoint == null) {
                status = 404;
                body = ("no endpoint " + raw).getBytes(StandardCharsets.UTF_8);
                type = "text/plain; charset=utf-8";
            } else {
                Object answer;
                synchronized (store) {
                    try {
                        answer = endpoint.handle(call);
                    } catch (Rejection r) {
                        answer = Reply.fail(r.getMessage());
                    }
                }
                if (answer instanceof byte[]) {
                    body = (byte[]) answer;
                    type = "application/octet-stream";
                } else if (answer instanceof String) {
                    body = ((String) answer).getBytes(StandardCharsets.UTF_8);
                    type = "text/plain; charset=utf-8";
                } else {
                    body = Json.write(answer).getBytes(StandardCharsets.UTF_8);
                }
            }
        } catch (Exception e) {
            status = 500;
            body = String.valueOf(e).getBytes(StandardCharsets.UTF_8);
            type = "text/plain; charset=utf-8";
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /** Runs the stand-in alone: {@code StandInServer [port]}. */
    public static void main(String[] args) throws IOException {
        StandInServer server = new StandInServer().start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("stand-in backend at " + server.baseUrl());
    }
}
