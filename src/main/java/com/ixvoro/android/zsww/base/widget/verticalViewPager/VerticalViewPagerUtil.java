/*
 * Final class with no members, so it offers nothing to call.
 */
package com.ixvoro.android.zsww.base.widget.verticalViewPager;

public final class VerticalViewPagerUtil {
}
