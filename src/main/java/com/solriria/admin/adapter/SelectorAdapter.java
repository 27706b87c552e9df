package com.solriria.admin.adapter;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.solriria.admin.R;

import java.util.List;

/**
 * Horizontal name chips of the picked groups or departments; in an editor each chip has a delete
 * button that drops it.
 */
public abstract class SelectorAdapter<T> extends BaseQuickAdapter<T, BaseViewHolder> {

    private final boolean isEditor;

    SelectorAdapter(List<T> data, boolean isEditor) {
        super(R.layout.adapter_selector, data);
        this.isEditor = isEditor;
    }

    /**
     * Text shown on a chip.
     */
    protected abstract String getName(T item);

    @Override
    protected void convert(BaseViewHolder helper, T item) {
        helper.setText(R.id.name, getName(item));
        View delete = helper.getView(R.id.delete);
        delete.setVisibility(isEditor ? View.VISIBLE : View.GONE);
        // The listener is set even when the button is hidden; the header count turns the layout
        // position into the data index remove takes.
        delete.setOnClickListener(v -> remove(helper.getLayoutPosition() - getHeaderLayoutCount()));
    }
}
