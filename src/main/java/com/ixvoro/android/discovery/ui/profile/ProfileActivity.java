/*
 * Shows a user's profile by id. It uses the friend profile from FriendshipInfo when there is one,
 * and otherwise the cached stranger profile from StrangerProfileInfo. onCreate registers as an
 * observer, asks for a fresh stranger profile when the user is not a friend, and draws whatever is
 * already cached; each notification draws again through update. showProfile fills the
 * activity_group_member_profile layout the same way GroupMemberProfileActivity does, choosing
 * fields by the profile's type, and sets the avatar. onClick opens a one-to-one chat or the
 * full-size avatar.
 */
package com.ixvoro.android.discovery.ui.profile;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;

import com.ixvoro.android.discovery.model.FriendProfile;
import com.ixvoro.android.discovery.model.FriendshipInfo;
import com.ixvoro.android.discovery.model.StrangerProfileInfo;
import com.ixvoro.android.discovery.ui.base.BaseActivity;
import com.ixvoro.android.discovery.ui.chat.ChatActivity;
import com.ixvoro.android.discovery.ui.image.AvatarActivity;
import com.ixvoro.android.discovery.util.ImageUtil;
import com.tencent.TIMConversationType;
import com.tencent.TIMUserProfile;

import java.util.Observable;
import java.util.Observer;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

import app.res.discovery.ids.DrawableIds;
import app.res.discovery.ids.LayoutIds;
import app.res.discovery.ids.MenuIds;

public class ProfileActivity extends BaseActivity implements Observer, View.OnClickListener {

    private static final String TAG = ProfileActivity.class.getSimpleName();

    private String identify;
    /**
     * Replaced on every showProfile call; null until a friend or stranger profile is found.
     */
    FriendProfile profile;

    /**
     * 打开用户资料页
     *
     * @param context  上下文
     * @param identify 联系人id
     */
    public static void start(Context context, String identify) {
        // The id travels under the "identify" key, which onCreate reads.
        Intent intent = new Intent(context, ProfileActivity.class);
        intent.putExtra("identify", identify);
        context.startActivity(intent);
    }

    /**
     * The chat case uses identify rather than the profile, so it works before any profile is
     * found. The avatar case can only fire after showProfile found a URL and attached this
     * listener.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == MenuIds.btn_chat) {
            ChatActivity.startChat(this, identify, TIMConversationType.C2C);
            finish();
        }
        if (v.getId() == MenuIds.img_avatar) {
            Intent intent = new Intent(this, AvatarActivity.class);
            intent.putExtra("faceUrl", profile.getAvatarUrl());
            startActivity(intent);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.activity_group_member_profile);
        ActionBar ab = getSupportActionBar();
        if (ab != null) {
            ab.setDisplayHomeAsUpEnabled(true);
        }
        identify = getIntent().getStringExtra("identify");
        StrangerProfileInfo strangerProfileInfo = StrangerProfileInfo.getInstance();
        strangerProfileInfo.addObserver(this);
        // Friends skip the refresh; for anyone else the fetched profile arrives through update,
        // which redraws.
        if (!FriendshipInfo.getInstance().isFriend(identify)) {
            strangerProfileInfo.refresh(identify);
        }
        // Draws at once from cached data; if nothing is cached yet, showProfile returns and the
        // screen waits for update.
        showProfile(identify);
    }


    /**
     * Removing the observer stops the StrangerProfileInfo singleton from calling update on a
     * destroyed activity.
     */
    @Override
    protected void onDestroy() {
        StrangerProfileInfo.getInstance().deleteObserver(this);
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void update(Observable o, Object arg) {
        showProfile(identify);
    }

    /**
     * Looks up the friend profile first and wraps a stranger profile in FriendProfile only when
     * that lookup fails; with neither, it returns without touching the views. For example, an id
     * that is neither a friend nor already fetched shows nothing until update runs after the
     * refresh.
     */
    public void showProfile(String id) {
        int avatarResId;

        profile = FriendshipInfo.getInstance().getProfile(id);
        if (profile == null) {
            TIMUserProfile strangerProfile = StrangerProfileInfo.getInstance().getStrangerProfile(id);
            if (strangerProfile != null) {
                profile = new FriendProfile(strangerProfile);
            }
        }

        if (profile == null) {
            return;
        }

        // Only the 发现号 type puts the name in the action bar; other types keep the default title.
        if (getSupportActionBar() != null && profile.getType() == FriendProfile.UserType.发现号) {
            getSupportActionBar().setTitle(profile.getName());
        }

        TextView title = findViewById(MenuIds.title1);
        TextView account = findViewById(MenuIds.account);
        View rlAccount = findViewById(MenuIds.account_ll);
        TextView groupNumber = findViewById(MenuIds.group_number);
        View rlGroup = findViewById(MenuIds.group_ll);
        TextView mailbox = findViewById(MenuIds.mailbox);
        View rlMailbox = findViewById(MenuIds.mailbox_ll);
        TextView description = findViewById(MenuIds.discovery_number);
        Button bottomBtn = findViewById(MenuIds.btn_chat);

        if (profile.getType() == null) {
            return;
        }
        switch (profile.getType()) {
            // For 联系人 the user code goes into the group_number view under account_ll and the site
            // name into the mailbox view under group_ll, while the mailbox row stays hidden.
            case 联系人:
                rlMailbox.setVisibility(View.GONE);

                avatarResId = DrawableIds.default_head;
                title.setText("名称");
                account.setText(profile.getName());

                String groupNumStr = profile.getUserCode();
                // The text "null" counts as empty, so the row is hidden rather than showing that
                // word.
                if (TextUtils.isEmpty(groupNumStr) || groupNumStr.equals("null")) {
                    rlAccount.setVisibility(View.GONE);
                } else {
                    rlAccount.setVisibility(View.VISIBLE);
                    groupNumber.setText(groupNumStr);
                }

                String addressStr = profile.getSiteName();
                if (TextUtils.isEmpty(addressStr) || addressStr.equals("null")) {
                    rlGroup.setVisibility(View.GONE);
                } else {
                    rlGroup.setVisibility(View.VISIBLE);
                    mailbox.setText(addressStr);
                }

                bottomBtn.setText("聊一聊");

                break;
            // Every other type shows only the mailbox row, with the description written into the
            // discovery_number view.
            default:
                rlAccount.setVisibility(View.GONE);
                rlGroup.setVisibility(View.GONE);
                rlMailbox.setVisibility(View.VISIBLE);

                avatarResId = DrawableIds.default_head;
                title.setText("发现号");
                account.setText(profile.getName());
                description.setText(profile.getDescription());

                bottomBtn.setText("进入发现号");

                break;
        }

        ImageView avatar = findViewById(MenuIds.img_avatar);
        String avatarUrl = profile.getAvatarUrl();
        // A URL is loaded with corner radius 30 and makes the avatar open AvatarActivity. Without
        // one, any pending Glide load is cleared so it cannot replace the default image, and the
        // click listener is removed.
        if (!TextUtils.isEmpty(avatarUrl)) {
            ImageUtil.loadImage(this, avatarUrl, ImageUtil.getRequestOptions()
                    .placeholder(avatarResId)
                    .transform(new RoundedCornersTransformation(30, 0)), avatar);
            avatar.setOnClickListener(this);
        } else {
            com.bumptech.glide.Glide.with(this).clear(avatar);
            avatar.setImageResource(avatarResId);
            avatar.setOnClickListener(null);
        }
    }
}
