/*
 * Wraps a location chat message made of a location element plus a map snapshot image element. The
 * outgoing constructor builds both elements from a point of interest and packs its title and
 * snippet into one pipe-separated description. The incoming constructor scans every element to
 * recover the location, the local snapshot path and the thumbnail URL. renderLocationMessageView
 * splits the description back into title and address and shows the snapshot. setView opens the
 * detail screen on tap when a map key is configured and offers delete or more on long press.
 */
package com.ixvoro.android.discovery.model;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.amap.api.services.core.PoiItem;
import com.ixvoro.android.discovery.ui.chat.ChatAdapter;
import com.ixvoro.android.discovery.ui.chat.ChatView;
import com.ixvoro.android.discovery.ui.location.LocationDetailActivity;
import com.ixvoro.android.discovery.util.FileUtil;
import com.ixvoro.android.discovery.util.ImageUtil;
import com.ixvoro.android.discovery.util.JsonUtils;
import com.ixvoro.android.discovery.util.ToastUtil;
import com.ixvoro.android.discovery.widget.customPopup.CustomPopup;
import com.bumptech.glide.Glide;
import com.tencent.TIMElemType;
import com.tencent.TIMImage;
import com.tencent.TIMImageElem;
import com.tencent.TIMImageType;
import com.tencent.TIMLocationElem;
import com.tencent.TIMMessage;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;

import java.util.Arrays;

import app.res.discovery.ids.AnimIds;
import app.res.discovery.ids.DrawableIds;
import app.base.discovery.core.config.AppContext;

public class LocationMessage extends Message {
    public String imgPath;  //文件存储原路径
    public String thumbUrl;
    /**
     * Stays null if the wrapped message has no location element; rendering then shows an unknown
     * location.
     */
    TIMLocationElem timLocationElem;

    public LocationMessage(PoiItem poiItem, String snapshotUrl) {
        type = "location";
        message = new TIMMessage();
        TIMLocationElem elem = new TIMLocationElem();
        // Title and snippet are joined by a pipe, the separator that renderLocationMessageView
        // splits on later.
        elem.setDesc(poiItem.getTitle() + "|" + poiItem.getSnippet());
        elem.setLatitude(poiItem.getLatLonPoint().getLatitude());
        elem.setLongitude(poiItem.getLatLonPoint().getLongitude());
        message.addElement(elem);
        TIMImageElem image_elem = new TIMImageElem();
        // The snapshot is added as a second element, an image element, after the location element.
        image_elem.setPath(snapshotUrl);
        message.addElement(image_elem);
    }

    public LocationMessage(TIMMessage message) {
        type = "location";
        this.message = message;
        long len = message.getElementCount();
        // Every element is checked, and if several share a type the last one wins. From image
        // elements only thumbnail URLs are taken.
        for (int i = 0; i < len; ++i) {
            if (message.getElement(i).getType() == TIMElemType.Location) {
                timLocationElem = (TIMLocationElem) message.getElement(i);
            }
            if (message.getElement(i).getType() == TIMElemType.Image) {
                TIMImageElem timImageElem = (TIMImageElem) message.getElement(i);
                imgPath = timImageElem.getPath();
                for (final TIMImage img : timImageElem.getImageList()) {
                    if (img.getType() == TIMImageType.Thumb) {
                        thumbUrl = img.getUrl();
                    }
                }
            }
        }
    }

    @Override
    public void setView(View parent, final boolean isSelf, final ChatView chatIView) {
        final Context context = parent.getContext();
        parent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a configured map key, a tap only shows a not-supported toast instead of
                // opening the detail screen.
                String mapKey = AppContext.getInstance().getMapKey();
                if (TextUtils.isEmpty(mapKey))
                    ToastUtil.show(context, "暂不支持查看地理位置");
                else
                    navToLocationView(context);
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
                                switch (position) {
                                    case 0:
                                        chatIView.deleteMessage(LocationMessage.this);
                                        break;
                                    case 1:
                                        chatIView.showMoreOptions(LocationMessage.this);
                                        break;
                                }
                            }
                        }).create();
                popup.show();
                // Returning true consumes the long press so the tap handler does not run too.
                return true;
            }
        });
    }

    @Override
    public void save(Activity activity) {
    }

    public String getSummary() {
        return "[位置信息]";
    }

    protected String getCopyText(int position) {
        return null;
    }

    void navToLocationView(Context context) {
        Intent intent = new Intent(context, LocationDetailActivity.class);
        // The whole location element is serialized to JSON and passed under the "data" extra. The
        // context must be an Activity for the transition call that follows.
        intent.putExtra("data", JsonUtils.toJson(timLocationElem));
        context.startActivity(intent);
        ((Activity) context).overridePendingTransition(AnimIds.anim_in, AnimIds.anim_out);
    }

    protected WXMediaMessage buildWXMessage(Context context, int position) {
        return null;
    }

    public void renderLocationMessageView(TextView location, TextView title, ImageView ivLocation) {
        TIMLocationElem elem = timLocationElem;
        if (elem != null) {
            String info = elem.getDesc();
            // The pipe is escaped because split takes a regex. "Cafe|12 Main St" yields title
            // "Cafe" and address "12 Main St", and "A|B|C" uses only A and B. Text with no pipe
            // puts the whole description in the address under a generic title.
            String[] infoArr = info.split("\\|");
            if (infoArr.length > 1) {
                title.setText(infoArr[0]);
                location.setText(infoArr[1]);
            } else {
                title.setText("[位置]");
                location.setText(elem.getDesc());
            }
        } else {
            title.setText("[位置]");
            location.setText("未知");
        }

        // The local snapshot is preferred. Otherwise the thumbnail URL is loaded with the
        // placeholder for both loading and error, and when neither is available the image view is
        // left unchanged.
        if (!TextUtils.isEmpty(imgPath) && FileUtil.fileExists(imgPath)) {
            Glide.with(location.getContext()).clear(ivLocation);
            ivLocation.setImageBitmap(ImageUtil.decodeFile(imgPath));
        } else if (!TextUtils.isEmpty(thumbUrl)) {
            ImageUtil.loadImage(location.getContext(), thumbUrl, ImageUtil.getRequestOptions()
                    .placeholder(DrawableIds.placeholder).error(DrawableIds.placeholder), ivLocation);
        }
    }

    /**
     * The chat row for this message: own messages on the right, others' on the left.
     */
    public ChatAdapter.RenderType getRenderType() {
        return isSelf() ? ChatAdapter.RenderType.MESSAGE_TYPE_MINE_LOCATION : ChatAdapter.RenderType.MESSAGE_TYPE_OTHER_LOCATION;
    }
}
