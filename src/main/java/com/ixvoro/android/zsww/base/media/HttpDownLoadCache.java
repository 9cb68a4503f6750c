/*
 * Downloads remote media into a local directory and records each file in a database, so that later
 * requests for the same key or URL are served from disk. getFromCache checks the database first. A
 * hit whose file still exists is reported as a success at once. A row whose file is gone is
 * deleted. Otherwise a named download job is queued. Each job makes an asynchronous OkHttp
 * request, streams the body to a file, inserts a row and reports through the callback. Every path
 * that reports a result calls commitOne on the queue first.
 */
package com.ixvoro.android.zsww.base.media;

import android.text.TextUtils;

import com.ixvoro.android.androidlibs.common.security.SecurityUtil;
import com.ixvoro.android.zsww.base.greendao.entity.HttpDownLoadCacheEntity;
import com.ixvoro.android.zsww.base.greendao.service.HttpDownLoadCacheDbService;
import com.ixvoro.android.zsww.base.model.httpdownloadcache.CacheLoadCallback;
import com.ixvoro.android.zsww.base.model.httpdownloadcache.HttpDownloadCacheInfo;
import com.ixvoro.android.zsww.base.service.ApiUtils;
import com.ixvoro.android.zsww.base.utils.taskqueue2.TaskQueue2;
import com.ixvoro.android.zsww.base.utils.taskqueue2.TaskQueueKotlinCoroutine;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import androidx.annotation.NonNull;

public class HttpDownLoadCache {
    private CacheLoadCallback mCallBack;
    /**
     * This is 1024 * 1024 * 2 = 2,097,152 bytes; cacheSizeReached fires once a download has
     * written at least this much, while it is still in progress.
     */
    int cacheSizeForNoityfy=1024*1024*2;
    public void setCallBack(CacheLoadCallback callBack){
        this.mCallBack=callBack;
    }

