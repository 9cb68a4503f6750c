/*
 * Shows one group member's profile, received as JSON in the "data" extra, and redraws it when
 * StrangerProfileInfo reports new stranger profiles. onCreate parses the member and registers as
 * an observer. If the member is not a friend, it asks for a fresh stranger profile, then calls
 * bindProfile; each later notification calls bindProfile again. bindProfile fills the profile
 * layout one way for the 联系人 type and another way for any other type, then sets the avatar.
 * onClick opens a one-to-one chat for the chat button, or AvatarActivity for the avatar.
 */
package com.ixvoro.android.discovery.ui.profile;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;

import com.ixvoro.android.discovery.model.FriendshipInfo;
import com.ixvoro.android.discovery.model.GroupMemberProfile;
import com.ixvoro.android.discovery.model.StrangerProfileInfo;
import com.ixvoro.android.discovery.ui.base.BaseActivity;
import com.ixvoro.android.discovery.ui.chat.ChatActivity;
import com.ixvoro.android.discovery.ui.image.AvatarActivity;
import com.ixvoro.android.discovery.util.JsonUtils;
import com.ixvoro.android.discovery.util.ImageUtil;
import com.tencent.TIMConversationType;

import java.util.Observable;
import java.util.Observer;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

import app.res.discovery.ids.DrawableIds;
import app.res.discovery.ids.LayoutIds;
import app.res.discovery.ids.MenuIds;

public class GroupMemberProfileActivity extends BaseActivity implements Observer, View.OnClickListener {

    /**
     * Parsed from the intent; it stays null if parsing fails, in which case bindProfile returns at
     * once.
     */
    private GroupMemberProfile profile;

    /**
     * The chat case closes this screen after starting the chat. The avatar case passes the current
     * avatar URL and can only fire after bindProfile found a URL and attached this listener.
     */
    @Override
    public void onClick(View view) {
        if (view.getId() == MenuIds.btn_chat) {
            ChatActivity.startChat(this, profile.getIdentify(), TIMConversationType.C2C);
            finish();
        }
        if (view.getId() == MenuIds.img_avatar) {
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

        // Parsing and observer registration share one try block, so if the JSON cannot be read the
        // observer is never added and the error is only printed. Removing it in onDestroy is still
        // harmless, since deleting an unregistered observer from a java.util.Observable does
        // nothing.
        try {
            profile = JsonUtils.fromJson(getIntent().getStringExtra("data"), GroupMemberProfile.class);
            StrangerProfileInfo strangerProfileInfo = StrangerProfileInfo.getInstance();
            strangerProfileInfo.addObserver(this);
            // Friends need no refresh; for anyone else the refreshed profile arrives later through
            // update.
            if (!FriendshipInfo.getInstance().isFriend(profile.getIdentify())) {
                strangerProfileInfo.refresh(profile.getIdentify());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Binds right away with what the parsed profile already holds; update binds again when
        // stranger data arrives.
        bindProfile();
    }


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
        bindProfile();
    }

    /**
     * Returns without touching the views when there is no profile or no type. getPersonalInfo is
     * called first and its result is not used. Both switch branches pick the same default avatar
     * resource, which serves as the placeholder or as the image when there is no URL.
     */
    public void bindProfile() {
        int avatarResId;
        if (profile == null) {
            return;
        }
        profile.getPersonalInfo();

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
            // For 联系人 the mailbox row is hidden. The user code is shown in the group_number view
            // inside account_ll, and the site name in the mailbox view inside group_ll.
            case 联系人:
                rlMailbox.setVisibility(View.GONE);

                avatarResId = DrawableIds.default_head;
                title.setText("名称");
                account.setText(profile.getName());

                String groupNumStr = profile.getUserCode();
                // The literal text "null" counts as empty, so a user code of "null" hides the row
                // instead of showing that word.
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
            // Any other type hides both rows above, shows the mailbox row, and writes the
            // description into the discovery_number view.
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
        if (!TextUtils.isEmpty(avatarUrl)) {
            // Radius 30 with margin 0 rounds the corners, and the avatar becomes clickable only
            // when a URL exists.
            ImageUtil.loadImage(this, avatarUrl, ImageUtil.getRequestOptions()
                    .placeholder(avatarResId)
                    .transform(new RoundedCornersTransformation(30, 0)), avatar);
            avatar.setOnClickListener(this);
        } else {
            // Clearing first cancels any Glide load still pending for this view, so an earlier
            // request cannot replace the default image set next. The click listener is removed so
            // onClick cannot open an empty URL.
            com.bumptech.glide.Glide.with(this).clear(avatar);
            avatar.setImageResource(avatarResId);
            avatar.setOnClickListener(null);
        }
    }
}
