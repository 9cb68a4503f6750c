/*
 * Resolves a Postcard to its destination and launches it. init stores the application, initializes
 * RouteCenter and registers an ActivityLifecycleCallback; getInstance throws InitException until
 * then. navigate asks RouteCenter to complete the route and reports the outcome through the
 * optional RouteCallback. navigateInternal then builds the intent and posts the launch to the main
 * thread, where the ActivityManager list decides between a plain start, replace, replace-all and
 * rollback. The build methods derive the group from the first path segment.
 */
package com.ixvoro.android.route;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import com.ixvoro.android.route.callback.ActivityLifecycleCallback;
import com.ixvoro.android.route.callback.RouteCallback;
import com.ixvoro.android.route.core.RouteCenter;
import com.ixvoro.android.route.enums.NaviType;
import com.ixvoro.android.route.exception.HandlerException;
import com.ixvoro.android.route.exception.InitException;
import com.ixvoro.android.route.exception.NoRouteFoundException;

import java.util.LinkedList;

import routing.RouteLogger;
import logimpl.DefaultLogger;

/**
 * Router core
 * 实现路由的核心类
 * 跳转的动画是在 navigateInternal 中设置的
 *
 */

/* package */
final class RouterCore {
    /**
     * Set by init; used as the fallback launch context and for the route-miss toast.
     */
    private static Context appContext;
    static RouteLogger logger = new DefaultLogger("AcmeRoute::");
    private static volatile boolean debugEnabled = false;
    private static volatile boolean initialized = false;
    private static volatile RouterCore instance = null;

    static boolean isDebugEnabled() {
        return debugEnabled;
    }


    /**
     * Runs every step on each call; repeats are guarded by the caller, Router.init, with its own
     * flag.
     */
    protected static synchronized boolean init(Application application) {

        appContext = application;
        RouteCenter
                .init(application);
        application.registerActivityLifecycleCallbacks(new ActivityLifecycleCallback());
        logger.logDebug("AcmeRoute::", "AcmeRoute init success!");

        initialized = true;

        return true;
    }

    static synchronized void openDebug() {
        debugEnabled = true;
        logger.logDebug("AcmeRoute::", "AcmeRoute openDebug");
    }
    static synchronized void openLog() {
        logger.setEnabled(true);
        logger.logDebug("AcmeRoute::", "AcmeRoute openLog");

    }

    /**
     * Requires init first; the instance holds no state, since all shared data lives in the static
     * fields.
     */
    protected static RouterCore getInstance() {
        if (!initialized) {
            throw new InitException("AcmeRouteCore::Init::Invoke init(context) first!");
        }
        if (null == instance) {
            synchronized (RouterCore.class) {
                if (null == instance) {
                    instance = new RouterCore();
                }
            }
        }
        return instance;
    }

    private String extractDefaultGroup(String path) {
        if (TextUtils.isEmpty(path) || !path.startsWith("/")) {
            throw new HandlerException(
                    "AcmeRoute::Extract the default group failed, the path must be start with '/' and contain more than 2 '/'!");
        }
        try {
            // Takes the text between the leading slash and the next one: "/user/profile" gives
            // "user". With "/user" there is no second slash, so indexOf returns -1, substring
            // throws, and the catch below returns null.
            String defaultGroup = path.substring(1, path.indexOf("/", 1));

            if (TextUtils.isEmpty(defaultGroup)) {
                throw new HandlerException(
                        "AcmeRoute::Extract the default group failed! There's nothing between 2 '/'!");
            }
            return defaultGroup;
        } catch (Exception e) {
            logger.logVerbose("AcmeRoute::", "Failed to extract default group! " + e.getMessage());
            // Returning null instead of throwing leaves the failure to buildPostcard, which
            // rejects an empty group with a HandlerException.
            return null;
        }
    }


    /*package*/ protected Object navigate(final Context context, final NaviType naviType, final Postcard postcard,
                                          final int requestCode, final RouteCallback callback) {
        // 补全路由信息
        try {
            // Completes the postcard with the route data that navigateInternal reads, such as
            // destination and route type; only NoRouteFoundException is turned into onLost here.
            RouteCenter
                    .route(postcard);
        } catch (NoRouteFoundException ex) {
            logger.logVerbose("AcmeRoute::", ex.getMessage());
            if (isDebugEnabled()) {  // show notification on the screen
                Toast.makeText(appContext, "There's no route matched!\n" +
                        " Path = [" + postcard.getPath() + "]\n" +
                        " Group = [" + postcard.getGroup() + "]", Toast.LENGTH_LONG).show();
            }
            if (null != callback) {
                callback.onLost(postcard);
            }
            return null;
        }

        if (null != callback) {
            // onFound runs on the calling thread before the launch, which is only posted below, so
            // the target activity has not started when it fires.
            callback.onFound(postcard);
        }

        return navigateInternal(context, naviType, postcard, requestCode);
    }

