/*
 * Data holder for one media group: a name, initial and required flags, a detail type id, a remark
 * and picture paths.
 */
package com.ixvoro.android.zsww.usualbiz.model.problem;

import java.util.List;

public class MediaGroupItemModel {
    public String name;
    public boolean isInit;
    public boolean isRequired;
    public Long detailTypeValueId;
    public String remark;
    public List<String> picturePath;
}
