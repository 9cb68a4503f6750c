package com.ixvoro.android.zsww.base.service;

import com.ixvoro.android.zsww.base.model.config.NetConfigBaseUrl;

import java.util.HashMap;

/**
 * 额外的开发，测试服务器。
 */
final class NetDevServerTable {
    private NetDevServerTable() {
    }

    static void apply(HashMap<String, NetConfigBaseUrl> table) {
    }
}
