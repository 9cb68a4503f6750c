/*
 * Two ways a scan flow reacts to a flagged number.
 */
package com.ixvoro.android.zsww.base.model.scan;

public enum InterceptAction {
    /**
     * 提醒，但仍可继续操作
     */
    remindThenContinue,

    /**
     * 遇指定单号跳过该单号，继续执行其他识别
     */
    remindThenSkip;
}
