/*
 * Request from the web page to load or save one key-value setting, chosen by type.
 */
package com.ixvoro.android.zsww.usualbiz.model.h5react;

public class H5AccessSpSetting {
    public static final String TYPE_LOAD = "load";
    public static final String TYPE_SAVE = "save";

    public String type;
    public String key;
    public String value;
}
