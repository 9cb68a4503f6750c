/*
 * Generic response wrapper: code, isSuccess flag, message, msgs, and either one vo or a voList.
 */
package com.ixvoro.android.zsww.base.model;

import java.util.List;

public class BaseResModel2<T> {

    public int code;
    public boolean isSuccess;
    public String message;
    public List<String> msgs;
    public T vo;
    public List<T> voList;
}
