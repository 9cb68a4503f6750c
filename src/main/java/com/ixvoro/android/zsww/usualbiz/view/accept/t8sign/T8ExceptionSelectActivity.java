/*
 * Records one exception for an order and returns it as JSON to the caller. The user picks a type
 * from locally stored codes, adds a remark and attaches one to five pictures. onCreate creates the
 * media helpers, binds the views and sets up the picture gallery. It then loads the exception
 * types and the names already used, which come in as JSON under INTENT_KEY_EXIST_TYPE. Tapping the
 * type field opens a single-choice dialog that writes the chosen name into the field. OK validates
 * through checkInput and, when valid, finishes with RESULT_OK and the exception under
 * INTENT_KEY_DATA. Picked pictures come back through onActivityResult into the gallery, whose
 * change listener updates the count label.
 */
package com.ixvoro.android.zsww.usualbiz.view.accept.t8sign;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.ixvoro.android.androidlibs.common.view.ToastUtil;
import com.ixvoro.android.v5.v5comm.ImageUtils;
import com.ixvoro.android.v5.v5comm.JsonUtils;
import com.ixvoro.android.zsww.base.greendao.entity.CodeInfo;
import com.ixvoro.android.zsww.base.greendao.service.CodeInfoDBService;
import com.ixvoro.android.zsww.base.media.MediaInfo;
import com.ixvoro.android.zsww.base.media.MediaSelector;
import com.ixvoro.android.zsww.base.media.MediaViewActivity;
import com.ixvoro.android.zsww.base.view.BaseActivity;
import com.ixvoro.android.zsww.base.widget.ReadOnlyEditText;
import com.ixvoro.android.zsww.base.widget.SingleChoiceAlertDialogBuilder;
import com.ixvoro.android.zsww.base.widget.picgalleryselector.GallerySelectPictureItem;
import com.ixvoro.android.zsww.base.widget.picgalleryselector.PictureGallerySelector;
import com.ixvoro.android.zsww.usualbiz.R;
import com.ixvoro.android.zsww.usualbiz.model.accept.T8CheckOrderException;
import com.fasterxml.jackson.core.type.TypeReference;

import java.util.ArrayList;
import java.util.List;

import androidx.annotation.Nullable;

public class T8ExceptionSelectActivity extends BaseActivity {
    /**
     * Request code for the picture viewer; onActivityResult does nothing for it.
     */
    private static final int REQUEST_CODE_VIEW_PICTURE = 98;
    private static final int REQUEST_CODE_PICK_PICTURE = 99;
    /**
     * Result extra key holding the chosen exception as T8CheckOrderException JSON.
     */
    public static final String INTENT_KEY_DATA = "data";
    /**
     * Intent extra key for a JSON list of exception type names already added, which checkInput
     * refuses to add again.
     */
    public static final String INTENT_KEY_EXIST_TYPE = "existed_types";

    // view
    ReadOnlyEditText etExceptionType;

    EditText etRemark;

    PictureGallerySelector picListView;

    TextView tvPicCount;

    Button btnOk;

    //util
    List<CodeInfo> mExceptionTypes;
    /**
     * 图片工具
     */
    private MediaSelector mediaSelector;

    private ImageUtils imageUtil;

