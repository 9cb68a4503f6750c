package com.ixvoro.android.zsww.usualbiz.model.todo;

import java.util.List;

/**
 * Wraps the to-do counts per type; the list may be null or empty.
 */
public class ToDoCntSo {

    public List<ToDoCntInfo> todoTypeVoList;

}
