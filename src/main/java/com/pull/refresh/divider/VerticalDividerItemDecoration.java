/*
 * Divider to the right of each item of a horizontal list: the offsets reserve size pixels on the
 * right, and the drawn band spans the item's height beside it.
 */
package com.pull.refresh.divider;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

/**
 * 横向列表的竖直分割线(item右方)
 */
public class VerticalDividerItemDecoration extends FlexibleDividerDecoration {

    private VerticalDividerItemDecoration(Builder builder) {
        super(builder);
    }

    @Override
    protected Rect getDividerBound(View child, int size) {
        // Follows translationX, truncated toward zero: right 200, translation -5.4 and size 3 give
        // a band from 195 to 198.
        int left = child.getRight() + (int) child.getTranslationX();
        return new Rect(left, child.getTop(), left + size, child.getBottom());
    }

    @Override
    protected void setItemOffsets(Rect outRect, int size) {
        outRect.set(0, 0, size, 0);
    }

    public static class Builder extends FlexibleDividerDecoration.Builder<Builder> {

        public Builder(Context context) {
            super(context);
        }

        public VerticalDividerItemDecoration build() {
            return new VerticalDividerItemDecoration(this);
        }
    }
}
