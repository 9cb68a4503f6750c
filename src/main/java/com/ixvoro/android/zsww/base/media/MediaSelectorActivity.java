/*
 * Shows the device's images and/or videos in a three-column grid, lets the user pick some, and
 * returns the picks as a JSON list in the result intent. onCreate reads the intent extras, builds
 * the views and queries MediaChooser, then loadData pulls pages of 40 entries. Each entry is
 * queued on a TaskQueue2 that decodes a downscaled thumbnail, or a video frame via VideoEncoder,
 * and the callback posts back to the UI thread to append the item and refresh the done button.
 * Selection lives in each MediaInfo's isSelected flag, and getSelect scans the adapter's data to
 * collect it. In single-select mode a thumbnail tap returns at once; otherwise it opens a detail
 * screen.
 */
package com.ixvoro.android.zsww.base.media;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.ixvoro.android.v5.v5comm.ImageSelector.ScreenUtil;
import com.ixvoro.android.v5.v5comm.JsonUtils;
import com.ixvoro.android.zsww.base.R;
import com.ixvoro.android.zsww.base.utils.taskqueue2.TaskItem;
import com.ixvoro.android.zsww.base.utils.taskqueue2.TaskQueue2;
import com.ixvoro.android.zsww.base.utils.taskqueue2.TaskQueueKotlinCoroutine;
import com.ixvoro.android.zsww.base.view.BaseActivity;
import com.ixvoro.android.zsww.base.widget.pageRecyclerView.PageRecyclerView;
import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.google.android.flexbox.JustifyContent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * 自定义图片选择器模块。可多选。
 */
public class MediaSelectorActivity extends BaseActivity {

    /**
     * 允许用户在选择图片或者视频时，能看到单张图片或者视频的详情。此REQUEST_CODE。
     */
    private static final int REQUEST_CODE_VIEW_DETAIL = 99;
    /**
     * 调用此Activity时，需要携带两个参数。
     * 可选：选择图片？
     * 可选：选择视频？
     */
    public static final String INTENT_KEY_ALLOW_IMAGE = "allow_image";
    /**
     * Both flags are read with a default of false; if neither is true, loadData sets a null
     * toolbar title.
     */
    public static final String INTENT_KEY_ALLOW_VIDEO = "allow_video";
    /**
     * prepareIntent reads this with a default of 1, so a caller that omits it gets single-select
     * mode and the field's initial 6 is replaced.
     */
    public static final String INTENT_KEY_MAX_SELECT_COUNT = "maxSelectCount";
    /**
     * 当结束选择之后，需要返回选择结果。使用setResult时，需使用此键。
     */
    public static final String INTENT_KEY_SELECT_RESULT = "selectResult";

    private Toolbar toolbar;
    PageRecyclerView rvList;
    GalleryAdapter adapter;
    Button btnDone;
    private boolean mAllowImage;
    private boolean mAllowVideo;
    private FlexboxLayoutManager layoutManager;
    MediaChooser mediaChooser;
    TaskQueue2 taskQueue;
    VideoEncoder videoEncoder;
    ThumbBitmapCreator thumbBitmapCreator;
    /**
     * 用户最多选择多少张图。
     */
    int maxSelectCount = 6;


