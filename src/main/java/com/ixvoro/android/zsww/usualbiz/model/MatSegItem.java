/*
 * Pairs a stored CodeInfo entity with an int count that starts at 0.
 */
package com.ixvoro.android.zsww.usualbiz.model;

import com.ixvoro.android.zsww.base.greendao.entity.CodeInfo;

/**
 * Description: 材料扫描 所有件
 */

public class MatSegItem {
    public CodeInfo codeInfo;
    public int count;
}
