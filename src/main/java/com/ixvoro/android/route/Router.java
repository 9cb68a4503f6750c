package com.ixvoro.android.route;

import android.app.Application;
import android.net.Uri;

import requester.Requester;
import routing.RouteLogger;
import registry.ServiceRegistry;

/**
 * Router entry.
 *
 */
public final class Router  {

    // Debugger logger
    public static RouteLogger logger;
    // Key of raw uri
    public static final String URI_KEY = "uri";
    private static volatile boolean initialized = false;

    public static synchronized void openDebug() {
        RouterCore.openDebug();
    }
   public static synchronized void openLog() {
        RouterCore.openLog();
    }

    /**
     * 初始化
     * @param application application
     */
    public static void init(Application application) {
        // Runs the core init once. Later calls are ignored, including calls with a different
        // application.
        if (!initialized) {

            // Assigned before the core init, so logging through Router.logger works from then on.
            logger = RouterCore.logger;
            logger.logDebug("AcmeRoute::", "AcmeRoute init start.");

            initialized = RouterCore.init(application);

            logger.logDebug("AcmeRoute::", "AcmeRoute init over.");

        }
    }

    private Router() {
    }

    /**
     * true turns the route-miss toast on; false leaves the router as init set it.
     */
    public static synchronized void setDebug(boolean debug) {
        if (debug) {
            RouterCore.openDebug();
        }
    }

    /**
     * Registers a service that CallClient reaches by this key.
     */
    public static void addService(String key, Requester service) {
        ServiceRegistry.register(key, service);
    }

    public static boolean isDebugEnabled() {
        return RouterCore.isDebugEnabled();
    }

    /**
     * Throws InitException before init. A null or empty uri throws HandlerException.
     */
    public static Postcard buildPostcard(Uri url) {
        return RouterCore.getInstance().buildPostcardFromUri(url);
    }
    /**
     * Build postcard.
     */
    public static Postcard buildPostcardFromPath(String path) {
        return RouterCore.getInstance().buildPostcardFromPath(path);
    }

}
