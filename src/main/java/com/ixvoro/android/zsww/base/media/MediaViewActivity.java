/*
 * Shows a swipeable full-screen pager of images and videos that arrive as JSON in the launching
 * bundle. Any item without a local file is fetched through an HttpDownLoadCache, and the user can
 * copy the current item into the public picture or camera folder. onReceiveBundle must run after
 * onCreate because it uses viewPager; it parses the list and calls prepareMedia, which starts
 * downloads, builds a MediaDisplayAdapter and selects the start page. The cache callbacks write
 * results back into each MediaInfo and call updateView, which rebuilds the pages and refreshes the
 * counter. On back, the current list is returned as JSON in the result intent.
 */
package com.ixvoro.android.zsww.base.media;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.ixvoro.android.zsww.base.widget.imagegallery.HackyViewPager;

import androidx.annotation.Nullable;

import com.ixvoro.android.androidlibs.common.view.ToastUtil;
import com.ixvoro.android.v5.v5comm.FileUtils;
import com.ixvoro.android.v5.v5comm.ImageUtils;
import com.ixvoro.android.v5.v5comm.JsonUtils;
import com.ixvoro.android.v5.v5comm.UiUtils;
import com.ixvoro.android.zsww.base.BaseContext;
import com.ixvoro.android.zsww.base.R;
import com.ixvoro.android.zsww.base.model.httpdownloadcache.CacheLoadCallback;
import com.ixvoro.android.zsww.base.model.httpdownloadcache.HttpDownloadCacheInfo;
import com.ixvoro.android.zsww.base.view.BaseActivity;
import com.fasterxml.jackson.core.type.TypeReference;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.ixvoro.android.zsww.base.utils.V5JsonUtils;

public class MediaViewActivity extends BaseActivity {

    /**
     * Bundle keys read in onReceiveBundle: DATA_PIC holds a JSON array of MediaInfo, PIC_POSITION
     * the start index, and OPTION_AUTO_PLAY_VIDEO whether video pages resume playing after a swipe
     * settles (true when the key is missing).
     */
    public static String DATA_PIC = "data_pic";
    public static String PIC_POSITION = "pic_position";
    public static String OPTION_AUTO_PLAY_VIDEO = "auto_play_video";
    HackyViewPager viewPager;
    TextView tvNumber;
    ImageView ivVideoTypeFlag;
    ImageView ivDownload;

    /**
     * Last page index reported by onPageScrolled; the scroll-state handler uses it to look up the
     * video view to pause or resume.
     */
    private int currentPagePosition;
    /**
     * 初始显示位置
     **/
    private int position = 0;
    /**
     * Items as parsed from the bundle; removals made here by the item click listener or deleteItem
     * are what onBackPressed hands back to the caller.
     */
    private List<MediaInfo> mList;
    private boolean autoPlayVideo;//视频是否自动开始播放

