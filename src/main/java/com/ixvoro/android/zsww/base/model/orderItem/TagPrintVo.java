/*
 * Groups TagConfigurationVo lists by where the tags apply: app dispatch, acceptance, sub-order
 * operations, transfer-order track search and sub-order added services.
 */
package com.ixvoro.android.zsww.base.model.orderItem;

import java.util.List;

public class TagPrintVo {
    public List<TagConfigurationVo> appDispatchTag;
    public List<TagConfigurationVo> acceptTag;
    public List<TagConfigurationVo> subOrderOperationTag;
    public List<TagConfigurationVo> transOrderTrackSearchTag;
    public List<TagConfigurationVo> subOrderAddedServiceTag;
}
