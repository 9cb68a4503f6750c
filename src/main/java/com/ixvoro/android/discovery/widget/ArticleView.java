/*
 * Shows one article from an ArticleMessage as a card with a title and an image. viewType serves as
 * both the index into message.articles and the layout choice: index 0 gets the lead layout and
 * every other index gets the item layout. A tap opens the article's link in DiscoveryWeb. A long
 * press shows a share/delete/more popup that routes to the message or to the ChatView given in
 * setData. Views are only filled, and chatView only attached, once setData runs; until then delete
 * and more do nothing.
 */
package com.ixvoro.android.discovery.widget;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.ixvoro.android.discovery.model.Article;
import com.ixvoro.android.discovery.model.ArticleMessage;
import com.ixvoro.android.discovery.ui.chat.ChatView;
import com.ixvoro.android.discovery.util.ImageUtil;
import com.ixvoro.android.discovery.widget.customPopup.CustomPopup;
import com.ixvoro.android.zsww.view.discovery.DiscoveryWeb;
import com.bumptech.glide.Glide;

import java.util.Arrays;

import app.res.discovery.ids.DrawableIds;
import app.res.discovery.ids.LayoutIds;
import app.res.discovery.ids.MenuIds;

public class ArticleView extends ConstraintLayout {

    ImageView imageView;
    TextView titleView;

    int viewType;

    ArticleMessage message;

    ChatView chatView;


    public ArticleView(Context context, int viewType, ArticleMessage m) {
        super(context);
        this.viewType = viewType;
        this.message = m;
        initView();
    }

    private void initView() {
        // The layout is picked once, here. setData can change viewType later but does not inflate
        // again, so a view built for index 0 keeps the lead layout.
        int layout = viewType == 0 ? LayoutIds.articleFirst : LayoutIds.articleItem;
        LayoutInflater.from(getContext()).inflate(layout,
                this, true);
        imageView = (ImageView) findViewById(MenuIds.articleImage);
        titleView = (TextView) findViewById(MenuIds.articleTitle);

        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Fields are read when the click happens, so the click follows the most recent
                // setData.
                Article a = message.articles.get(viewType);
                // An article with an empty textLink ignores taps.
                if (!TextUtils.isEmpty(a.textLink)) {
                    DiscoveryWeb.openCustomScheme(getContext(), a.title, a.textLink);
                }
            }
        });

        setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                new CustomPopup.Builder(getContext()).setAnchorView(v).setPosition(Gravity.TOP).setItems(Arrays.asList("分享", "删除",
                        "更多")).setOnItemClickListener(new CustomPopup.OnItemClickListener() {
                    @Override
                    public void onItemClick(int position, View view) {
                        // Positions follow the list order: 0 shares the article at viewType, 1
                        // deletes the whole message, and 2 shows more options.
                        switch (position) {
                            case 0:
                                message.share(getContext(), viewType);
                                break;
                            case 1:
                                if (chatView != null) chatView.deleteMessage(message);
                                break;
                            case 2:
                                if (chatView != null) chatView.showMoreOptions(message);
                        }
                    }
                }).create().show();
                // Returning true consumes the long press, so the click listener does not also
                // fire.
                return true;
            }
        });
    }

    public void setData(ArticleMessage msg, int viewType, ChatView chatView) {
        this.message = msg;
        this.viewType = viewType;
        this.chatView = chatView;

        // viewType must be a valid index into msg.articles, or get throws.
        Article a = msg.articles.get(viewType);

        titleView.setText(a.title);
        if (!TextUtils.isEmpty(a.imgLink)) {
            ImageUtil.loadImage(getContext(), a.imgLink, ImageUtil.getRequestOptions().placeholder(DrawableIds.articlePlaceholder), imageView);
        } else {
            // Clearing Glide's request for this ImageView stops an earlier load, for example from
            // a reused view, from replacing the placeholder later.
            Glide.with(getContext()).clear(imageView);
            imageView.setImageResource(DrawableIds.articlePlaceholder);
        }
    }
}
