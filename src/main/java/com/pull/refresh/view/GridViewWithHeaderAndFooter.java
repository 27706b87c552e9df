/*
 * GridView subclass that adds no behaviour; its constructors simply pass through, the second
 * allowing inflation from XML.
 */
package com.pull.refresh.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * 可放进其它滚动布局的GridView,高度由BaseHomeAdapter.setGridViewHeight设置
 */
public class GridViewWithHeaderAndFooter extends GridView {

    public GridViewWithHeaderAndFooter(Context context) {
        super(context);
    }

    public GridViewWithHeaderAndFooter(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
