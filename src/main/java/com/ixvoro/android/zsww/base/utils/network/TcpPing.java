package com.ixvoro.android.zsww.base.utils.network;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;

/**
 * Measures how long a TCP connect to each server takes. {@link #startAutoPing} repeats the
 * measurement on a background thread until {@link #stopAutoPing}, and reports every result on
 * the main thread.
 */
public class TcpPing {

    private static final int TIMEOUT_MS = 3000;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private volatile Thread pingThread;

    public interface PingListener {
        void onPingResult(PingInfo pingInfo);
    }

    public static class PingInfo {
        public String url;
        public String host;
        public int port;
        /** Connect time in ms, or -1 while unknown or unreachable. */
        public volatile long delay = -1;
        /** What the server list shows for this server. */
        public volatile String info = "测速中...";
    }

    /**
     * One entry per URL, with host and port taken from it (80 or 443 by scheme when absent).
     */
    public List<PingInfo> prepare(List<String> urls) {
        List<PingInfo> list = new ArrayList<>();
        if (urls == null) {
            return list;
        }
        for (String url : urls) {
            PingInfo info = new PingInfo();
            info.url = url;
            Uri uri = Uri.parse(url);
            info.host = uri.getHost() != null ? uri.getHost() : url;
            info.port = uri.getPort() > 0 ? uri.getPort() : ("http".equalsIgnoreCase(uri.getScheme()) ? 80 : 443);
            list.add(info);
        }
        return list;
    }

    /**
     * Connects to host:port once and returns the time taken in ms, or -1 on failure.
     */
    public long ping(PingInfo pingInfo) {
        long start = System.currentTimeMillis();
        try (Socket socket = new Socket()) {
            socket.connect(new InetSocketAddress(pingInfo.host, pingInfo.port), TIMEOUT_MS);
            return System.currentTimeMillis() - start;
        } catch (Exception e) {
            return -1;
        }
    }

    public synchronized void startAutoPing(final List<PingInfo> list, final PingListener listener,
                                           final long intervalMs) {
        stopAutoPing();
        Thread thread = new Thread("TcpPing") {
            @Override
            public void run() {
                while (pingThread == this) {
                    for (final PingInfo info : list) {
                        if (pingThread != this) {
                            return;
                        }
                        long delay = ping(info);
                        info.delay = delay;
                        info.info = delay >= 0 ? delay + "ms" : "超时";
                        if (listener != null) {
                            mainHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    listener.onPingResult(info);
                                }
                            });
                        }
                    }
                    try {
                        Thread.sleep(intervalMs);
                    } catch (InterruptedException e) {
                        return;
                    }
                }
            }
        };
        pingThread = thread;
        thread.start();
    }

    public synchronized void stopAutoPing() {
        Thread thread = pingThread;
        pingThread = null;
        if (thread != null) {
            thread.interrupt();
        }
        mainHandler.removeCallbacksAndMessages(null);
    }
}
