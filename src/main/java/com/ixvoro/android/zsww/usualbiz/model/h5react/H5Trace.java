/*
 * Trace view request: order code, default tab index and whether to show a sign button.
 */
package com.ixvoro.android.zsww.usualbiz.model.h5react;

/**
 * Description: 轨迹的实体类
 */

public class H5Trace {
    public String code;
    public Integer defaultTabIndex;	    //默认条目的索引
    public Boolean showSignButton;		//是否显示签收按钮
}
