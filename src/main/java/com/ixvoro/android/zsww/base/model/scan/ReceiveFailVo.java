/*
 * Records a failed receipt: its code, send site code and update time.
 */
package com.ixvoro.android.zsww.base.model.scan;

import java.util.Date;

public class ReceiveFailVo {

    public String sendSiteCode;
    public String code;
    public Date updatedTime;
}
