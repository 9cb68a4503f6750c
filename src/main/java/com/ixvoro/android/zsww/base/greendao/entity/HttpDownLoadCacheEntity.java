/*
 * Plain data holder for one cached download row. Its public fields have matching getters and
 * setters that copy values without checks, and HttpDownLoadCacheEntityDao reads and writes them
 * column by column.
 */
package com.ixvoro.android.zsww.base.greendao.entity;

import java.util.Date;

/**
 * One downloaded file kept in the local cache, found again by its url or key.
 */
public class HttpDownLoadCacheEntity {
    /**
     * A null id lets the DAO insert a new row and then write the assigned row id back here.
     */
    public Long id;
    public String key;
    public String url;
    public String fileName;
    public String fileType;
    public String filePath;
    /**
     * The DAO stores this as epoch milliseconds; a null time stays NULL in the column and comes
     * back null.
     */
    public Date createTime;

    public HttpDownLoadCacheEntity() {
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getFileType() {
        return fileType;
    }

    public void setFileType(String fileType) {
        this.fileType = fileType;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public Date getCreateTime() {
        return createTime;
    }

    public void setCreateTime(Date createTime) {
        this.createTime = createTime;
    }
}
