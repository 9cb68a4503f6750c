package com.ixvoro.android.netmonitor;

import com.ixvoro.android.netmonitor.model.NetMonitorModel;
import com.ixvoro.android.netmonitor.storage.NetMonitorStorage;

import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;
import java.util.concurrent.atomic.AtomicLong;

import okhttp3.Connection;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Network interceptor that records each request the app makes into NetMonitorStorage, for the
 * net monitor screens. A failed request is recorded with status 0 and rethrown.
 */
public class NetMonitorInterceptor implements Interceptor {
    private static final AtomicLong SEQUENCE = new AtomicLong();

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        NetMonitorModel model = new NetMonitorModel();
        HttpUrl url = request.url();
        model.host = url.scheme() + "://" + url.host() + (url.port() == HttpUrl.defaultPort(url.scheme()) ? "" : ":" + url.port());
        model.url = url.newBuilder().query(null).fragment(null).build().toString();
        model.path = url.encodedPath();
        model.method = request.method();
        model.requestLength = request.body() != null ? request.body().contentLength() : 0;
        model.sequence = String.valueOf(SEQUENCE.incrementAndGet());
        Connection connection = chain.connection();
        if (connection != null) {
            model.protocol = connection.protocol().toString();
            Socket socket = connection.socket();
            InetAddress local = socket.getLocalAddress();
            InetAddress remote = socket.getInetAddress();
            model.clientIp = local != null ? local.getHostAddress() : null;
            model.serverIp = remote != null ? remote.getHostAddress() : null;
        }
        model.requestTime = System.currentTimeMillis();
        try {
            Response response = chain.proceed(request);
            model.responseTime = System.currentTimeMillis();
            model.status = response.code();
            model.protocol = response.protocol().toString();
            model.responseLength = response.body() != null ? response.body().contentLength() : 0;
            model.costTime = model.responseTime - model.requestTime;
            record(model);
            return response;
        } catch (IOException e) {
            model.responseTime = System.currentTimeMillis();
            model.costTime = model.responseTime - model.requestTime;
            record(model);
            throw e;
        }
    }

    private void record(NetMonitorModel model) {
        try {
            NetMonitorStorage.getInstance().save(model);
        } catch (RuntimeException e) {
            // The monitor never breaks a request.
        }
    }
}
