/*
 * Finds web addresses in a TextView's current text with Android's WEB_URL pattern and puts a
 * ClickableSpan over each one. The span passes the address to the listener. Clicks reach the spans
 * only while the TextView has a movement method such as LinkMovementMethod.
 */
package com.ixvoro.android.discovery.util;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.util.Patterns;
import android.view.View;
import android.widget.TextView;

import java.util.regex.Matcher;

/**
 * Turns the web addresses in a TextView into links that report clicks to a listener.
 */
public class TextLinkHelper {

    public interface OnLinkClickListener {
        void onLinkClicked(String link);
    }

    private TextLinkHelper() {
    }

    public static void setOnLinkClickListener(TextView textView, final OnLinkClickListener listener) {
        CharSequence text = textView.getText();
        if (text == null) {
            return;
        }
        SpannableString spannable = new SpannableString(text);
        Matcher m = Patterns.WEB_URL.matcher(text);
        boolean found = false;
        while (m.find()) {
            String url = m.group();
            if (!url.regionMatches(true, 0, "http://", 0, 7) && !url.regionMatches(true, 0, "https://", 0, 8)) {
                url = "http://" + url;
            }
            final String link = url;
            spannable.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    if (listener != null) {
                        listener.onLinkClicked(link);
                    }
                }
            }, m.start(), m.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            found = true;
        }
        // Text with no address is left as it was.
        if (found) {
            textView.setText(spannable, TextView.BufferType.SPANNABLE);
        }
    }
}
