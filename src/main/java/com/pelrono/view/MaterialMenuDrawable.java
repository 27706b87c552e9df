/*
 * Draws one of three line icons chosen by IconState, each defined on a 24x24 grid that draw scales
 * to fit the bounds and centers. setIconState swaps the icon and redraws. Color, alpha and filter
 * all live in one shared Paint.
 */
package com.pelrono.view;

import android.content.res.ColorStateList;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

/**
 * 返回/关闭/确认图标,线条画在24x24的网格上
 */
public class MaterialMenuDrawable extends Drawable {

    public enum IconState {
        // 每四个数为一条线的起点和终点
        ARROW(5, 12, 20, 12, 5, 12, 11, 6, 5, 12, 11, 18),
        X(6, 6, 18, 18, 6, 18, 18, 6),
        CHECK(4, 13, 9, 18, 9, 18, 20, 7);

        /**
         * drawLines reads four values per line, so ARROW's twelve values give three lines and X
         * and CHECK give two each.
         */
        private final float[] lines;

        IconState(float... lines) {
            this.lines = lines;
        }
    }

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int mSize;
    private IconState mState = IconState.ARROW;

    public MaterialMenuDrawable(int color, int size) {
        mSize = size;
        mPaint.setColor(color);
        mPaint.setStrokeCap(Paint.Cap.ROUND);
        // Set before the canvas is scaled, so the 2 is in grid units and grows with the icon.
        mPaint.setStrokeWidth(2);
    }

    public void setIconState(IconState state) {
        mState = state;
        invalidateSelf();
    }

    @Override
    public void draw(Canvas canvas) {
        Rect bounds = getBounds();
        // Bounds of 48x72 give scale 2. The translate then puts the grid origin at left, top + 12,
        // so the 48x48 grid sits centered in the bounds.
        float scale = Math.min(bounds.width(), bounds.height()) / 24f;
        canvas.save();
        canvas.translate(bounds.exactCenterX() - 12 * scale, bounds.exactCenterY() - 12 * scale);
        canvas.scale(scale, scale);
        canvas.drawLines(mState.lines, mPaint);
        canvas.restore();
    }

    @Override
    public int getIntrinsicWidth() {
        return mSize;
    }

    @Override
    public int getIntrinsicHeight() {
        return mSize;
    }

    @Override
    public void setAlpha(int alpha) {
        mPaint.setAlpha(alpha);
    }

    @Override
    public void setTintList(ColorStateList tint) {
        // Only the tint's default color is used; a null tint keeps the current color.
        if (tint != null) {
            mPaint.setColor(tint.getDefaultColor());
            invalidateSelf();
        }
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        mPaint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        // Only strokes are drawn and the rest stays transparent.
        return PixelFormat.TRANSLUCENT;
    }
}
