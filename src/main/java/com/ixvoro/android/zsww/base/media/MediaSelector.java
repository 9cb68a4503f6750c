/*
 * Lets the user pick images or videos by taking a photo, recording a video or choosing from a
 * gallery screen, and turns each result into a list of MediaInfo. selectMedia shows a
 * single-choice dialog and records the chosen source in mLastSelectMediaSource. It then starts the
 * camera, VideoRecordActivity or MediaSelectorActivity for the caller's request code. When that
 * result returns, the caller passes the source and the result Intent to getPickResult, which reads
 * the files back. The photo and video paths are both built from mDefaultSavePathNoExt, so that
 * field must not change between starting a capture and reading its result. The static helpers sort
 * extensions into image, video or unsupported.
 */
package com.ixvoro.android.zsww.base.media;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;

import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;

import com.ixvoro.android.v5.v5comm.JsonUtils;
import com.ixvoro.android.zsww.base.BaseContext;
import com.ixvoro.android.zsww.base.biz.ConstDef;
import com.ixvoro.android.zsww.base.model.AttachmentModel;
import com.ixvoro.android.zsww.base.newService.attachment.AttachmentService;
import com.ixvoro.android.zsww.base.utils.UiTool2;
import com.ixvoro.android.zsww.base.widget.SingleChoiceAlertDialogBuilder;
import com.fasterxml.jackson.core.type.TypeReference;

import java.io.File;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

/***
 * App 通用媒体选择组件
 */
public class MediaSelector {
    public static final String MEDIA_PICK_SOURCE_VIDEO_CAMERA = "videoRecordFromCamer";
    public static final String MEDIA_PICK_SOURCE_GELLARY = "gellary";
    public static final String INTNET_KEY_MEDIA_PICK_SOURCE = "media_pick_from";
    /**
     * Matching against these lists is case-sensitive, so callers that do not lowercase first will
     * not match "JPG".
     */
    public static final List<String> supportedImageFile = Arrays.asList("jpg", "jpeg", "bmp", "png");
    public static final List<String> supportedVideoFile = Arrays.asList("mp4", "avi", "mov", "3gp", "wmv");
    /**
     * Called only when the selection dialog is cancelled, not after an option is chosen.
     */
    private iOnCancelListener cancelListener;
    /**
     * Read when the gallery option is chosen, so a change before that tap still takes effect.
     */
    public int mMaxPickCount = 6;  //最大媒体选择数量
    /**
     * The photo path appends ".jpg" and the video path appends ".mp4" to this base, so both
     * captures overwrite the same temp name.
     */
    public String mDefaultSavePathNoExt = String.format(Environment.getExternalStorageDirectory() + "/DCIM/Camera/temp");  //缺省的媒体保存路径（不含扩展名）
    public boolean mCropPicAfterSelect;
    public boolean mEnableResizedCallback;
    public boolean mEnableUploadOss;

    public SelectMediaSource mLastSelectMediaSource;

    public MediaSelector() {
    }

    /**
     * With no dot, lastIndexOf gives -1 and the whole name is returned; "a.b.jpg" gives "jpg".
     */
    public static String getExtensionFileName(String fileName) {
        return fileName.substring(fileName.lastIndexOf(".") + 1);
    }

    /**
     * Falls back to "jpg" or "mp4" only when the extension is in neither list; for example
     * "clip.MOV" with "video" gives "mp4" because the check is case-sensitive, and any other
     * defaultMediaType returns the unsupported extension unchanged.
     */
    public static String getExtensionFileNameForMediaFile(String fileName, String defaultMediaType) {
        String extionsionFileName = UiTool2.stringNotNull(getExtensionFileName(fileName));
        if (!(supportedImageFile.contains(extionsionFileName)) && !supportedVideoFile.contains(extionsionFileName)) {
            if ("image".equals(defaultMediaType)) {
                return "jpg"; //使用缺省的图片扩展名
            } else if ("video".equals(defaultMediaType)) {
                return "mp4"; //使用缺省的视频扩展名
            }
        }
        return extionsionFileName;
    }

