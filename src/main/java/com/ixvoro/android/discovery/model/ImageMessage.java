/*
 * Wraps a chat image message for display, viewing, saving and sharing. One constructor reads an
 * incoming IM message and takes the original, thumbnail and large URLs from its first element. The
 * other builds an outgoing message from a local file path. When a row is rendered,
 * renderImageMessageView prefers the local file and otherwise loads the thumbnail scaled to fit
 * within 198 pixels. setView wires taps to the full-screen viewer and long presses to a
 * delete/more popup, and save writes either the local file or the downloaded original to the
 * downloads directory, depending on whether the message was sent.
 */
package com.ixvoro.android.discovery.model;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.ixvoro.android.discovery.ui.chat.ChatAdapter;
import com.ixvoro.android.discovery.ui.chat.ChatView;
import com.ixvoro.android.discovery.ui.image.DisplayImageActivity;
import com.ixvoro.android.discovery.util.BitmapUtil;
import com.ixvoro.android.discovery.util.FileUtil;
import com.ixvoro.android.discovery.util.ImageUtil;
import com.ixvoro.android.discovery.widget.customPopup.CustomPopup;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.tencent.TIMImage;
import com.tencent.TIMImageElem;
import com.tencent.TIMImageType;
import com.tencent.TIMMessage;
import com.tencent.TIMMessageStatus;
import com.tencent.TIMValueCallBack;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;

import java.util.Arrays;
import java.util.concurrent.ExecutionException;

import app.res.discovery.ids.DrawableIds;
import app.res.discovery.ids.MenuIds;
import app.base.discovery.core.config.AppContext;

public class ImageMessage extends Message {
    private static final String TAG = "ImageMessage";
    public String imgUrl; // tims 图像的地址
    public String imgPath; // 本地的地址
    public String largeUrl;
    public String thumbUrl;
    /**
     * The thumbnail image entry, kept so its width and height can size the thumbnail request in
     * renderImageMessageView.
     */
    public TIMImage imagePara;
    public boolean isGif;

    public ImageMessage(TIMMessage message) {
        type = "image";
        this.message = message;
        // Expects element 0 to be an image element, otherwise this cast fails.
        TIMImageElem imgElem = (TIMImageElem) message.getElement(0);
        imgPath = imgElem.getPath();  //获取图片路径
        // isGif is true only when the element reports format code 2.
        isGif = (imgElem.getImageFormat() == 2);
        // Each image entry is matched by its type; if the list held two entries of the same type,
        // the later one would overwrite the earlier URL.
        for (TIMImage img : imgElem.getImageList()) {
            if (img.getType() == TIMImageType.Original) {
                imgUrl = img.getUrl(); // 取出原图图像的地址
            }
            if (img.getType() == TIMImageType.Thumb) {
                thumbUrl = img.getUrl();
                // Only the thumbnail entry is kept as imagePara, so rendering sizes its request
                // from the thumbnail's dimensions, not the original's.
                imagePara = img;
            }
            if (img.getType() == TIMImageType.Large) {
                largeUrl = img.getUrl();
            }
        }
    }

    public ImageMessage(String imagePath) {
        this(imagePath, false);
    }

    public ImageMessage(String imagePath, boolean original) {
        type = "image";
        message = new TIMMessage();
        TIMImageElem image_elem = new TIMImageElem();
        image_elem.setPath(imagePath);
        imgPath = imagePath;
        // Level is 0 when the caller asks for the original image and 1 otherwise. imgPath is set
        // so the sender's own row can show the local file before upload.
        image_elem.setLevel(original ? 0 : 1);
        message.addElement(image_elem);
    }

    @Override
    protected WXMediaMessage buildWXMessage(Context context, int position) {
        try {
            TIMImageElem imgElem = (TIMImageElem) message.getElement(0);
            // Loads the first image entry's URL as a 118×118 center-cropped bitmap. get() blocks
            // until Glide finishes, so this runs on the background thread that share starts. The
            // same bitmap supplies both the shared image and the thumbnail bytes.
            Bitmap bitmap = Glide.with(context).asBitmap().load(imgElem.getImageList().get(0).getUrl())
                    .apply(RequestOptions.centerCropTransform().dontAnimate()).submit(118, 118).get();
            WXImageObject imageObj = new WXImageObject(bitmap);
            WXMediaMessage msg = new WXMediaMessage();
            msg.mediaObject = imageObj;
            msg.thumbData = BitmapUtil.toByteArray(bitmap, false);
            return msg;
        } catch (InterruptedException | ExecutionException e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    public void setView(View parent, final boolean isSelf, final ChatView chatIView) {
        final Context context = parent.getContext();
        // Tapping the row opens the full-screen viewer, anchored to the image view found inside
        // this row.
        parent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                navToImageview(context, v.findViewById(MenuIds.imageView));
            }
        });

