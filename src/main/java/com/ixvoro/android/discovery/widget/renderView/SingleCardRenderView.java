/*
 * Row for an official-account message shown as one large card, always drawn as received. Each bind
 * clears the frame and adds a 240dp-wide ArticleView for the article at index 0.
 */
package com.ixvoro.android.discovery.widget.renderView;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.ixvoro.android.discovery.model.ArticleMessage;
import com.ixvoro.android.discovery.model.Message;
import com.ixvoro.android.discovery.ui.chat.MessageActionListener;
import com.ixvoro.android.discovery.widget.ArticleView;

/** One article of an official account as a large card. */
public class SingleCardRenderView extends MessageRenderView {
    /**
     * Set by createBubble while the superclass constructor runs, so it must keep having no
     * initializer.
     */
    private FrameLayout card;

    private SingleCardRenderView(ViewGroup parent) {
        super(parent.getContext(), false);
    }

    public static SingleCardRenderView create(ViewGroup parent) {
        return new SingleCardRenderView(parent);
    }

    @Override
    protected View createBubble(Context context) {
        card = new FrameLayout(context);
        return card;
    }

    @Override
    protected void bindBubble(Message message, MessageActionListener listener) {
        ArticleMessage article = (ArticleMessage) message;
        // The recycled row's previous card is removed before the new one is added.
        card.removeAllViews();
        ArticleView view = new ArticleView(getContext(), 0, article);
        view.setData(article, 0, listener.getChatView());
        card.addView(view, new FrameLayout.LayoutParams(dp(240), FrameLayout.LayoutParams.WRAP_CONTENT));
    }
}