    /**
     * Serializes every item whose isSelected flag is set, in list order, which is the order in
     * which their thumbnails finished, and finishes with RESULT_OK.
     */
    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            String s = JsonUtils.toJson(getSelect());
            Intent i = new Intent();
            i.putExtra(INTENT_KEY_SELECT_RESULT, s);
            i.putExtra("media_pick_from", "gellary");
            setResult(RESULT_OK, i);
            finish();
        }
    };

    /**
     * 当图片选择器只是为了选择一张照片或者一段视频时。此方法将被调用。
     * @param data
     */
    private void endSelectForSingle(MediaInfo data) {
        // The single pick is wrapped in a one-element list so the result has the same JSON list
        // shape as a multi-select result.
        List<MediaInfo> tmp = new ArrayList<>();
        tmp.add(data);
        String s = JsonUtils.toJson(tmp);
        Intent i = new Intent();
        i.putExtra(INTENT_KEY_SELECT_RESULT, s);
        i.putExtra("media_pick_from", "gellary");
        setResult(RESULT_OK, i);
        finish();
    }

    private void initView() {
        toolbar = (Toolbar) findViewById(R.id.activity_media_selector_toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        rvList = (PageRecyclerView)findViewById(R.id.activity_media_selector_list);

        btnDone = (Button) findViewById(R.id.activity_media_selector_btn_done);
        btnDone.setOnClickListener(clickListener);

        // The null check means a repeated call keeps the existing adapter, its loaded items and
        // the page listener instead of replacing them.
        if (adapter == null) {
            layoutManager = new FlexboxLayoutManager(mContext);
            layoutManager.setFlexDirection(FlexDirection.ROW);
            layoutManager.setJustifyContent(JustifyContent.FLEX_START);
            rvList.setLayoutManager(layoutManager);

            adapter = new GalleryAdapter(mContext);
            rvList.setAdapter(adapter);

            /**
             * 翻页时加载下一页数据。
             */
            rvList.setPageListener((recyclerView)-> {
                // Each page event fetches the next page, since loadData advances currentPageIndex
                // on every call.
                loadData();
            });
        }
    }

    private void updateSelectedCnt() {
        // Tapping a thumbnail already ends selection in single-select mode, so the done button has
        // no use there.
        if (maxSelectCount == 1) {
            btnDone.setVisibility(View.GONE);
        }

        // getSelect walks the whole data list, so each refresh costs time in proportion to the
        // number of loaded items.
        int selectedCnt = getSelect().size();
        /**
         * 更新完成按钮上的已选择数量。
         */
        String s = String.format("完成选择(%d/%d)", selectedCnt, maxSelectCount);
        btnDone.setText(s);

        // Checking more than the limit is not blocked, only the button is disabled; with a limit
        // of 6, a 7th check disables it and unchecking one enables it again.
        if (selectedCnt > maxSelectCount) {
            btnDone.setEnabled(false);
        } else {
            btnDone.setEnabled(true);
        }
    }

    /**
     * Items are appended only from the thumbnail callback in loadData, so dataSource and
     * thumbDataSource grow together, one entry per finished job.
     */
    class GalleryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        List<MediaInfo> dataSource = new ArrayList<>();
        /**
         * Thumbnails are keyed by file path, so two entries with the same path share one bitmap.
         */
        HashMap<String, Bitmap> thumbDataSource = new HashMap<>();
        LayoutInflater mLayoutInflater;

        public GalleryAdapter(Context context) {
            mLayoutInflater = LayoutInflater.from(mContext);
            meatureSize();
        }

        /**
         * 计算每个单元格的大小：屏幕宽度分成三列，高度与宽度相同。
         */
        private void meatureSize() {
            Point p = ScreenUtil.getScreenSize(mContext);
            // Cells are square; a 1080 px wide screen gives (1080 - 6) / 3 = 358 px. This runs in
            // the constructor, so the cell size is set before loadData queues the first decode
            // that divides by it.
            int cellWidth = (p.x - 2 * 3) / 3;
            mCellWidth = cellWidth;
            mCellHeight = mCellWidth;
        }

        View.OnClickListener adapterOnClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The toggle writes to the MediaInfo, not just the view, so a recycled cell shows
                // the right state when onBindViewHolder reads isSelected again.
                if (v.getId() == R.id.item_media_selector_item_cbx) {
                    //更新数据中的选择信息。
                    MediaInfo data = (MediaInfo) v.getTag();
                    data.isSelected = !data.isSelected;
                    CheckBox cbx = (CheckBox) v;
                    cbx.setChecked(data.isSelected);
                    updateSelectedCnt();
                } else if (v.getId() == R.id.item_media_selector_item_thumb) {
                    MediaInfo data = (MediaInfo) v.getTag();
                    if (maxSelectCount == 1) {
                        /**
                         * 单选模式，用户只能选择一张图片或者视频。无需添加选择项。直接返回。
                         */
                        endSelectForSingle(data);
                    } else {
                        // MediaViewActivity is started for a result, but onActivityResult does
                        // nothing beyond the superclass call.
                        viewPicture(data);
                    }
                }
            }
        };

        @NonNull
        @Override
        public  RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View contentView = mLayoutInflater.inflate(R.layout.item_media_selector_item, parent,false);
            // Either builds new params or resizes the inflated ones so that every cell is
            // mCellWidth by mCellHeight, with margins of 1 px at the sides and 4 px above and
            // below.
            FlexboxLayoutManager.LayoutParams lp = (FlexboxLayoutManager.LayoutParams) contentView.getLayoutParams();
            if (lp == null) {
                lp = new FlexboxLayoutManager.LayoutParams(mCellWidth, mCellHeight);
            } else {
                lp.width = mCellWidth;
                lp.height = mCellHeight;
            }
            lp.setMargins(1, 4, 1, 4);
            contentView.setLayoutParams(lp);

            // A bare anonymous holder is enough because onBindViewHolder looks up the child views
            // by id on each bind.
            RecyclerView.ViewHolder viewHolder = new RecyclerView.ViewHolder(contentView) {

            };
            return viewHolder;
        }

        ComboxMediaView.ActionListener adapterComboxViewListener = new ComboxMediaView.ActionListener() {
            @Override
            public void onVideoPlayStatusChanged(ComboxMediaView v, boolean isPlaying) {

            }

            @Override
            public void onVideoPrepared(ComboxMediaView sender, MediaPlayer mp) {

            }
        };

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            View view = holder.itemView;
            MediaInfo data = dataSource.get(position);
            ImageView imageView = (ImageView) view.findViewById(R.id.item_media_selector_item_thumb);
            ImageView videoFlag = (ImageView) view.findViewById(R.id.item_media_selector_item_vedio_flag);
            CheckBox cbx = (CheckBox) view.findViewById(R.id.item_media_selector_item_cbx);
            /**
             * 把数据绑定到View上面。并且绑定监听器。
             */
            imageView.setTag(data);
            imageView.setOnClickListener(adapterOnClickListener);
            // A missing or null bitmap clears the image view, so a recycled cell does not keep the
            // previous item's picture.
            Bitmap b = thumbDataSource.get(data.filePath);
            imageView.setImageBitmap(b);
            /**
             * 为了更新选项的选择状态，需把选择项数据，绑到cbx上面。
             */
            cbx.setChecked(data.isSelected);
            cbx.setOnClickListener(adapterOnClickListener);
            cbx.setTag(data);
            /**
             * 把数据也绑定到父布局上面。
             */
            view.setTag(data);
            view.setOnClickListener(adapterOnClickListener);
            /**
             * 在单选时，把其隐藏掉。
             */
            if (maxSelectCount == 1) {
                // The checkbox is only hidden and never shown again, which is enough because
                // maxSelectCount does not change after prepareIntent.
                cbx.setVisibility(View.GONE);
            }

            /**
             * 区分图片或者视频。
             */
            if (data.mediaType.equals("video")) {
                videoFlag.setVisibility(View.VISIBLE);
            } else {
                videoFlag.setVisibility(View.GONE);
            }
        }

        @Override
        public int getItemCount() {
            return dataSource.size();
        }
    }

    /**
     * 按单元格大小逐张异步创建缩略图，避免直接解码原图导致oom。
     */
    public class ThumbBitmapCreator {
        ThumbBitmapCreateCallback callback;

        public ThumbBitmapCreator(ThumbBitmapCreateCallback c) {
            callback = c;
        }

        /**
         * Decodes in two passes: the first reads only the image size, and the second decodes at a
         * reduced scale sized to the grid cell to limit memory use.
         */
        private Bitmap getThumbBitmap(String filePath) {
            BitmapFactory.Options opts = new BitmapFactory.Options();
            opts.inJustDecodeBounds = true;//只读入图片的尺寸信息。
            BitmapFactory.decodeFile(filePath, opts);
            int cellWidth = mCellWidth;
            int cellHeight = mCellHeight;
            // For a 3000x2000 image and 358 px cells, min(8, 5) = 5 and the decoder rounds that
            // down to a power of two, 4. An image smaller than a cell gives 0, which the decoder
            // treats as 1.
            opts.inSampleSize = Math.min(opts.outWidth / cellWidth, opts.outHeight / cellHeight);
            /**
             * 当只是读取图片的信息，比如大小，尺寸比，图片格式等等，这个参数应该设置为true。
             * 在进行正常解码时，它应该为false
             */
            opts.inJustDecodeBounds = false;//读入文件内容。
            return BitmapFactory.decodeFile(filePath, opts);
        }

        public void addCreateTask(MediaInfo mediaInfo) {
            // The MediaInfo travels as the task argument and is read back as task.arg inside run
            // on the queue's worker.
            taskQueue.addJob2Pool("create thumb bitmap", true, mediaInfo, new TaskItem.TaskProcess() {
                @Override
                public void run(TaskItem task) {
                    MediaInfo createdMediaInfo = (MediaInfo) task.arg;
                    // Anything whose type is not "image" is treated as a video and gets its frame
                    // at time 0; if getVideoInfo returns null, no callback fires and the item
                    // never enters the list.
                    if (createdMediaInfo.mediaType.equals("image")) {
                        Bitmap thumbBitmap = getThumbBitmap(createdMediaInfo.filePath);
                        callback.onCreated(createdMediaInfo, thumbBitmap);
                    } else {
                        VideoMetaData videoInfo = videoEncoder.getVideoInfo(createdMediaInfo.filePath, 0);
                        if (videoInfo != null) {
                            callback.onCreated(createdMediaInfo, videoInfo.frameImage);
                        }
                    }
                    // commitOne runs after both branches, including when a video yields no info.
                    taskQueue.commitOne();
                }
            });
            taskQueue.start();
        }
    }

    interface ThumbBitmapCreateCallback {
        void onCreated(MediaInfo mediaInfo, Bitmap thumbBitmap);
    }

    public List<MediaInfo> getSelect() {
        List<MediaInfo> findedSelectedPhotoInfo = new ArrayList<>();
        for (int i = 0; i < adapter.dataSource.size(); i++) {
            MediaInfo info = adapter.dataSource.get(i);
            if (info.isSelected) {
                findedSelectedPhotoInfo.add(info);
            }
        }
        return findedSelectedPhotoInfo;
    }

    public class PictureThumb {
        public String filePath;
        public int position;
    }

    /**
     * Zero-based page counter, advanced on every loadData call whether or not the page had items.
     */
    int currentPageIndex = 0;
    void loadData() {
        String title = null;
        if (mAllowImage && mAllowVideo) {
            title = "选择图片或视频";
        } else if (mAllowImage) {
            title = "选择图片";
        } else if (mAllowVideo) {
            title = "选择视频";
        }
        toolbar.setTitle(title);
        // Pages hold 40 entries, so the third call asks for page index 2.
        List<MediaInfo> mediaInfos = mediaChooser.getMedia(currentPageIndex, 40);
        currentPageIndex++;//加载下一页。
        // Created once and reused for every later page, so all pages share one callback and one
        // task queue.
        if (thumbBitmapCreator == null) {
            thumbBitmapCreator = new ThumbBitmapCreator(new ThumbBitmapCreateCallback() {
                @Override
                public void onCreated(MediaInfo mediaInfo, Bitmap thumbBitmap) {
                    // An item enters the list only when its thumbnail callback fires, so the list
                    // grows one entry at a time as jobs finish, not a page at once. The callback
                    // runs on the worker thread, so the entry is added in the posted runnable.
                    rvList.post(()-> {
                        adapter.dataSource.add(mediaInfo);
                        adapter.thumbDataSource.put(mediaInfo.filePath, thumbBitmap);
                        // The new item is always the last one, so only that position is announced
                        // to the list.
                        adapter.notifyItemInserted(adapter.dataSource.size() - 1);
                        /**
                         * 更新已选择数量。
                         */
                        updateSelectedCnt();
                    });
                }
            });
        }
        if (mediaInfos.size() > 0) {
            for (MediaInfo info : mediaInfos) {
                thumbBitmapCreator.addCreateTask(info);
            }
        } else {
            // An empty page clears hasMore, which stops further page events from loading.
            rvList.hasMore = false;
        }
    }

    /**
     * Set by meatureSize and read by onCreateViewHolder for cell size and by getThumbBitmap for
     * the sample size.
     */
    private int mCellWidth;
    private int mCellHeight;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Order matters here: the flags from prepareIntent drive the MediaChooser query, and
        // loadData needs the toolbar, adapter and query results to be ready.
        setContentView(R.layout.activity_media_selector);
        mediaChooser = new MediaChooser();
        videoEncoder = new VideoEncoder();
        taskQueue = new TaskQueue2();
        // Sets the Append busy strategy for jobs added while the queue is running, since
        // addCreateTask calls start for every item.
        taskQueue.setBusyStrategy(TaskQueueKotlinCoroutine.BusyStrategy.Append);
        prepareIntent();
        initView();
        mediaChooser.query(mContext, mAllowImage, mAllowVideo);
        loadData();
    }

    @Override
    public void onReceiveBundle(Bundle bundle) {
    }

    void prepareIntent() {
        mAllowVideo = getIntent().getBooleanExtra(INTENT_KEY_ALLOW_VIDEO, false);
        mAllowImage = getIntent().getBooleanExtra(INTENT_KEY_ALLOW_IMAGE, false);
        maxSelectCount = getIntent().getIntExtra(INTENT_KEY_MAX_SELECT_COUNT, 1);
    }

    /**
     * 打开MediaViewActivity查看所选图片或者视频的详情。
     * @param info 所选的图片或者视频
     */
    private void viewPicture(MediaInfo info) {
        // MediaViewActivity receives a JSON list, so the single item is wrapped in a one-element
        // list.
        List<MediaInfo> infos = new ArrayList<>();
        infos.add(info);
        /**
         * first convert data to json.
         */
        Intent i = new Intent(mContext, MediaViewActivity.class);
        String json = JsonUtils.toJson(infos);
        i.putExtra(MediaViewActivity.DATA_PIC, json);
        // The request code is 99; the result is not handled in onActivityResult.
        startActivityForResult(i, REQUEST_CODE_VIEW_DETAIL);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onPause() {
        super.onPause();
    }
}