    HttpDownLoadCacheDbService dbService;
    public HttpDownLoadCache(){
        taskQueue.setBusyStrategy(TaskQueueKotlinCoroutine.BusyStrategy.Append);
        dbService=new HttpDownLoadCacheDbService();
    }
    public String cacheSaveDir;
    private void createDownloadTask(HttpDownloadCacheInfo  info) {
        // The job name is the duplicate check. Two requests with the same key, or the same URL
        // when the key is empty, produce a single queued download while the first one is still
        // queued.
        String taskName = String.format("下载%s", TextUtils.isEmpty(info.key) ? info.url : info.key);
        if(!taskQueue.hasTask(taskName))
            taskQueue.addJob2Pool(taskName, false, info ,item -> {
                HttpDownloadCacheInfo cacheInfo =(HttpDownloadCacheInfo)item.arg;
                downloadInQueue(cacheInfo);
            });
        taskQueue.start();
    }
    List<String> urlList=new ArrayList<>();
    TaskQueue2 taskQueue =new TaskQueue2();
    public void getFromCache(HttpDownloadCacheInfo info) {
        // A missing cacheSaveDir is only logged, and the lookup goes on.
        if (cacheSaveDir == null) {
            try {
                throw new Exception("cacheSavedDir not set");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        HttpDownLoadCacheEntity entity = dbService.getForKeyOrUrl(info.key, info.url);
        if (entity != null) {
            // A row whose file was removed from disk is dropped and the file is downloaded again,
            // so stale rows never count as hits.
            if (new File(entity.filePath).exists()){
                if(mCallBack!=null){
                    mCallBack.loadSuccess(info.tag,entity.key,entity.url,entity.filePath, CacheLoadFrom.fromCache);
                }
            }else{
                dbService.deleteByKey(entity.key);
                createDownloadTask(info);
            }

        }else {
            createDownloadTask(info);
        }
    }

    public enum CacheLoadFrom {
        fromCache,
        fromUrl
    }
    private void downloadInQueue(HttpDownloadCacheInfo cacheInfo){
        // When there is no key, one is derived from the URL with SecurityUtil.encrypt. It is then
        // used in both the file name and the database row.
        if(TextUtils.isEmpty(cacheInfo.key))
            cacheInfo.key=SecurityUtil.encrypt(cacheInfo.url);
        String url=cacheInfo.url;
        Request request = new Request.Builder().url(url).build();
        OkHttpClient client= ApiUtils.getClient();
        Callback responseCallback = new Callback() {
            @Override
            public void onFailure(@NonNull Call call, @NonNull IOException e) {
                taskQueue.commitOne();
                if (mCallBack != null) {
                    mCallBack.loadError(cacheInfo.tag,cacheInfo.key,url, String.format("获取数据出错：%s", e.getMessage()));
                }
            }
            @Override
            public void onResponse(@NonNull Call call, @NonNull Response response) throws IOException {
                if (!response.isSuccessful()) {
                    taskQueue.commitOne();
                    if (mCallBack != null) {
                        mCallBack.loadError(cacheInfo.tag, cacheInfo.key, url, String.format("加载出错，服务端返回%s", response.code()));
                    }
                    return;
                }
                // The extension follows an exact Content-Type match, so "image/png" gives ".png".
                // A missing header becomes "unkown" and falls to the else branch. That branch
                // gives ".mp4" if extFile is "mp4" in any case, and ".file" otherwise.
                String contentType= response.header( "Content-Type","unkown");
                String ext=".mp4";
                if(contentType.equals("video/mp4"))ext=".mp4";
                else if(contentType.equals("image/jpeg"))ext=".jpg";
                else if(contentType.equals("image/png"))ext=".png";
                else {
                    if(!TextUtils.isEmpty(cacheInfo.extFile)&&cacheInfo.extFile.toLowerCase().equals("mp4")){
                        ext=".mp4";
                    }else{
                        ext=".file";
                    }
                }
                // For example, key "abc" with an image/png response gives Cache-abc.png inside
                // cacheSaveDir.
                String fileName=String.format("Cache-%s%s",cacheInfo.key,ext);

                String filePath=String.format("%s/%s",cacheSaveDir,fileName);
                int totalBytesRead = 0;
                try (InputStream is = response.body().byteStream();
                     FileOutputStream os = new FileOutputStream(filePath)) {
                byte[] buffer = new byte[1024];
                int bytesRead;
                while ((bytesRead = is.read(buffer)) != -1) {
                    os.write(buffer, 0, bytesRead);
                    totalBytesRead += bytesRead;
                    // The size callback fires only while cachedSize is still 0. Setting cachedSize
                    // to the bytes written so far stops it from firing again, for example at
                    // 2,097,152 bytes or just past that.
                    if(cacheInfo.cachedSize==0&&totalBytesRead>=cacheSizeForNoityfy){
                        cacheInfo.cachedSize=totalBytesRead;
                        if(mCallBack!=null){
                            mCallBack.cacheSizeReached(cacheInfo.tag, cacheInfo.key, url, filePath,CacheLoadFrom.fromCache);
                        }
                    }
                }
                } catch (IOException e) {
                    taskQueue.commitOne();
                    if (mCallBack != null) {
                        mCallBack.loadError(cacheInfo.tag, cacheInfo.key, url, String.format("获取数据出错：%s", e.getMessage()));
                    }
                    return;
                }
                String fileType= MediaSelector.getMediaTypeFromFileName(fileName);
                HttpDownLoadCacheEntity entity=new HttpDownLoadCacheEntity();
                entity.createTime=new Date();
                entity.fileName=fileName;
                entity.fileType=fileType;
                entity.filePath=filePath;
                entity.url=url;
                entity.key=cacheInfo.key;
                // The row is inserted only after the whole body has been written, so a lookup
                // never treats a partial download as cached.
                dbService.insert(entity);
                taskQueue.commitOne();
                if(mCallBack!=null){
                    mCallBack.loadSuccess(cacheInfo.tag, cacheInfo.key, url, filePath,CacheLoadFrom.fromCache);
                }
            }
        };
        Call call = client.newCall(request);
        call.enqueue(responseCallback);
    }

}
