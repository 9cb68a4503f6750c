package com.ixvoro.android.zsww.base.service;

import com.ixvoro.android.zsww.base.model.config.NetConfigBaseUrl;

import java.util.HashMap;

/**
 * 额外的开发，测试服务器。
 * "DEV" is the backend on this machine; its address comes from the system property
 * zsww.dev.server (default http://127.0.0.1:8080/).
 */
final class NetDevServerTable {
    private NetDevServerTable() {
    }

    static void apply(HashMap<String, NetConfigBaseUrl> table) {
        String host = System.getProperty("zsww.dev.server", "http://127.0.0.1:8080/");
        table.put("DEV", new NetConfigBaseUrl(host, "ltlv5-war/", "ltlv5-war/app/"));
    }
}
