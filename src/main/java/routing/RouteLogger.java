/*
 * Logging contract for routing with a fixed tag prefix; implementations toggle enabling and debug
 * mode, and most level methods take the caller's class name.
 */
package routing;

/**
 * 路线的记录器
 *
 */
public interface RouteLogger {
    public static final String TAG_PREFIX = "BestRoute::";

    boolean isEnabled();

    boolean DEBUG_ENABLED = false;

    boolean VERBOSE_ENABLED = false;

    void setEnabled(boolean enabled);

    void setDebug(boolean debug);

    void logVerbose(String msg, String className);

    void logDebug(String msg, String className);

    void logInfo(String msg, String className);

    void logWarning(String msg, String className);

    void logError(String msg);

    String getTag();

}