    /**
     * Type names already used, parsed in prepareOptions and compared against the selected type's
     * name.
     */
    List<String> existedTypes;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mediaSelector = new MediaSelector();
        imageUtil = new ImageUtils();
        setContentView(R.layout.activity_t8_exception_select);
        // initView runs first so that the gallery and click handlers exist before the options are
        // loaded.
        initView();
        prepareOptions();
    }

    @Override
    public void onReceiveBundle(Bundle bundle) {

    }

    private void initView() {
        setSupportActionBar((Toolbar) findViewById(R.id.activity_t8_exception_select_barTool));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        etExceptionType = findViewById(R.id.activity_t8_exception_select_exception_type);
        etRemark = findViewById(R.id.activity_t8_exception_select_remark);
        picListView = findViewById(R.id.activity_t8_exception_select_picture_selector);
        tvPicCount = findViewById(R.id.activity_t8_exception_select_picture_count);
        btnOk = findViewById(R.id.activity_t8_exception_select_btn_ok);

        etExceptionType.setOnClickListener(clickListener);
        btnOk.setOnClickListener(clickListener);

        initPicSelector();
    }

    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId() == etExceptionType.getId()) {
                selectExceptionType();
            } else if (v.getId() == btnOk.getId()) {
                endSelect();
            }
        }
    };

    void prepareOptions() {
        // Options come from the local code table under "ORDER_CHECK_EXCEPTION", the same type that
        // checkInput uses to map the field text back to a record.
        mExceptionTypes = CodeInfoDBService.getForTypeCode("ORDER_CHECK_EXCEPTION");

        String existTypes = getIntent().getStringExtra(INTENT_KEY_EXIST_TYPE);
        existedTypes = JsonUtils.fromJsonList(existTypes, new TypeReference<List<String>>() {
        });
    }

    void selectExceptionType() {
        ExceptionTypeDialogBuilder typeDialogBuilder = new ExceptionTypeDialogBuilder();
        typeDialogBuilder.create(mContext, "请选择异常类型", mExceptionTypes, new SingleChoiceAlertDialogBuilder.OptionSelectedListener<CodeInfo>() {
            @Override
            public void onItemSelected(CodeInfo item) {
                // Only the name is kept in the field, so the CodeInfo has to be looked up again by
                // code or name when OK is pressed.
                etExceptionType.setText(item.name);
            }
        }).show();
    }

    /**
     * Dialog builder that shows each CodeInfo option by its name.
     */
    class ExceptionTypeDialogBuilder extends SingleChoiceAlertDialogBuilder<CodeInfo> {
        @Override
        protected CharSequence getText(CodeInfo item) {
            return item.name;
        }
    }

    private void endSelect() {
        // A null result means checkInput has already shown the reason, so the screen stays open.
        T8CheckOrderException exception = checkInput();
        if (exception == null) {
            return;
        }
        String dataJson = JsonUtils.toJson(exception);
        Intent intent = new Intent();
        intent.putExtra(INTENT_KEY_DATA, dataJson);

        setResult(RESULT_OK, intent);
        this.finish();
    }

    //检查输入
    private T8CheckOrderException checkInput() {
        T8CheckOrderException exception = new T8CheckOrderException();
        // An empty field, or text that matches no code or name in the type, yields null and stops
        // here with a prompt.
        CodeInfo selectedExceptionType = CodeInfoDBService.findByCodeOrNameInType("ORDER_CHECK_EXCEPTION", etExceptionType.getText().toString());
        if (selectedExceptionType == null) {
            ToastUtil.showShortToast(mContext, "请选择异常类型");
            return null;
        }
        // The comparison uses the name because existedTypes holds names and exception.type is set
        // to the name.
        if (existedTypes.contains(selectedExceptionType.name)) {
            ToastUtil.showShortToast(mContext, String.format("异常【%s】已经被添加过，不允许添加相同的异常类型", selectedExceptionType.name));
            return null;
        }
        exception.type = selectedExceptionType.name;
        exception.remark = etRemark.getText().toString();
        // At least one picture is required, while the remark may be empty.
        if (picListView.getPicturesForGalleryView().size() <= 0) {
            ToastUtil.showShortToast(mContext, "至少需要选择一张照片");
            return null;
        } else {
            // The file name is built from the type's code, so a code of "E01" gives
            // "exceptionE01".
            exception.fileName = String.format("exception%s", selectedExceptionType.code);
            exception.localFilePaths = picListView.getPicturesForGalleryView();
        }
        return exception;
    }

    // pic
    private void initPicSelector() {
        // Base path, without an extension, that the media helper uses when it saves captures.
        mediaSelector.mDefaultSavePathNoExt = Environment.getExternalStorageDirectory() + "/DCIM/Camera/temp";
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        // Integer math on the screen width: on a 1080-pixel-wide display, 1080 / 3 = 360, minus 48
        // and 20, gives 292 pixels per item, which is also used as the picked width.
        int itemWidth = (dm.widthPixels / 3) - 48 - 20;
        int pickedWidth = itemWidth;
        picListView.maxPicCount = 5;
        picListView.showDelete = true;
        picListView.deleteFileWhenDeleteItem = true;
        picListView.prepare(itemWidth, pickedWidth, new PictureGallerySelector.PicturePickDelegate() {
            @Override
            public void pickPicture(int currentPicCount, int maxCount) {
                // only allow picking as many as still fit into the gallery
                mediaSelector.mMaxPickCount = 5 - picListView.getPicturesForGalleryView().size();
                // With 2 pictures already in the gallery, the picker allows 3 more, and its result
                // arrives in onActivityResult under REQUEST_CODE_PICK_PICTURE.
                mediaSelector.selectMedia(T8ExceptionSelectActivity.this, REQUEST_CODE_PICK_PICTURE, false, true);
            }

            @Override
            public void viewPic(int index, List<GallerySelectPictureItem> allPictures) {
                // Each gallery item is copied into a MediaInfo with its path and media type, and
                // the list is handed to MediaViewActivity as JSON.
                List<MediaInfo> medias = new ArrayList<>();
                for (GallerySelectPictureItem item : allPictures) {
                    MediaInfo media = new MediaInfo();
                    media.filePath = item.picPath;
                    media.mediaType = item.mediaType;
                    medias.add(media);
                }
                Intent intent = new Intent(mContext, MediaViewActivity.class);
                String mediaJson = JsonUtils.toJson(medias);
                intent.putExtra(MediaViewActivity.DATA_PIC, mediaJson);
                startActivityForResult(intent, REQUEST_CODE_VIEW_PICTURE);
            }
        });

        picListView.listener = new PictureGallerySelector.PictureChangedListener() {
            @Override
            public void onPictureChanged(PictureGallerySelector gallery) {
                // The label shows the current count over the limit, for example "2/5".
                String countFormatted = String.format("%d/%d", picListView.getPicturesForGalleryView().size(),
                        picListView.maxPicCount);
                tvPicCount.setText(countFormatted);
            }
        };
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled picks and any non-OK result are ignored.
        if (resultCode != RESULT_OK) {
            return;
        }
        if (requestCode == REQUEST_CODE_PICK_PICTURE) {
            afterPickPicture(data);
        }
    }

    private void afterPickPicture(Intent data) {
        // The helper reads the returned intent according to its mLastSelectMediaSource field.
        List<MediaInfo> pickedMedias = mediaSelector.getPickResult(mediaSelector.mLastSelectMediaSource, data);
        if (pickedMedias.size() > 0) {
            ArrayList<String> tmpPaths = new ArrayList<>();
            for (MediaInfo info : pickedMedias) {
                tmpPaths.add(info.filePath);
            }
            // Only the file paths go to the gallery, and an empty pick adds nothing.
            picListView.addPicture(tmpPaths, true);
        }
    }
}
