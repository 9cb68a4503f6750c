package com.ixvoro.android.discovery.ui.helper;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.ixvoro.android.discovery.model.Conversation;
import com.ixvoro.android.discovery.model.CoreUserProfileInfo;
import com.ixvoro.android.discovery.model.FriendshipInfo;
import com.ixvoro.android.discovery.model.GroupInfo;
import com.ixvoro.android.discovery.model.Message;
import com.ixvoro.android.discovery.model.MessageFactory;
import com.ixvoro.android.discovery.model.NormalConversation;
import com.ixvoro.android.discovery.ui.contact.ContactActivity;
import com.ixvoro.android.discovery.util.ImageUtil;
import com.ixvoro.android.zsww.base.model.UserModel;
import com.ixvoro.android.zsww.base.utils.UserUtil;
import com.tencent.TIMCallBack;
import com.tencent.TIMConversation;
import com.tencent.TIMManager;
import com.tencent.TIMMessage;
import com.tencent.TIMMessageListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

/**
 * The discovery page: signs the app's user in to the IM service and lists the conversations,
 * ranked ones first, then the newest; each row shows the avatar, name, last message, its time and
 * the unread count. A row opens its chat; the contacts are one tap away.
 */
public class DiscoveryHelper implements TIMMessageListener, Observer {
    private final Activity activity;
    private final List<Conversation> conversations = new ArrayList<>();
    private ConversationAdapter adapter;
    private TextView emptyView;

    public DiscoveryHelper(Activity activity) {
        this.activity = activity;
        login();
    }

    private void login() {
        UserModel user = UserUtil.getUser(activity);
        if (user == null || user.id == null) {
            return;
        }
        TIMManager.getInstance().login(String.valueOf(user.id), new TIMCallBack() {
            @Override
            public void onError(int code, String desc) {
            }

            @Override
            public void onSuccess() {
                CoreUserProfileInfo.getInstance().refresh(null);
                FriendshipInfo.getInstance().refresh();
                GroupInfo.getInstance().refresh();
            }
        });
    }

    public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        emptyView = new TextView(activity);
        emptyView.setText("暂无会话");
        emptyView.setGravity(Gravity.CENTER);
        emptyView.setPadding(0, dp(32), 0, dp(32));
        root.addView(emptyView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        ListView list = new ListView(activity);
        adapter = new ConversationAdapter();
        list.setAdapter(adapter);
        list.setOnItemClickListener((parent, view, position, id) -> conversations.get(position).navToDetail(activity));
        root.addView(list, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        TIMManager.getInstance().addMessageListener(this);
        FriendshipInfo.getInstance().addObserver(this);
        GroupInfo.getInstance().addObserver(this);
        loadConversations();
        return root;
    }

    public void onResume() {
        loadConversations();
    }

    public void onDestroy() {
        TIMManager.getInstance().removeMessageListener(this);
        FriendshipInfo.getInstance().deleteObserver(this);
        GroupInfo.getInstance().deleteObserver(this);
    }

    public void showContacts() {
        activity.startActivity(new Intent(activity, ContactActivity.class));
    }

    /** Conversations with at least one message shown in the chat. */
    void loadConversations() {
        conversations.clear();
        for (TIMConversation c : TIMManager.getInstance().getConversationList()) {
            TIMMessage last = c.getLastMsg();
            Message message = MessageFactory.getMessage(last);
            if (message == null) {
                continue;
            }
            NormalConversation conversation = new NormalConversation(c);
            conversation.setLastMessage(message);
            conversations.add(conversation);
        }
        Collections.sort(conversations);
        if (adapter != null) {
            adapter.notifyDataSetChanged();
            emptyView.setVisibility(conversations.isEmpty() ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public boolean onNewMessages(List<TIMMessage> msgs) {
        loadConversations();
        return false;
    }

    @Override
    public void update(Observable o, Object arg) {
        loadConversations();
    }

    private int dp(float dp) {
        return (int) (dp * activity.getResources().getDisplayMetrics().density + 0.5f);
    }

    private class ConversationAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return conversations.size();
        }

        @Override
        public Object getItem(int position) {
            return conversations.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            LinearLayout row = (LinearLayout) convertView;
            if (row == null) {
                row = new LinearLayout(activity);
                row.setOrientation(LinearLayout.HORIZONTAL);
                row.setGravity(Gravity.CENTER_VERTICAL);
                row.setPadding(dp(12), dp(8), dp(12), dp(8));
                ImageView avatar = new ImageView(activity);
                avatar.setScaleType(ImageView.ScaleType.CENTER_CROP);
                row.addView(avatar, new LinearLayout.LayoutParams(dp(44), dp(44)));
                LinearLayout texts = new LinearLayout(activity);
                texts.setOrientation(LinearLayout.VERTICAL);
                texts.setPadding(dp(10), 0, dp(10), 0);
                TextView name = new TextView(activity);
                name.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                name.setTextColor(0xFF222222);
                TextView summary = new TextView(activity);
                summary.setSingleLine(true);
                summary.setTextColor(0xFF888888);
                texts.addView(name);
                texts.addView(summary);
                row.addView(texts, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
                LinearLayout side = new LinearLayout(activity);
                side.setOrientation(LinearLayout.VERTICAL);
                side.setGravity(Gravity.END);
                TextView time = new TextView(activity);
                time.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                time.setTextColor(0xFF999999);
                TextView unread = new TextView(activity);
                unread.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
                unread.setTextColor(0xFFFFFFFF);
                unread.setBackgroundColor(0xFFE53935);
                unread.setPadding(dp(5), 0, dp(5), 0);
                side.addView(time);
                side.addView(unread);
                row.addView(side);
            }
            Conversation c = conversations.get(position);
            ImageView avatar = (ImageView) row.getChildAt(0);
            LinearLayout texts = (LinearLayout) row.getChildAt(1);
            LinearLayout side = (LinearLayout) row.getChildAt(2);
            ((TextView) texts.getChildAt(0)).setText(c.getName());
            ((TextView) texts.getChildAt(1)).setText(c.getLastMessageSummary());
            ((TextView) side.getChildAt(0)).setText(DateFormat.format("MM-dd HH:mm", new Date(c.getLastMessageTime() * 1000)));
            TextView unread = (TextView) side.getChildAt(1);
            long n = c.getUnreadNum();
            unread.setVisibility(n > 0 ? View.VISIBLE : View.GONE);
            unread.setText(n > 99 ? "99+" : String.valueOf(n));
            Glide.with(activity).clear(avatar);
            if (TextUtils.isEmpty(c.getAvatarUrl())) {
                avatar.setImageResource(c.getAvatar());
            } else {
                ImageUtil.loadImage(activity, c.getAvatarUrl(), ImageUtil.getRequestOptions().placeholder(c.getAvatar()), avatar);
            }
            return row;
        }
    }
}
