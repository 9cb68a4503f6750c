/*
 * Wraps android.util.Log for one tag and prepends an optional "[a,b] " category prefix to every
 * message. The constructor checks Log.isLoggable once for each level from VERBOSE up to ASSERT and
 * keeps the first enabled level as a threshold. debug and verbose check that threshold, while
 * info, warn, error and the wtf methods always write. Each message goes through formatMessage,
 * which calls String.format only when arguments are supplied.
 */
package logging;

import android.util.Log;

import com.google.android.gms.common.internal.GmsLogger;

import java.util.Locale;

import androidx.annotation.Keep;
import androidx.annotation.Nullable;

/**
 * Log helper that prefixes messages with optional categories.
 */
@Keep
public class Logger {
    private final String prefix;
    private final String tag;
    private final GmsLogger helper;
    private final int minLevel;

    /**
     * Skipping format when there are no arguments lets a message containing '%' be logged as
     * written instead of throwing; Locale.US keeps number output independent of the device locale.
     */
    private final String formatMessage(String s, @Nullable Object... varArgs) {
        return prefix.concat((varArgs != null) && (varArgs.length > 0) ? String.format(Locale.US, s, varArgs) : s);
    }

    @Keep
    public void debug(String debug, @Nullable Object... varArgs) {
        if (isLoggable(Log.DEBUG)) {
            Log.d(tag, formatMessage(debug, varArgs));
        }

    }

    @Keep
    public void errorWithThrowable(String error, Throwable throwable, @Nullable Object... varArgs) {

        Log.e(tag, formatMessage(error, varArgs), throwable);
    }

    @Keep
    public void error(String error, @Nullable Object... varArgs) {

        Log.e(tag, formatMessage(error, varArgs));
    }

    @Keep
    public void info(String info, @Nullable Object... varArgs) {

        Log.i(tag, formatMessage(info, varArgs));
    }

    @Keep
    public void verbose(String verbose, @Nullable Object... varArgs) {
        if (isLoggable(Log.VERBOSE)) {
            Log.v(tag, formatMessage(verbose, varArgs));
        }

    }


    @Keep
    public void warn(String warn, @Nullable Object... varArgs) {

        Log.w(tag, formatMessage(warn, varArgs));
    }

    @Keep
    public void wtfWithThrowable(String wtf, Throwable throwable, @Nullable Object... varArgs) {
        Log.wtf(tag, formatMessage(wtf, varArgs), throwable);
    }

    @Keep
    public void wtf(Throwable throwable) {

        Log.wtf(tag, throwable);
    }

    /**
     * @param aTag     log tag
     * @param category optional categories, written as a "[a,b] " prefix
     */
    @Keep
    public Logger(String aTag, String... category) {
        this(aTag, buildPrefix(category));
    }

    private static String buildPrefix(String... category) {
        if (category.length == 0) {
            return "";
        }
        StringBuilder builder = new StringBuilder();
        builder.append('[');
        for (String subTag : category) {
            // A length above 1 means something follows '[', so commas fall only between entries:
            // {"net","db"} gives "[net,db] ", but a leading empty category adds no comma, so
            // {"","db"} gives "[db] ".
            if (builder.length() > 1) {
                builder.append(",");
            }
            builder.append(subTag);
        }
        return builder.append(']').append(' ').toString();
    }

    private Logger(String aTag, String aPrefix) {
        this.prefix = aPrefix;
        this.tag = aTag;
        this.helper = new GmsLogger(aTag);
        int l;
        // lowest level that is loggable for this tag
        for (l = Log.VERBOSE; l <= Log.ASSERT; l++) {
            if (Log.isLoggable(tag, l)) {
                break;
            }
        }
        // When no level is loggable, the loop exits with l one past ASSERT, so isLoggable then
        // returns false for every level.
        this.minLevel = l;
    }

    @Keep
    public boolean isLoggable(int aLevelVerboseOrDebug) {

        // Uses the threshold fixed at construction, so the tag's logging property is not read
        // again afterwards.
        return (minLevel <= aLevelVerboseOrDebug);
    }
}
