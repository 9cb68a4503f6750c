/*
 * An input filter that accepts an edit only if the text it would produce is a non-negative decimal
 * with at most the given number of fractional digits; any other edit is rejected and the old text
 * is kept.
 */
package com.ixvoro.android.zsww.base.widget;

import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class DecimalInputFilter implements InputFilter {

    private Pattern mPattern;

    // 大于或等于0的小数
    public DecimalInputFilter(int advancedPlacoes) {
        // Example with 2 places: "", "0", "12.5", ".25" and "3." match; "01", "1.234" and "-1" do
        // not.
        mPattern = Pattern.compile("(0|[1-9]+[0-9]*)?(\\.[0-9]{0," + advancedPlacoes + "})?");
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        // An empty source is a deletion and is always accepted, so deleting "." from "0.5" can
        // leave the non-matching text "05".
        if (TextUtils.isEmpty(source)) {
            return null;
        }

        // Builds the text as it would read after the range from dstart to dend in dest is replaced
        // by source.
        String destText = dest.subSequence(0, dstart) + source.toString() + dest.subSequence(dend, dest.length());
        Matcher matcher = mPattern.matcher(destText);
        if (!matcher.matches()) {
            // Returning the replaced span of dest leaves the text unchanged, which rejects the
            // edit.
            return dest.subSequence(dstart, dend);
        }

        return null;
    }
}
