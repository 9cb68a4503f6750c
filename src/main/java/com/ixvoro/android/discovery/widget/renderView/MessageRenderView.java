/*
 * Base of every chat message row. The constructor builds a fixed frame: a time line above a row of
 * check box, avatar, and a column with name and bubble, mirrored by isSelf. Subclasses supply only
 * the bubble through createBubble and fill it through bindBubble. setItem binds one message each
 * time the row is reused. It resets visibility and every listener so nothing stays from the
 * earlier message, then calls bindBubble last.
 */
package com.ixvoro.android.discovery.widget.renderView;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.ixvoro.android.discovery.model.CoreUserProfileInfo;
import com.ixvoro.android.discovery.model.FriendProfile;
import com.ixvoro.android.discovery.model.FriendshipInfo;
import com.ixvoro.android.discovery.model.Message;
import com.ixvoro.android.discovery.model.StrangerProfileInfo;
import com.ixvoro.android.discovery.ui.chat.MessageActionListener;
import com.ixvoro.android.discovery.util.ImageUtil;
import com.tencent.TIMUserProfile;

import java.util.Date;

import app.res.discovery.ids.DrawableIds;

/**
 * One row of the chat list: an optional time line, then the sender's avatar and name beside the
 * message bubble (on the right for own messages), a check box in select mode and a failed mark
 * that resends on tap. Subclasses make and fill the bubble.
 */
public abstract class MessageRenderView extends LinearLayout {
    /**
     * Fixed per instance: the subclass constructor decides the side, and the layout below is built
     * once for it.
     */
    protected final boolean isSelf;
    protected final TextView timeView;
    protected final ImageView avatarView;
    protected final TextView nameView;
    protected final CheckBox checkBox;
    protected final ImageView failedView;
    protected final View bubble;

    /**
     * The message and listener of the latest setItem; the click lambdas capture the parameters
     * instead.
     */
    protected Message message;
    protected MessageActionListener listener;

