/*
 * Mutable holder pairing the start and end Date of a range.
 */
package com.ixvoro.android.zsww.base.biz;

import java.util.Date;


public class  DateSelectRange {
    public Date rangeStart;
    public Date rangeEnd;
}
