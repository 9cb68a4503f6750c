/*
 * Plain data holder for one picture group: a typed value id, name, picture paths, remark and two
 * flags.
 */
package com.ixvoro.android.zsww.usualbiz.model.problem;

import java.util.List;

public class PictureGroupItemModel {
    public Long detailTypeValueId;
    public String name;
    public List<String> picturePath;
    public String remark;
    public boolean isRequired;
    public boolean isInit;
}
