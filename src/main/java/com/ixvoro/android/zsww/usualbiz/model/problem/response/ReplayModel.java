/*
 * Holds a site string, a remark and a Date time.
 */
package com.ixvoro.android.zsww.usualbiz.model.problem.response;

import java.util.Date;

public class ReplayModel {
    public String site;
    public String reMark;
    public Date time;
}
