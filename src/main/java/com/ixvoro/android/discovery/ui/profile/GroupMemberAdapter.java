/*
 * Shows a group's members as list rows, each with a name and an avatar, and gives each row a
 * section title for TitleItemDecoration. The adapter holds the caller's list as given, so the
 * caller must notify the adapter after changing that list. Binding loads the avatar through
 * ImageUtil, or uses the default head drawable when there is no URL. Tapping a row serializes that
 * member with JsonUtils and opens GroupMemberProfileActivity.
 */
package com.ixvoro.android.discovery.ui.profile;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.ixvoro.android.discovery.model.GroupMemberProfile;
import com.ixvoro.android.discovery.util.ImageUtil;
import com.ixvoro.android.discovery.util.JsonUtils;
import com.ixvoro.android.discovery.util.LetterUtils;
import com.ixvoro.android.discovery.widget.decoration.TitleItemDecoration;

import java.util.List;

import app.res.discovery.ids.DrawableIds;
import app.res.discovery.ids.LayoutIds;
import app.res.discovery.ids.MenuIds;

/**
 * Member rows of a group, in letter sections; a tap opens the member's profile.
 */
public class GroupMemberAdapter extends RecyclerView.Adapter<GroupMemberAdapter.Holder> implements TitleItemDecoration.TitleProvider {
    private final List<GroupMemberProfile> members;

    public GroupMemberAdapter(List<GroupMemberProfile> members) {
        this.members = members;
    }

    @Override
    public String getTitle(int position) {
        // The title is the first character of the member's sort key, so a key such as "ZHANGSAN"
        // goes under "Z" and any first character that is not an ASCII letter goes under "#".
        String letter = members.get(position).getSortKey().substring(0, 1);
        return LetterUtils.isLetter(letter) ? letter : "#";
    }

    @Override
    public int getItemCount() {
        return members.size();
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(LayoutIds.item_member_contact, parent, false);
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        final GroupMemberProfile member = members.get(position);
        holder.name.setText(member.getName());
        // Clearing first cancels any load still pending for a recycled row, so an earlier member's
        // avatar cannot land in this row.
        Glide.with(holder.itemView.getContext()).clear(holder.avatar);
        if (member.getAvatarUrl() == null || member.getAvatarUrl().isEmpty()) {
            holder.avatar.setImageResource(DrawableIds.default_head);
        } else {
            ImageUtil.loadImage(holder.itemView.getContext(), member.getAvatarUrl(),
                    ImageUtil.getRequestOptions().placeholder(DrawableIds.default_head), holder.avatar);
        }
        // The listener is set again on every bind, so it always carries the member now shown in
        // the row.
        holder.itemView.setOnClickListener(v -> {
            Intent intent = new Intent(v.getContext(), GroupMemberProfileActivity.class);
            // The profile screen gets the whole member as JSON under the "data" extra.
            intent.putExtra("data", JsonUtils.toJson(member));
            v.getContext().startActivity(intent);
        });
    }

    static class Holder extends RecyclerView.ViewHolder {
        final ImageView avatar;
        final TextView name;

        Holder(View itemView) {
            super(itemView);
            avatar = itemView.findViewById(MenuIds.head);
            name = itemView.findViewById(MenuIds.tv_name);
        }
    }
}
