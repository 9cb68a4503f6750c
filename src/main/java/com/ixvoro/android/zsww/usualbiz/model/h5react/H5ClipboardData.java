/*
 * Text and a title passed between the web page and the clipboard.
 */
package com.ixvoro.android.zsww.usualbiz.model.h5react;

public class H5ClipboardData {
    public String text;
    public String title;
}
