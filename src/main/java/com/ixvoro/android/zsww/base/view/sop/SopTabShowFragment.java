/*
 * Shows one SOP tab: a swipeable gallery of attachments plus an optional tag, name and remark, and
 * reports the tab as read once every attachment and the remark count as viewed. setSopItem resets
 * the gallery and starts one cache lookup per attachment; each success or error callback goes
 * through addPictureToViewPager, which appends that item to the adapter, adds an indicator dot and
 * lowers the pending count. Each attachment carries a ReadCompletionInfo in otherInfo that this
 * class, the page fragments and checkCompleteSop all share. Images and missing files count as read
 * when paged to, and videos count as read when the page fragment calls setVideoFlagHasRead.
 * initView must run before setSopItem, because the adapter and views it uses are created there.
 */
package com.ixvoro.android.zsww.base.view.sop;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager2.widget.ViewPager2;

import com.ixvoro.android.v5.v5comm.ImageUtils;
import com.ixvoro.android.zsww.base.R;
import com.ixvoro.android.zsww.base.media.HttpDownLoadCache;
import com.ixvoro.android.zsww.base.media.MediaSelector;
import com.ixvoro.android.zsww.base.model.AttachmentModel;
import com.ixvoro.android.zsww.base.model.httpdownloadcache.CacheLoadCallback;
import com.ixvoro.android.zsww.base.model.httpdownloadcache.HttpDownloadCacheInfo;
import com.ixvoro.android.zsww.base.sop.SopBiz;
import com.ixvoro.android.zsww.base.view.BaseFragment;
import com.ixvoro.android.zsww.base.widget.RadioGroupEx;
import com.ixvoro.android.zsww.base.widget.ReadOnlyEditText;
import com.ixvoro.android.zsww.base.widget.viewpage2.ViewPage2FragmentAdapter;
import com.ixvoro.android.zsww.base.widget.viewpage2.ViewPagerFragment;

import java.util.ArrayList;
import java.util.List;

/*
* 展示SOP
* */
public class SopTabShowFragment extends ViewPagerFragment {

    /**
     * Created lazily in initCache and reused by later setSopItem calls.
     */
    HttpDownLoadCache cache;
    TextView tvInfo;
    ReadOnlyEditText etRemark;
    RadioGroupEx rgIndicator;
    TextView tvSopTag;
    TextView tvSopName;
    ViewPager2 viewPager;
    /**
     * Full list from the latest setSopItem call, while mAdapter.dataSource holds only items whose
     * result has arrived, in arrival order, so positions in the two lists can differ.
     */
    private List<AttachmentModel> mDataSource;
    GellaryPagerAdapter mAdapter;
    SopBiz sopBiz;
    private boolean mHasRead;

    public SopFragmentV2 parentFragment;
    /**
     * Attachments still waiting for a cache result: set to the list size, lowered once per
     * accepted result; e.g. with 3 attachments and one result in, the info text shows 2.
     */
    int downloadingCnt;
    //etRemark已被阅读
    boolean sopRemarkReadFlag = false;
    /**
     * Set by the first result so the auto-play timer is scheduled once; nothing here resets it.
     */
    boolean autoFlipStart;
    /**
     * True from a video tap until setVideoFlagHasRead; while true the timer keeps rescheduling but
     * does not change the page.
     */
    boolean pengingAutoFlip = false;
    //是否已向外发送过已读确认
    boolean hasReadReported;

    @Override
    public void initView(View view) {
        rgIndicator = view.findViewById(R.id.fragment_sop_tab_show_indicator);
        tvSopTag = view.findViewById(R.id.fragment_sop_tab_show_sop_tag);

        etRemark = view.findViewById(R.id.fragment_sop_tab_show_remark);
        viewPager = view.findViewById(R.id.fragment_sop_tab_show_media_viewpager);
        tvInfo = view.findViewById(R.id.fragment_sop_tab_show_info);
        tvSopName = view.findViewById(R.id.fragment_sop_tab_show_sop_name);

        // The adapter is created here, so setSopItem depends on initView having run.
        mAdapter = new GellaryPagerAdapter(this);
        mAdapter.setListener(actionListener);

        tvInfo.setVisibility(View.GONE);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        sopBiz = new SopBiz();
        View view = inflater.inflate(R.layout.fragment_sop_tab_show, container, false);
        return view;
    }

    private ViewPage2FragmentAdapter.ViewPagerAdapterListener actionListener = new ViewPage2FragmentAdapter.ViewPagerAdapterListener() {
        @Override
        public void currentInViewPagerChanged(ViewPagerFragment fragment) {
            // fragmentId is the page's position in mAdapter.dataSource, so it selects both the
            // indicator dot and the attachment.
            int fragmentId = fragment.fragmentId;
            rgIndicator.setSelectedPosition(fragmentId);
            setGalleryReadForPicture(fragmentId);
        }

        @Override
        public void readyToLoadData(ViewPagerFragment fragment) {
            int fragmentId = fragment.fragmentId;
            // Binds the attachment at the page's position; hasRead is passed along with it.
            AttachmentModel info = mAdapter.dataSource.get(fragmentId);
            ((SopTabShowGellaryFragment) fragment).setMediaData(info, mHasRead);
        }
    };

