package com.ixvoro.android.zsww.base.service;

import com.ixvoro.android.zsww.base.BaseContext;

/**
 * Addresses of the web pages the app opens outside its own backend.
 */
public class ServiceConfig {

    /**
     * 手持终端购买页
     */
    public static final String PAD_BUY_URL = BaseContext.isDebug()
            ? "http://wallet-test.example/walletweb/padbuy/index"
            : "https://wallet.example/web/padbuy/index";
}
