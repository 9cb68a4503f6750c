/*
 * Empty final class with no fields, constructors or methods.
 */
package com.ixvoro.android.zsww.base.media;

public final class MediaPlaceholder {
}
