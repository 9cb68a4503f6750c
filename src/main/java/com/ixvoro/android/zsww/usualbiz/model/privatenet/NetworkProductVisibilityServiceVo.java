/*
 * Data holder for one service within a link: its current id, name, type and code, a prior id, name
 * and code in the old fields, and selection and display fields. Added services nest as further
 * instances of this class, and the chosen SOP entries are held both as ids and names and as full
 * NetworkSopVo objects.
 */
package com.ixvoro.android.zsww.usualbiz.model.privatenet;

import com.ixvoro.android.zsww.base.model.AbstractBo;
import com.ixvoro.android.zsww.base.model.sop.NetworkSopVo;

import java.util.List;

/**
 * 服务信息
 */
public class NetworkProductVisibilityServiceVo extends AbstractBo {
    public Long linkId;
    public String linkName;
    public Long networkServiceId;
    public String networkServiceName;
    public String networkServiceType;
    public String networkServiceCode;
    public String oldServiceCode;
    public Long oldServiceId;
    public String oldServiceName;


    public Boolean actionSelected;
    public String displayTitle;
    public String type;
    public String orderSupportEdit;
    /**
     * Uses this same class, so added services form nested entries that each may hold their own
     * lists.
     */
    public List<NetworkProductVisibilityServiceVo> addedNetworkServiceVoList;
    public List<Long> networkSopIdList;// networkSopId选中用
    public List<String> networkSopNameList;
    public List<NetworkSopVo> sopVoList;// 显示用
}
