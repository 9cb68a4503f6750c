/*
 * Lists images and videos from MediaStore that are larger than a size threshold and whose path
 * contains DCIM or Pictures, newest first, as MediaInfo items. query runs this lookup with fixed
 * limits and stores the result in dataSource. getMedia then returns pages of that list. query must
 * run before getMedia, because dataSource is unset until then.
 */
package com.ixvoro.android.zsww.base.media;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

public class MediaChooser {
    /**
     * minVideoSize limits images as well as videos; maxPic and maxVideo cap the number of rows
     * read from each cursor.
     */
    private List<MediaInfo> queryMedia(Context context,boolean queryImage, boolean queryVideo,int maxPic,int maxVideo, int minVideoSize){
        List<MediaInfo> mediaFiles = new ArrayList<>();
        ContentResolver contentResolver = context.getContentResolver();
        List<String> pathCouldMedia= Arrays.asList("DCIM","Pictures");
        if(queryImage){
            Uri imageUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
            String[] imageProjection = {
                    MediaStore.Images.Media.DATA,
                    MediaStore.Images.Media.DATE_ADDED,
                    MediaStore.Images.Media.SIZE};
            // Combined with the path filter, this builds a selection such as "_size > 51200 and
            // (_data like '%DCIM%' or _data like '%Pictures%')". The doubled %% in the format
            // string produce the literal SQL wildcards.
            String imageSelection = String.format("%s > %d", MediaStore.Images.Media.SIZE,minVideoSize);
            StringBuilder pathSelection=new StringBuilder();
            for(String path:pathCouldMedia){
                pathSelection.append(String.format("%s like '%%%s%%' or ",MediaStore.Images.Media.DATA,path));
            }
            // This removes the four characters of the trailing " or " left by the loop.
            pathSelection.delete(pathSelection.length()-4,pathSelection.length());
            imageSelection+=(" and ("+pathSelection.toString()+")");

            Cursor imageCursor = contentResolver.query(imageUri, imageProjection, imageSelection, null,
                    MediaStore.Images.Media.DATE_ADDED + " DESC");
            if (imageCursor != null && imageCursor.moveToFirst()) {
                int pathColumn = imageCursor.getColumnIndex(MediaStore.Images.Media.DATA);
                int dateAddedColumn = imageCursor.getColumnIndex(MediaStore.Images.Media.DATE_ADDED);
                int index=0;
                do {
                    String path = imageCursor.getString(pathColumn);
                    long dateAddedSeconds = imageCursor.getLong(dateAddedColumn);
                    // DATE_ADDED is in seconds, and Date expects milliseconds, hence the factor of
                    // 1000.
                    Date dateAdded = new Date(dateAddedSeconds*1000);
                    MediaInfo mpic=new MediaInfo(MediaInfo.MEDIA_TYPE_PICTURE,path,dateAdded);
                    mediaFiles.add(mpic);
                    index++;
                } while (index<=maxPic&&imageCursor.moveToNext());
                imageCursor.close();
            }
        }
        if(queryVideo){
            Uri videoUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
            String[] videoProjection = {
                    MediaStore.Video.Media.DATA,
                    MediaStore.Video.Media.DATE_ADDED,
                    MediaStore.Images.Media.SIZE
            };
            String videoSelection = String.format("%s > %d", MediaStore.Video.Media.SIZE,minVideoSize);
            StringBuilder pathSelection=new StringBuilder();
            for(String path:pathCouldMedia){
                pathSelection.append(String.format("%s like '%%%s%%' or ",MediaStore.Video.Media.DATA,path));
            }
            pathSelection.delete(pathSelection.length()-4,pathSelection.length());
            videoSelection+=(" and ("+pathSelection.toString()+")");

            Cursor videoCursor = contentResolver.query(videoUri, videoProjection, videoSelection, null,
                    MediaStore.Video.Media.DATE_ADDED + " DESC");
            if (videoCursor != null && videoCursor.moveToFirst()) {
                int pathColumn = videoCursor.getColumnIndex(MediaStore.Video.Media.DATA);
                int dateAddedColumn = videoCursor.getColumnIndex(MediaStore.Video.Media.DATE_ADDED);
                int index=0;
                do {
                    String path = videoCursor.getString(pathColumn);
                    long dateAddedSeconds = videoCursor.getLong(dateAddedColumn);
                    Date dateAdded = new Date(dateAddedSeconds*1000);

                    MediaInfo mpic=new MediaInfo(MediaInfo.MEDIA_TYPE_VIDEO,path,dateAdded);
                    mediaFiles.add(mpic);
                    index++;
                } while (index<=maxVideo&&videoCursor.moveToNext());
                videoCursor.close();
            }
        }
        return  mediaFiles;
    }

    public List<MediaInfo> dataSource;
    /**
     * Pages are numbered from 0. With 25 items and a pageSize of 10, page 2 returns items 20 to
     * 24, and page 3 starts past the end, is clamped to 25 and returns an empty list.
     */
    public List<MediaInfo> getMedia(int page,int pageSize){
        List<MediaInfo> dataSlice = new ArrayList<>();
        int startIndex = page * pageSize;
        if (startIndex > dataSource.size() - 1) startIndex = dataSource.size();
        int endIndex = startIndex + pageSize;
        if (endIndex > dataSource.size()) endIndex = dataSource.size();
        for (int i = startIndex; i < endIndex; i++) {
            dataSlice.add(dataSource.get(i));
        }
        return dataSlice;
    }
    public void query(Context context,boolean queryImage, boolean queryVideo){
        // The fixed limits are up to 500 images, up to 100 videos, and a minimum size of 50 * 1024
        // = 51,200 bytes.
        List<MediaInfo> mediaFiles= queryMedia(context,queryImage,queryVideo,500,100, 50*1024);
        // Each cursor was sorted on its own, so this merges images and videos into one
        // newest-first list. On API levels below N, List.sort is unavailable, and all images stay
        // ahead of all videos.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            mediaFiles.sort((a, b) -> b.dateAdded.compareTo(a.dateAdded));
        }
        this.dataSource=mediaFiles;
    }
}
