package com.ixvoro.android.route.enums;

/**
 * How a navigation treats the tracked activity stack.
 */
public enum NaviType {
    /** Open the destination on top of the stack. */
    OPEN,
    /** Open the destination, then finish the top activity. */
    REPLACE,
    /** Open the destination, then finish every tracked activity. */
    REPLACEALL,
    /** Finish activities above the destination, starting nothing. */
    ROLLBACK
}
