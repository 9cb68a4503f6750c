/*
 * A mutable holder of one row: an optional id, two key strings, two value strings and a creation
 * time, each reachable as a public field or through an unchecked getter and setter.
 */
package com.ixvoro.android.zsww.base.greendao.entity;

import java.util.Date;

/**
 * One row of SIMPLE_KEY_VALUE_ENTITY: a value pair kept under a key pair, with its creation time.
 */
public class SimpleKeyValueEntity {
    public Long id;
    public String key1;
    public String key2;
    public String value1;
    public String value2;
    /**
     * Stored by reference; nothing here sets it, so it stays null until a caller does.
     */
    public Date createTime;

    /**
     * Leaves all six fields null.
     */
    public SimpleKeyValueEntity() {
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getKey1() {
        return key1;
    }

    public void setKey1(String key1) {
        this.key1 = key1;
    }

    public String getKey2() {
        return key2;
    }

    public void setKey2(String key2) {
        this.key2 = key2;
    }

    public String getValue1() {
        return value1;
    }

    public void setValue1(String value1) {
        this.value1 = value1;
    }

    public String getValue2() {
        return value2;
    }

    public void setValue2(String value2) {
        this.value2 = value2;
    }

    public Date getCreateTime() {
        return createTime;
    }

    public void setCreateTime(Date createTime) {
        this.createTime = createTime;
    }
}
