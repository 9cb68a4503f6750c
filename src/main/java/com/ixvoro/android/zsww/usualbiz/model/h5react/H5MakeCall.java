/*
 * Phone number the web page asks the app to dial.
 */
package com.ixvoro.android.zsww.usualbiz.model.h5react;

public class H5MakeCall {
    public String phoneNumber;
}
