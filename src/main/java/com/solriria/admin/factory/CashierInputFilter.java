/*
 * Restricts an amount field to digits, '.' and '-', and refuses any edit whose value, with minus
 * signs removed, cannot be parsed or exceeds Integer.MAX_VALUE.
 */
package com.solriria.admin.factory;

import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CashierInputFilter implements InputFilter {

    private static final String MINUS = "-";

    private Pattern mPattern = Pattern.compile("([0-9]|\\.|-)*");

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {

        String sourceText = source.toString();
        String destText = dest.toString();

        // Deletions arrive with an empty source; returning empty lets them through.
        if (TextUtils.isEmpty(sourceText)) {
            return "";
        }

        Matcher matcher;

        if (destText.contains(MINUS)) {
            matcher = mPattern.matcher(source);
            if (!matcher.matches()) {
                return "";
            }

            if (MINUS.contentEquals(source)) {
                return "";
            }
        }else {
            matcher = mPattern.matcher(source);
            if (!matcher.matches()) {
                return "";
            }

            // A lone '-' is accepted only into an empty field; once the text holds a minus,
            // another is refused.
            if (MINUS.contentEquals(source) && !TextUtils.isEmpty(destText)) {
                return "";
            }
        }

        // The value is checked as if the source were appended: '2147483647' plus '0' gives
        // 21474836470, above the limit, so the old text is kept; '1.2' plus '.' fails to parse and
        // is refused as well.
        String newText = destText + sourceText;
        newText = newText.replace(MINUS, "");

        if (TextUtils.isEmpty(newText)) {
            newText = "0";
        }

        try {
            if (Double.parseDouble(newText) > Integer.MAX_VALUE) {
                return dest.subSequence(dstart, dend);
            }
        }catch (Exception ignored) {
            return dest.subSequence(dstart, dend);
        }
        // Null accepts the source unchanged.
        return null;
    }
}
