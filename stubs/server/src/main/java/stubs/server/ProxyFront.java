package stubs.server;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.net.ssl.SSLSocket;

/**
 * The HTTP(S) proxy this machine's Java is pointed at (http(s).proxyHost): requests for the fixed
 * URLs of other hosts in the app come to the stand-in through it. Hosts it has no endpoint for are
 * refused, as when they can't be reached.
 */
final class ProxyFront {
    private final StandInServer server;
    private final Certificates certificates;
    private final ServerSocket socket;
    private final ExecutorService pool = Executors.newCachedThreadPool(r -> {
        Thread thread = new Thread(r, "stand-in-proxy");
        thread.setDaemon(true);
        return thread;
    });

    ProxyFront(StandInServer server) throws Exception {
        this.server = server;
        certificates = new Certificates();
        socket = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
        pool.execute(() -> {
            while (!socket.isClosed()) {
                try {
                    Socket client = socket.accept();
                    pool.execute(() -> handle(client));
                } catch (IOException e) {
                    return;
                }
            }
        });
    }

    int port() {
        return socket.getLocalPort();
    }

    Certificates certificates() {
        return certificates;
    }

    void stop() throws IOException {
        socket.close();
        pool.shutdownNow();
    }

    private void handle(Socket client) {
        try (Socket closing = client) {
            InputStream in = client.getInputStream();
            OutputStream out = client.getOutputStream();
            String line = readLine(in);
            if (line == null) {
                return;
            }
            String[] parts = line.split(" ");
            if (parts[0].equals("CONNECT")) {
                readHeaders(in);
                String host = parts[1].substring(0, parts[1].lastIndexOf(':'));
                if (!server.servesHost(host)) {
                    out.write("HTTP/1.1 502 Bad Gateway\r\nContent-Length: 0\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
                    return;
                }
                out.write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
                out.flush();
                // TLS ends here, using a certificate from Certificates for the host, so the client
                // must trust that certificate; a usual CONNECT proxy only relays the encrypted
                // bytes and never decrypts them.
                SSLSocket tls = (SSLSocket) certificates.forHost(host).getSocketFactory()
                        .createSocket(client, host, client.getPort(), false);
                tls.setUseClientMode(false);
                tls.startHandshake();
                InputStream tin = tls.getInputStream();
                OutputStream tout = tls.getOutputStream();
                for (String request = readLine(tin); request != null && !request.isEmpty(); request = readLine(tin)) {
                    String[] r = request.split(" ");
                    URI target = URI.create(r[1]);
                    if (!serve(host, r[0], target, tin, tout)) {
                        break;
                    }
                }
                tls.close();
            } else {
                URI target = URI.create(parts[1]);
                // Only one request is served on a plain-HTTP connection before the socket closes,
                // whereas HTTP/1.1 keeps a connection open for further requests by default.
                serve(target.getHost(), parts[0], target, in, out);
            }
        } catch (Exception e) {
            // the client went away
        }
    }

    /** Serves one request; false when the connection is to close after it. */
    private boolean serve(String host, String method, URI target, InputStream in, OutputStream out) throws IOException {
        Map<String, String> headers = readHeaders(in);
        byte[] body = readBody(in, headers);
        StandInServer.Answer answer = server.answer(host, target.getRawPath(), method, target.getRawQuery(), headers, body);
        // Every status other than 200 gets the reason phrase Error, not the standard phrase for
        // its code.
        String head = "HTTP/1.1 " + answer.status + " " + (answer.status == 200 ? "OK" : "Error") + "\r\n"
                + "Content-Type: " + answer.type + "\r\nContent-Length: " + answer.body.length + "\r\n";
        for (Map.Entry<String, String> header : answer.headers.entrySet()) {
            head += header.getKey() + ": " + header.getValue() + "\r\n";
        }
        head += "\r\n";
        out.write(head.getBytes(StandardCharsets.US_ASCII));
        out.write(answer.body);
        out.flush();
        return !"close".equalsIgnoreCase(header(headers, "connection"));
    }

    private static Map<String, String> readHeaders(InputStream in) throws IOException {
        Map<String, String> headers = new LinkedHashMap<>();
        for (String line = readLine(in); line != null && !line.isEmpty(); line = readLine(in)) {
            int colon = line.indexOf(':');
            if (colon > 0) {
                headers.put(line.substring(0, colon).trim(), line.substring(colon + 1).trim());
            }
        }
        return headers;
    }

    private static byte[] readBody(InputStream in, Map<String, String> headers) throws IOException {
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        String length = header(headers, "content-length");
        if (length != null) {
            body.write(in.readNBytes(Integer.parseInt(length)));
        } else if ("chunked".equalsIgnoreCase(header(headers, "transfer-encoding"))) {
            for (int size = Integer.parseInt(readLine(in).split(";")[0].trim(), 16); size > 0;
                 size = Integer.parseInt(readLine(in).split(";")[0].trim(), 16)) {
                body.write(in.readNBytes(size));
                readLine(in);
            }
            readHeaders(in);
        }
        return body.toByteArray();
    }

    private static String header(Map<String, String> headers, String name) {
        for (Map.Entry<String, String> e : headers.entrySet()) {
            if (e.getKey().equalsIgnoreCase(name)) {
                return e.getValue();
            }
        }
        return null;
    }

    /** One CRLF-ended line, read byte by byte so nothing after it is consumed; null at the end. */
    private static String readLine(InputStream in) throws IOException {
        ByteArrayOutputStream line = new ByteArrayOutputStream();
        for (int b = in.read(); b != -1; b = in.read()) {
            if (b == '\n') {
                String text = line.toString(StandardCharsets.UTF_8);
                return text.endsWith("\r") ? text.substring(0, text.length() - 1) : text;
            }
            line.write(b);
        }
        return line.size() == 0 ? null : line.toString(StandardCharsets.UTF_8);
    }
}
