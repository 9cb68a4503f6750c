/*
 * Text the web page asks the app to display.
 */
package com.ixvoro.android.zsww.usualbiz.model.h5react;

public class H5ShowMessage {
    public String text;    //文本内容
}
