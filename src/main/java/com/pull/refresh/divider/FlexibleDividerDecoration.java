/*
 * Base for list dividers: reserves space after every item but the last and paints a rectangle in
 * that space. Subclasses supply the orientation through getDividerBound and setItemOffsets. The
 * size comes per position from a SizeProvider and the color from a Builder whose self-typed
 * generic keeps chained calls returning the subclass builder.
 */
package com.pull.refresh.divider;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

/**
 * RecyclerView的分割线: 每个item后(最后一个除外)留出size并画上color
 */
public abstract class FlexibleDividerDecoration extends RecyclerView.ItemDecoration {

    public interface SizeProvider {
        int dividerSize(int position, RecyclerView parent);
    }

    private final Paint mPaint = new Paint();
    private final SizeProvider mSizeProvider;

    protected FlexibleDividerDecoration(Builder<?> builder) {
        mPaint.setColor(builder.mColor);
        mSizeProvider = builder.mSizeProvider;
    }

    /**
     * child后面size大小的分割线区域
     */
    protected abstract Rect getDividerBound(View child, int size);

    protected abstract void setItemOffsets(Rect outRect, int size);

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        // Paints under the items, and only for children currently attached to the list.
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            if (hasDivider(position, state)) {
                c.drawRect(getDividerBound(child, mSizeProvider.dividerSize(position, parent)), mPaint);
            }
        }
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        if (hasDivider(position, state)) {
            setItemOffsets(outRect, mSizeProvider.dividerSize(position, parent));
        }
    }

    private boolean hasDivider(int position, RecyclerView.State state) {
        // Skips children without an adapter position, and skips the last item. With 5 items,
        // positions 0 to 3 get a divider and 4 does not; with 0 items none do.
        return position != RecyclerView.NO_POSITION && position < state.getItemCount() - 1;
    }

    @SuppressWarnings("unchecked")
    public static class Builder<T extends Builder<T>> {
        private final Context mContext;
        private int mColor = Color.LTGRAY;
        /**
         * Defaults are 2px for every position, in LTGRAY.
         */
        private SizeProvider mSizeProvider = (position, parent) -> 2;

        protected Builder(Context context) {
            mContext = context;
        }

        public T color(int color) {
            mColor = color;
            // Unchecked cast to the subclass builder type, valid because each subclass passes
            // itself as T.
            return (T) this;
        }

        public T colorResId(int colorId) {
            return color(ContextCompat.getColor(mContext, colorId));
        }

        public T sizeResId(int sizeId) {
            // Resolved to pixels once here, so every position gets that fixed size; a later
            // sizeProvider call replaces it.
            int size = mContext.getResources().getDimensionPixelSize(sizeId);
            return sizeProvider((position, parent) -> size);
        }

        public T sizeProvider(SizeProvider provider) {
            mSizeProvider = provider;
            return (T) this;
        }
    }
}