    /**
     * 设置Flag和动画，并在主线程启动页面
     * @return always null
     */
    private Object navigateInternal(final Context context, final NaviType naviType, final Postcard postcard,
                                      final int requestCode) {
        // A null context, as from postcard.navigate(), falls back to the application context.
        final Context baseContext = (context == null ? appContext : context);
        // Only ACTIVITY routes launch anything; any other route type returns null without action.
        switch (postcard.getRouteType()) {
            case ACTIVITY:
                // Build intent
                final Intent intent = new Intent(baseContext, postcard.getDestination());
                intent.putExtras(postcard.getExtras());

                // Set flags.
                int flags = postcard.getFlags();
                // Explicit flags from withFlags win; otherwise a non-activity context gets
                // FLAG_ACTIVITY_NEW_TASK, which Android requires for starting an activity from
                // outside an activity. For example, navigate() with no flags uses the application
                // context and so gets NEW_TASK.
                if (RouteBuildInfo.NO_FLAGS != flags) {  //setFlags()
                    intent.setFlags(flags);
                } else if (!(baseContext instanceof Activity)) {
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }

                // Navigation in main looper.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    public void run() {
                        // navigate() passes -1, so only navigateForResult with a positive code
                        // from an activity uses startActivityForResult; that path skips the
                        // animation and the stack handling.
                        if (requestCode > 0 && baseContext instanceof Activity) {
                            ((Activity) baseContext).startActivityForResult(intent, requestCode);
                        } else {
                            LinkedList<Activity> activities = ActivityManager.getInstance().getActivities();
                            if (activities != null && activities.size() > 0) {
                                // Rollback launches nothing: it finishes entries from the tail
                                // down and stops at the oldest activity of the destination class,
                                // which stays open. With [A, B, C] and destination A, C and then B
                                // are finished.
                                if (naviType == NaviType.ROLLBACK) {
                                    // 回退：通过destination 找出之前的Activity，从栈顶依次finish直至找出的 activity
                                    Activity activity = ActivityManager.getInstance().findActivity(postcard.getDestination());
                                    if (activity != null) {
                                        for (int i = activities.size() - 1; i >= 0; i--) {
                                            Activity temp = activities.get(i);
                                            if (temp.equals(activity)) {
                                                break;
                                            }
                                            temp.finish();
                                        }
                                    } else {
                                        Toast.makeText(baseContext, "Can't roll back activity as it's not exist", Toast.LENGTH_LONG)
                                                .show();
                                    }
                                } else {
                                    // Starts the target from the newest tracked activity rather
                                    // than from baseContext.
                                    Activity topActivity = activities.getLast();
                                    intent.setClass(topActivity, postcard.getDestination());
                                    topActivity.startActivity(intent);
                                    // REPLACE finishes only that previous top; REPLACEALL finishes
                                    // every activity in the list as it stands, newest first; other
                                    // types finish none.
                                    if (naviType == NaviType.REPLACE) {
                                        topActivity.finish();
                                    } else if (naviType == NaviType.REPLACEALL) {
                                        for (int i = activities.size() - 1; i >= 0; i--) {
                                            activities.get(i).finish();
                                        }
                                    }
                                }
                                //  动态设置启动时动画
                                if (postcard.getEnterAnim() != 0 || postcard.getExitAnim() != 0) {
                                    // The transition is applied to baseContext, and only when it
                                    // is an activity, so with a null context both values are
                                    // ignored.
                                    if (baseContext instanceof Activity) {
                                        ((Activity) baseContext).overridePendingTransition(postcard.getEnterAnim(), postcard.getExitAnim());
                                    }
                                }
                            } else {
                                // With no tracked activity yet, the target starts from baseContext
                                // with NEW_TASK, which replaces any flags set above.
                                intent.setClass(baseContext, postcard.getDestination());
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                baseContext.startActivity(intent);
                            }
                        }
                    }
                });
                break;
            default:
                break;
        }
        return null;
    }



    protected Postcard buildPostcardFromPath(String path) {
        if (TextUtils.isEmpty(path)) {
            throw new HandlerException("AcmeRoute::Parameter is invalid!");
        } else {
            // The group comes from the path: "/user/profile" builds a postcard with group "user",
            // while a path without a second slash gives a null group and buildPostcard throws.
            return buildPostcard(path, extractDefaultGroup(path));
        }
    }

    /**
     * Build postcard by path and default group
     */
    protected Postcard buildPostcard(String path, String group) {
        if (TextUtils.isEmpty(path) || TextUtils.isEmpty(group)) {
            throw new HandlerException("AcmeRoute::Parameter is invalid!");
        } else {

            return new Postcard(path, group);
        }
    }

    /**
     * Build postcard by uri
     */
    protected Postcard buildPostcardFromUri(Uri uri) {
        if (null == uri || TextUtils.isEmpty(uri.toString())) {
            throw new HandlerException("AcmeRoute::Parameter invalid!");
        } else {
            // Path and group both come from the uri's path; the uri itself is kept on the postcard
            // and the null bundle becomes an empty extras Bundle.
            return new Postcard(uri.getPath(), extractDefaultGroup(uri.getPath()), uri, null);
        }
    }

    private RouterCore() {
    }


}
