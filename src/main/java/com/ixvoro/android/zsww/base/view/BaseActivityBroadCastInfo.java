/*
 * Message for BaseActivity.onReceiveCommonMessage, pairing a target class filter with text.
 */
package com.ixvoro.android.zsww.base.view;

public class BaseActivityBroadCastInfo {
    //接收的包名（完全限定名：全包名+类名）
    public String receiveActivityClassFilter;
    //接收的消息
    public String message;
}
