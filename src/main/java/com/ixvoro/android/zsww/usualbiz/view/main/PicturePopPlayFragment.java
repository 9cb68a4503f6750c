/*
 * Shows one popup picture as a page of PicturePopPlayActivity's pager. setPicture receives the
 * item, whose fileUrl by then is a local path or null, and decodes it into the ImageView. A tap
 * opens MediaViewActivity with that image and then reports the picture as read to the server. The
 * report is sent at most once per fragment once it succeeds.
 */
package com.ixvoro.android.zsww.usualbiz.view.main;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.ixvoro.android.v5.v5comm.JsonUtils;
import com.ixvoro.android.zsww.base.media.MediaInfo;
import com.ixvoro.android.zsww.base.media.MediaViewActivity;
import com.ixvoro.android.zsww.base.widget.viewpage2.ViewPagerFragment;
import com.ixvoro.android.zsww.usualbiz.R;
import com.ixvoro.android.zsww.usualbiz.model.advertising.AdvertisingVo;
import com.ixvoro.android.zsww.usualbiz.model.advertising.PopPictureFeedBack;
import com.ixvoro.android.zsww.usualbiz.service.newService.AdvertisingService;

import java.util.Arrays;
import java.util.List;

/**
 * 弹窗图片查看fragment
 */
public class PicturePopPlayFragment extends ViewPagerFragment {
    /**
     * Set only after the server confirms the report, so a failed report is retried on the next
     * tap.
     */
    boolean readHasReported;

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle savedInstanceState) {
        return layoutInflater.inflate(R.layout.fragment_picture_pop_play,viewGroup,false);
    }

    @Override
    public void initView(View v) {
        // Depends on initView running before setPicture, since setPicture writes to imageView.
        imageView = v.findViewById(R.id.fragment_picture_pop_play_imageview);
        imageView.setOnClickListener(onClickListener);
    }

    ImageView imageView;

    View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            MediaInfo mediaInfo = new MediaInfo();
            // The viewer gets a single-item JSON list of MediaInfo, typed "image", that points at
            // the local file.
            mediaInfo.filePath = mPicDataSource.fileUrl;
            mediaInfo.mediaType = "image";
            List<MediaInfo> inputData = Arrays.asList(mediaInfo);
            Intent intent = new Intent(getContext(), MediaViewActivity.class);
            String inputDataJsonObj = JsonUtils.toJson(inputData);
            intent.putExtra(MediaViewActivity.DATA_PIC ,inputDataJsonObj);
            startActivity(intent);
            reportHasRead();

        }
    };

    AdvertisingService service ;

    private AdvertisingVo mPicDataSource;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        service = new AdvertisingService();
    }

    /**
     * A null fileUrl means the download failed, so the image view is left without a bitmap.
     */
    public void setPicture(AdvertisingVo vo){
        mPicDataSource = vo ;
        String fileUrl = vo.fileUrl;
        if(fileUrl != null) {
            Bitmap bp = BitmapFactory.decodeFile(fileUrl);
            imageView.setImageBitmap(bp);
        }
    }

    /**
     * 上报图片已读
     */
    private void reportHasRead() {
        if(!readHasReported){

            PopPictureFeedBack feedBack = new PopPictureFeedBack();
            // Each report carries the picture id and typeCode, wrapped in a one-item list as
            // setPopUpPictureRead expects.
            feedBack.picId = mPicDataSource.id;
            feedBack.typeCode = mPicDataSource.typeCode;
            List<PopPictureFeedBack> list = Arrays.asList(feedBack);
            //已读上报
            service.setPopUpPictureRead(list,baseResModel -> {
                if(baseResModel.isSuccess){
                    readHasReported = true;
                }
            });
        }
    }
}
