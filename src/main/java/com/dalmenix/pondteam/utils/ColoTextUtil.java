package com.dalmenix.pondteam.utils;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.RelativeSizeSpan;
import android.widget.TextView;

/** Text in two sizes. */
public class ColoTextUtil {
    /** Shows text with the characters start..end (the day) larger than the rest (the month). */
    public static void setDifferentSizeForMonthAndDay(int start, int end, String text, TextView textView) {
        SpannableString s = new SpannableString(text);
        s.setSpan(new RelativeSizeSpan(1.6f), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        textView.setText(s);
    }
}
