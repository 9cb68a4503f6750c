/*
 * Carries an order code and the link to its signing task.
 */
package com.ixvoro.android.zsww.usualbiz.model.h5react;

/**
 * Description: 和H5交互的ca签收
 */

public class H5CaSign {
    public  String code;
    public  String jumpSignTaskLink;
}
