/*
 * Leaner response wrapper: message, success flag, one vo or a voList; it has no code.
 */
package com.ixvoro.android.zsww.base.model;

import java.util.List;

public class BaseResModel3<T> {

    public String message;
    public boolean success;
    public T vo;
    public List<T> voList;

}
