/*
 * Adapts a list of Message objects into list rows and picks one of several row views for each
 * message. getItemViewType reads each message's type string, casts the message to the matching
 * subclass, asks that subclass for its RenderType and returns the enum ordinal. getView turns the
 * ordinal back into a RenderType, creates or reuses the matching render view, and binds the
 * message, the shared select-mode flag and the action listener to it. setSelectMode changes that
 * flag and forces a rebind of the visible rows. getViewTypeCount equals the enum size, so every
 * ordinal is a valid recycling bucket.
 */
package com.ixvoro.android.discovery.ui.chat;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.ixvoro.android.discovery.model.ArticleMessage;
import com.ixvoro.android.discovery.model.GroupTipMessage;
import com.ixvoro.android.discovery.model.ImageMessage;
import com.ixvoro.android.discovery.model.LocationMessage;
import com.ixvoro.android.discovery.model.Message;
import com.ixvoro.android.discovery.model.TextMessage;
import com.ixvoro.android.discovery.widget.renderView.GroupTipRenderView;
import com.ixvoro.android.discovery.widget.renderView.ImageLeftRenderView;
import com.ixvoro.android.discovery.widget.renderView.ImageRightRenderView;
import com.ixvoro.android.discovery.widget.renderView.ListRenderView;
import com.ixvoro.android.discovery.widget.renderView.LocationLeftRenderView;
import com.ixvoro.android.discovery.widget.renderView.LocationRightRenderView;
import com.ixvoro.android.discovery.widget.renderView.SingleCardRenderView;
import com.ixvoro.android.discovery.widget.renderView.TextLeftRenderView;
import com.ixvoro.android.discovery.widget.renderView.TextRightRenderView;

import java.util.ArrayList;
import java.util.List;

public class ChatAdapter extends BaseAdapter {


    /**
     * Each constant's ordinal is the view-type id that getItemViewType returns and getView
     * decodes, so reordering or inserting constants changes those ids. MINE constants are drawn by
     * the Right render views and OTHER constants by the Left ones.
     */
    public enum RenderType {
        /**
         * 无效类型
         */
        MESSAGE_TYPE_INVALID,
        /**
         * 自己的消息
         */
        MESSAGE_TYPE_MINE_TEXT,
        MESSAGE_TYPE_MINE_IMAGE,
        MESSAGE_TYPE_MINE_LOCATION,
        /**
         * 别人的消息
         */
        MESSAGE_TYPE_OTHER_TEXT,
        MESSAGE_TYPE_OTHER_IMAGE,
        MESSAGE_TYPE_OTHER_LOCATION,
        /**
         * 卡片消息
         */
        MESSAGE_TYPE_CARD_LIST,
        MESSAGE_TYPE_CARD,
        /**
         * 群组小秘的tips
         */
        MESSAGE_TYPE_GROUP_TIPS
    }

    Context context;

    /**
     * 消息数据
     */
    List<Message> messages = new ArrayList<>();
    /**
     * Passed to every row except group tips on each bind; false until setSelectMode is called.
     */
    boolean selectMode = false;

    private MessageActionListener actionListener;

    /**
     * The list is kept by reference, so later changes the caller makes to it show up after
     * notifyDataSetChanged.
     */
    public ChatAdapter(Context context, List<Message> messages,
                       MessageActionListener actionListener) {
        this.context = context;
        this.messages = messages;
        this.actionListener = actionListener;
    }

    /**
     * notifyDataSetChanged makes the list rebind the visible rows, so they pick up the new flag at
     * once.
     */
    public void setSelectMode(boolean select){
        selectMode = select;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the widget asks for no rows.
        return messages == null ? 0 : messages.size();
    }

    public Message getMessage(int position) {
        return messages.get(position);
    }

    @Override
    public Object getItem(int i) {
        return getMessage(i);
    }

