/*
 * Turns an IM message whose first element is a custom element into a chat message carrying a list
 * of articles. The constructor decodes that element's bytes as UTF-8 JSON. When the "Type" field
 * equals "article", ignoring case, the "Articles" value is mapped to the articles list. The
 * summary, copy, share and render-type methods then read from that list, while saving and view
 * binding do nothing here.
 */
package com.ixvoro.android.discovery.model;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.ixvoro.android.discovery.ui.chat.ChatAdapter;
import com.ixvoro.android.discovery.ui.chat.ChatView;
import com.ixvoro.android.discovery.util.BitmapUtil;
import com.ixvoro.android.discovery.util.JsonUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.fasterxml.jackson.core.type.TypeReference;
import com.tencent.TIMCustomElem;
import com.tencent.TIMMessage;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;

import java.io.IOException;
import java.util.List;
import java.util.concurrent.ExecutionException;

import org.json.JSONException;
import org.json.JSONObject;

public class ArticleMessage extends Message {
    /**
     * Stays null when parsing fails or the type is not "article"; getSummary and getRenderType
     * treat null and empty alike.
     */
    public List<Article> articles;

    public ArticleMessage(TIMMessage message) {
        type = "article";
        this.message = message;
        // Assumes element zero exists and is a custom element; any other element type makes this
        // cast throw.
        TIMCustomElem elem = (TIMCustomElem) message.getElement(0);
        parse(elem.getData());
    }

    private void parse(byte[] data) {
        try {
            String json = new String(data, "UTF-8");
            JSONObject object = new JSONObject(json);
            if (object.getString("Type").equalsIgnoreCase("article")) {
                articles = JsonUtils.fromJson(object.getString("Articles"), new TypeReference<List<Article>>() {
                });

            }
        } catch (IOException | JSONException e) {
            // Failure is only logged, so the message is still built, just with no articles.
            Log.e("Message", "parse json error");
        }
    }

    @Override
    public void save(Activity activity) {

    }

    @Override
    public String getSummary() {
        // Uses the first parsed article; an empty string when there is none.
        if (articles == null || articles.isEmpty()) {
            return "";
        }
        return articles.get(0).title;
    }

    @Override
    public void setView(View view, boolean showName, ChatView chatView) {
    }

    @Override
    protected String getCopyText(int position) {
        StringBuilder sb = new StringBuilder();
        // Yields an empty string when the article at position is null or has an empty link;
        // position must be within the list.
        if (articles.get(position) != null && !TextUtils.isEmpty(articles.get(position).textLink)) {
            sb.append(articles.get(position).textLink);
        }
        return sb.toString();
    }

    @Override
    protected WXMediaMessage buildWXMessage(Context context, int position) {
        // Stays null, and is returned as null, when the article has no usable link to share.
        WXMediaMessage msg = null;
        if (articles.get(position) != null && !TextUtils.isEmpty(articles.get(position).textLink)) {
            try {
                WXWebpageObject webpage = new WXWebpageObject();
                webpage.webpageUrl = articles.get(position).textLink;
                msg = new WXMediaMessage(webpage);
                msg.title = articles.get(position).title;
                msg.description = articles.get(position).desc;
                // Load the article image synchronously as the share thumbnail
                msg.thumbData = BitmapUtil.toByteArray(Glide.with(context)
                        .asBitmap()
                        .load(articles.get(position).imgLink)
                        .apply(new RequestOptions().centerCrop().dontAnimate())
                        .submit(118, 118).get(), false);
            } catch (InterruptedException | ExecutionException e) {
                // A thumbnail load failure is only printed; msg was already created above, so the
                // caller still gets a message with title and description but no thumbnail.
                e.printStackTrace();
            }
        }
        return msg;
    }

    /**
     * One article is shown as a card, several as a list of cards.
     */
    public ChatAdapter.RenderType getRenderType() {
        if (articles == null || articles.isEmpty()) {
            return ChatAdapter.RenderType.MESSAGE_TYPE_INVALID;
        }
        return articles.size() == 1 ? ChatAdapter.RenderType.MESSAGE_TYPE_CARD : ChatAdapter.RenderType.MESSAGE_TYPE_CARD_LIST;
    }
}
