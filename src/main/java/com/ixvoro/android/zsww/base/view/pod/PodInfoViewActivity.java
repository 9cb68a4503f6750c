/*
 * Shows a pending proof-of-delivery notice built from a PodForAndroid passed as a JSON intent
 * extra, plus any attached signature images. onCreate binds the views and sets up the picture
 * gallery, then loadData parses the extra, writes a styled message with RichTextBuilder and gives
 * the attachment URLs to the gallery. Tapping a picture opens a full-size viewer through the
 * router, and the OK button returns RESULT_OK and closes.
 */
package com.ixvoro.android.zsww.base.view.pod;

import android.app.Activity;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixvoro.android.route.Router;
import com.ixvoro.android.v5.v5comm.JsonUtils;
import com.ixvoro.android.zsww.base.R;
import com.ixvoro.android.zsww.base.model.AttachmentModel;
import com.ixvoro.android.zsww.base.model.PodForAndroid;
import com.ixvoro.android.zsww.base.view.BaseActivity;
import com.ixvoro.android.zsww.base.view.richtext.RichTextBuilder;
import com.ixvoro.android.zsww.base.widget.picgalleryselector.GallerySelectPictureItem;
import com.ixvoro.android.zsww.base.widget.picgalleryselector.PictureGallerySelector;

import java.util.ArrayList;
import java.util.List;

import com.ixvoro.android.zsww.base.utils.V5JsonUtils;

public class PodInfoViewActivity extends BaseActivity {

    /**
     * Extra name holding the JSON form of the PodForAndroid that loadData parses.
     */
    public static final String INTENT_KEY_DATA = "podData";
    /**
     * Request code passed when the full-size picture viewer is opened.
     */
    private static final int REQUEST_CODE_VIEW_PICTURE = 99;

    TextView tvMessage;
    Button btnOk;
    PictureGallerySelector pgPictures;
    LinearLayout llSamplePicContainer;

    /**
     * Attached only to the OK button, so any click ends the activity with RESULT_OK.
     */
    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            setResult(Activity.RESULT_OK);
            finish();
        }
    };

    private void initSamplePicGallery() {
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int pxWidth, pxHeight;
        // 总宽-间距-边框
        pxWidth = pxHeight = (dm.widthPixels / 3) - 48 - 20;

        pgPictures.maxPicCount = 0;

        pgPictures.prepare(pxWidth, pxHeight, new PictureGallerySelector.PicturePickDelegate() {
            @Override
            public void pickPicture(int selectedCount, int remainPic) {
                //不考虑选择
            }

            @Override
            public void viewPic(int startFrom, List<GallerySelectPictureItem> picPathList) {
                Bundle bundle = new Bundle();
                List<String> picData = new ArrayList<>();
                // Action-button entries are skipped, so only real picture paths go into the JSON
                // list handed to the viewer.
                for (GallerySelectPictureItem item : picPathList) {
                    if (!item.isActionButton) {
                        picData.add(item.picPath);
                    }
                }
                bundle.putString("data_pic", V5JsonUtils.toJson(picData));
                bundle.putInt("pic_position", startFrom);
                // Passes false for the viewer's delete flag, next to the path list and the start
                // position.
                bundle.putBoolean("big_pic_is_delete", false);
                Router.buildPostcardFromPath("/app/bigPicActivity")
                        .setExtras(bundle)
                        .navigateForResult(PodInfoViewActivity.this, REQUEST_CODE_VIEW_PICTURE);
            }
        });
    }

    private void initView() {
        tvMessage = (TextView) findViewById(R.id.activity_pod_info_view_message);
        pgPictures = (PictureGallerySelector) findViewById(R.id.activity_pod_info_view_pic_gallery);
        llSamplePicContainer = (LinearLayout) findViewById(R.id.activity_pod_info_view_sample_pic_container);
        btnOk = (Button) findViewById(R.id.activity_pod_info_view_btn_ok);
        btnOk.setOnClickListener(clickListener);
        initSamplePicGallery();
    }

    private void loadData() {
        // Parses the extra stored under INTENT_KEY_DATA into the model; all message text and image
        // URLs below come from it.
        PodForAndroid podForAndroid = JsonUtils.fromJson(getIntent().getStringExtra(INTENT_KEY_DATA), PodForAndroid.class);

        SpannableStringBuilder podInfo = new SpannableStringBuilder();
        RichTextBuilder makeHightlight = new RichTextBuilder(mContext);
        // Order matters because every piece is appended in turn: first the order code, highlighted
        // and bold, then the fixed notice, then the pod code, highlighted but not bold, then the
        // type line.
        makeHightlight.appendTextAndSetSpan(podInfo, podForAndroid.transOrderCode, true, true);
        podInfo.append("回单尚未上传，请在运单签收的24小时内完成回单的上传。\n");
        podInfo.append("回单号:");
        makeHightlight.appendTextAndSetSpan(podInfo, podForAndroid.podCode, true, false);
        podInfo.append("\n");
        podInfo.append(String.format("类型:%s\n", podForAndroid.checkOrder));
        // The remark line is added only when a remark is present; otherwise the message ends after
        // the type line.
        if (!TextUtils.isEmpty(podForAndroid.reMark)) {
            podInfo.append(String.format("备注:%s", podForAndroid.reMark));
        }
        tvMessage.setText(podInfo);

        List<AttachmentModel> attachmentList = podForAndroid.signatureFileList;
        // With no attachments, whether the list is null or empty, the whole sample picture section
        // is hidden instead of showing an empty gallery.
        if (attachmentList == null || attachmentList.size() <= 0) {
            llSamplePicContainer.setVisibility(View.GONE);
        } else {
            llSamplePicContainer.setVisibility(View.VISIBLE);
            // The gallery is reset with a title and then given one URL per attachment, in list
            // order.
            pgPictures.reset("回单签章图片");
            List<String> urlMapList = new ArrayList<>();
            for (AttachmentModel attachment : podForAndroid.signatureFileList) {
                urlMapList.add(attachment.fileUrl);
            }
            pgPictures.startLoadWebImage(urlMapList, "回单签章图片");
        }
    }

    @Override
    public void onReceiveBundle(Bundle bundle) {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pod_info_view);
        // initView must run first, because loadData writes into tvMessage and the gallery that
        // initView looks up.
        initView();
        loadData();
    }
}
