package com.ixvoro.android.discovery.model;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.ixvoro.android.discovery.ui.chat.ChatAdapter;
import com.ixvoro.android.discovery.ui.chat.ChatView;
import com.tencent.TIMGroupTipsElem;
import com.tencent.TIMMessage;
import com.tencent.TIMUserProfile;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;

/**
 * A group notice (joined, left, removed, ...), shown as a grey line in the chat.
 */
public class GroupTipMessage extends Message {

    public GroupTipMessage(TIMMessage message) {
        type = "group_tips";
        this.message = message;
    }

    public ChatAdapter.RenderType getRenderType() {
        return ChatAdapter.RenderType.MESSAGE_TYPE_GROUP_TIPS;
    }

    @Override
    public String getSummary() {
        TIMGroupTipsElem elem = (TIMGroupTipsElem) message.getElement(0);
        StringBuilder users = new StringBuilder();
        for (String user : elem.getUserList()) {
            if (users.length() > 0) users.append("、");
            users.append(displayName(user));
        }
        String op = displayName(elem.getOpUser());
        switch (elem.getTipsType()) {
            case Join:
                return users + " 加入了群聊";
            case Quit:
                return op + " 退出了群聊";
            case Kick:
                return users + " 被 " + op + " 移出了群聊";
            case SetAdmin:
                return users + " 成为了管理员";
            case CancelAdmin:
                return users + " 不再是管理员";
            case ModifyGroupInfo:
                return op + " 修改了群资料";
            default:
                return op + " 修改了群成员资料";
        }
    }

    private static String displayName(String identifier) {
        if (TextUtils.isEmpty(identifier)) {
            return "";
        }
        FriendProfile friend = FriendshipInfo.getInstance().getProfile(identifier);
        if (friend != null) {
            return friend.getName();
        }
        TIMUserProfile stranger = StrangerProfileInfo.getInstance().getStrangerProfile(identifier);
        if (stranger != null && !TextUtils.isEmpty(stranger.getNickName())) {
            return stranger.getNickName();
        }
        return identifier;
    }

    @Override
    public void setView(View parent, boolean isSelf, ChatView chatView) {
    }

    @Override
    public void save(Activity activity) {
    }

    @Override
    protected String getCopyText(int position) {
        return getSummary();
    }

    @Override
    protected WXMediaMessage buildWXMessage(Context context, int position) {
        return null;
    }
}
