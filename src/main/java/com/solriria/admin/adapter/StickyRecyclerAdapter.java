/*
 * Declares no behavior of its own; it passes the layout and data to BaseQuickAdapter and gives the
 * sticky lists a common base type.
 */
package com.solriria.admin.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

/**
 * StickyRecyclerActivity 列表的Adapter基类
 */
public abstract class StickyRecyclerAdapter<T> extends BaseQuickAdapter<T, BaseViewHolder> {

    public StickyRecyclerAdapter(int layoutResId, List<T> data) {
        super(layoutResId, data);
    }
}