    /**
     * Created on the first prepareMedia call and reused by later calls, so the cache directory and
     * callback are set up only once.
     */
    HttpDownLoadCache downLoadCache;
    /**
     * Set once any item has a local file; while false, the pager stays hidden behind a loading
     * indicator until the first cache callback reaches updateView.
     */
    boolean mediaIsReady = false;
    /**
     * Page views keyed by position and shared between the adapter and the scroll listener;
     * instantiateItem returns a stored view instead of building a new one.
     */
    Map<Integer,View> pageViews = new HashMap<>();
    /**
     * Shallow copy of mList given to the adapter; it holds the same MediaInfo objects, so state
     * and filePath written by the download callbacks are seen by the adapter.
     */
    private ArrayList<MediaInfo> mDataSource;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_media_view);
        viewPager = findViewById(R.id.activity_media_view_view_pager);
        tvNumber = findViewById(R.id.activity_media_view_number);
        ivVideoTypeFlag = findViewById(R.id.activity_media_view_video_flag);
        ivDownload = findViewById(R.id.activity_media_view_download);
        ivDownload.setOnClickListener(onClickLister);
        mList = new ArrayList<>();

        // This listener only refreshes the counter, the video flag and the download button;
        // pausing and resuming video is handled by pageChangedListener, added in onReceiveBundle.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                updateMediaInfo(position);
            };
            @Override
            public void onPageScrollStateChanged(int arg0) {
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected String getActivityDesc() {
        return null;
    }

    @Override
    public void onReceiveBundle(Bundle bundle) {
        // Replaces the empty list created in onCreate with the items from the bundle.
        mList = JsonUtils.fromJson(bundle.getString(DATA_PIC), new TypeReference<List<MediaInfo>>() {
        });
        position = bundle.getInt(PIC_POSITION);
        autoPlayVideo = bundle.getBoolean(OPTION_AUTO_PLAY_VIDEO, true);
        viewPager.addOnPageChangeListener(pageChangedListener);
        prepareMedia(mList);
    }
    /**
     * When dragging starts on a video page, playback is paused and the controls are hidden; when
     * scrolling settles, the controls come back and playback resumes if autoPlayVideo is set.
     */
    private ViewPager.OnPageChangeListener pageChangedListener = new ViewPager.OnPageChangeListener() {

    /**
     * 滑动状态改变时
     */
    public void onPageScrollStateChanged(int arg0) {
        // 如果是视频类型，则在这个地方根据滑动状态判断是否可以播放视频
        if(currentPagePosition >= MediaViewActivity.this.mList.size())return;
        if(MediaViewActivity.this.mList.get(currentPagePosition).mediaType.equals
                ("video")) {
            ComboxMediaDetailView v2 = (ComboxMediaDetailView) pageViews.get(currentPagePosition);
            // The page may not be instantiated yet, or may already have been destroyed, so a
            // missing view is ignored.
            if(v2 == null)return;
            if (arg0 == ViewPager.SCROLL_STATE_DRAGGING) {
                v2.pausePlay();
                v2.setControlerBarVisible(false);
            } else if (arg0 == ViewPager.SCROLL_STATE_IDLE) {
                v2.setControlerBarVisible(true);
                if (autoPlayVideo) {
                    v2.resumePlay();
                }
            }
        }
    }

    /**
     * 页面滑动过程中
     */
    public void onPageScrolled(int arg0, float arg1, int arg2) {
        // Tracks the page that ViewPager reports as displayed during the scroll, which is the
        // index the state handler above looks up.
        currentPagePosition = arg0;
    }

    /**
     * 页面选中时
     */
    public void onPageSelected(int arg0) {
    }
};
    /**
     * Items that already have a filePath count as ready. The others are requested from the cache
     * with the MediaInfo itself as the tag, so the callbacks can write filePath and state straight
     * back into the shared object.
     */
    private void prepareMedia(List<MediaInfo> mList) {
        if(downLoadCache == null){
            downLoadCache = new HttpDownLoadCache();
            downLoadCache.cacheSaveDir = new ImageUtils().getCacheDir(mContext);
            downLoadCache.setCallBack(new CacheLoadCallback() {
                @Override
                public void cacheSizeReached(Object tag,String cacheKey,String url,String localFilePath,HttpDownLoadCache.CacheLoadFrom from) throws IOException {
                    MediaInfo mediaInfo = (MediaInfo)tag;
                    mediaInfo.filePath = localFilePath;
                    if (mediaInfo.mediaType.equals("video")) {
                        //检查文件是否损坏，若损坏则再缓冲2M内容往下找
                        if (!isVideoFileValid(localFilePath)) {
                            // Each failed check adds 1024 * 1024 * 2 = 2,097,152 bytes to the
                            // threshold before the next notification.
                            downLoadCache.cacheSizeForNoityfy += 1024*1024*2;
                            return;
                        }
                    }
                    updateView(viewPager,mediaInfo);
                }

                @Override
                public void loadError(Object tag,String cacheKey,String url,String exceptionMessage) {
                    MediaInfo mediaInfo = (MediaInfo)tag;
                    // The failed state makes instantiateItem show the error view when the pages
                    // are rebuilt.
                    mediaInfo.state = MediaInfo.CacheState.failed;
                    updateView(viewPager,mediaInfo);
                }

                @Override
                public void loadSuccess(Object tag,String cacheKey,String url,String localFilePath,HttpDownLoadCache.CacheLoadFrom from) {
                    MediaInfo mediaInfo = (MediaInfo)tag;
                    mediaInfo.filePath = localFilePath;
                    mediaInfo.state = MediaInfo.CacheState.successful;
                    updateView(viewPager,mediaInfo);
                }
            });
        }
        mDataSource = new ArrayList<>();
        for(MediaInfo info:mList){
            mDataSource.add(info);
            if(info.filePath != null){
                mediaIsReady = true;
            }else {
                // 需要下载
                HttpDownloadCacheInfo cacheInfo = new HttpDownloadCacheInfo(info.cacheKey,info.url,info.mediaType);
                cacheInfo.tag = info;
                downLoadCache.getFromCache(cacheInfo);
            }
        }
        // No item had a local file yet, so loading is shown until updateView makes the pager
        // visible.
        if (!mediaIsReady) {
            // 说明所有的文件都没有准备好，需要loading
            showLoading("正在加载数据");
            viewPager.setVisibility(View.GONE);
        }
        // A new adapter is built on every call. instantiateItem reuses any view still stored in
        // pageViews for a position, which is why deleteItem clears pageViews before calling this
        // with more than one item left.
        adapter = new MediaDisplayAdapter(this);
        // Removes the clicked item from mList and passes mList to the adapter; once the list is
        // empty, the activity closes through onBackPressed and returns the empty list.
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(Object item, int position) {
                if(mList.size()>0&&position<=mList.size()) {
                    mList.remove(position);
                    adapter.setData(mList);
                    if (mList.size() == 0) {
                        MediaViewActivity.this.onBackPressed();
                    }
                }
            }
        });
        adapter.setBackItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(Object item, int position) {
                MediaViewActivity.this.onBackPressed();
            }
        });
        // Keeps every page instantiated, so pageViews holds a view for each position and the
        // scroll listener can reach any of them.
        viewPager.setOffscreenPageLimit(mDataSource.size());
        adapter.mList = mDataSource;
        viewPager.setAdapter(adapter);

        // A start position outside the list leaves the pager on its default page, and the counter
        // is not set until a page is selected.
        if(position < mDataSource.size())
        {
            viewPager.setCurrentItem(position);
            updateMediaInfo(position);
        }
    }

    /**
     * Delays the refresh by 200 ms for a video that is still caching and by 1000 ms for a finished
     * video; images and failures refresh at once. The first refresh to run hides the loading
     * indicator and reveals the pager.
     */
    void updateView(ViewPager viewPager, MediaInfo info){
        int delayMill = 0;
        if(info.mediaType.equals("video")){
            if(info.state == MediaInfo.CacheState.caching){
                delayMill = 200;
            }else if(info.state == MediaInfo.CacheState.successful){
                delayMill = 1000;
            }
        }
        viewPager.postDelayed(() -> {
            if(!mediaIsReady){
                mediaIsReady = true;
                dismissLoading();
                viewPager.setVisibility(View.VISIBLE);
            }
            // Because getItemPosition returns POSITION_NONE, this destroys and re-creates the
            // pages, so each one picks up the latest filePath and state.
            adapter.notifyDataSetChanged();
            updateMediaInfo(viewPager.getCurrentItem());
        },delayMill);
    }

    /**
     * Asks for confirmation, showing the 1-based index, then removes the current item and rebuilds
     * through prepareMedia; when items remain, it restarts at page 0 with pageViews cleared so
     * stale views are not reused.
     */
    private void deleteItem() {
        final int cp = viewPager.getCurrentItem();
        UiUtils.showConfirmDialog(mContext, String.format("确定要删除当前项吗(第%d项)", cp + 1),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        mList.remove(cp);
                        if (mList.size() > 0) {
                           MediaViewActivity.this.position = 0;
                           MediaViewActivity.this.pageViews.clear();
                            prepareMedia(mList);
                        } else {
                            prepareMedia(mList);
                        }
                    }
                }, null);
    }

    private MediaDisplayAdapter adapter;

    /**
     * Builds one ComboxMediaDetailView per item and stores it in the activity's pageViews.
     */
    public class MediaDisplayAdapter extends PagerAdapter {

        private Context mContext = null;
        private List<MediaInfo> mList = new ArrayList<>();
        private boolean haveDelete = false;
        private OnItemClickListener listener;
        private OnItemClickListener backListener;
        /**
         * Screen size in pixels, read once at construction through getHandW.
         */
        private int width = 0;
        private int height = 0;

        public MediaDisplayAdapter(Context context){
            this.mContext = context;
            this.getHandW();
        }

        private void getHandW(){
            WindowManager manager = (WindowManager) BaseContext.getContext().getSystemService
                    (Context.WINDOW_SERVICE);
            width = manager.getDefaultDisplay().getWidth();
            height =manager.getDefaultDisplay().getHeight();
        }
        /**
         * Keeps the given list reference and refreshes at once, which rebuilds every page.
         */
        public void setData(List<MediaInfo> list) {
            mList = list;
            this.notifyDataSetChanged();
        }

        public void setOnItemClickListener(OnItemClickListener listener) {
            this.listener = listener;
        }
        public void setBackItemClickListener(OnItemClickListener listener) {
            this.backListener = listener;
        }


        @Override
        public int getCount() {
            return mList.size();
        }

        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            return arg0 == arg1;
        }

        @Override
        public View instantiateItem(ViewGroup container, int position) {
            // Reuses a view already built for this position, for example one kept through
            // setOffscreenPageLimit.
            View tmpView = pageViews.get(position);
            if(tmpView != null){
                return tmpView;
            }
            ComboxMediaDetailView detailView = new ComboxMediaDetailView(container.getContext());
            if(!autoPlayVideo){
                //未自动播放视频时,只显示视频截图
                detailView.vedioOnlyShowThumb = true;
            }
            MediaInfo info = mList.get(position);
            ComboxMediaDetailView.MediaType type = null;
            if(info.mediaType.equals("image")){
                type = ComboxMediaDetailView.MediaType.Image;
            }else if(info.mediaType.equals("video")){
                type = ComboxMediaDetailView.MediaType.Video;
            }
            // 获取到文件信息了
            String localFilePath = info.filePath;
            // With a local file, the view shows it directly; otherwise an idle item shows loading
            // and a failed one shows an error, and any other state sets neither.
            if (localFilePath != null) {
                detailView.setLocalContent(localFilePath, type);
            } else {
                if(info.state == MediaInfo.CacheState.idle){
                    detailView.setLoading();
                }else if(info.state == MediaInfo.CacheState.failed){
                    detailView.setError();
                }
            }
            // Stored before being added so that the scroll listener and later instantiateItem
            // calls find it.
            pageViews.put(position, detailView);
            container.addView(detailView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            return detailView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // The map entry is dropped only if it still points to this object, so a newer view
            // stored for the same position is kept.
            if (pageViews.get(position) == object) {
                pageViews.remove(position);
            }
            container.removeView((View) object);
        }

    }

    public interface OnItemClickListener {
        void onItemClick(Object tag, int position);
    }

    /**
     * Example: position 2 in a list of 5 shows "3/5". The download button appears only for the
     * successful state, so a video that is playable from a partial file cannot be saved yet.
     */
    private void updateMediaInfo(int position) {
        if (mList.size() == 1)
            tvNumber.setVisibility(View.GONE);
        tvNumber.setText((position + 1) + "/" + mList.size());
        MediaInfo info = mList.get(position);
        if (info.mediaType.equals("video"))
            ivVideoTypeFlag.setVisibility(View.VISIBLE);
        else
            ivVideoTypeFlag.setVisibility(View.GONE);
        if(MediaInfo.CacheState.successful.equals(info.state)){
            ivDownload.setVisibility(View.VISIBLE);
        }else{
            ivDownload.setVisibility(View.GONE);
        }
    }

    @Override
    public void onBackPressed() {
        Intent intent = new Intent();
        // The caller receives the possibly shortened list as JSON under the key "data".
        intent.putExtra("data", V5JsonUtils.toJson(mList));
        setResult(Activity.RESULT_OK, intent);
        super.onBackPressed();
    }




    View.OnClickListener onClickLister = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId() == ivDownload.getId()) {
                // 保存
                saveToGallery();
            }
        }
    };

    /**
     * 保存到相册
     */
    private void saveToGallery(){
        // Returns quietly when there is nothing to save; a missing path or file shows a toast
        // instead.
        if (mList == null || mList.size() == 0) {
            return;
        }
        int currentPosition = viewPager.getCurrentItem();
        MediaInfo mediaInfo = mList.get(currentPosition);
        if (mediaInfo == null || mediaInfo.filePath == null) {
            ToastUtil.showShortToast(mContext,"文件不存在");
            return;
        }
        File photoFile = new File(mediaInfo.filePath);
        if (!photoFile.exists()) {
            ToastUtil.showShortToast(mContext,"文件不存在");
            return;
        }
        boolean succeed = false;
        String savePath;
        // Images go to the public Pictures folder and videos to DCIM/Camera; any other type stops
        // with a toast.
        if (mediaInfo.mediaType.equals("image")) {
            savePath = Environment.getExternalStoragePublicDirectory(
                    Environment.DIRECTORY_PICTURES).getAbsolutePath();
        } else if (mediaInfo.mediaType.equals("video")) {
            savePath = Environment.getExternalStoragePublicDirectory(
                    Environment.DIRECTORY_DCIM).getAbsolutePath() + "/Camera";
        } else {
            ToastUtil.showShortToast(mContext,"不支持的文件类型");
            return;
        }

        String ext = MediaSelector.getExtensionFileNameForMediaFile(mediaInfo.filePath, mediaInfo.mediaType);
        // The new name is the type prefix (IMG_ or VID_), the current time as yyyyMMdd_HHmmss, and
        // the extension from MediaSelector.
        String newFileName = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        if (mediaInfo.mediaType.equals("image")) {
            newFileName = "IMG_" + newFileName + "." + ext;
        } else if (mediaInfo.mediaType.equals("video")) {
            newFileName = "VID_" + newFileName + "." + ext;
        } else {
            ToastUtil.showShortToast(mContext,"不支持的文件类型");
            return;
        }

        String targetFilePath = savePath + File.separator + newFileName;
        FileUtils.copyFile(mediaInfo.filePath, targetFilePath);
        File targetFile = new File(targetFilePath);
        // Success is judged only by whether the target file exists after the copy.
        if (targetFile.exists()) {
            succeed = true;
        }

        if (succeed) {
            // 刷新相册显示内容
            sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(targetFile)));
            ToastUtil.showShortToast(mContext,"已保存到相册");
        } else {
            ToastUtil.showShortToast(mContext,"保存失败");
        }
    }

    /**
     * A file counts as playable when the retriever can read both a duration and a video width from
     * it. Any exception means false, and the retriever is released in every case.
     */
    private boolean isVideoFileValid(String mediaFile) throws IOException {

        boolean isValid = false;
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(mediaFile);
            String duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            String videoWidth = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
            isValid = (duration != null && videoWidth != null);
        } catch (Exception e) {
            isValid = false;
        } finally {
            retriever.release();
        }
        return isValid;
    }
}
