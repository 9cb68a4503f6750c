/*
 * Generic envelope for events between the app and the web page: a typed payload plus event name,
 * action, outcome flags and whether the action is supported.
 */
package com.ixvoro.android.zsww.usualbiz.model.h5react;

/**
 * Description: h5的事件基础数据类
 */

public class H5ReactEvent<T> {
    public Boolean success;      //判断是否成功打开
    public T data;             //数据
    public Boolean isCanceled;        //是否是主动取消的
    public String eventName;     //事件名
    public String action;
    /**
     * Defaults to true unless the three-argument constructor passes another value.
     */
    public Boolean actionSupported = true;

    public H5ReactEvent() {
    }

    public H5ReactEvent(String eventName, String action) {
        this.eventName = eventName;
        this.action = action;
    }

    public H5ReactEvent(String eventName, String action, Boolean actionSupported) {
        this.eventName = eventName;
        this.action = action;
        this.actionSupported = actionSupported;
    }
}
