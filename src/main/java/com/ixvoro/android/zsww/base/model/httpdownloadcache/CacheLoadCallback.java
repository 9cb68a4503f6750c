/*
 * Abstract listener for cache download outcomes; subclasses implement the size-limit, failure and
 * success handlers, each receiving the caller's tag, source, key and url.
 */
package com.ixvoro.android.zsww.base.model.httpdownloadcache;

import com.ixvoro.android.zsww.base.media.HttpDownLoadCache;

import java.io.IOException;

public abstract class CacheLoadCallback {
    /**
     * Holds the placeholder "notDefine" until a caller assigns the real URL; the handlers also
     * receive url separately.
     */
    public String url="notDefine";

    /**
     * 超过限制大小
     */
    public abstract void cacheSizeReached(Object tag, String from, String key, String url, HttpDownLoadCache.CacheLoadFrom dest) throws IOException;

    /**
     * 下载失败
     */
    public abstract void loadError(Object tag, String from, String key, String url);

    /**
     * 下载成功
     */
    public abstract void loadSuccess(Object tag, String from, String key, String url, HttpDownLoadCache.CacheLoadFrom dest);
}
