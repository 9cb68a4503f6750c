/*
 * Appends text to a SpannableStringBuilder and styles only the newly added part with any mix of
 * highlight color, bold, strikethrough and relative size; the two shorter overloads pass no
 * strikethrough, and the first also passes size 1.0.
 */
package com.ixvoro.android.zsww.base.view.richtext;

import android.content.Context;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StrikethroughSpan;
import android.text.style.StyleSpan;

import androidx.core.content.ContextCompat;

import com.ixvoro.android.zsww.base.R;

public class RichTextBuilder {
    private int highLightColor;

    public RichTextBuilder(Context context) {
        // Default highlight color from resources; setHightColor changes it only for later calls,
        // since each span takes the color when it is created.
        this.highLightColor = ContextCompat.getColor(context, R.color.orange_1);
    }

    public void appendTextAndSetSpan(SpannableStringBuilder builder, String text, boolean withHighlight, boolean isBold) {
        appendTextAndSetSpan(builder, text, withHighlight, isBold, false, 1.0f);
    }

    public void appendTextAndSetSpan(SpannableStringBuilder builder, String text, boolean withHighlight, boolean isBold, float size) {
        appendTextAndSetSpan(builder, text, withHighlight, isBold, false, size);
    }

    public void appendTextAndSetSpan(SpannableStringBuilder builder, String text, boolean withHighlight, boolean isBold, boolean hasLine, float size) {
        builder.append(text);
        // Start is computed after the append, so the range covers just the new text: appending
        // "xyz" to "ab" gives start 2 and end 5.
        int start = builder.length() - text.length();
        int end = builder.length();
        //如果高亮
        if (withHighlight) {
            builder.setSpan(new ForegroundColorSpan(highLightColor), start, end, Spannable.SPAN_COMPOSING);
        }

        //文字加粗
        if (isBold) {
            builder.setSpan(new StyleSpan(Typeface.BOLD), start, end, Spannable.SPAN_COMPOSING);
        }
        //划线
        if (hasLine) {
            builder.setSpan(new StrikethroughSpan(), start, end, Spannable.SPAN_COMPOSING);
        }

        // A size of exactly 1.0 adds no size span, since it would leave the text unchanged.
        if (size != 1.0f) {
            builder.setSpan(new RelativeSizeSpan(size), start, end, Spannable.SPAN_COMPOSING);
        }
    }

    public void setHightColor(int color) {
        highLightColor = color;
    }
}
