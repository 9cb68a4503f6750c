/*
 * Query object for frequencies, filtering by rate, planned departure time, site id and hub id.
 */
package com.ixvoro.android.zsww.usualbiz.model.siteJob;

import java.util.Date;

public class FrequencyJobTypeSo {

    //1配班是大于等于2 2调班是大于等于1
    public String frequencyRateDispatch;
    //计划出发时间
    public Date dispatchingDate;
    //网点id
    public Long siteId;
    //集团点ID
    public Long hubId;

}
