/*
 * Single flag telling whether a back action came from the web page.
 */
package com.ixvoro.android.zsww.usualbiz.model.h5react;

public class H5ChangeBackHandler {
  public Boolean backForH5;   //返回触发源是否为H5
}