        parent.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                CustomPopup.Builder popupBuilder = new CustomPopup.Builder(context);
                CustomPopup popup = popupBuilder.setAnchorView(v).setPosition(Gravity.TOP)
                        .setItems(Arrays.asList("删除", "更多"))
                        .setOnItemClickListener(new CustomPopup.OnItemClickListener() {
                            @Override
                            public void onItemClick(int position, View view) {
                                // Position 0 is the delete item and 1 the more item, matching the
                                // order of the list passed to setItems.
                                switch (position) {
                                    case 0:
                                        chatIView.deleteMessage(ImageMessage.this);
                                        break;
                                    case 1:
                                        chatIView.showMoreOptions(ImageMessage.this);
                                        break;
                                }
                            }
                        }).create();
                popup.show();
                // Returning true consumes the long press so the tap listener does not also fire.
                return true;
            }
        });
    }

    public void renderImageMessageView(final ProgressBar pBImage, ImageView imageView) {
        Context context = imageView.getContext();
        // A local file that still exists wins, which covers images this device sent. Clearing
        // Glide first cancels any pending thumbnail load that could otherwise overwrite the bitmap
        // set here when the view is reused.
        if (!TextUtils.isEmpty(imgPath) && FileUtil.fileExists(imgPath)) {
            Glide.with(context).clear(imageView);
            imageView.setImageBitmap(ImageUtil.decodeFile(imgPath));
        } else {
            pBImage.setVisibility(View.VISIBLE);
            // Missing or zero dimensions fall back to 100, which also keeps the divisions below
            // from dividing by zero.
            long width = imagePara == null || imagePara.getWidth() == 0 ? 100 : imagePara.getWidth();
            long height = imagePara == null || imagePara.getHeight() == 0 ? 100 : imagePara.getHeight();
            long targetWidth;
            long targetHeight;
            // 按比例缩放，长边最大为 198
            if (width > height) {
                targetWidth = Math.min(198L, width);
                targetHeight = height * targetWidth / width;
            } else {
                targetHeight = Math.min(198L, height);
                targetWidth = width * targetHeight / height;
            }

            RequestOptions requestOptions = ImageUtil.getRequestOptions()
                    .override((int) targetWidth, (int) targetHeight)
                    .placeholder(DrawableIds.placeholder);

            // Both callbacks hide the progress bar and return false, so Glide still sets the
            // loaded image, or its failure drawable, on the view.
            Glide.with(context).load(thumbUrl).apply(requestOptions).listener(new RequestListener<Drawable>() {
                @Override
                public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                    pBImage.setVisibility(View.GONE);
                    return false;
                }

                @Override
                public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                    pBImage.setVisibility(View.GONE);
                    return false;
                }
            }).into(imageView);  // 拉缩略图
        }
    }

    @Override
    public void save(final Activity activity) {
        TIMImageElem imgElem = (TIMImageElem) message.getElement(0);
        // A message that has not been sent successfully has no server copy, so its local source
        // file is copied to a new name built from the current time in milliseconds.
        if (message.status() != TIMMessageStatus.SendSucc) {//自己的图片未上传时点击保存，只是保存本地
            final String WriteFileName = FileUtil.getFilePath(System.currentTimeMillis() + ".jpg", Environment.DIRECTORY_DOWNLOADS);
            Context context = AppContext.getInstance().getContext();
            // copyFile signals success with 0; any other result shows the failure toast.
            if (FileUtil.copyFile(imgElem.getPath(), WriteFileName) == 0) {
                ImageUtil.notifyGallery(activity, WriteFileName);
                Toast.makeText(context, "成功保存到" + WriteFileName, Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(context, "保存失败", Toast.LENGTH_SHORT).show();
            }
            return;
        }
        // Only the Original entry is downloaded. getImage is asynchronous, so this method returns
        // before the file is written, and the toast comes from the callback.
        for (final TIMImage img : imgElem.getImageList()) {
            if (img.getType() != TIMImageType.Original) {
                continue;
            }
            final String uuid = img.getUuid();
            img.getImage(new TIMValueCallBack<byte[]>() {
                @Override
                public void onError(int code, String desc) {
                    // A download error is only logged; the user gets no toast.
                    Log.e(TAG, "getFile failed. code: " + code + " errmsg: " + desc);
                }

                @Override
                public void onSuccess(byte[] data) {
                    // The file is named after the image's uuid, so saving the same image twice
                    // reuses that name, which is why the failure toast says the file may already
                    // exist. WriteFileName uses the same name and directory passed to saveBytes,
                    // so the gallery notification and the toast point at the written file.
                    final String WriteFileName = FileUtil.getFilePath(uuid + ".jpg", Environment.DIRECTORY_DOWNLOADS);
                    Context context = AppContext.getInstance().getContext();
                    if (FileUtil.saveBytes(data, uuid + ".jpg", Environment.DIRECTORY_DOWNLOADS)) {
                        ImageUtil.notifyGallery(activity, WriteFileName);
                        Toast.makeText(context, "成功保存到" + WriteFileName, Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(context, "保存失败,文件或已经存在", Toast.LENGTH_SHORT).show();
                    }
                }
            });
        }
    }

    @Override
    public String getSummary() {
        return "[图片]";
    }

    @Override
    protected String getCopyText(int position) {
        return null;
    }

    /**
     * Passes the message id plus the image view's on-screen left, top, height and width as extras.
     * The context must be an Activity because of the cast after startActivity, and
     * overridePendingTransition(0, 0) turns off the default transition animation.
     */
    void navToImageview(Context context, View parentView) {
        Intent intent = new Intent(context, DisplayImageActivity.class);
        intent.putExtra("data", this.getMsgId());
        int[] location = new int[2];
        parentView.getLocationOnScreen(location);
        intent.putExtra("left", location[0]);
        intent.putExtra("top", location[1]);
        intent.putExtra("height", parentView.getHeight());
        intent.putExtra("width", parentView.getWidth());
        context.startActivity(intent);
        ((Activity) context).overridePendingTransition(0, 0);
    }

    /**
     * The chat row for this message: own messages on the right, others' on the left.
     */
    public ChatAdapter.RenderType getRenderType() {
        return isSelf() ? ChatAdapter.RenderType.MESSAGE_TYPE_MINE_IMAGE : ChatAdapter.RenderType.MESSAGE_TYPE_OTHER_IMAGE;
    }
}
