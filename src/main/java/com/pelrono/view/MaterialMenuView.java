/*
 * Image button that shows a 24dp MaterialMenuDrawable and lets callers pick its icon through
 * setState.
 */
package com.pelrono.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 显示MaterialMenuDrawable的图标按钮,白色,颜色可用android:tint改
 */
public class MaterialMenuView extends ImageView {

    private final MaterialMenuDrawable mDrawable;

    public MaterialMenuView(Context context) {
        this(context, null);
    }

    public MaterialMenuView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mDrawable = new MaterialMenuDrawable(Color.WHITE, (int) (24 * getResources().getDisplayMetrics().density));
        // CENTER draws the drawable at its intrinsic 24dp size without scaling, so the icon keeps
        // that size inside a larger view.
        setScaleType(ScaleType.CENTER);
        setImageDrawable(mDrawable);
    }

    public void setState(MaterialMenuDrawable.IconState state) {
        mDrawable.setIconState(state);
    }
}
