package com.ixvoro.android.zsww.base.greendao.entity;

/**
 * One entry of the CODE_INFO base table: a code and its name (and value) within a type, synced from the server.
 */
public class CodeInfo {
    public Long id;
    public String typeCode;
    public String code;
    public String name;
    public String val;
    /**
     * INSERT, UPDATE or DELETE in a sync change list; not stored.
     */
    public String operateType;

    public CodeInfo() {
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getTypeCode() {
        return typeCode;
    }

    public void setTypeCode(String typeCode) {
        this.typeCode = typeCode;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getVal() {
        return val;
    }

    public void setVal(String val) {
        this.val = val;
    }
}
