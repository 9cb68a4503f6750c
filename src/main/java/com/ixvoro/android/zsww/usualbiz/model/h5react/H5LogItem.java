/*
 * One key-value pair the web page passes for logging.
 */
package com.ixvoro.android.zsww.usualbiz.model.h5react;

public class H5LogItem {
    public String key;
    public String value;
}