    /**
     * 获取文件大小的描述文字
     */
    public static String getFileSizeDesc(long size) {
        // Each step uses integer division, so values are truncated: 1536 gives "1KB" and 1048575
        // gives "1023KB". 1024*1024*1024 still fits in an int.
        if (size < 1024) {
            return String.format("%dB", size);
        } else if (size < (1024 * 1024)) {
            return String.format("%dKB", size / 1024);
        } else if (size < (1024 * 1024 * 1024)) {
            return String.format("%dMB", size / (1024 * 1024));
        } else {
            return String.format("%dGB", size / (1024 * 1024 * 1024));
        }
    }

    /**
     * The type comes from fileType. When fileUrl is empty, filePath is used only if it is an http
     * or https address, so a local path leaves the url empty.
     */
    public static MediaInfo getMediaInfoFromAttachmentModel(AttachmentModel model) {
        String mediaType = getMediaTypeByExtension(model.fileType);
        String url = model.fileUrl;
        if (TextUtils.isEmpty(url)) {
            if (model.filePath != null && (model.filePath.toLowerCase().startsWith("http://") || model.filePath.toLowerCase().startsWith("https://"))) {
                url = model.filePath;
            }
        }
        MediaInfo mediaInfo = new MediaInfo(mediaType, url);
        mediaInfo.cacheKey = AttachmentService.getCacheKeyFromAttachmentModel(model);
        return mediaInfo;
    }

    public static String getMediaTypeByExtension(String ext) {
        // ext must not be null. Lowercasing and dropping one leading dot make ".PNG" classify as
        // "image".
        String _ext = ext.toLowerCase();
        if (_ext.startsWith(".")) {
            _ext = _ext.substring(1);
        }
        if (supportedImageFile.contains(_ext)) {
            return "image";
        } else if (supportedVideoFile.contains(_ext)) {
            return "video";
        } else {
            return "notSupport";
        }
    }

    //根据媒体的文件名获取媒体类型
    public static String getMediaTypeFromFileName(String fileName) {
        return getMediaTypeByExtension(getExtensionFileName(fileName));
    }

    //判断是否本地路径
    public static boolean isLocalFile(String url) {
        String _url = url.toLowerCase();
        return !(_url.startsWith("http://") || _url.startsWith("https://"));
    }

    /**
     * 是否为支持的媒体文件类型
     *
     * @param ext 扩展名
     */
    public static boolean isSupportMedia(String ext) {
        String _ext = ext.toLowerCase();
        if (_ext.startsWith(".")) {
            _ext = _ext.substring(1);
        }
        return supportedImageFile.contains(_ext) || supportedVideoFile.contains(_ext);
    }

