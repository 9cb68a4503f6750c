/*
 * Declares an empty final class with no members.
 */
package com.ixvoro.android.zsww.base.view.site;

public final class SiteSelectorUtils {
}
