/*
 * A GridView that keeps a list of media rows (local pictures and videos, remote pictures) followed
 * by an "add" action button row, and shows them through an inner adapter. The host picks, views
 * and deletes items through a delegate. Items come from local paths, which can be scaled or
 * re-encoded on a shared task queue, from web URLs downloaded into a bitmap cache, or from
 * attachments fetched through a download cache. The upload path resizes media, posts it as a
 * multipart form, then loads the attachments the server returns the same way. A prepare overload
 * must run first, because it creates the adapter that every change notifies, and the button is
 * dropped from dataSouce once it grows past maxPicCount.
 */
package com.ixvoro.android.zsww.base.widget.picgalleryselector;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.ixvoro.android.androidlibs.common.view.ToastUtil;
import com.ixvoro.android.v5.v5comm.FileUtils;
import com.ixvoro.android.v5.v5comm.ImageUtils;
import com.ixvoro.android.v5.v5comm.JsonUtils;
import com.ixvoro.android.zsww.base.R;
import com.ixvoro.android.zsww.base.media.ComboxMediaView;
import com.ixvoro.android.zsww.base.media.HttpDownLoadCache;
import com.ixvoro.android.zsww.base.media.MediaInfo;
import com.ixvoro.android.zsww.base.media.MediaSelector;
import com.ixvoro.android.zsww.base.media.VideoEncoder;
import com.ixvoro.android.zsww.base.media.VideoMetaData;
import com.ixvoro.android.zsww.base.model.AttachmentModel;
import com.ixvoro.android.zsww.base.model.BaseResModel;
import com.ixvoro.android.zsww.base.model.httpUpload.HttpUploadCommonField;
import com.ixvoro.android.zsww.base.model.httpUpload.HttpUploadFileField;
import com.ixvoro.android.zsww.base.model.httpdownloadcache.CacheLoadCallback;
import com.ixvoro.android.zsww.base.model.httpdownloadcache.HttpDownloadCacheInfo;
import com.ixvoro.android.zsww.base.model.v5FileUpload.AttachmentFileDesc;
import com.ixvoro.android.zsww.base.model.v5FileUpload.AttachmentInfo;
import com.ixvoro.android.zsww.base.newService.BaseService;
import com.ixvoro.android.zsww.base.newService.attachment.AttachmentService;
import com.ixvoro.android.zsww.base.utils.DensityUtil;
import com.ixvoro.android.zsww.base.utils.HttpImageUtil;
import com.ixvoro.android.zsww.base.utils.HttpUtils;
import com.ixvoro.android.zsww.base.utils.httpupload.HttpRowPostUtil;
import com.ixvoro.android.zsww.base.utils.taskqueue2.TaskItem;
import com.ixvoro.android.zsww.base.utils.taskqueue2.TaskQueue2;
import com.ixvoro.android.zsww.base.utils.taskqueue2.TaskQueueKotlinCoroutine;
import com.fasterxml.jackson.core.type.TypeReference;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.Hashtable;
import java.util.List;
import java.util.UUID;

import okhttp3.Response;

import rx.functions.Action1;

/**
 * Description 相册选择器
 */
public class PictureGallerySelector extends GridView {

    /**
     * Called after the list of rows changes, for example on delete, add, clear, load or when a
     * queue of add jobs finishes.
     */
    public interface PictureChangedListener {
        void onPictureChanged(PictureGallerySelector pictureGallerySelector);
    }
    /**
     * Receives begin, progress and done events from the attachment-loading and upload flows; those
     * flows call it without a null check, so it must be set before they start.
     */
    public interface ListenerNew {
        void OnTaskBegin(PictureGallerySelector pictureGallerySelector);
        void OnProgressUpdate(String message);
        void OnTaskDone(PictureGallerySelector pictureGallerySelector);
    }
    /**
     * pickPicture fires when the action button is tapped, and viewPic when a picture row is
     * tapped, with that row's index and the non-button items.
     */
    public interface PicturePickDelegate {
        void pickPicture(int viewId, int position);
        void viewPic(int position, List<GallerySelectPictureItem> pictures);
    }
    /**
     * Set by every prepare overload; the click listeners call it without a null check.
     */
    private PicturePickDelegate delegate;
    LayoutInflater inflater;
    /**
     * The rows shown by the adapter; pictures are inserted before the single action button, which
     * stays last while present.
     */
    public List<GallerySelectPictureItem> dataSouce;
    /**
     * Keyed by the remote item itself, and filled only for remote items, so a bitmap follows its
     * row when a delete or an insert moves it.
     */
    Hashtable<GallerySelectPictureItem, Bitmap> loadPictureCache;
    public int tag;
    /**
     * The button is removed once dataSouce holds more than this many entries: with 9, eight
     * pictures plus the button make 9 entries, and one more picture makes 10, leaving nine
     * pictures and no button.
     */
    public int maxPicCount = 9;
    public PictureChangedListener listener;
    public ListenerNew listenerNew;
    ImageUtils imageUtl;
    /**
     * Shared by the add, web-load and upload flows; reset and releaseProcess terminate it.
     */
    TaskQueue2 taskQueue;
    /**
     * Filled by the resize jobs of resizeUploadLocalMediaAdd and read by uploadFileInQueue when it
     * builds the form.
     */
    List<MediaInfo> resizedMedia;
    public VideoEncodeUpdateListener videoEncodeUpdateListener;
    public VideoResizeListener videoResizeListener;

