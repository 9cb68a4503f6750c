/*
 * Declares an empty final class with no fields or methods.
 */
package com.ixvoro.android.zsww.base.widget;

public final class EmptyMarkerFour {
}
