/*
 * Collects per-phase timings of one OkHttp call from EventListener callbacks. Each phase is
 * written to debug logcat, and a NetMonitorModel is filled with URL, method, addresses, protocol,
 * status and byte counts. Each start event logs the gap since the last end event, tracked in
 * lastEventEndNanos, and each end event logs its own phase length and moves that anchor forward.
 * callEnd or callFailed stamps the finish time and duration and hands the record to
 * NetMonitorStorage.
 */
package com.ixvoro.android.zsww.base.service;

import android.util.Log;

import com.ixvoro.android.netmonitor.model.NetMonitorModel;
import com.ixvoro.android.netmonitor.storage.NetMonitorStorage;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.Socket;
import java.util.List;
import java.util.concurrent.atomic.AtomicLong;

import okhttp3.Call;
import okhttp3.Connection;
import okhttp3.EventListener;
import okhttp3.HttpUrl;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Times one call (one listener a call, see ApiUtils) and records it for the net monitor screens
 * (NetMonitorStorage) when it ends; a failed call is recorded with status 0.
 */
public class TimingEventListener extends EventListener {
    /**
     * Static and atomic, so concurrent calls, each with its own listener, still get distinct
     * sequence numbers starting at 1.
     */
    private static final AtomicLong SEQUENCE = new AtomicLong();
    private final NetMonitorModel record = new NetMonitorModel();
    private long callStartNanos;
    private long dnsStartNanos;
    private long connectStartNanos;
    private long requestHeadersStartNanos;
    private long requestBodyStartNanos;
    private long responseHeadersStartNanos;
    private long responseBodyStartNanos;
    private long lastEventEndNanos; // 用于计算 Stalled 的时间
    
    private void logOutput(String message) {
        Log.d("HJDebug", message);
    }
    
    @Override
    public void callStart(Call call) {
        long now = System.nanoTime();
        callStartNanos = now;
        lastEventEndNanos = now; // 初始化
        HttpUrl url = call.request().url();
        record.host = url.scheme() + "://" + url.host() + (url.port() == HttpUrl.defaultPort(url.scheme()) ? "" : ":" + url.port());
        record.url = url.newBuilder().query(null).fragment(null).build().toString();
        record.path = url.encodedPath();
        record.method = call.request().method();
        record.sequence = String.valueOf(SEQUENCE.incrementAndGet());
        record.requestTime = System.currentTimeMillis();
    }

    @Override
    public void connectionAcquired(Call call, Connection connection) {
        Socket socket = connection.socket();
        // Takes the connection's protocol. responseHeadersEnd later overwrites it with the
        // response's protocol.
        record.protocol = connection.protocol().toString();
        // Either address may be null, in which case the matching field is left null.
        record.clientIp = socket.getLocalAddress() != null ? socket.getLocalAddress().getHostAddress() : null;
        record.serverIp = socket.getInetAddress() != null ? socket.getInetAddress().getHostAddress() : null;
    }

    /** Saves the record; the monitor never breaks a call. */
    private void saveRecord(long durationMs) {
        record.responseTime = System.currentTimeMillis();
        record.costTime = durationMs;
        try {
            NetMonitorStorage.getInstance().save(record);
        } catch (RuntimeException e) {
            logOutput("net monitor: " + e);
        }
    }
    
    @Override
    public void callEnd(Call call) {
        long now = System.nanoTime();
        // Nanoseconds are converted to whole milliseconds by integer division, so 1,999,999 ns
        // becomes 1 ms.
        long durationMs = (now - callStartNanos) / 1_000_000;
        
        // 最后的 callEnd 没有对应的开始事件，所以 Stalled 时间需要从 responseBody 结束后算
        long stalledMs = (now - lastEventEndNanos) / 1_000_000;
        logOutput("Post-processing 耗时: " + stalledMs + " ms");
        
        logOutput("HTTP " + call.request().url() + " 总耗时: " + durationMs + " ms");
        // OkHttp ends a call with either callEnd or callFailed, so the record is saved once.
        saveRecord(durationMs);
    }
    
    @Override
    public void callFailed(Call call, IOException ioe) {
        long durationMs = (System.nanoTime() - callStartNanos) / 1_000_000;
        logOutput("HTTP " + call.request().url() + " 失败耗时: " + durationMs + " ms, 错误: " + ioe.getMessage());
        // If the failure comes before response headers arrive, status and responseLength keep
        // their defaults.
        saveRecord(durationMs);
    }
    