    private HttpRowPostUtil httpRowPostUtil;



    /**
     * When true, deleting a row also deletes the file at its picPath from disk.
     */
    public boolean deleteFileWhenDeleteItem;
    public interface VideoResizeListener {
        void onVideoResize(String srcFile, String trsFile);
    }
    public interface VideoEncodeUpdateListener {
        void updateProgress(String message);
    }

    /**
     * Set to true only by the prepare overload that takes width, height and delegate.
     */
    public boolean prepared;
    AttachmentService attachmentService;

    /**
     * Each constructor runs init and then sets a default 93 by 93 item size, which prepare later
     * replaces.
     */
    public PictureGallerySelector(Context context) {
        super(context);
        init(context);
        mItemHeight = 93;
        mItemWidth = 93;
    }

    public PictureGallerySelector(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
        mItemHeight = 93;
        mItemWidth = 93;
    }

    public PictureGallerySelector(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
        mItemHeight = 93;
        mItemWidth = 93;
    }

    public PictureGallerySelector(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
        mItemHeight = 93;
        mItemWidth = 93;
    }

    /**
     * The list starts with one action-button row, so an empty gallery shows only the add button.
     */
    private void init(Context context) {
        dataSouce = new ArrayList<>();
        GallerySelectPictureItem item = new GallerySelectPictureItem();
        item.isActionButton = true;
        item.isLocal = true;
        dataSouce.add(item);
        inflater = LayoutInflater.from(context);
        imageUtl = new ImageUtils();
        taskQueue = new TaskQueue2();
        loadPictureCache = new Hashtable<>();
        mNewDataSource = new ArrayList<>();
        httpRowPostUtil = new HttpRowPostUtil();
        attachmentService = new AttachmentService();

    }

    /**
     * Description 设置图片、页面宽高，委托
     *
     * @param width      图片宽
     * @param height     图片高
     * @param commandDialog 委托
     *
     */
    public void prepare(int width, int height, PicturePickDelegate commandDialog) {
        // Creates a fresh adapter each call; methods that notify the adapter fail until one of the
        // overloads has run.
        this.mItemWidth = width;
        this.mItemHeight = height;
        this.delegate = commandDialog;
        PicAdapter adapter = new PicAdapter();
        this.adapter = adapter;
        this.setAdapter(adapter);
        prepared = true;
    }

    /**
     * Like the first overload but also stores the position handed to pickPicture; it leaves
     * prepared unchanged.
     */
    public void prepare(int width, int height, PicturePickDelegate commandDialog, int position) {
        this.mItemWidth = width;
        this.mItemHeight = height;
        this.delegate = commandDialog;
        PicAdapter adapter = new PicAdapter();
        this.adapter = adapter;
        this.position = position;
        this.setAdapter(adapter);
    }

    public void prepare(WindowManager wm, PicturePickDelegate commandDialog) {
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        // Three items per screen width, less six dips of margin: on a 1080-pixel screen where
        // dip2px returns 3 for one dip, 1080 / 3 - 3 * 6 = 342.
        int itemSize = dm.widthPixels / 3 - DensityUtil.dip2px(getContext(), 1) * 6;
        prepare(itemSize, itemSize, commandDialog);
    }

    /**
     * Passed to pickPicture when the button is tapped; only the second prepare overload sets it,
     * so otherwise it stays 0.
     */
    int position =0;


