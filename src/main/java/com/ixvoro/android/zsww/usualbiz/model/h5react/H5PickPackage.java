/*
 * Describes the package the web page wants picked out.
 */
package com.ixvoro.android.zsww.usualbiz.model.h5react;

public class H5PickPackage {
    public String packageDesc;    //要拣出的包裹的描述
}
