/*
 * Binds one cascade option per row, showing its name and a more indicator only when the option has
 * at least one child.
 */
package com.solriria.admin.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.solriria.admin.R;
import com.work.api.open.model.client.OpenCombineCombo;

import java.util.List;

public class CascadeAdapter extends BaseQuickAdapter<OpenCombineCombo, BaseViewHolder> {

    public CascadeAdapter(List<OpenCombineCombo> list) {
        super(R.layout.adapter_cascade, list);
    }

    @Override
    protected void convert(BaseViewHolder helper, OpenCombineCombo item) {
        helper.setText(R.id.name, item.getName());

        // A null children list and an empty one both count as a leaf, so neither shows the
        // indicator.
        helper.setVisible(R.id.more, item.getChildren() != null && item.getChildren().size() > 0);
    }
}
