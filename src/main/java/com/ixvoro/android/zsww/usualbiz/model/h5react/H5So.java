/*
 * Passes to the web page the process list matched for the current SO change node.
 */
package com.ixvoro.android.zsww.usualbiz.model.h5react;

import com.ixvoro.android.zsww.base.model.sop.SopProcessVo;

import java.util.List;

/**
 * Description:h5与原生交互sop实体类
 */

public class H5So {
    public List<SopProcessVo> sopMatchProcessVoList;   //当前 SoChangeNode 匹配上的流程列表
}
