/*
 * Declares an empty final class with no fields, methods or behavior.
 */
package com.ixvoro.android.zsww.usualbiz.view.reportquerybiz;

public final class ReportQueryMarkerSix {}
