/*
 * Keyword the web page sends for an SO query.
 */
package com.ixvoro.android.zsww.usualbiz.model.h5react;

public class H5QuerySo {
    public String keyword;
}
