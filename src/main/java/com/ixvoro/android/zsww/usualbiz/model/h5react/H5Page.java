/*
 * Names a page to open plus its parameter string; the sole constructor takes both values together.
 */
package com.ixvoro.android.zsww.usualbiz.model.h5react;

/**
 * Description: 和h5交互的跳转页面实体类
 */

public class H5Page {
    public String pageName; //页面名称
    public String parameter; //跳转所需要的参数

    public H5Page(String pageName, String parameter) {
        this.pageName = pageName;
        this.parameter = parameter;
    }
}