    private Runnable autoPlayPrc = new Runnable() {
        @Override
        public void run() {
            if (!pengingAutoFlip) {
                // Wraps to the first page: with 3 pages on index 2, nextIndex 3 reaches the size
                // and becomes 0.
                int nextIndex = viewPager.getCurrentItem() + 1;
                if (nextIndex >= mAdapter.dataSource.size()) {
                    nextIndex = 0;
                }
                viewPager.setCurrentItem(nextIndex);
            }
            // Reposts itself every 5000 ms in every case; onDestroyView removes it.
            viewPager.postDelayed(autoPlayPrc, 5000);
        }
    };

    void startAutoPlay() {
        viewPager.postDelayed(autoPlayPrc, 5000);
    }

    public void setSopItem(List<AttachmentModel> dataList, String sopName, String tag, String remark
            , boolean hasRead) {
        // A null list is treated as empty.
        if (dataList == null) {
            dataList = new ArrayList<>();
        }
        this.mDataSource = dataList;
        mHasRead = hasRead;
        initCache();
        // Clearing the adapter and the indicator first lets a second call start from an empty
        // gallery; items come back one by one as results arrive.
        mAdapter.dataSource.clear();
        mAdapter.notifyDataSetChanged();
        rgIndicator.clear();
        downloadingCnt = mDataSource.size();
        updateDownloadInfo();

        if (this.mDataSource != null && this.mDataSource.size() > 0) {
            //这里启动异步下载
            for (AttachmentModel item : dataList) {
                // Each item gets a fresh ReadCompletionInfo, replacing one from an earlier call;
                // when hasRead is true every item starts at 100.
                ReadCompletionInfo completionInfo = new ReadCompletionInfo();
                if (this.mHasRead) {
                    completionInfo.completPercent = 100;
                }
                item.otherInfo = completionInfo;
                String cacheKey = sopBiz.getSopAttachmentKey(item);
                HttpDownloadCacheInfo downInfo = new HttpDownloadCacheInfo(cacheKey, item.fileUrl, null);
                // The item is the callback tag, so the result comes back attached to this same
                // object.
                downInfo.tag = item;
                cache.getFromCache(downInfo);
            }
            // The adapter is attached while still empty; pages are inserted as downloads finish.
            viewPager.setAdapter(mAdapter);
        } else {
            // With no attachments nothing is requested and downloadingCnt is 0, so the info text
            // stays hidden.
            viewPager.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(tag)) {
            tvSopTag.setText(tag);
            tvSopTag.setVisibility(View.VISIBLE);
        } else {
            tvSopTag.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(sopName)) {
            tvSopName.setText(sopName);
            tvSopName.setVisibility(View.VISIBLE);
        } else {
            tvSopName.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(remark)) {
            etRemark.setText(remark);
        } else {
            etRemark.setText("<无说明>");
        }
    }

    /**
     * Both callbacks feed addPictureToViewPager; on error filePath becomes null, so the page shows
     * a missing-picture image and setGalleryReadForPicture treats the item as read.
     */
    void initCache() {
        if (cache == null) {
            cache = new HttpDownLoadCache();
            // Downloaded files are stored in the cache directory that ImageUtils returns for this
            // context.
            cache.cacheSaveDir = new ImageUtils().getCacheDir(getContext());
            cache.setCallBack(new CacheLoadCallback() {
                @Override
                public void loadError(Object tag, String requestID, String requestUrl, String errMsg) {
                    AttachmentModel dataItem = (AttachmentModel) tag;
                    dataItem.filePath = null;
                    addPictureToViewPager(dataItem);
                }

                @Override
                public void cacheSizeReached(Object tag, String requestID, String requestUrl, String cachedFileName, HttpDownLoadCache.CacheLoadFrom from) {

                }

                @Override
                public void loadSuccess(Object tag, String requestID, String requestUrl, String cachedFileName, HttpDownLoadCache.CacheLoadFrom from) {
                    AttachmentModel dataItem = (AttachmentModel) tag;
                    dataItem.filePath = cachedFileName;
                    addPictureToViewPager(dataItem);
                }
            });
        }
    }

