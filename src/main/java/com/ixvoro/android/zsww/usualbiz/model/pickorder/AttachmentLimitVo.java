/*
 * Minimum and maximum attachment limits; either may be null.
 */
package com.ixvoro.android.zsww.usualbiz.model.pickorder;

public class AttachmentLimitVo {
    /**
     * 最大
     */
    public Integer max;
    /**
     *  最小
     */
    public Integer min;
}
