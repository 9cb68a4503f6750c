/*
 * Shows a group's header (name, id, avatar), the first three of its members, and a link to the
 * full member list. onCreate hands the group id to a GroupInfoManager, whose load calls back into
 * onGroupDetailLoaded. That method fills the header, requests the member list from the IM SDK, and
 * only then registers as an observer of StrangerProfileInfo. onSuccess draws the members through
 * showMembers and asks for the profiles of non-friends; their arrival calls update, which redraws
 * from the stored list. The members_more link opens GroupMemberActivity with the group id and
 * type, and a member row opens GroupMemberProfileActivity with that member as JSON.
 */
package com.ixvoro.android.discovery.ui.profile;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;

import com.ixvoro.android.discovery.model.FriendshipInfo;
import com.ixvoro.android.discovery.model.GroupInfo;
import com.ixvoro.android.discovery.model.GroupMemberProfile;
import com.ixvoro.android.discovery.model.StrangerProfileInfo;
import com.ixvoro.android.discovery.ui.base.BaseActivity;
import com.ixvoro.android.discovery.ui.image.AvatarActivity;
import com.ixvoro.android.discovery.util.JsonUtils;
import com.ixvoro.android.discovery.util.ImageUtil;
import com.tencent.TIMGroupDetailInfo;
import com.tencent.TIMGroupManager;
import com.tencent.TIMGroupMemberInfo;
import com.tencent.TIMGroupMemberSuccV2;
import com.tencent.TIMValueCallBack;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

import app.res.discovery.ids.DrawableIds;
import app.res.discovery.ids.LayoutIds;
import app.res.discovery.ids.MenuIds;

