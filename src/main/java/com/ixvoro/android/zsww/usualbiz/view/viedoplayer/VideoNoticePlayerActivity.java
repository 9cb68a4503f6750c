/*
 * onCreate parses the notice from the intent and wires the buttons. loadData then records a read
 * and starts playback, or ends at once when there is no notice or no file URL. Playback completion
 * or a playback error sets mCompleted, which together with skipAd decides whether back may leave.
 * Completion also shows the rating buttons, and a rating ends the screen once its request returns.
 * Every exit goes through endPlay.
 */
package com.ixvoro.android.zsww.usualbiz.view.viedoplayer;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.VideoView;

import com.ixvoro.android.androidlibs.common.view.ToastUtil;
import com.ixvoro.android.v5.v5comm.JsonUtils;
import com.ixvoro.android.zsww.base.view.BaseActivity;
import com.ixvoro.android.zsww.usualbiz.R;
import com.ixvoro.android.zsww.usualbiz.model.advertising.AdvertisingFeedBack;
import com.ixvoro.android.zsww.usualbiz.model.advertising.AdvertisingVo;
import com.ixvoro.android.zsww.usualbiz.service.newService.AdvertisingService;

/**
 * Plays one video notice (an AdvertisingVo as JSON in INTENT_KEY_VEDIO_INFO). Opening it records
 * a read; when the video ends the viewer can rate it. Leaving early is allowed only when the
 * notice's skipAd is set. The result is always RESULT_OK, so the caller's startup queue moves on.
 */
public class VideoNoticePlayerActivity extends BaseActivity {
    public static final String INTENT_KEY_VEDIO_INFO = "vedioInfo";

    /** 评价等级：1很赞   2 一般 3 没点开 4不想看 */
    static final String COMMENT_GOOD = "1";
    static final String COMMENT_NORMAL = "2";
    static final String COMMENT_DISLIKE = "4";

    VideoView videoView;
    View btnSkip;
    View feedbackContainer;

    AdvertisingVo mVideoNotice;
    AdvertisingService advertisingService;
    /**
     * Set on completion or error; once set, back leaves even when skipAd is not set.
     */
    boolean mCompleted;

    /**
     * One listener serves the skip button and the three rating buttons, told apart by view id.
     */
    View.OnClickListener onClickListener = v -> {
        int id = v.getId();
        if (id == R.id.activity_video_notice_player_skip) {
            endPlay();
        } else if (id == R.id.activity_video_notice_player_btn_good) {
            submitFeedBack(COMMENT_GOOD);
        } else if (id == R.id.activity_video_notice_player_btn_normal) {
            submitFeedBack(COMMENT_NORMAL);
        } else if (id == R.id.activity_video_notice_player_btn_dislike) {
            submitFeedBack(COMMENT_DISLIKE);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_notice_player);
        advertisingService = new AdvertisingService();
        mVideoNotice = JsonUtils.convert(getIntent().getStringExtra(INTENT_KEY_VEDIO_INFO), AdvertisingVo.class);
        initView();
        loadData();
    }

    @Override
    public void onReceiveBundle(Bundle paras) {
    }

    void initView() {
        videoView = findViewById(R.id.activity_video_notice_player_video_view);
        btnSkip = findViewById(R.id.activity_video_notice_player_skip);
        feedbackContainer = findViewById(R.id.activity_video_notice_player_feedback);
        btnSkip.setOnClickListener(onClickListener);
        findViewById(R.id.activity_video_notice_player_btn_good).setOnClickListener(onClickListener);
        findViewById(R.id.activity_video_notice_player_btn_normal).setOnClickListener(onClickListener);
        findViewById(R.id.activity_video_notice_player_btn_dislike).setOnClickListener(onClickListener);
        feedbackContainer.setVisibility(View.GONE);
        // Skip shows from the start only for skippable notices; otherwise completion or an error
        // reveals it.
        btnSkip.setVisibility(canSkip() ? View.VISIBLE : View.GONE);

        videoView.setOnCompletionListener(mp -> {
            mCompleted = true;
            btnSkip.setVisibility(View.VISIBLE);
            feedbackContainer.setVisibility(View.VISIBLE);
        });
        // a video that cannot play must not keep the viewer here
        videoView.setOnErrorListener((mp, what, extra) -> {
            mCompleted = true;
            btnSkip.setVisibility(View.VISIBLE);
            // Returning false leaves the error to VideoView's own handling after the skip button
            // is shown; the rating buttons stay hidden.
            return false;
        });
    }

    void loadData() {
        if (mVideoNotice == null || TextUtils.isEmpty(mVideoNotice.fileUrl)) {
            endPlay();
            return;
        }
        AdvertisingFeedBack read = new AdvertisingFeedBack();
        read.adPictureId = mVideoNotice.id;
        // The reply is ignored, so playback does not wait for it and a failed record is not shown.
        advertisingService.createReadHistory(read, res -> {
        });
        videoView.setVideoURI(Uri.parse(mVideoNotice.fileUrl));
        videoView.start();
    }

    boolean canSkip() {
        return mVideoNotice != null && Boolean.TRUE.equals(mVideoNotice.skipAd);
    }

    /**
     * The screen ends after the reply even when submitting failed, once the server message has
     * been shown.
     */
    void submitFeedBack(String commentLevel) {
        AdvertisingFeedBack feedBack = new AdvertisingFeedBack();
        feedBack.adPictureId = mVideoNotice.id;
        feedBack.commentLevel = commentLevel;
        showLoading("提交评价...");
        advertisingService.submitFeedBack(feedBack, res -> {
            dismissLoading();
            if (!res.isSuccess) {
                ToastUtil.showShortToast(mContext, res.serverMessage);
            }
            endPlay();
        });
    }

    @Override
    public void onBackPressed() {
        // Leaving is allowed after the video ended or failed, or at any time for a skippable
        // notice.
        if (mCompleted || canSkip()) {
            endPlay();
        } else {
            ToastUtil.showShortToast(mContext, "请看完视频通知");
        }
    }

    void endPlay() {
        // RESULT_OK is set on every path through here, including an early end for a missing notice
        // or URL.
        setResult(Activity.RESULT_OK);
        finish();
    }
}
