/*
 * Data holder for one link of a network product, grouping the services offered at that link in
 * networkServiceList.
 */
package com.ixvoro.android.zsww.usualbiz.model.privatenet;

import com.ixvoro.android.zsww.base.model.AbstractBo;

import java.util.List;

/**
 * 环节信息
 */
public class NetworkProductVisibilityLinkVo extends AbstractBo {
    public Long linkId;
    public String linkName;
    public List<NetworkProductVisibilityServiceVo> networkServiceList;
}