public class GroupProfileActivity extends BaseActivity implements Observer,
        TIMValueCallBack<TIMGroupMemberSuccV2>, GroupInfoListener, View.OnClickListener {

    private final String TAG = GroupProfileActivity.class.getSimpleName();

    private String                     groupId;
    private String                     groupType;
    /**
     * Loads the group details and reports them to onGroupDetailLoaded; inGroup is passed to it at
     * construction.
     */
    private GroupInfoManager           groupLoader;
    /**
     * Set in onGroupDetailLoaded; the avatar click reads it, which can only happen after that
     * method attached the listener.
     */
    private TIMGroupDetailInfo         groupInfo;
    private boolean                    inGroup;
    /**
     * The members currently drawn, filled by showMembers; it holds at most four entries because
     * that loop stops at the fourth.
     */
    private List<TIMGroupMemberInfo>   members = new ArrayList<>();
    ImageView                          avatarView;
    TextView                           idView;
    TextView                           nameView;
    LinearLayout                       membersContainer;
    TextView                           memberMoreView;

    /**
     * members_more sends groupType, which is only known after onGroupDetailLoaded, together with
     * the id.
     */
    @Override
    public void onClick(View view) {
        if (view.getId() == MenuIds.members_more) {
            Intent intent = new Intent(this, GroupMemberActivity.class);
            intent.putExtra("id", groupId);
            intent.putExtra("type", groupType);
            startActivity(intent);
        }
        if (view.getId() == MenuIds.avatar) {
            Intent intent = new Intent(this, AvatarActivity.class);
            intent.putExtra("faceUrl", groupInfo.getFaceUrl());
            startActivity(intent);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.activity_group_profile);
        ActionBar ab = getSupportActionBar();
        if (ab != null) {
            ab.setDisplayHomeAsUpEnabled(true);
        }

        // The group id arrives under the "identify" extra and is checked against the groups the
        // user has joined before the loader is built.
        groupId = getIntent().getStringExtra("identify");
        inGroup = GroupInfo.getInstance().isInGroup(groupId);
        groupLoader = new GroupInfoManager(this, Collections.singletonList(groupId), inGroup);
        groupLoader.load();

        avatarView = findViewById(MenuIds.avatar);
        idView = findViewById(MenuIds.ID);
        nameView = findViewById(MenuIds.groupName);
        membersContainer = findViewById(MenuIds.group_members);
        memberMoreView = findViewById(MenuIds.members_more);

    }

    /**
     * Removing the observer is harmless even if onGroupDetailLoaded never ran and it was never
     * added.
     */
    @Override
    protected void onDestroy() {
        members.clear();
        StrangerProfileInfo.getInstance().deleteObserver(this);
        super.onDestroy();
    }

    /**
     * A failed member request leaves the member row empty and makes the members_more link do
     * nothing.
     */
    @Override
    public void onError(int code, String desc) {
        memberMoreView.setOnClickListener(null);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Only one id was requested, so the first entry is the group; the title falls back to the
     * group id when the name is empty.
     */
    @Override
    public void onGroupDetailLoaded(List<TIMGroupDetailInfo> infos) {

        groupInfo = infos.get(0);
        groupType = groupInfo.getGroupType();
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(TextUtils.isEmpty(groupInfo.getGroupName()) ? groupId : groupInfo.getGroupName());
        }

        // The row shows at most three members, so the more link appears only for larger groups: 3
        // members hide it, 4 show it.
        if (groupInfo.getMemberNum() > 3) {
            memberMoreView.setVisibility(View.VISIBLE);
        } else {
            memberMoreView.setVisibility(View.GONE);
        }

        nameView.setText(groupInfo.getGroupName());
        idView.setText(groupInfo.getGroupId());

        if (!TextUtils.isEmpty(groupInfo.getFaceUrl())) {
            ImageUtil.loadImage(this, groupInfo.getFaceUrl(), ImageUtil.getRequestOptions()
                    .placeholder(DrawableIds.default_group_icon)
                    .transform(new RoundedCornersTransformation(30, 0)), avatarView);
            avatarView.setOnClickListener(this);
        } else {
            avatarView.setOnClickListener(null);
        }

        // The link is enabled here and disabled again by onError or by an empty member answer.
        memberMoreView.setOnClickListener(this);
        // The answer comes back to this activity's onSuccess or onError.
        TIMGroupManager.getInstance().getGroupMembersV2(groupInfo.getGroupId(), 59L, null, 0L, this);

        // Registering only after the details load means update can only run once a member request
        // has been made.
        StrangerProfileInfo.getInstance().addObserver(this);
    }

    /**
     * Redraws from a copy because showMembers clears members before looping over its argument;
     * passing members itself would empty the very list being looped over.
     */
    @Override
    public void update(Observable o, Object arg) {
        if(members != null && !members.isEmpty()) {
            List<TIMGroupMemberInfo> memberInfos = new ArrayList<>();
            memberInfos.addAll(members);
            showMembers(memberInfos);
        }
    }

    @Override
    public void onSuccess(TIMGroupMemberSuccV2 memberSuccV2) {

        if (memberSuccV2 != null) {
            // A null or empty list leaves the link disabled. Otherwise the members are drawn
            // before their stranger profiles are requested, and those profiles later trigger
            // update.
            List<TIMGroupMemberInfo> memberInfos = memberSuccV2.getMemberInfoList();
            if (memberInfos != null && !memberInfos.isEmpty()) {
                showMembers(memberInfos);
                List<String> ids = new ArrayList<>();
                for (TIMGroupMemberInfo info : memberInfos) {
                    if (!FriendshipInfo.getInstance().isFriend(info.getUser())) {
                        ids.add(info.getUser());
                    }
                }
                StrangerProfileInfo.getInstance().getStrangerProfiles(ids);
            } else {
                memberMoreView.setOnClickListener(null);
            }
        }
    }

    /**
     * Rebuilds the member row from scratch, recording each entry in members and turning it into a
     * GroupMemberProfile for its name and avatar. The first three views are added with a click
     * listener. On the fourth the method returns before adding it, so with ten members three rows
     * show and members holds four. Without a container it does nothing.
     */
    public void showMembers(List<TIMGroupMemberInfo> memberInfos) {
        if (membersContainer != null) {
            membersContainer.removeAllViews();
            if (members == null)
                return;
            members.clear();
            int i = 0;
            for (TIMGroupMemberInfo info : memberInfos) {
                members.add(info);
                View view = LayoutInflater.from(this).inflate(LayoutIds.item_member_contact, null);
                ImageView img = view.findViewById(MenuIds.head);
                TextView tv = view.findViewById(MenuIds.tv_name);
                GroupMemberProfile profile = new GroupMemberProfile(info);
                // Any Glide load on the image view is cleared first; with no avatar URL the view
                // keeps its inflated image.
                com.bumptech.glide.Glide.with(this).clear(img);
                if (!TextUtils.isEmpty(profile.getAvatarUrl())) {
                    ImageUtil.loadImage(this, profile.getAvatarUrl(), ImageUtil.getRequestOptions()
                            .placeholder(DrawableIds.default_head)
                            .transform(new RoundedCornersTransformation(6, 0)), img);
                }
                // An empty name leaves the text view as inflated.
                if (!TextUtils.isEmpty(profile.getName())) {
                    tv.setText(profile.getName());
                }
                i++;
                if (i < 4) {
                    membersContainer.addView(view);
                } else {
                    return;
                }
                // Each listener captures its own profile and sends it as JSON under "data", the
                // key GroupMemberProfileActivity parses.
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(GroupProfileActivity.this, GroupMemberProfileActivity.class);
                        intent.putExtra("data", JsonUtils.toJson(profile));
                        startActivity(intent);
                    }
                });
            }
        }
    }
}
