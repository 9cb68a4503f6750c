package com.ixvoro.android.route.callback;

import com.ixvoro.android.route.Postcard;

/**
 * 路由结果回调
 */
public interface RouteCallback {

    /**
     * 路由返回到达
     *
     * @param postcard 当前路由的数据封装实体。
     */
    void onFound(Postcard postcard);

    /**
     * 路由返回丢失
     *
     * @param postcard 当前路由的数据封装实体。
     */
    void onLost(Postcard postcard);

}
