package com.ixvoro.android.zsww.usualbiz.model.reportquerybiz;

/** 操作类型
 */
public enum OperateType {
    /**
     * AbstractBo.operateType is not set to NONE by default. It starts null.
     */
    NONE, // 没有操作
    UPDATE, // 更改
    DELETE, // 删除
    SEARCH, // 搜索
    INSERT; // 新增
}