    // 1. DNS 解析
    @Override
    public void dnsStart(Call call, String domainName) {
        long now = System.nanoTime();
        long stalledMs = (now - lastEventEndNanos) / 1_000_000;
        logOutput("Queueing 耗时: " + stalledMs + " ms");
        dnsStartNanos = now;
    }
    
    @Override
    public void dnsEnd(Call call, String domainName, List<InetAddress> inetAddressList) {
        long now = System.nanoTime();
        long dnsMs = (now - dnsStartNanos) / 1_000_000;
        logOutput("DNS " + domainName + " 耗时: " + dnsMs + " ms");
        lastEventEndNanos = now; // 更新时间锚点
    }
    
    // 2. TCP 握手
    @Override
    public void connectStart(Call call, InetSocketAddress inetSocketAddress, Proxy proxy) {
        long now = System.nanoTime();
        long stalledMs = (now - lastEventEndNanos) / 1_000_000;
        logOutput("Connection Acquisition 耗时: " + stalledMs + " ms");
        connectStartNanos = now;
    }
    
    @Override
    public void connectEnd(Call call, InetSocketAddress inetSocketAddress, Proxy proxy, Protocol protocol) {
        long now = System.nanoTime();
        long connectMs = (now - connectStartNanos) / 1_000_000;
        logOutput("Connect " + inetSocketAddress + " 耗时: " + connectMs + " ms");
        lastEventEndNanos = now;
    }
    
    // 3. 发送请求 (Request)
    @Override
    public void requestHeadersStart(Call call) {
        long now = System.nanoTime();
        long stalledMs = (now - lastEventEndNanos) / 1_000_000;
        // Measures the gap since connectEnd. On a reused connection no dns or connect events fire,
        // so the anchor is still callStart and this gap covers all the time before the headers.
        logOutput("TLS Handshake 耗时: " + stalledMs + " ms");
        requestHeadersStartNanos = now;
    }
    
    @Override
    public void requestHeadersEnd(Call call, Request request) {
        long now = System.nanoTime();
        long headersMs = (now - requestHeadersStartNanos) / 1_000_000;
        logOutput("Request Headers 耗时: " + headersMs + " ms");
        lastEventEndNanos = now;
    }
    
    @Override
    public void requestBodyStart(Call call) {
        long now = System.nanoTime();
        long stalledMs = (now - lastEventEndNanos) / 1_000_000;
        // Only positive gaps are logged; gaps under 1 ms truncate to 0 and are skipped.
        if (stalledMs > 0) logOutput("Time before Request Body: " + stalledMs + " ms");
        
        requestBodyStartNanos = now;
    }
    
    @Override
    public void requestBodyEnd(Call call, long byteCount) {
        long now = System.nanoTime();
        long bodyMs = (now - requestBodyStartNanos) / 1_000_000;
        logOutput("Request Body 耗时: " + bodyMs + " ms, bytes: " + byteCount);
        lastEventEndNanos = now;
        // Body events fire only when the request has a body, so a GET keeps requestLength at its
        // default.
        record.requestLength = byteCount;
    }
    
    // 4. 接收响应 (Response) - 关键的 TTFB
    @Override
    public void responseHeadersStart(Call call) {
        long now = System.nanoTime();
        long stalledMs = (now - lastEventEndNanos) / 1_000_000;
        logOutput("Server Processing (TTFB) 耗时: " + stalledMs + " ms");
        responseHeadersStartNanos = now;
    }
    
    @Override
    public void responseHeadersEnd(Call call, Response response) {
        long now = System.nanoTime();
        long headersMs = (now - responseHeadersStartNanos) / 1_000_000;
        logOutput("Response Headers 耗时: " + headersMs + " ms, code: " + response.code());
        lastEventEndNanos = now;
        // Status comes from the response headers, which is why a call that fails before this point
        // keeps the default status.
        record.status = response.code();
        record.protocol = response.protocol().toString();
    }
    
    @Override
    public void responseBodyStart(Call call) {
        long now = System.nanoTime();
        long stalledMs = (now - lastEventEndNanos) / 1_000_000;
        // As with the request body, a gap under 1 ms truncates to 0 and is not logged.
        if (stalledMs > 0) logOutput("Time before Response Body: " + stalledMs + " ms");
        
        responseBodyStartNanos = now;
    }
    
    @Override
    public void responseBodyEnd(Call call, long byteCount) {
        long now = System.nanoTime();
        long bodyMs = (now - responseBodyStartNanos) / 1_000_000;
        logOutput("Response Body 耗时: " + bodyMs + " ms, bytes: " + byteCount);
        lastEventEndNanos = now;
        record.responseLength = byteCount;
    }
}
