package com.ixvoro.android.v5.v5comm;

/**
 * Base of the app's value-formatting helpers (see FormatUtil2); the helpers themselves are static.
 */
public class FormatUtil {
}
