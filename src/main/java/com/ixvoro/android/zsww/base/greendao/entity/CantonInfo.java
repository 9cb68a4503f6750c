package com.ixvoro.android.zsww.base.greendao.entity;

/**
 * One administrative region of CANTON_INFO; treePath and namePath hold its ancestry.
 */
public class CantonInfo {
    public Long id;
    public String name;
    public String namePath;
    public String treePath;
    public Long parentId;
    public String code;
    /**
     * Change type from the sync (INSERT, UPDATE or DELETE); read by saveChange, not stored.
     */
    public String operateType;

    public CantonInfo() {
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNamePath() {
        return namePath;
    }

    public void setNamePath(String namePath) {
        this.namePath = namePath;
    }

    public String getTreePath() {
        return treePath;
    }

    public void setTreePath(String treePath) {
        this.treePath = treePath;
    }

    public Long getParentId() {
        return parentId;
    }

    public void setParentId(Long parentId) {
        this.parentId = parentId;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    /**
     * The name, as the region picker's wheels show each entry.
     */
    @Override
    public String toString() {
        return name;
    }
}
