/*
 * Bundles one site schedule with its list of frequencies; either may be null.
 */
package com.ixvoro.android.zsww.usualbiz.model.siteJob;

import java.util.List;

public class SiteScheduleWithFrequencyVo {

    public ScheculeInOperationDay siteSchedule;
    public List<FrequencyVo> frequencyList;

}
