/*
 * Row for a multi-article message from an official account, always drawn as received. The bubble
 * is a vertical stack. Each bind clears it and adds one 240dp-wide ArticleView per entry in the
 * message's articles, passing each view its index.
 */
package com.ixvoro.android.discovery.widget.renderView;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.ixvoro.android.discovery.model.ArticleMessage;
import com.ixvoro.android.discovery.model.Message;
import com.ixvoro.android.discovery.ui.chat.MessageActionListener;
import com.ixvoro.android.discovery.widget.ArticleView;

/** Several articles of an official account, one card each, the first one large. */
public class ListRenderView extends MessageRenderView {
    /**
     * Set by createBubble during the superclass constructor; it must keep having no initializer.
     */
    private LinearLayout cards;

    private ListRenderView(ViewGroup parent) {
        super(parent.getContext(), false);
    }

    public static ListRenderView create(ViewGroup parent) {
        return new ListRenderView(parent);
    }

    @Override
    protected View createBubble(Context context) {
        cards = new LinearLayout(context);
        cards.setOrientation(LinearLayout.VERTICAL);
        return cards;
    }

    @Override
    protected void bindBubble(Message message, MessageActionListener listener) {
        ArticleMessage article = (ArticleMessage) message;
        // Rows are recycled, so the previous message's cards are removed before new ones are
        // added.
        cards.removeAllViews();
        for (int i = 0; i < article.articles.size(); i++) {
            // The index is passed both to the constructor and to setData; a message with no
            // articles leaves the bubble empty.
            ArticleView view = new ArticleView(getContext(), i, article);
            view.setData(article, i, listener.getChatView());
            cards.addView(view, new LinearLayout.LayoutParams(dp(240), LinearLayout.LayoutParams.WRAP_CONTENT));
        }
    }
}