    protected MessageRenderView(Context context, boolean isSelf) {
        super(context);
        this.isSelf = isSelf;
        setOrientation(VERTICAL);
        int pad = dp(8);
        // Half the side padding above and below, so two stacked rows are as far apart as a row is
        // from the edges.
        setPadding(pad, pad / 2, pad, pad / 2);

        timeView = new TextView(context);
        timeView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        timeView.setTextColor(0xFF999999);
        timeView.setGravity(Gravity.CENTER);
        addView(timeView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        LinearLayout row = new LinearLayout(context);
        row.setOrientation(HORIZONTAL);
        row.setGravity(isSelf ? Gravity.END : Gravity.START);
        addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        checkBox = new CheckBox(context);
        avatarView = new ImageView(context);
        avatarView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        LinearLayout column = new LinearLayout(context);
        column.setOrientation(VERTICAL);
        column.setGravity(isSelf ? Gravity.END : Gravity.START);
        nameView = new TextView(context);
        nameView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        nameView.setTextColor(0xFF999999);
        LinearLayout bubbleRow = new LinearLayout(context);
        bubbleRow.setOrientation(HORIZONTAL);
        bubbleRow.setGravity(Gravity.CENTER_VERTICAL);
        failedView = new ImageView(context);
        failedView.setImageResource(DrawableIds.FAILED_ICON);
        // createBubble is called here, during this constructor and before the subclass constructor
        // body. An override must only create views and may use only fields that need no
        // initialisation of their own.
        bubble = createBubble(context);

        column.addView(nameView);
        column.addView(bubbleRow);
        LayoutParams avatarParams = new LayoutParams(dp(40), dp(40));
        LayoutParams columnParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        int gap = dp(8);
        // Own messages put the failed mark left of the bubble and the avatar at the far right.
        // Received ones put the bubble first and the mark after it, with the avatar before the
        // column. The check box is at the start in both cases, and the gap is on the side facing
        // the avatar.
        if (isSelf) {
            bubbleRow.addView(failedView, new LayoutParams(dp(20), dp(20)));
            bubbleRow.addView(bubble);
            row.addView(checkBox);
            columnParams.rightMargin = gap;
            row.addView(column, columnParams);
            row.addView(avatarView, avatarParams);
        } else {
            bubbleRow.addView(bubble);
            bubbleRow.addView(failedView, new LayoutParams(dp(20), dp(20)));
            row.addView(checkBox);
            row.addView(avatarView, avatarParams);
            columnParams.leftMargin = gap;
            row.addView(column, columnParams);
        }
        GradientDrawable bg = new GradientDrawable();
        bg.setCornerRadius(dp(6));
        // Own bubbles are green and others white, both with 6dp corners. This background replaces
        // any background the subclass set on its bubble.
        bg.setColor(isSelf ? 0xFFA0E75A : Color.WHITE);
        bubble.setBackground(bg);
    }

    protected final int dp(float dp) {
        // Rounds to the nearest pixel: 40dp at density 2.75 is 110, and 4dp at 1.5 is 6.
        return (int) (dp * getResources().getDisplayMetrics().density + 0.5f);
    }

    /** The bubble of this kind of message. */
    protected abstract View createBubble(Context context);

    /** Fills the bubble for message. */
    protected abstract void bindBubble(Message message, MessageActionListener listener);

    /**
     * Must be called for every bind of a recycled row. Every view state below is set in both
     * branches, so no value is left over from a previous message.
     */
    public void setItem(final Message message, boolean selectMode, final MessageActionListener listener) {
        this.message = message;
        this.listener = listener;

        if (message.isHasTime()) {
            timeView.setVisibility(VISIBLE);
            // The message timestamp is read as seconds and turned into milliseconds for Date.
            long ms = message.getMessage().timestamp() * 1000;
            timeView.setText(DateFormat.format("yyyy-MM-dd HH:mm", new Date(ms)));
        } else {
            timeView.setVisibility(GONE);
        }

        // The sender's name is shown only on received messages.
        nameView.setVisibility(isSelf ? GONE : VISIBLE);
        nameView.setText(message.getName());
        bindAvatar(message);
        avatarView.setOnClickListener(v -> listener.onAvatarClick(message));

        // The old listener is removed before setChecked, or restoring the check state would call
        // onSelectChanged for this message, or for the previous one the row showed.
        checkBox.setOnCheckedChangeListener(null);
        checkBox.setVisibility(selectMode ? VISIBLE : GONE);
        // Outside select mode the box is also unchecked, so it does not come back checked when
        // select mode is turned on.
        checkBox.setChecked(selectMode && listener.isSelected(message));
        checkBox.setOnCheckedChangeListener((b, checked) -> listener.onSelectChanged(message, checked));

        // The resend listener is always set, but it can only be tapped while the mark is visible,
        // which is when sending failed.
        failedView.setVisibility(message.isSendFail() ? VISIBLE : GONE);
        failedView.setOnClickListener(v -> listener.onResendClick(message));

        bindBubble(message, listener);
    }

    /**
     * Finds the avatar URL. For own messages it uses the current user's profile. For others it
     * uses the friend profile first, then the stranger profile, and a missing profile gives null.
     */
    private void bindAvatar(Message message) {
        String url = null;
        if (message.isSelf()) {
            TIMUserProfile self = CoreUserProfileInfo.getInstance().getProfile();
            url = self == null ? null : self.getFaceUrl();
        } else {
            FriendProfile friend = FriendshipInfo.getInstance().getProfile(message.getSender());
            if (friend != null) {
                url = friend.getAvatarUrl();
            } else {
                TIMUserProfile stranger = StrangerProfileInfo.getInstance().getStrangerProfile(message.getSender());
                url = stranger == null ? null : stranger.getFaceUrl();
            }
        }
        // Cancels any pending load on this recycled view first, so an earlier row's image cannot
        // arrive after the new avatar is set.
        Glide.with(getContext()).clear(avatarView);
        // A null or empty URL shows the default head directly; otherwise it is also the
        // placeholder while loading.
        if (TextUtils.isEmpty(url)) {
            avatarView.setImageResource(DrawableIds.default_head);
        } else {
            ImageUtil.loadImage(getContext(), url, ImageUtil.getRequestOptions().placeholder(DrawableIds.default_head), avatarView);
        }
    }
}