    //发出图片采集调用
    private void startPictureCapture(Object obj, int requstCode) {
        // The camera writes the full-size photo to the FileProvider uri of the shared temp path.
        // getPickResult later rebuilds the same path instead of reading it from the result.
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        String filePath2Save = String.format("%s.jpg", mDefaultSavePathNoExt);
        File fileSave = new File(filePath2Save);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(BaseContext.getContext(), ConstDef.fileProviderAuthority, fileSave));
        // If obj is neither an Activity nor a Fragment, nothing is started and no result will
        // arrive.
        if (obj instanceof Activity) {
            ((Activity) obj).startActivityForResult(intent, requstCode);
        } else if (obj instanceof Fragment) {
            ((Fragment) obj).startActivityForResult(intent, requstCode);
        }
    }

    /**
     * 启动图片/视频选择
     *
     * @param obj         参数提供者Activity/Fragment
     * @param requstCode  结果响应码
     * @param allowVideo  是否允许选择视频
     * @param allowImage  是否允许选择图片
     * @param maxSelected 最大允许选择的数量
     */
    private void popSelectMediaFromGallery(Object obj, int requstCode, boolean allowVideo, boolean allowImage, int maxSelected) {
        if (obj instanceof Activity) {
            Intent intent = new Intent(((Activity) obj), MediaSelectorActivity.class);
            // These extra keys and values are what the gallery screen receives; the Fragment
            // branch sends the same set so that the result goes to the fragment.
            intent.putExtra("allow_video", allowVideo);
            intent.putExtra("allow_image", allowImage);
            intent.putExtra("maxSelectCount", maxSelected);
            ((Activity) obj).startActivityForResult(intent, requstCode);
        } else if (obj instanceof Fragment) {
            Fragment fragment = (Fragment) obj;
            Intent intent = new Intent(fragment.getContext(), MediaSelectorActivity.class);
            intent.putExtra("allow_video", allowVideo);
            intent.putExtra("allow_image", allowImage);
            intent.putExtra("maxSelectCount", maxSelected);
            fragment.startActivityForResult(intent, requstCode);
        }
    }

    /**
     * 启动视频录制
     *
     * @param obj        obj
     * @param requstCode requstCode
     */
    private void popVideoCapture(Object obj, int requstCode) {
        if (obj instanceof Activity) {
            Intent intent = new Intent(((Activity) obj), VideoRecordActivity.class);
            String file2Save = mDefaultSavePathNoExt + ".mp4";
            intent.putExtra("filePath2Save", file2Save);
            // The value 3 is passed through unchanged to VideoRecordActivity.
            intent.putExtra("recordBiteRate", 3); //设置录制的比特率
            ((Activity) obj).startActivityForResult(intent, requstCode);
        } else if (obj instanceof Fragment) {
            Fragment fragment = (Fragment) obj;
            Intent intent = new Intent(fragment.getContext(), VideoRecordActivity.class);
            String file2Save = mDefaultSavePathNoExt + ".mp4";
            intent.putExtra("filePath2Save", file2Save);
            intent.putExtra("recordBiteRate", 3);
            fragment.startActivityForResult(intent, requstCode);
        }
    }

    //处理选择结果
    public List<MediaInfo> getPickResult(SelectMediaSource mediaSource, Intent data) {
        // mediaSource should be the value that selectMedia stored in mLastSelectMediaSource for
        // this request code; any other source returns an empty list.
        List<MediaInfo> mediaList = new ArrayList<>();
        //视频/图片从相册获得
        if (mediaSource == SelectMediaSource.FromGallery) {
            //可能是图片或者视频
            mediaList = JsonUtils.fromJson(data.getStringExtra("selectResult"), new TypeReference<List<MediaInfo>>() {
            });
        } else if (mediaSource == SelectMediaSource.FromRecordVideo) {
            // The recorder returns its saved path under "result"; an empty value adds nothing.
            String videoPath = data.getStringExtra("result");
            if (!TextUtils.isEmpty(videoPath)) {
                MediaInfo mediaInfo = new MediaInfo("video", videoPath, new Date());
                mediaList.add(mediaInfo);
            }
        } else if (mediaSource == SelectMediaSource.FromTakePictue) {
            //用户拍摄图片，
            String filePath = String.format("%s.jpg", mDefaultSavePathNoExt);
            // data is not read in this branch, and the photo is added without checking that the
            // camera wrote the file.
            MediaInfo mediaInfo = new MediaInfo("image", filePath, new Date());
            mediaList.add(mediaInfo);
        }
        return mediaList;
    }

    //弹出媒体选择
    public void selectMedia(Object obj, int requstCode, boolean allowVideo, boolean allowImg) {
        // Defaults: no cropping, no resized callback, upload enabled.
        selectMedia(obj, requstCode, allowVideo, allowImg, false, false, true);
    }

    /**
     * 显示对话框，提供拍照，录制视频，从相册选择等选择
     *
     * @param obj                 Activity/fragment
     * @param requstCode          requstCode
     * @param allowVideo          allowVideo
     * @param allowImg            allowImg
     * @param cropPicAfterSelect  选择完毕裁切图片
     * @param enableResizedCallback  启用压缩后的回调
     */
    public void selectMedia(Object obj, int requstCode, boolean allowVideo, boolean allowImg, Boolean cropPicAfterSelect, Boolean enableResizedCallback, Boolean enableUploadOss) {
        SingleChoiceAlertDialogBuilder<String> dialogBuilder = new SingleChoiceAlertDialogBuilder<String>() {
            @Override
            protected CharSequence getText(String item) {
                return item;
            }
        };
        // The three options are stored in fields, so they stay in force for the result handling of
        // this selection until the next selectMedia call.
        mCropPicAfterSelect = UiTool2.booleanNotNull(cropPicAfterSelect);
        mEnableResizedCallback = UiTool2.booleanNotNull(enableResizedCallback);
        mEnableUploadOss = UiTool2.booleanNotNull(enableUploadOss);

        List<String> itemList = new ArrayList<>();

        if (allowVideo) {
            // These labels are also the keys matched in onItemSelected below, so each text must
            // stay identical in both places.
            itemList.add("拍摄视频");
        }

        if (allowImg) {
            itemList.add("拍摄照片");
        }

        // The gallery choice is always offered, even when allowVideo and allowImg are both false.
        itemList.add("从相册选择"); // 从相册选择

        // context stays null when obj is neither an Activity nor a Fragment.
        Context context = null;
        if (obj instanceof Activity) {
            context = ((Activity) obj);
        } else if (obj instanceof Fragment) {
            context = ((Fragment) obj).getContext();
        }
        // The title stays null when neither media type is allowed.
        String title = null;
        if (allowImg && allowVideo) {
            title = "图片和视频";
        } else if (allowImg) {
            title = "图片";
        } else if (allowVideo) {
            title = "视频";
        }

        dialogBuilder.setDataSource(itemList);
        Dialog dialog = dialogBuilder.create(context, title, new SingleChoiceAlertDialogBuilder.OptionSelectedListener<String>() {
            @Override
            public void onItemSelected(String mediaSrc) {
                // The source is recorded before the screen is launched, so the caller can pass
                // mLastSelectMediaSource to getPickResult when the result returns.
                if (mediaSrc.equals("拍摄视频")) {
                    mLastSelectMediaSource = SelectMediaSource.FromRecordVideo;
                    popVideoCapture(obj, requstCode);
                } else if (mediaSrc.equals("从相册选择")) {
                    mLastSelectMediaSource = SelectMediaSource.FromGallery;
                    popSelectMediaFromGallery(obj, requstCode, allowVideo, allowImg, mMaxPickCount);
                } else if (mediaSrc.equals("拍摄照片")) {
                    mLastSelectMediaSource = SelectMediaSource.FromTakePictue;
                    startPictureCapture(obj, requstCode);
                }
            }
        });
        // Cancelling, for example by pressing back, reports to the registered listener; choosing
        // an option does not.
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
                if (cancelListener != null) {
                    cancelListener.onCancel(MediaSelector.this);
                }
            }
        });
        dialog.show();
    }

    /***
     * 依据文件扩展名，猜测文件的contentType
     */
    public static String guessContentType(String filePath) {
        // The guess depends only on the name's extension; unknown or missing extensions fall back
        // to the generic binary type.
        String ret = URLConnection.guessContentTypeFromName(filePath);
        if (ret == null) {
            ret = "application/octet-stream";
        }
        return ret;
    }

    /**
     * Replaces any earlier listener; passing null turns cancel notifications off.
     */
    public void setOnCancelListener(iOnCancelListener cancelListener) {
        this.cancelListener = cancelListener;
    }

    public  interface iOnCancelListener {
        void onCancel(MediaSelector mediaSelector);
    }

}
