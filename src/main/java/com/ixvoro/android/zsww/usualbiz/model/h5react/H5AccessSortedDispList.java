/*
 * Request from the web page to load or save an ordered list of codes, chosen by type.
 */
package com.ixvoro.android.zsww.usualbiz.model.h5react;

import java.util.List;

public class H5AccessSortedDispList {
    public static final String TYPE_LOAD = "load";
    public static final String TYPE_SAVE = "save";

    public String type;
    public List<String> codes;
}
