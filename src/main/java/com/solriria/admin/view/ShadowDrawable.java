/*
 * Draws a filled rectangle or rounded rectangle whose paint carries a shadow layer; it is built
 * through the Builder and installed with setShadowDrawable. Two paints share one colour. draw
 * shrinks the bounds so the shadow fits inside them, paints the shadowed shape, then paints the
 * plain shape over it.
 */
package com.solriria.admin.view;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.core.view.ViewCompat;

/**
 * A background with a shadow: a rectangle (shape 1) or rounded rectangle (shape 2, corners of shapeRadius) in
 * bgColor, inset by shadowRadius and casting a shadow moved by offsetX/offsetY.
 */
public class ShadowDrawable extends Drawable {

    /**
     * Any shape value other than SHAPE_ROUND draws square corners.
     */
    public static final int SHAPE_RECT = 1;
    public static final int SHAPE_ROUND = 2;

    /**
     * Draws the shape together with its shadow; mBgPaint then redraws the shape on top, so only
     * the shadow shows around it.
     */
    private final Paint mShadowPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mBgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mRect = new RectF();
    private final int mShape;
    private final int mShapeRadius;
    private final int mShadowRadius;
    private final int mOffsetX;
    private final int mOffsetY;

    private ShadowDrawable(Builder builder) {
        mShape = builder.shape;
        mShapeRadius = builder.shapeRadius;
        mShadowRadius = builder.shadowRadius;
        mOffsetX = builder.offsetX;
        mOffsetY = builder.offsetY;
        mShadowPaint.setColor(builder.bgColor);
        mShadowPaint.setShadowLayer(mShadowRadius, mOffsetX, mOffsetY, builder.shadowColor);
        mBgPaint.setColor(builder.bgColor);
    }

    /**
     * The shadow layer is drawn only in software, so the view leaves hardware rendering.
     */
    public static void setShadowDrawable(View view, Drawable drawable) {
        view.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        ViewCompat.setBackground(view, drawable);
    }

    @Override
    public void draw(Canvas canvas) {
        // Insets each side by the shadow radius, shifted against the offset, so the moved shadow
        // stays inside the bounds. With bounds 0..100, radius 10 and offsetX 4, the shape spans
        // 6..86 and its shadow centre moves to 10..90.
        mRect.set(getBounds());
        mRect.left += mShadowRadius - mOffsetX;
        mRect.top += mShadowRadius - mOffsetY;
        mRect.right -= mShadowRadius + mOffsetX;
        mRect.bottom -= mShadowRadius + mOffsetY;
        // A round rect with radius 0 is a plain rectangle, so one call covers both shapes.
        float radius = mShape == SHAPE_ROUND ? mShapeRadius : 0;
        canvas.drawRoundRect(mRect, radius, radius, mShadowPaint);
        canvas.drawRoundRect(mRect, radius, radius, mBgPaint);
    }

    @Override
    public void setAlpha(int alpha) {
        // Both paints get the same alpha and colour filter, so the shadow and the shape fade or
        // tint together.
        mShadowPaint.setAlpha(alpha);
        mBgPaint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        mShadowPaint.setColorFilter(colorFilter);
        mBgPaint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        // Reported as translucent because the shadow blends with what lies behind.
        return PixelFormat.TRANSLUCENT;
    }

    public static class Builder {
        /**
         * Unset values default to a square shape and to zero for colours, radii and offsets; a
         * zero colour is fully transparent.
         */
        private int shape = SHAPE_RECT;
        private int bgColor;
        private int shapeRadius;
        private int shadowColor;
        private int shadowRadius;
        private int offsetX;
        private int offsetY;

        public Builder setShape(int shape) {
            this.shape = shape;
            return this;
        }

        public Builder setBgColor(int bgColor) {
            this.bgColor = bgColor;
            return this;
        }

        public Builder setShapeRadius(int shapeRadius) {
            this.shapeRadius = shapeRadius;
            return this;
        }

        public Builder setShadowColor(int shadowColor) {
            this.shadowColor = shadowColor;
            return this;
        }

        public Builder setShadowRadius(int shadowRadius) {
            this.shadowRadius = shadowRadius;
            return this;
        }

        public Builder setOffsetX(int offsetX) {
            this.offsetX = offsetX;
            return this;
        }

        public Builder setOffsetY(int offsetY) {
            this.offsetY = offsetY;
            return this;
        }

        /**
         * Each call makes a new drawable from the current settings, so one Builder can produce
         * several.
         */
        public ShadowDrawable builder() {
            return new ShadowDrawable(this);
        }
    }
}
