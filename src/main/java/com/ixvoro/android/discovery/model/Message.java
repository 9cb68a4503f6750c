/*
 * Base for chat message wrappers around an IM message: it holds the shared state and behaviour,
 * and each subclass supplies row binding, saving, a summary, copy text and the share payload. copy
 * puts the subclass's copy text on the clipboard. share opens a popup whose three share targets
 * build the payload on a background thread and whose copy item reuses copy. The remaining methods
 * delegate to the wrapped message or derive display data, such as the sender name and whether a
 * time header is needed.
 */
package com.ixvoro.android.discovery.model;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;

import com.ixvoro.android.discovery.ui.chat.ChatView;
import com.ixvoro.android.discovery.util.ShareUtil;
import com.ixvoro.android.discovery.util.ThreadUtil;
import com.ixvoro.android.discovery.util.TimeUtil;
import com.ixvoro.android.discovery.util.ToastUtil;
import com.ixvoro.android.discovery.widget.customPopup.SharePopup;
import com.tencent.TIMMessage;
import com.tencent.TIMMessageStatus;
import com.tencent.TIMUserProfile;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;

import app.base.discovery.core.config.AppContext;

public abstract class Message {
    protected final String TAG = "Message";
    public TIMMessage message;
    public String type;
    /**
     * Whether this message's row shows a time header; set by setHasTime from the previous message.
     */
    private boolean hasTime;
    private String desc;

    /**
     * * 不同的消息类型不同的显示方式（由子类实现）
     */
    public abstract void setView(View parent, boolean isSelf, ChatView chatView);

    /**
     * * 保存消息(由子类实现)
     */
    public abstract void save(Activity activity);

    /**
     * * 返回消息的摘要
     */
    public abstract String getSummary();

    /**
     * * 复制消息
     */
    public void copy(Context context, int position) {
        // API level 10 and below get only a toast; from level 11 the android.content
        // ClipboardManager is used.
        if(Build.VERSION.SDK_INT <= Build.VERSION_CODES.GINGERBREAD_MR1){
            ToastUtil.show(context,"您的手机系统版本过低，不支持剪贴板复制功能");
        }else {
            ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            // 将文本内容放到系统剪贴板里。
            cm.setPrimaryClip(ClipData.newPlainText("copytext", getCopyText(position)));
            ToastUtil.show(context, "成功复制到剪贴板");
        }
    }

    protected abstract String getCopyText(int position);

    /**
     * * 分享消息
     */
    public void share(final Context context, final int position) {
        boolean hasShareKey = !TextUtils.isEmpty(AppContext.getInstance().getShareKey());
        // The cast requires an Activity context.
        SharePopup sharePopup = new SharePopup((Activity) context);
        sharePopup.setOnShareClickListener(new SharePopup.OnShareClickListener() {
            @Override
            public void onSessionClick() {
                if (ShareUtil.isSupported(context, SendMessageToWX.Req.WXSceneSession)) {
                    // buildWXMessage runs on a background thread because a subclass may block in
                    // it, as the image message does while loading its bitmap. Each scene first
                    // checks ShareUtil.isSupported and does nothing when the check fails.
                    ThreadUtil.runInBackground(new Runnable() {
                        @Override
                        public void run() {
                            ShareUtil.sendMessage(SendMessageToWX.Req.WXSceneSession, buildWXMessage(context, position));
                        }
                    });
                }
            }

            @Override
            public void onTimelineClick() {
                if (ShareUtil.isSupported(context, SendMessageToWX.Req.WXSceneTimeline)) {
                    ThreadUtil.runInBackground(new Runnable() {
                        @Override
                        public void run() {
                            ShareUtil.sendMessage(SendMessageToWX.Req.WXSceneTimeline, buildWXMessage(context, position));
                        }
                    });
                }
            }

            @Override
            public void onFavoriteClick() {
                if (ShareUtil.isSupported(context, SendMessageToWX.Req.WXSceneFavorite)) {
                    ThreadUtil.runInBackground(new Runnable() {
                        @Override
                        public void run() {
                            ShareUtil.sendMessage(SendMessageToWX.Req.WXSceneFavorite, buildWXMessage(context, position));
                        }
                    });
                }
            }

            @Override
            public void onCopyLinkClick() {
                copy(context, position);
            }

            @Override
            public void onExplorerClick() {
            }
        }).show(false, hasShareKey);
    }

    protected abstract WXMediaMessage buildWXMessage(Context context, int position);

    /**
     * * 删除消息
     */
    public void remove() {
        // Does nothing when no message is wrapped.
        if (message != null) {
            message.remove();
        }
    }

    /**
     * * settter 与 getter
     */
    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getDesc() {
        return desc;
    }

    public TIMMessage getMessage() {
        return message;
    }

    public boolean isSelf() {
        return message.isSelf();
    }

    public String getMsgId() {
        return message.getMsgId();
    }

    public long getMsgUniqueId() {
        return message.getMsgUniqueId();
    }

    public boolean isHasTime() {
        return hasTime;
    }

    public void setHasTime(TIMMessage prevMessage) {
        // The first message in a list has no predecessor and always shows its time; otherwise
        // TimeUtil.isTimeGap decides from the two timestamps.
        if (prevMessage == null) {
            this.hasTime = true;
        } else {
            hasTime = TimeUtil.isTimeGap(prevMessage.timestamp(), message.timestamp());
        }
    }

    public String getName() {
        // Lookup order: the own nickname for self messages, then the sender's group name card,
        // which replaces that nickname whenever a group member profile exists, even if the card is
        // empty. If the result is empty, the name falls back in turn to the sender profile
        // nickname, the friend profile name, the stranger profile nickname and finally the raw
        // sender id.
        String name = "";
        if (message.isSelf()) {
            CoreUserProfileInfo selfSet = CoreUserProfileInfo.getInstance();
            TIMUserProfile selfProfile = selfSet.getProfile();
            if (selfProfile != null) {
                name = selfProfile.getNickName();
            }
        }
        if (message.getSenderGroupMemberProfile() != null) {
            name = message.getSenderGroupMemberProfile().getNameCard();
        }
        if (TextUtils.isEmpty(name)) {
            if (message.getSenderProfile() != null) {
                name = message.getSenderProfile().getNickName();
            }
            if (TextUtils.isEmpty(name)) {
                FriendshipInfo friendSet = FriendshipInfo.getInstance();
                FriendProfile friendProfile = friendSet.getProfile(getSender());
                if (friendProfile != null) {
                    name = friendProfile.getName();
                }
            }
            if (TextUtils.isEmpty(name)) {
                StrangerProfileInfo strangerProfileInfo = StrangerProfileInfo.getInstance();
                TIMUserProfile strangerProfile = strangerProfileInfo.getStrangerProfile(message.getSender());
                if (strangerProfile != null) {
                    name = strangerProfile.getNickName();
                }
            }
            if (TextUtils.isEmpty(name)) {
                name = message.getSender();
            }
        }
        return name;
    }

    public String getSender() {

        // A null sender becomes an empty string, so callers such as the friend lookup in getName
        // get a non-null key.
        if (message.getSender() == null) {
            return "";
        }
        return message.getSender();
    }

    public boolean isSendFail() {
        // Only the SendFail status counts; any other status returns false.
        return message.status() == TIMMessageStatus.SendFail;
    }
}