    /**
     * The message's unique id serves as the row id, which hasStableIds promises stays with the
     * same message across data changes.
     */
    @Override
    public long getItemId(int i) {
        return getMessage(i).getMsgUniqueId();
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        // The list recycles a view only within the same view-type bucket, so the cast in each case
        // below matches the view that this case created earlier.
        int viewType = getItemViewType(i);
        RenderType renderType = RenderType.values()[viewType];
        Message message = getMessage(i);
        switch (renderType) {
            case MESSAGE_TYPE_MINE_TEXT:
                // A new row view is created only when nothing was recycled; a recycled view is
                // rebound with the new message.
                if (view == null) {
                    view = TextRightRenderView.create(viewGroup);
                }
                ((TextRightRenderView) view).setItem(message, selectMode, actionListener);
                break;
            case MESSAGE_TYPE_MINE_IMAGE:
                if (view == null) {
                    view = ImageRightRenderView.create(viewGroup);
                }
                ((ImageRightRenderView) view).setItem(message, selectMode, actionListener);
                break;
            case MESSAGE_TYPE_MINE_LOCATION:
                if (view == null) {
                    view = LocationRightRenderView.create(viewGroup);
                }
                ((LocationRightRenderView) view).setItem(message, selectMode, actionListener);
                break;
            case MESSAGE_TYPE_OTHER_TEXT:
                if (view == null) {
                    view = TextLeftRenderView.create(viewGroup);
                }
                ((TextLeftRenderView) view).setItem(message, selectMode, actionListener);
                break;
            case MESSAGE_TYPE_OTHER_IMAGE:
                if (view == null) {
                    view = ImageLeftRenderView.create(viewGroup);
                }
                ((ImageLeftRenderView) view).setItem(message, selectMode, actionListener);
                break;
            case MESSAGE_TYPE_OTHER_LOCATION:
                if (view == null) {
                    view = LocationLeftRenderView.create(viewGroup);
                }
                ((LocationLeftRenderView) view).setItem(message, selectMode, actionListener);
                break;
            case MESSAGE_TYPE_CARD_LIST:
                if (view == null) {
                    view = ListRenderView.create(viewGroup);
                }
                ((ListRenderView) view).setItem(message, selectMode, actionListener);
                break;
            case MESSAGE_TYPE_CARD:
                if (view == null) {
                    view = SingleCardRenderView.create(viewGroup);
                }
                ((SingleCardRenderView) view).setItem(message, selectMode, actionListener);
                break;
            // Group tips bind only the message, without the select mode or the listener.
            case MESSAGE_TYPE_GROUP_TIPS:
                if (view == null) {
                    view = GroupTipRenderView.create(viewGroup);
                }
                ((GroupTipRenderView) view).setItem(message);
                break;
            // An invalid or unknown render type gets a new empty View on every call, and any
            // recycled view is ignored.
            case MESSAGE_TYPE_INVALID:
            default:
                view = new View(context);
                break;
        }
        return view;
    }

    @Override
    public int getItemViewType(int position) {
        // Example: a message whose type is "text" is cast to TextMessage; if it reports
        // MESSAGE_TYPE_OTHER_TEXT, ordinal 4 is returned and getView builds a TextLeftRenderView.
        Message message = messages.get(position);
        RenderType renderType = RenderType.MESSAGE_TYPE_INVALID;
        switch (message.type) {
            case "article":
                renderType = ((ArticleMessage) message).getRenderType();
                break;
            case "image":
                renderType = ((ImageMessage) message).getRenderType();
                break;
            case "text":
                renderType = ((TextMessage) message).getRenderType();
                break;
            case "location":
                renderType = ((LocationMessage) message).getRenderType();
                break;
            case "group_tips":
                renderType = ((GroupTipMessage) message).getRenderType();
                break;
            // Unrecognised type strings stay MESSAGE_TYPE_INVALID, ordinal 0, and render as an
            // empty view.
            default:
                break;
        }
        return renderType.ordinal();
    }

    @Override
    public int getViewTypeCount() {
        // This must exceed every ordinal that getItemViewType can return, because the list rejects
        // view types at or above this count.
        return RenderType.values().length;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }


}
