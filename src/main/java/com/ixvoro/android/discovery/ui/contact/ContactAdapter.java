/*
 * Shows a list of ProfileSummary entries as avatar-and-name rows and gives TitleItemDecoration a
 * section title for each position: official accounts, group chats, or the first character of the
 * sort key. Avatars load from a URL through ImageUtil with the entry's own picture as placeholder,
 * or show that picture directly when there is no URL. A tap passes the row's context to the
 * entry's own onClick.
 */
package com.ixvoro.android.discovery.ui.contact;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.ixvoro.android.discovery.model.FriendProfile;
import com.ixvoro.android.discovery.model.ProfileSummary;
import com.ixvoro.android.discovery.util.ImageUtil;
import com.ixvoro.android.discovery.widget.decoration.TitleItemDecoration;

import java.util.ArrayList;
import java.util.List;

import app.res.discovery.ids.LayoutIds;
import app.res.discovery.ids.MenuIds;

/**
 * Contact rows (avatar and name), in sections: official accounts, groups, then contacts by the
 * first letter of their sort key. A tap opens the entry.
 */
public class ContactAdapter extends RecyclerView.Adapter<ContactAdapter.Holder> implements TitleItemDecoration.TitleProvider {
    /**
     * Never null: setData replaces a null argument with an empty list.
     */
    private List<ProfileSummary> data = new ArrayList<>();

    /** The adapter keeps the list given; refresh shows changes. */
    public void setData(List<ProfileSummary> data) {
        // The given list is kept, not copied, so a caller that changes it afterwards must call
        // refresh.
        this.data = data == null ? new ArrayList<>() : data;
        notifyDataSetChanged();
    }

    public void refresh() {
        notifyDataSetChanged();
    }

    @Override
    public String getTitle(int position) {
        // Official accounts and groups get fixed titles whatever their sort key. Other entries use
        // the first character of the sort key, so "zhang" gives "z", and a null or empty key falls
        // under "#".
        ProfileSummary s = data.get(position);
        if (s.getType() == FriendProfile.UserType.发现号) {
            return "发现号";
        }
        if (s.getType() == FriendProfile.UserType.群) {
            return "群聊";
        }
        String key = s.getSortKey();
        return key == null || key.isEmpty() ? "#" : key.substring(0, 1);
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(LayoutIds.item_member_contact, parent, false);
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        final ProfileSummary s = data.get(position);
        holder.name.setText(s.getName());
        // Cancels any load still pending on a recycled avatar view, so a picture requested for an
        // earlier row cannot land after this row's avatar is set.
        Glide.with(holder.itemView.getContext()).clear(holder.avatar);
        if (s.getAvatarUrl() == null || s.getAvatarUrl().isEmpty()) {
            holder.avatar.setImageResource(s.getAvatarRes());
        } else {
            ImageUtil.loadImage(holder.itemView.getContext(), s.getAvatarUrl(),
                    ImageUtil.getRequestOptions().placeholder(s.getAvatarRes()), holder.avatar);
        }
        // The lambda holds the summary bound at this position, so a tap opens the entry the row
        // shows.
        holder.itemView.setOnClickListener(v -> s.onClick(v.getContext()));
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
