/*
 * Parameter bundle for one cache download task; the constructor sets key, url and extension,
 * leaving tag null and cachedSize zero.
 */
package com.ixvoro.android.zsww.base.model.httpdownloadcache;

/**
 * 封装cacheloader下载任务参数
 */
public class HttpDownloadCacheInfo {
    /**
     * 文件key
     */
    public String key;
    /**
     * 扩展名
     */
    public String extFile;
    /**
     * 远程下载地址
     */
    public String url;
    /**
     * 自定义标志
     */
    public Object tag;
    public int cachedSize;

    /**
     * Arguments come as key, url, then extension, which is not the field order above, so check the
     * order at call sites.
     */
    public HttpDownloadCacheInfo(String key, String url, String extFile) {
        this.key = key;
        this.url = url;
        this.extFile = extFile;
    }

}
