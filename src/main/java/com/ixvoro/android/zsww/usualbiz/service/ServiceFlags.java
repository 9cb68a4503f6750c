/*
 * Declared final with no members, so it cannot be subclassed and holds no state.
 */
package com.ixvoro.android.zsww.usualbiz.service;

public final class ServiceFlags {
}
