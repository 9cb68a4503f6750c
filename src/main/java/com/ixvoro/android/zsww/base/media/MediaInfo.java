/*
 * Holds one media item's description in public fields. The three-argument constructor describes a
 * local file with its date. The two-argument constructor describes a remote URL and marks it as
 * caching.
 */
package com.ixvoro.android.zsww.base.media;

import java.util.Date;

public class MediaInfo {
    /**
     * ComboxMediaView compares incoming type strings against these two values.
     */
    public final static String MEDIA_TYPE_PICTURE="image";
    public final static String MEDIA_TYPE_VIDEO="video";

    public String url;
    public String cacheKey;
    public String mediaType;
    public String filePath;
    public boolean isSelected;
    public Date dateAdded;
    public boolean isViewUpdated;
    public CacheState state;
    public enum CacheState{
        idle,
        caching,
        successful,
        failed,
    }
    public MediaInfo(){

    }
    public MediaInfo(String mediaType,String filePath,Date dateAdded){
        this.mediaType=mediaType;
        this.filePath=filePath;
        this.dateAdded=dateAdded;
    }
    public MediaInfo(String mediaType,String url){
        this.mediaType=mediaType;
        this.url=url;
        this.state=CacheState.caching;
    }
}
