/*
 * Shows popup pictures in a swipeable pager, with a page indicator and a close button. loadData
 * parses the JSON list sent by MainActivityBiz and asks HttpDownLoadCache for each image. Each
 * download result, success or failure, rewrites the item's fileUrl and adds a page through
 * addPictureToViewPager, so pages appear in the order the callbacks arrive. The adapter creates
 * one PicturePopPlayFragment per page and gives it its AdvertisingVo when the pager asks it to
 * load data.
 */
package com.ixvoro.android.zsww.usualbiz.view.main;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import androidx.viewpager2.widget.ViewPager2;

import com.ixvoro.android.v5.v5comm.ImageUtils;
import com.ixvoro.android.v5.v5comm.JsonUtils;
import com.ixvoro.android.zsww.base.media.HttpDownLoadCache;
import com.ixvoro.android.zsww.base.model.httpdownloadcache.CacheLoadCallback;
import com.ixvoro.android.zsww.base.model.httpdownloadcache.HttpDownloadCacheInfo;
import com.ixvoro.android.zsww.base.view.BaseActivity;
import com.ixvoro.android.zsww.base.widget.RadioGroupEx;
import com.ixvoro.android.zsww.base.widget.viewpage2.ViewPage2FragmentAdapter;
import com.ixvoro.android.zsww.base.widget.viewpage2.ViewPagerFragment;
import com.ixvoro.android.zsww.usualbiz.R;
import com.ixvoro.android.zsww.usualbiz.model.advertising.AdvertisingVo;
import com.fasterxml.jackson.core.type.TypeReference;

import java.util.List;

/**
 * 弹窗图片查看activity
 */
public class PicturePopPlayActivity extends BaseActivity {
    public static final String INTENT_KEY_POP_PICTURE_LIST = "pictureList";

    ViewPager2 viewpage;
    RadioGroupEx rgIndicator;
    ImageView ivClose;
    HttpDownLoadCache cache;

    ViewPageAdapter adapter;

    View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if(view.getId() == ivClose.getId()){
                finish();
            }
        }
    };

    /**
     * The adapter is created once and reused; both listener callbacks treat the fragment's
     * fragmentId as its index in dataSource and in the indicator.
     */
    void initAdapter() {

        if (adapter == null) {
            adapter = new ViewPageAdapter(this);
            adapter.setListener(new ViewPage2FragmentAdapter.ViewPagerAdapterListener() {
                @Override
                public void currentInViewPagerChanged(ViewPagerFragment viewPagerFragment) {
                    int position = viewPagerFragment.fragmentId;
                    rgIndicator.setSelectedPosition(position);
                }

                @Override
                public void readyToLoadData(ViewPagerFragment viewPagerFragment) {

                    int id = viewPagerFragment.fragmentId;
                    // This cast assumes the page holds the AdvertisingVo at index fragmentId,
                    // which holds because items are only ever appended.
                    AdvertisingVo advertisingVo = adapter.dataSource.get(id);
                    PicturePopPlayFragment fragment = (PicturePopPlayFragment) viewPagerFragment;
                    fragment.setPicture(advertisingVo);
                }
            });
        }

        viewpage.setAdapter(adapter);
    }

    void intiView(){
        viewpage = findViewById(R.id.activity_picture_pop_play_viewpage);
        rgIndicator = findViewById(R.id.activity_picture_pop_play_rg_indicator);
        ivClose = findViewById(R.id.activity_picture_pop_play_close);

        ivClose.setOnClickListener(onClickListener);

        initAdapter();
    }

    @Override
    protected String getActivityDesc() {
        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_picture_pop_play);
        intiView();
        loadData();
    }

    @Override
    public void onReceiveBundle(Bundle data) {

    }

    void loadData(){

        String dataVoJson = getIntent().getStringExtra(INTENT_KEY_POP_PICTURE_LIST );

        if(cache == null) {
            this.cache = new HttpDownLoadCache();
            // Downloaded images are saved under the image cache directory of this context.
            cache.cacheSaveDir = new ImageUtils().getCacheDir(mContext);
            this.cache.setCallBack(new CacheLoadCallback() {
                @Override
                public void loadError(Object tag, String url, String saveKey, String error) {
                    // On error fileUrl is set to null, so the page is still added, but
                    // PicturePopPlayFragment.setPicture then draws no bitmap.
                    AdvertisingVo view = (AdvertisingVo) tag;
                    view.fileUrl = null ;
                    addPictureToViewPager(view);
                }

                @Override
                public void loadSuccess(Object tag, String user, String saveKey, String path, HttpDownLoadCache.CacheLoadFrom fromWhere) {
                    AdvertisingVo view = (AdvertisingVo) tag;
                    // fileUrl now holds the local file path rather than the remote URL; the
                    // fragment decodes the image from this path.
                    view.fileUrl = path ;
                    addPictureToViewPager(view);
                }


                @Override
                public void cacheSizeReached(Object tag, String url, String saveKey, String path, HttpDownLoadCache.CacheLoadFrom fromWhere) {

                }
            });
        }

        List<AdvertisingVo> list = JsonUtils.fromJson(dataVoJson,new TypeReference<List<AdvertisingVo>>(){});
        for (AdvertisingVo advertisingVo : list) {
            // The cache key comes from the item id, for example id 12 gives "pic-12". The item
            // itself rides along as the tag, so the callbacks know which picture finished.
            String saveKey = String.format("pic-%d",advertisingVo.id);
            HttpDownloadCacheInfo cInfo = new HttpDownloadCacheInfo(saveKey,advertisingVo.fileUrl,"image");
            cInfo.tag = advertisingVo;
            cache.getFromCache(cInfo);
        }



    }

    void addPictureToViewPager(AdvertisingVo advertisingVo){

        // Posted to the pager's thread because cache callbacks may arrive off the UI thread.
        // Adding data, notifying the insert at the last index and adding an indicator dot happen
        // together, so the page count and the dot count stay equal.
        viewpage.post(()->{
            adapter.dataSource.add(advertisingVo);
            adapter.notifyItemInserted(adapter.dataSource.size() - 1);
            rgIndicator.addGalleryIndicatorItem(LayoutInflater.from(mContext),24,10);
        });

    }

    class ViewPageAdapter extends ViewPage2FragmentAdapter<AdvertisingVo> {


        public ViewPageAdapter(BaseActivity activity) {
            super(activity);
        }

        @Override
        protected ViewPagerFragment createFragmentForSuper(int position) {
            // Every page uses a new, empty fragment; its content comes later through
            // readyToLoadData.
            return new PicturePopPlayFragment();
        }

        @Override
        protected ViewPager2 getViewPager() {
            return viewpage;
        }

    }


}
