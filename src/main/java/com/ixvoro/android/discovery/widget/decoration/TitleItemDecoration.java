/*
 * Draws a section header above each list row whose title differs from the row before it.
 * getItemOffsets reserves a band at the top of such rows, and onDraw paints a grey band with the
 * title into that space. Both decide which rows start a section through startsSection, so the gap
 * and the drawing always match. Titles come from the provider by adapter position.
 */
package com.ixvoro.android.discovery.widget.decoration;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * A section title (a letter, or a kind such as 群聊) above the first row of each section of a
 * list. The adapter names each row's section.
 */
public class TitleItemDecoration extends RecyclerView.ItemDecoration {

    public interface TitleProvider {
        /** The section of the row at position. */
        String getTitle(int position);
    }

    private final TitleProvider provider;
    private final Paint background = new Paint();
    private final Paint text = new Paint(Paint.ANTI_ALIAS_FLAG);

    public TitleItemDecoration(TitleProvider provider) {
        this.provider = provider;
        background.setColor(0xFFF2F2F2);
        text.setColor(0xFF888888);
    }

    /**
     * NO_POSITION is returned for a view no longer tied to an adapter row, and such a view gets no
     * band. Position 0 always starts a section. TextUtils.equals treats two null titles as equal,
     * so consecutive null titles form one section.
     */
    private boolean startsSection(int position) {
        if (position == RecyclerView.NO_POSITION) {
            return false;
        }
        String title = provider.getTitle(position);
        return position == 0 || !TextUtils.equals(title, provider.getTitle(position - 1));
    }

    private int titleHeight(RecyclerView parent) {
        // 28dp in pixels, truncated: at density 2.75 this gives 77.
        return (int) (28 * parent.getResources().getDisplayMetrics().density);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        outRect.set(0, startsSection(position) ? titleHeight(parent) : 0, 0, 0);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        int h = titleHeight(parent);
        // The text is half the band's height, so 38.5px for a 77px band; it is set on each draw
        // because the density comes from the parent.
        text.setTextSize(h * 0.5f);
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            if (!startsSection(position)) {
                continue;
            }
            // The band fills the offset reserved above the child, from its top minus h up to its
            // top, inset by the parent's side padding. The title starts 0.5h from the left
            // padding, with its baseline 0.3h above the band's bottom.
            int bottom = child.getTop();
            c.drawRect(parent.getPaddingLeft(), bottom - h, parent.getWidth() - parent.getPaddingRight(), bottom, background);
            c.drawText(provider.getTitle(position), parent.getPaddingLeft() + h * 0.5f, bottom - h * 0.3f, text);
        }
    }
}
