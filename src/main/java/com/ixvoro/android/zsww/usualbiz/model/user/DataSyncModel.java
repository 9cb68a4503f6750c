/*
 * Generic sync payload made of a list of T items, plus the maximum version and a list of class
 * names.
 */
package com.ixvoro.android.zsww.usualbiz.model.user;

import java.util.List;

public class DataSyncModel<T> {

    public Long maxVersiong;
    public List<String> classNameList;

    public List<T> syncData;
}
