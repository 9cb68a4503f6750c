/*
 * Holds the parent id for a region selection.
 */
package com.ixvoro.android.zsww.usualbiz.model.h5react;

/**
 * Description: 选择地区的实体类
 */

public class H5Canton {
    public Long parentId;
}
