/*
 * Builds styled SpannableStrings and picks split segments: the first match of a part gets a color,
 * the first match of each listed phrase becomes a colored clickable span, and subStr counts
 * segments from the end.
 */
package com.work.util;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;

import java.util.List;
import java.util.regex.Pattern;

public class StringUtils {

    /**
     * text中的part用color显示
     */
    public static SpannableString getTextHeight(String text, String part, int color) {
        SpannableString span = new SpannableString(text);
        // A null or empty part gives -1, so the text comes back unstyled; otherwise only the first
        // match is colored.
        int start = TextUtils.isEmpty(part) ? -1 : text.indexOf(part);
        if (start >= 0) {
            span.setSpan(new ForegroundColorSpan(color), start, start + part.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return span;
    }

    /**
     * text中的每个短语可点击,点击时被点的View的tag为该短语
     */
    public static CharSequence getClickSpan(String text, List<String> phrases, View.OnClickListener listener, int color) {
        SpannableString span = new SpannableString(text);
        for (String phrase : phrases) {
            int start = text.indexOf(phrase);
            if (start < 0) {
                continue;
            }
            span.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    // The phrase goes into the clicked view's tag before the listener runs, so the
                    // shared listener can read which phrase was tapped.
                    widget.setTag(phrase);
                    listener.onClick(widget);
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    ds.setColor(color);
                    ds.setUnderlineText(false);
                }
            }, start, start + phrase.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return span;
    }

    /**
     * 按separator切分text,取倒数第index段,没有时返回defValue
     * 例: subStr("http://a/b/c.jpg", "", "/", 1) = "c.jpg"
     */
    public static String subStr(String text, String defValue, String separator, int index) {
        if (TextUtils.isEmpty(text)) {
            return defValue;
        }
        // Pattern.quote makes the separator literal, so "." splits on dots and not on every
        // character.
        String[] parts = text.split(Pattern.quote(separator));
        // With "a/b/c" and index 1 this returns parts[2], which is "c"; index 0, a negative index,
        // or one larger than the number of parts returns defValue.
        return index > 0 && index <= parts.length ? parts[parts.length - index] : defValue;
    }
}
