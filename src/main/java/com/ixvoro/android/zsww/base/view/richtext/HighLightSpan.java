package com.ixvoro.android.zsww.base.view.richtext;

import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.style.CharacterStyle;
import android.text.style.UpdateAppearance;

import androidx.annotation.NonNull;

/**
 * Character span that paints its text in a fixed color with no underline; it takes effect once
 * this instance is attached to a range of a spannable.
 */
public class HighLightSpan extends CharacterStyle implements UpdateAppearance {
    private int mColor;

    public HighLightSpan(int color) {
        this.mColor = color;
    }

    public void makeTextSpan(SpannableStringBuilder ssb, int start, int end) {
        // Inclusive-exclusive: text inserted at the start of the range joins the span, and text
        // added at its end does not.
        ssb.setSpan(this, start, end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
    }

    @Override
    public void updateDrawState(@NonNull TextPaint ds) {
        ds.setColor(mColor);
        ds.setUnderlineText(false);
    }

    /**
     * Wraps the text in a new builder and spans the given range of it.
     */
    public SpannableStringBuilder makeTextSpan(String text, int begin, int end) {
        SpannableStringBuilder spannableString = new SpannableStringBuilder(text);
        makeTextSpan(spannableString, begin, end);
        return spannableString;
    }
}
