/*
 * Declares an empty final class with no declared members.
 */
package com.ixvoro.android.zsww.usualbiz.view.dispatch;

public final class DispatchPackageHolder {}