    /*
    处理异步下载缓存的结果
     */
    void addPictureToViewPager(AttachmentModel newDataItem) {
        // Posting to the pager runs the list, adapter and indicator updates on its UI thread, one
        // result at a time.
        viewPager.post(() -> {
            // A result from an earlier setSopItem call, or a second result for an item the same
            // list already shows, is dropped.
            if (!mDataSource.contains(newDataItem) || mAdapter.dataSource.contains(newDataItem)) {
                return;
            }
            // Only accepted results lower the count, so dropped duplicates or stale results leave
            // it unchanged.
            downloadingCnt--;
            updateDownloadInfo();
            mAdapter.dataSource.add(newDataItem);
            mAdapter.notifyItemInserted(mAdapter.dataSource.size() - 1);
            // One indicator dot is added per inserted page, keeping dot positions equal to adapter
            // positions.
            rgIndicator.addGalleryIndicatorItem(LayoutInflater.from(getContext()), 24, 10);
        });
        if (!autoFlipStart) {
            autoFlipStart = true;
            startAutoPlay();
        }
    }

    void updateDownloadInfo() {
        if (downloadingCnt == 0) {
            tvInfo.setVisibility(View.GONE);
        } else {
            // For example, a count of 2 puts 2 into the waiting-for-download text.
            String txt = String.format("%d个资源等待下载...", downloadingCnt);
            tvInfo.setText(txt);
            tvInfo.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Missing files and images become 100 as soon as their page is shown; other types keep their
     * value until setVideoFlagHasRead. The completion check runs in every case.
     */
    private void setGalleryReadForPicture(int fragmentID) {
        if (mAdapter.dataSource.size() > 0) {
            AttachmentModel dataItem = mAdapter.dataSource.get(fragmentID);
            ReadCompletionInfo completionInfo = (ReadCompletionInfo) dataItem.otherInfo;
            //这里默认看一下图片已经是看完了
            if (dataItem.filePath == null) {
                completionInfo.completPercent = 100;
            } else {
                String fileType = MediaSelector.getMediaTypeFromFileName(dataItem.filePath);
                if (fileType.equals("image")) {
                    completionInfo.completPercent = 100;
                }
            }
        }
        checkCompleteSop();
    }

    void checkCompleteSop() {
        if (hasReadReported) {
            return;
        }
        // Reporting also waits until this tab is the active page of its parent pager and the
        // remark has been viewed.
        if (!isActiveInViewPager) {
            return;
        }
        if (!sopRemarkReadFlag) {
            return;
        }
        boolean allRead = true;
        // Scans mDataSource, not the adapter list, so an item whose result has not arrived keeps
        // the tab unread unless hasRead preset it; e.g. two images at 100 and a video at 80 give
        // no report.
        for (AttachmentModel dataItem : mDataSource) {
            ReadCompletionInfo completionInfo = (ReadCompletionInfo) dataItem.otherInfo;
            if (completionInfo.completPercent != 100) {
                allRead = false;
                break;
            }
        }
        if (allRead && !hasReadReported) {
            // Sends this tab's own position to the parent once; hasReadReported blocks later
            // repeats.
            parentFragment.reportRead(fragmentId);
            hasReadReported = true;
        }
    }

    public void pauseAutoFlip() {
        pengingAutoFlip = true;
    }

    /**
     * tabPosition indexes mAdapter.dataSource; the item is set to 100 whatever percent was
     * watched, and auto-play resumes.
     */
    public void setVideoFlagHasRead(int tabPosition) {
        ReadCompletionInfo completionInfo = (ReadCompletionInfo) mAdapter.dataSource.get(tabPosition).otherInfo;
        completionInfo.completPercent = 100;
        pengingAutoFlip = false;
        checkCompleteSop();
    }

    /**
     * Marks the remark as viewed, one of the three conditions checkCompleteSop requires.
     */
    public void setPageViewed() {
        sopRemarkReadFlag = true;
        checkCompleteSop();
    }

    @Override
    public void onDestroyView() {
        // Removes pending auto-play posts so the runnable stops touching the pager once the view
        // is gone.
        viewPager.removeCallbacks(autoPlayPrc);
        super.onDestroyView();
    }

    public class GellaryPagerAdapter extends ViewPage2FragmentAdapter<AttachmentModel> {

        public GellaryPagerAdapter(@NonNull BaseFragment fragment) {
            super(fragment);
        }

        @Override
        protected ViewPagerFragment createFragmentForSuper(int position) {
            // Each page is a gallery fragment owned by this tab; its media is bound later through
            // readyToLoadData.
            SopTabShowGellaryFragment fragment = new SopTabShowGellaryFragment();
            fragment.setOwnerFragment(SopTabShowFragment.this);
            return fragment;
        }

        @Override
        protected ViewPager2 getViewPager() {
            return viewPager;
        }
    }

    //附件的阅读完成情况
    public class ReadCompletionInfo {
        //完成百分比，100表示已读完
        public int completPercent;
    }

    public interface OnGalleryCompletedWatched {
        void SopTabComplete(int tabIndex);
    }
}
