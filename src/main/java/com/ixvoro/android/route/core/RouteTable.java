package com.ixvoro.android.route.core;

import com.ixvoro.android.route.model.RouteMeta;

import routing.RouteGroupLoader;

import java.util.HashMap;
import java.util.Map;

/**
 * 静态路由表，缓存从路由组文件取到的路由数据。
 */
class RouteTable {

    // Cache class, key is group name.
    static Map<String, Class<? extends RouteGroupLoader>> groups = new HashMap<>();
    // Cache route meta, key is path.
    static Map<String, RouteMeta> routes = new HashMap<>();

    /**
     * Empties both tables. route() then fails for every path until init loads the root classes
     * again.
     */
    static void clear() {
        routes.clear();
        groups.clear();
    }
}
