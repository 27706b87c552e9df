/*
 * Replaces a text range with the same text drawn over a filled rounded rectangle, switching the
 * shared paint to the span's colours while drawing.
 */
package com.solriria.admin.factory;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.style.ReplacementSpan;

/**
 * Draws the spanned text in textColor on a rounded background of bgColor.
 */
public class RoundBackGroundColorSpan extends ReplacementSpan {

    private final int mBgColor;
    private final int mTextColor;

    public RoundBackGroundColorSpan(int bgColor, int textColor) {
        mBgColor = bgColor;
        mTextColor = textColor;
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        // Reserves the text width plus one text size, which is half a text size of padding on each
        // side. With text size 40 and text 100 wide, the span takes 140.
        return Math.round(paint.measureText(text, start, end) + paint.getTextSize());
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        float padding = paint.getTextSize() / 2;
        float width = paint.measureText(text, start, end) + padding * 2;
        int color = paint.getColor();
        paint.setColor(mBgColor);
        canvas.drawRoundRect(new RectF(x, top, x + width, bottom), padding, padding, paint);
        paint.setColor(mTextColor);
        canvas.drawText(text, start, end, x + padding, y, paint);
        // Puts back the caller's colour, since the same Paint goes on to draw the rest of the
        // line.
        paint.setColor(color);
    }
}