    /**
     * One view per dataSouce entry; recycled views get their listeners, tags, visibility and
     * layout params reset in getView.
     */
    class PicAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return dataSouce.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the index itself, not the item.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        private OnClickListener pickImageListener = new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the outer position field, not the tapped row.
                delegate.pickPicture(PictureGallerySelector.this.getId(), position);
            }
        };

        private OnClickListener viewPicListener = new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tag is the row index set in getView; because the button is last, that index
                // also fits the list from getPicturesForGalleryView.
                int position = (int) v.getTag();
                List<GallerySelectPictureItem> pictures = getPicturesForGalleryView();
                delegate.viewPic(position, pictures);
            }
        };

        View.OnClickListener adapterClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (view.getId() == R.id.adapter_picture_gallery_item_delete) {
                    // The matching attachment is dropped from mNewDataSource before the row is
                    // removed, and the file is deleted only when deleteFileWhenDeleteItem is set.
                    int position = (int) view.getTag();
                    GallerySelectPictureItem item = dataSouce.get(position);
                    deleteAttachmenFor(item);
                    dataSouce.remove(position);
                    if (item.picPath != null && deleteFileWhenDeleteItem) {
                        if (item.picPath != null) {
                            File files = new File(item.picPath);
                            files.delete();
                            Log.d("PictureGallerySelector", String.format("%s has deleted", item.picPath));
                        }
                    }
                    adapter.notifyDataSetChanged();
                    // Deleting from a full gallery brings the button back: nine pictures with
                    // maxPicCount 9 become eight, and addActionButton appends the button.
                    if (!hasActionButton()) {
                        addActionButton();
                    }
                    if (listener != null) {
                        listener.onPictureChanged(PictureGallerySelector.this);
                    }
                }
            }
        };

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            // Inflates only when no recycled view is given; every branch below resets the state a
            // recycled view may still carry.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.adapter_picture_gallery_item, null);
            }

            // The border gets a one-dip margin on every side and is centred in the cell.
            int margin = DensityUtil.dip2px(convertView.getContext(), 1);

            RelativeLayout.LayoutParams boarderLp = new RelativeLayout.LayoutParams(mItemWidth, mItemHeight);
            boarderLp.setMargins(margin, margin, margin, margin);
            boarderLp.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);

            LinearLayout.LayoutParams pictureViewLp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            LinearLayout.LayoutParams addButtonPictureViewLp = new LinearLayout.LayoutParams(mItemWidth, mItemHeight);

            // The add button's picture uses a raw margin of 10 pixels, not dips.
            margin = 10;
            addButtonPictureViewLp.setMargins(margin, margin, margin, margin);
            LinearLayout boarder = (LinearLayout) convertView.findViewById(R.id.adapter_picture_gallery_item_boarder);
            boarder.setLayoutParams(boarderLp);

            ComboxMediaView pictureView = (ComboxMediaView) convertView.findViewById(R.id.adapter_picture_gallery_item_picture_view);
            ImageView deleteView = (ImageView) convertView.findViewById(R.id.adapter_picture_gallery_item_delete);
            GallerySelectPictureItem item = PictureGallerySelector.this.dataSouce.get(position);
            // Read back by viewPicListener to find which row was tapped.
            pictureView.setTag(position);

            // Thumbnails are centre-cropped, and videos are muted and shown as a still thumbnail
            // only.
            pictureView.imgScaleType = ImageView.ScaleType.CENTER_CROP;
            pictureView.muteVideo = true;
            pictureView.vedioOnlyShowThumb = true;

            if (!item.isActionButton) {

                if (item.isLocal) {
                    // Local rows are shown straight from their file path and media type.
                    pictureView.setLocalContent(item.picPath, item.mediaType);

                } else {
                    // Remote bitmaps are cached by their item, not by their index in dataSouce.
                    Bitmap bitmap = loadPictureCache.get(item);
                    if (bitmap != null) {
                        pictureView.setBitMap(bitmap);
                    } else {
                        pictureView.setPlaceHoldImage(R.drawable.base_ic_picture_loading);
                    }
                }

                if (PictureGallerySelector.this.showDelete) {
                    deleteView.setVisibility(VISIBLE);
                } else {
                    deleteView.setVisibility(GONE);
                }

                pictureView.setOnClickListener(viewPicListener);
                pictureView.setLayoutParams(pictureViewLp);

            } else {


                pictureView.setPlaceHoldImage(R.drawable.base_picture_place_holder);
                pictureView.setOnClickListener(pickImageListener);
                pictureView.setLayoutParams(addButtonPictureViewLp);

                deleteView.setVisibility(GONE);
            }

            // The delete view gets its tag and listener on every row, including the button row
            // where it is hidden.
            deleteView.setTag(position);
            deleteView.setOnClickListener(adapterClickListener);
            return convertView;
        }

        /**
         * Removes every attachment whose filePath equals the item's path, collecting them first so
         * the list is not changed while it is being iterated.
         */
        private void deleteAttachmenFor(GallerySelectPictureItem item){
            if(mNewDataSource != null){
                List<AttachmentModel> selectList = new ArrayList<>();
                for(AttachmentModel q : mNewDataSource){
                    if(q.filePath.equals(item.picPath)){
                        selectList.add(q);
                    }
                }
                mNewDataSource.removeAll(selectList);
            }

        }

    }


    /**
     * Null until prepare runs.
     */
    PicAdapter adapter;
    private int mItemWidth;
    private int mItemHeight;

    /**
     * Shows the delete icon on picture rows; the button row always hides it.
     */
    public boolean showDelete = false;
    /**
     * When false, addActionButton does nothing, so the button is never re-added; the one created
     * by init is added regardless.
     */
    public boolean showAdd = true;

    /**
     * Checks only the last entry. This works because every picture is inserted before the button
     * (local ones at index 0), which keeps the action button at the end of dataSouce.
     */
    private boolean hasActionButton() {
        if (dataSouce.size() > 0) {
            GallerySelectPictureItem picItem = dataSouce.get(dataSouce.size() - 1);
            if (picItem.isActionButton) {
                return true;
            }
        }
        return false;
    }


    /**
     * Removes the last entry only if it is the button; otherwise it does nothing.
     */
    private void deleteActionButton() {
        if (dataSouce.size() > 0) {
            GallerySelectPictureItem item = dataSouce.get(dataSouce.size() - 1);
            if (item.isActionButton) {
                dataSouce.remove(item);
            }
        }
    }

    /**
     * Appends only while there are fewer than maxPicCount entries and does not check for an
     * existing button, so callers first check hasActionButton or clear the list.
     */
    private void addActionButton() {
        if (!showAdd) {
            return;
        }
        if (dataSouce.size() < maxPicCount) {
            GallerySelectPictureItem item = new GallerySelectPictureItem();
            item.isActionButton = true;
            item.isLocal = true;
            dataSouce.add(item);
        }
    }

    /**
     * Description 添加图片
     *  @param imgPaths 图片路径
     * @param zoom     是否需要压缩
     */
    public void addPicture(ArrayList<String> imgPaths, boolean zoom) {
        // Runs on the calling thread; an empty list changes nothing and fires no listener.
        if (imgPaths.size() > 0) {
            for (String yuan : imgPaths) {
                String dest = yuan;
                if (zoom) {
                    // The name joins a second-resolution timestamp, a dash and five characters of
                    // a random UUID, so images scaled in the same second still get distinct files.
                    String fileName = String.format("%s-%s", new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()), UUID.randomUUID().toString().substring(0, 5));
                    String destFileName = String.format("%s/%s.jpg", imageUtl.getSaveDir(getContext()), fileName);
                    dest = imageUtl.scaleAndSaveImage(yuan, destFileName, 1200, 1200, 70);
                }
                // A path whose scaling returns null is skipped.
                if (dest == null) {
                    continue;
                }
                GallerySelectPictureItem item = new GallerySelectPictureItem();
                item.isActionButton = false;
                item.isLocal = true;
                item.picPath = dest;
                item.mediaType = "image";
                // Each item goes to index 0, so a batch appears newest-first and the button stays
                // last.
                dataSouce.add(0, item);
            }
            // This check runs once, after the whole batch has been added.
            if (dataSouce.size() > maxPicCount) {
                deleteActionButton();
            }
            adapter.notifyDataSetChanged();
            if (listener != null) {
                listener.onPictureChanged(this);
            }
        }
    }

    /**
     * Description 从SD卡添加图片和视频, zoom：是否需要进行大小&格式上的转换
     * <p>
     *
     * @param mediaPaths  媒体文件路径
     * @param zoom        是否重新编码
     *
     */
    public void addPictureAndVedio(ArrayList<String> mediaPaths, final boolean zoom) {
        // An empty list returns before the queue is started.
        if (mediaPaths.size() == 0) {
            return;
        }
        for (final String yuan : mediaPaths) {
            final String mediaTp = MediaSelector.getMediaTypeFromFileName(yuan);
            // Paths whose type is neither image nor video are not queued.
            if (mediaTp.equals("image")) {

                taskQueue.addJob2Pool("resizeMedia", false, yuan, (taskItem) -> {
                    String dest = yuan;
                    if (zoom) {
                        dest = resizePic(dest);
                    }
                    if (dest != null) {
                        add2List(dest, "image");
                    }
                    // Each job calls commitOne when its work ends, including on failure, so the
                    // queue can reach its all-done callback.
                    taskQueue.commitOne();
                });

            } else if (mediaTp.equals("video")) {
                if (!zoom) {
                    taskQueue.addJob2Pool("直接加载视频", false, (taskItem) -> {
                        add2List(yuan, "video");
                        taskQueue.commitOne();
                    });
                } else {
                    taskQueue.addJob2Pool("检查是否需要转码", false, yuan, (TaskItem taskItem) -> {

                        // The source bitrate decides whether the video is re-encoded with the
                        // arguments 1280, 720, 30 and 2, or copied unchanged into the save
                        // directory; either way the new file is what gets listed.
                        final VideoEncoder videoEncoder = new VideoEncoder();
                        VideoMetaData metaData = videoEncoder.getVideoInfo(yuan, null);
                        String fileName = String.format("Video%s-%s", new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()), UUID.randomUUID().toString().substring(0, 5));
                        final String dest2 = String.format("%s/%s.mp4", imageUtl.getSaveDir(getContext()), fileName);
                        if (metaData.bitRate > 2764800) {
                            videoEncoder.resize(getContext(), yuan, dest2, 1280, 720, 30, 2, new VideoEncoder.OnActionListener() {
                                @Override
                                public void onDone() {
                                    if (videoResizeListener != null) {
                                        videoResizeListener.onVideoResize(yuan, dest2);
                                    }
                                    add2List(dest2, "video");
                                    taskQueue.commitOne();

                                }

                                @Override
                                public void onProgress(float percent) {
                                    // The fraction is scaled to a percentage and rounded, so 0.456
                                    // gives 46 percent.
                                    String message = String.format("正在对视频进行转码，已完成%.0f%%", percent * 100);
                                    if (videoEncodeUpdateListener != null) {
                                        videoEncodeUpdateListener.updateProgress(message);
                                    }
                                }

                                @Override
                                public void onError(String errorMessage) {
                                    // Nothing is added for a failed encode, but commitOne still
                                    // lets the queue finish.
                                    taskQueue.commitOne();
                                }
                            });
                        } else {
                            FileUtils.copyFile(yuan, dest2);
                            if (videoResizeListener != null) {
                                videoResizeListener.onVideoResize(yuan, dest2);
                            }
                            add2List(dest2, "video");
                            taskQueue.commitOne();
                        }

                    });

                }
            }
        }
        // Registered after the jobs are queued and before start, so the adapter and listener are
        // refreshed once when all jobs finish.
        taskQueue.setOnAllDone(new TaskQueueKotlinCoroutine.OnAllDone() {
            @Override
            public void onAllDone() {
                adapter.notifyDataSetChanged();
                if (listener != null) {
                    listener.onPictureChanged(PictureGallerySelector.this);
                }
            }
        });
        taskQueue.start();
    }


    /**
     * Scales into the save directory with a timestamp-and-UUID name, passing 1920, 1920 and 85; a
     * null result is treated by callers as a skip.
     */
    private String resizePic(String yuan) {
        String fileName = String.format("%s-%s", new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()), UUID.randomUUID().toString().substring(0, 5));
        String destFileName = String.format("%s/%s.jpg", imageUtl.getSaveDir(getContext()), fileName);
        final String dest = imageUtl.scaleAndSaveImage(yuan, destFileName, 1920, 1920, 85);
        return dest;
    }

    /**
     * Inserts at index 0 and drops the button once the list passes maxPicCount; it does not notify
     * the adapter, which is left to callers.
     */
    private void add2List(String yuan, String type) {
        GallerySelectPictureItem item = new GallerySelectPictureItem();
        item.isActionButton = false;
        item.isLocal = true;
        item.picPath = yuan;
        item.mediaType = type;
        dataSouce.add(0, item);
        if (dataSouce.size() > maxPicCount) {
            deleteActionButton();
        }
    }

    /**
     * Clears the rows and the loaded attachments, then re-adds the button if showAdd allows it.
     */
    public void clearAll() {
        dataSouce.clear();
        mNewDataSource.clear();
        addActionButton();
        adapter.notifyDataSetChanged();
        if (listener != null) {
            listener.onPictureChanged(this);
        }
    }

    /**
     * Replaces all rows and returns the paths actually listed. Files already in the save directory
     * are used as they are, while others are scaled into it first.
     */
    public List<String> loadLocalPic(List<String> localList, String typePic) {
        List<String> result = new ArrayList<>();
        if (dataSouce == null) {
            return result;
        }
        dataSouce.clear();
        // The button is added before the pictures; since pictures go to index 0, it stays last.
        addActionButton();
        if (localList.size() > 0) {
            for (String yuan : localList) {
                if (getPicturePath(yuan, imageUtl)) {
                    GallerySelectPictureItem item = new GallerySelectPictureItem();
                    item.isActionButton = false;
                    item.isLocal = true;
                    item.picPath = yuan;
                    item.typePic = typePic;
                    item.mediaType = MediaSelector.getMediaTypeFromFileName(yuan);
                    dataSouce.add(0, item);
                    result.add(yuan);
                } else {
                    String fileName = String.format("%s-%s", new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()), UUID.randomUUID().toString().substring(0, 5));
                    String destFileName = String.format("%s/%s.jpg", imageUtl.getSaveDir(getContext()), fileName);
                    // Scaled with the arguments 1200, 1200 and 50; a null result skips this path.
                    String dest = imageUtl.scaleAndSaveImage(yuan, destFileName, 1200, 1200, 50);
                    if (dest == null) {
                        continue;
                    }
                    GallerySelectPictureItem item = new GallerySelectPictureItem();
                    item.isActionButton = false;
                    item.isLocal = true;
                    item.picPath = destFileName;
                    item.typePic = typePic;
                    item.mediaType = MediaSelector.getMediaTypeFromFileName(destFileName);
                    dataSouce.add(0, item);
                    result.add(destFileName);
                }
            }
        }
        // As in add2List: with maxPicCount pictures or more there is no button.
        if (dataSouce.size() > maxPicCount) {
            deleteActionButton();
        }
        adapter.notifyDataSetChanged();
        if (listener != null) {
            listener.onPictureChanged(this);
        }
        return result;
    }

    /**
     * The caller's list becomes dataSouce itself, so later changes to either list affect both; no
     * button is added here.
     */
    public void loadLocalPic(List<GallerySelectPictureItem> localList) {
        dataSouce = localList;
        if (dataSouce.size() > maxPicCount) {
            deleteActionButton();
        }
        adapter.notifyDataSetChanged();
        if (listener != null) {
            listener.onPictureChanged(this);
        }
    }

    public void reset(String typePic) {
        // The queue is stopped first so pending jobs cannot add items to the list being cleared.
        // The bitmap cache is cleared because its rows are gone.
        taskQueue.terminate();
        // An empty list leaves only the action button, subject to showAdd.
        loadLocalPic(new ArrayList<String>(), typePic);
        loadPictureCache.clear();

    }

    /**
     * A prefix test: true when the path lies under the save directory, meaning loadLocalPic need
     * not copy or scale it.
     */
    private boolean getPicturePath(String basePath, ImageUtils imageUtil) {
        String appName = imageUtil.getSaveDir(getContext());
        if (basePath.startsWith(appName)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Keeps, in mediaList order, the media whose filePath matches a picture row.
     */
    public List<MediaInfo> matchMediaList(List<MediaInfo> mediaList) {
        List<MediaInfo> result = new ArrayList<>();
        for (MediaInfo media : mediaList) {
            if (hasfilePathInDataSource(media.filePath)) {
                result.add(media);
            }
        }
        return result;
    }

    private boolean hasfilePathInDataSource(String filePath) {
        for (GallerySelectPictureItem item : getPicturesForGalleryView()) {
            // Rows without a path never match.
            if (item.picPath != null) {
                if (item.picPath.equals(filePath)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Returns a new list of the picture rows in display order, without the action button.
     */
    public List<GallerySelectPictureItem> getPicturesForGalleryView() {
        List<GallerySelectPictureItem> result = new ArrayList<>();
        for (GallerySelectPictureItem item : dataSouce) {
            if (!item.isActionButton) {
                result.add(item);
            }
        }
        return result;
    }

    /**
     * Only converts; dataSouce is left unchanged.
     */
    public List<GallerySelectPictureItem> fromMediaInfoList(List<MediaInfo> source, String typePic) {
        List<GallerySelectPictureItem> result = new ArrayList<>();
        for (MediaInfo mi : source) {
            GallerySelectPictureItem pi = new GallerySelectPictureItem();
            pi.picPath = mi.filePath;
            pi.mediaType = mi.mediaType;
            pi.isLocal = true;
            pi.typePic = typePic;
            result.add(pi);
        }
        return result;
    }

    public void startLoadWebImage(List<String> imgPathes, String typePic) {
        // Web items go after the pictures already listed and before the action button, which
        // stays last. Only their rows are downloaded.
        int first = hasActionButton() ? dataSouce.size() - 1 : dataSouce.size();
        // Example: three pictures and the button with two URLs gives first = 3, so the new rows
        // land at 3 and 4, and the button moves to 5.
        int at = first;
        for (String url : imgPathes) {
            GallerySelectPictureItem item = new GallerySelectPictureItem();
            item.isLocal = false;
            item.picPath = url;
            item.typePic = typePic;
            dataSouce.add(at++, item);
            adapter.notifyDataSetChanged();
        }

        // Walks only the rows just inserted, from first up to first plus the number of URLs.
        for (int index = first; index < first + imgPathes.size(); index++) {
            // Captured by the job so the download uses this row's URL.
            final String piturePath = dataSouce.get(index).picPath;
            // The item travels in taskItem.arg so each download stores its bitmap under its own
            // row. A missing bitmap gets the "missing" image, while an error leaves the loading
            // placeholder.
            taskQueue.addJob2Pool("loadPictureFromWeb", false, dataSouce.get(index), (TaskItem taskItem) -> {
                final GallerySelectPictureItem row = (GallerySelectPictureItem) taskItem.arg;
                // The bitmap stream is subscribed with a success action and an error action, and
                // each calls commitOne.
                HttpImageUtil.getHttpBitmap(piturePath).subscribe(new Action1<Bitmap>() {
                    @Override
                    public void call(Bitmap bitmap) {
                        if (bitmap != null) {
                            loadPictureCache.put(row, bitmap);
                        } else {
                            Bitmap bitmap2 = BitmapFactory.decodeResource(getResources(), R.drawable.base_ic_picture_missing);
                            loadPictureCache.put(row, bitmap2);
                        }
                        adapter.notifyDataSetChanged();
                        taskQueue.commitOne();
                    }
                }, new Action1<Throwable>() { // onError
                    @Override
                    public void call(Throwable throwable) {
                        taskQueue.commitOne();
                    }
                });
            });
        }
        taskQueue.start();
    }
    /**
     * Outstanding cache downloads, raised once per requested model and lowered in both the success
     * and error callbacks.
     */
    int cacheDownloadingCnt;
    /**
     * Created on first use with its callback; releaseProcess detaches the callback and drops it.
     */
    HttpDownLoadCache cache;
    /**
     * Attachments whose files finished downloading; the delete click and clearAll remove from it,
     * and getUploadedMedias reads it.
     */
    List<AttachmentModel> mNewDataSource;

    public void startLoadWebMedia(List<AttachmentModel> mediaIdList) {
        // listenerNew must already be set, because it is called here without a check.
        listenerNew.OnTaskBegin(this);
        cacheAndShowPic(mediaIdList);
    }

    /**
     * cacheDownloadingCnt counts downloads still outstanding. Both success and error decrement it,
     * and OnTaskDone fires when either brings it to zero. A null or empty list ends the task at
     * once.
     */
    private void cacheAndShowPic(List<AttachmentModel> models) {
        if (models == null || models.isEmpty()) {
            listenerNew.OnTaskDone(this);
            return;
        }
        listenerNew.OnProgressUpdate("加载图片或者视频...");
        // The cache and its callback are built once and reused on later calls.
        if (cache == null) {
            cache = new HttpDownLoadCache();
            cache.cacheSaveDir = new ImageUtils().getSaveDir(getContext());
            cache.setCallBack(new CacheLoadCallback() {
                @Override
                public void loadSuccess(Object tag, String s, String s1, String s2, HttpDownLoadCache.CacheLoadFrom from) {
                    cacheDownloadingCnt--;
                    // The tag is the model attached to its request in the loop below.
                    AttachmentModel model = (AttachmentModel) tag;
                    // The model's filePath is replaced with the callback's last string, which is
                    // then listed as a local file.
                    model.filePath = s2;
                    addCachedPictureAndVedioNoResize(model);
                    mNewDataSource.add(model);
                    if (cacheDownloadingCnt == 0) {
                        listenerNew.OnTaskDone(PictureGallerySelector.this);
                    } else {
                        // Progress is posted to the UI thread. Example: with three models, the
                        // first success reports 2 left, the second 1, and the third reaches 0 and
                        // calls OnTaskDone.
                        PictureGallerySelector.this.post(() -> {
                            listenerNew.OnProgressUpdate(String.format("加载图片或者视频（剩余%d）", cacheDownloadingCnt));
                        });
                    }
                }

                @Override
                public void cacheSizeReached(Object tag, String s, String s1, String s2, HttpDownLoadCache.CacheLoadFrom from) {

                }

                @Override
                public void loadError(Object tag, String s, String s1, String s2) {
                    // A failed download lowers the count but adds nothing to either list.
                    cacheDownloadingCnt--;
                    if (cacheDownloadingCnt == 0) {
                        listenerNew.OnTaskDone(PictureGallerySelector.this);
                    }
                }
            });
        }
        for (AttachmentModel model : models) {
            cacheDownloadingCnt++;
            HttpDownloadCacheInfo info = attachmentService.getCacheInfo(model);
            // The model travels as the tag so the callback can update it, and its fileType is
            // handed on as the file extension.
            info.tag = model;
            info.extFile = model.fileType;
            cache.getFromCache(info);
            Log.d("ActivityAnd", "下载图片" + model.fileName);
        }
    }

    /**
     * Posts to the UI thread so the list change and adapter refresh happen there; types other than
     * image and video are not listed, though the model was still added to mNewDataSource.
     */
    private void addCachedPictureAndVedioNoResize(AttachmentModel attaModel) {
        post(() -> {
            String mediaType = MediaSelector.getMediaTypeFromFileName(attaModel.filePath);
            if (mediaType.equals("image")) {
                add2List(attaModel.filePath, "image");
            } else if (mediaType.equals("video")) {
                add2List(attaModel.filePath, "video");
            }
            adapter.notifyDataSetChanged();
        });

    }

    public void releaseProcess() {
        // Stops queued jobs and detaches the cache callback so later downloads no longer reach
        // this view; listenerNew must be set again before another load or upload.
        taskQueue.terminate();
        if(cache != null){
            cache.setCallBack(null);
            cache = null;
        }

        loadPictureCache.clear();
        mNewDataSource.clear();
        listenerNew = null;
    }

    /**
     * Each entry is copied through a JSON round trip, so blanking filePath on the copy leaves the
     * stored model untouched; names run mediaName plus a 1-based index, such as photo1 and photo2.
     */
    public List<AttachmentModel> getUploadedMedias(String mediaName) {
        List<AttachmentModel> temp = new ArrayList<>();
        int i = 1;
        for (AttachmentModel q : mNewDataSource) {
            AttachmentModel copy = JsonUtils.convert(q, AttachmentModel.class);
            copy.filePath = null;
            copy.fileName = String.format("%s%d", mediaName, i);
            temp.add(copy);
            i++;
        }
        return temp;
    }

    public void resizeUploadLocalMediaAdd(List<MediaInfo> sourceMedia) {
        // A new list replaces the previous one, so only this batch is uploaded.
        resizedMedia = new ArrayList<>();
        listenerNew.OnTaskBegin(this);
        for (MediaInfo mi : sourceMedia) {
            String mediaTp = MediaSelector.getMediaTypeFromFileName(mi.filePath);
            if (mediaTp.equals("image")) {
                // A failed image resize leaves the item out of the upload.
                taskQueue.addJob2Pool("图片压缩", false, mi, (TaskItem taskItem) -> {
                    MediaInfo mediaInfo = (MediaInfo) taskItem.arg;
                    String dest = resizePic(mediaInfo.filePath);
                    if (dest != null) {
                        mediaInfo.filePath = dest;
                        resizedMedia.add(mediaInfo);
                    }
                    taskQueue.commitOne();
                });

            } else if (mediaTp.equals("video")) {
                taskQueue.addJob2Pool("视频转码", false, mi, (TaskItem taskItem) -> {
                    MediaInfo mediaInfo = (MediaInfo) taskItem.arg;
                    String yuan = mediaInfo.filePath;
                    final VideoEncoder videoEncoder = new VideoEncoder();
                    VideoMetaData metaData = videoEncoder.getVideoInfo(yuan, null);
                    String fileName = String.format("Video%s-%s", new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()), UUID.randomUUID().toString().substring(0, 5));
                    final String dest2 = String.format("%s/%s.mp4", imageUtl.getSaveDir(getContext()), fileName);
                    if (metaData.bitRate > 2764800) {
                        videoEncoder.resize(getContext(), yuan, dest2, 1280, 720, 30, 2, new VideoEncoder.OnActionListener() {
                            @Override
                            public void onDone() {
                                mediaInfo.filePath = dest2;
                                resizedMedia.add(mediaInfo);
                                taskQueue.commitOne();
                            }

                            @Override
                            public void onProgress(float percent) {
                                String message = String.format("正在对视频进行转码，已完成%.0f%%", percent * 100);
                                listenerNew.OnProgressUpdate(message);
                            }

                            @Override
                            public void onError(String errorMessage) {
                                taskQueue.commitOne();
                            }
                        });
                    } else {
                        // Videos at or below the bitrate limit are copied unchanged, and the copy
                        // is what gets uploaded.
                        FileUtils.copyFile(yuan, dest2);
                        mediaInfo.filePath = dest2;
                        resizedMedia.add(mediaInfo);
                        taskQueue.commitOne();
                    }
                });
            }
        }

        // Queued after every resize job; it does not call commitOne itself, because the upload's
        // completion callback does.
        taskQueue.addJob2Pool("上传图片和视频", false, (TaskItem taskItem) -> {
            uploadFileInQueue();
        });
        taskQueue.start();
    }

    /**
     * Builds one multipart file field per resized file, named file1, file2 and so on, plus a
     * matching list of names and extensions sent as JSON in the "req" field.
     */
    void uploadFileInQueue() {
        final String url = BaseService.getApiUrl(AttachmentService.apiUrl);
        List<HttpUploadFileField> fileList = new ArrayList<>();
        int i = 1;
        List<AttachmentFileDesc> attachmentFileList = new ArrayList<>();
        for (MediaInfo mi : resizedMedia) {
            String fileName = mi.filePath;
            File file = new File(fileName);
            AttachmentFileDesc attachmentFileDesc = new AttachmentFileDesc();
            attachmentFileDesc.fileName = file.getName();
            attachmentFileDesc.fileType = MediaSelector.getExtensionFileName(attachmentFileDesc.fileName);
            attachmentFileList.add(attachmentFileDesc);
            String formItemName = String.format("file%d", i);
            HttpUploadFileField httpUploadFileField = new HttpUploadFileField(formItemName, file);
            fileList.add(httpUploadFileField);
            i++;
        }
        AttachmentInfo req = new AttachmentInfo();
        req.fileDescList = attachmentFileList;

        String reqJson = JsonUtils.toJson(HttpUtils.setRequest(req));
        final List<HttpUploadCommonField> commonFields = Arrays.asList(new HttpUploadCommonField("req", reqJson));
        listenerNew.OnProgressUpdate("正在上传文件...");
        httpRowPostUtil.doMutilFormPost(this,
                url,
                commonFields,
                fileList,
                new HttpRowPostUtil.UpLoadActionListener() {
                    @Override
                    public void onComplete(Response response, String s) {
                        BaseResModel<AttachmentModel> res = JsonUtils.fromJson(s, new TypeReference<BaseResModel<AttachmentModel>>() {
                        });
                        // A parsed response sends the returned attachments through cacheAndShowPic
                        // with the counter reset; an unparsable one ends the task and stops the
                        // queue.
                        if (res != null) {
                            List<AttachmentModel> attaList = res.responseDataList;
                            cacheDownloadingCnt = 0;
                            PictureGallerySelector.this.cacheAndShowPic(attaList);
                        } else {
                            listenerNew.OnTaskDone(PictureGallerySelector.this);
                            taskQueue.terminate();
                        }
                        taskQueue.commitOne();

                    }

                    @Override
                    public void onTaskError(Exception e) {
                        String errorMessage = e.getMessage();
                        // Only a "Broken pipe" error is retried, at most three times counted by
                        // retryUploadTimes, after a one-second wait and a cancel. The same
                        // listener is passed, so retries chain.
                        if (retryUploadTimes < 3 && errorMessage != null && errorMessage.contains("Broken pipe")) {
                            retryUploadTimes++;
                            try {
                                Thread.sleep(1 * 1000);
                            } catch (InterruptedException e1) {
                                throw new RuntimeException(e1);
                            }
                            httpRowPostUtil.cancelRequest();
                            httpRowPostUtil.doMutilFormPost(PictureGallerySelector.this,
                                    url,
                                    commonFields,
                                    fileList,
                                    this);

                        } else {
                            // Any other error shows a toast, ends the task and stops the queue.
                            ToastUtil.showShortToast(getContext(), "上传文件到服务器出错" + e.getMessage());
                            listenerNew.OnTaskDone(PictureGallerySelector.this);
                            taskQueue.terminate();
                        }
                    }

                    @Override
                    public void onItemError(String s) {
                        ToastUtil.showShortToast(getContext(), String.format("上传出错%s", s));
                    }

                    @Override
                    public void onProgressUpdate(int percent) {
                        String message = String.format("当前文件上传进度:%s%%", percent);
                        listenerNew.OnProgressUpdate(message);
                    }
                });
    }

    /**
     * Read and written from upload callbacks that may run on other threads, hence volatile.
     */
    volatile int retryUploadTimes;
    
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // An AT_MOST spec with a very large size lets the grid measure every row and take its full
        // height, instead of scrolling. Integer.MAX_VALUE >> 2 fits the 30-bit size field of a
        // MeasureSpec.
        int expandSpec = View.MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, View.MeasureSpec.AT_MOST);
        // Adding 50 raises only the size part, because the sum still stays within the size field.
        super.onMeasure(widthMeasureSpec, expandSpec+50);
    }


}
