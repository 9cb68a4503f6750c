/*
 * Per-order scan prompt data keyed by code. ScanSoundPlayer compares code with the main order code
 * of a scan, plays the unfinished sound when transOrderUnFinishInfo is set, and plays the
 * special-service sound when tagVoiceCode is set.
 */
package com.ixvoro.android.zsww.base.model.scan;

import com.ixvoro.android.zsww.base.model.HomeServiceInfo;
import com.ixvoro.android.zsww.base.model.PodForAndroid;
import com.ixvoro.android.zsww.base.model.sop.SopProcessVo;

import java.util.List;

public class ScanVoice {
    public String code;
    public String tagVoiceCode;
    public String tagVoiceValue;
    public Boolean isPayFreightFee;
    public PodForAndroid podInfo;
    public HomeServiceInfo homeServiceInfo;
    public Boolean hasCRMComplainOrder;
    public String transOrderUnFinishInfo;
    public List<SopProcessVo> sopMatchProcessVoList;
    public String manbangWaitAcceptMsg;

}
