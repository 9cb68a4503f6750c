/*
 * One scan intercept: its ScanInterceptEnum kind, message, summary, main order, code and untyped
 * extra data.
 */
package com.ixvoro.android.zsww.base.model.scan;

public class ScanInterceptInfo2 {

    public ScanInterceptEnum interceptEnum;
    public String message;
    public String summary;
    public String mainOrder;
    public String code;
    public Object otherInfo;
}
