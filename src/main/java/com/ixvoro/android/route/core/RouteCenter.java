/*
 * Resolves a postcard's path to its destination through two tables in RouteTable that fill lazily.
 * init scans the route package for root loader classes, which fill RouteTable.groups with
 * group-to-loader-class entries. On a path miss, route builds that group's loader, lets it add its
 * paths to RouteTable.routes, drops the group entry and tries again. Unless a path is already in
 * routes, init has to run first; otherwise every group lookup misses and route throws
 * NoRouteFoundException. Both methods lock the class, so a group load never interleaves with a
 * lookup or with init.
 */
package com.ixvoro.android.route.core;

import android.content.Context;
import android.net.Uri;

import com.ixvoro.android.route.Postcard;
import com.ixvoro.android.route.exception.HandlerException;
import com.ixvoro.android.route.exception.NoRouteFoundException;
import com.ixvoro.android.route.model.RouteMeta;

import routing.RouteGroupLoader;
import routing.RouteLogger;
import routing.RouteRootLoader;

import logimpl.DefaultLogger;
import util.ClassFinder;

import java.util.Locale;

/**
 * 路由分发中心类
 */
public class RouteCenter {
    private static final String LOG_PREFIX = "BestRoute::";
    /**
     * init loads a class as a root loader only when its full name starts with this package plus
     * "." plus CLASS_FILE_PREFIX.
     */
    private static final String ROUTE_ROOT_PAKCAGE = "com.ixvoro.android.route.routes";
    private static final String CLASS_FILE_PREFIX = "BestRoute$$Root";

    static RouteLogger logger = new DefaultLogger("BestRoute::");
    private static Context context;//上下文

    public static synchronized void route(Postcard postcard) {
        if (postcard == null) {
            throw new NoRouteFoundException(LOG_PREFIX + "No postcard!");
        }
        // 查表拿路由数据
        RouteMeta routeMeta = RouteTable.routes.get(postcard.getPath());
        // A miss means either the path's group is not loaded yet or the path does not exist.
        if (null == routeMeta) {
            // 在地图找不到
            // 执行分组文件加载
            Class<? extends RouteGroupLoader> groupLoaderMeta =
                RouteTable.groups.get(postcard.getGroup());
            // The group is absent if no root loader registered it, or if it was already loaded and
            // removed below and still lacked this path.
            if (null == groupLoaderMeta) {
                throw new NoRouteFoundException(
                    LOG_PREFIX
                        + "There is no route match the path [" + postcard.getPath() +
                        "], in group [" + postcard.getGroup() + "]");
            } else {
                try {
                    if (com.ixvoro.android.route.Router.isDebugEnabled()) {
                        logger.logInfo(LOG_PREFIX,
                            String.format(Locale.getDefault(),
                                "The group [%s] starts loading, trigger by [%s]",
                                postcard.getGroup(), postcard.getPath()));
                    }
                    // 执行分组加载
                    // 加载实例加载路由组并封装数据，加载的数据放在地图
                    RouteGroupLoader routeLoader = groupLoaderMeta.getConstructor().newInstance();
                    // 加载路由步骤
                    routeLoader.loadInto(RouteTable.routes);
                    // Removing the group ends the retry below. If the freshly loaded group lacks
                    // the path, the second pass finds no group and throws, rather than loading the
                    // group again. If loadInto throws, the entry stays, so a later call tries the
                    // load again.
                    RouteTable.groups.remove(postcard.getGroup());// 释放内存
                    if (com.ixvoro.android.route.Router.isDebugEnabled()) {
                        logger.logInfo(LOG_PREFIX,
                            String.format(Locale.getDefault(),
                                "The group [%s] has already been loaded, trigger by [%s]",
                                postcard.getGroup(), postcard.getPath()));
                    }
                } catch (Exception e) {
                    // This catch also covers reflection failures, such as a loader with no public
                    // no-argument constructor. Only the cause's message is carried over.
                    throw new HandlerException(LOG_PREFIX + "Fatal exception when loading group meta. [" + e.getMessage() + "]");
                }
                // The retry adds at most one nested call, because the group entry is gone by now.
                route(postcard); // 继续路由流程，再路由一次
            }
        } else {
            // 填充路由数据 并进行参数传递
            postcard.setDestination(routeMeta.getDestination());
            postcard.setRouteType(routeMeta.getRouteType());
            // The destination gets the original link as the string extra "uri".
            Uri uri = postcard.getUri();
            if (null != uri) {
                // 把uri以字符串参数传递
                postcard.withString("uri",uri.toString());
            }
        }
    }

    /**
     * 初始化路由服务
     * <p>
     * 加载所有路由组的'根文件'
     *
     * @throws HandlerException 从路由总入口加载根文件，数据都被保存到组‘地图’
     */
    public static synchronized void init(Context context) throws HandlerException {
        RouteCenter.context = context;
        try {
            // 加载所有路由组的'根文件'
            for (String className : ClassFinder.getClassNames(context, ROUTE_ROOT_PAKCAGE)) {
                // Only root classes are loaded. For example,
                // com.ixvoro.android.route.routes.BestRoute$$Root$$app matches the prefix, while
                // BestRoute$$Group$$app does not.
                if (className.startsWith(ROUTE_ROOT_PAKCAGE + "." + CLASS_FILE_PREFIX)) {
                    // 加载根文件
                    ((RouteRootLoader) (Class.forName(className).getConstructor().newInstance())).
                        loadInto(RouteTable.groups);// 仅仅是将根文件里面的map存到地图
                }
            }

            // Finding no groups is only logged, and init still returns normally. Later routes then
            // fail in route with NoRouteFoundException.
            if (0 == RouteTable.groups.size()) {
                logger.logWarning(LOG_PREFIX,
                    "No mapping files were found, check your configuration please!");
            }

            if (com.ixvoro.android.route.Router.isDebugEnabled()) {
                logger.logInfo(LOG_PREFIX,
                    String.format(Locale.getDefault(),
                        "CoreExecutor has already been loaded, GroupIndex[%d], ",
                        RouteTable.groups.size()));
            }
        } catch (Exception e) {
            throw new HandlerException(LOG_PREFIX + "BestRoute init logistics center exception! [" + e.getMessage() + "]");
        }
    }

}
