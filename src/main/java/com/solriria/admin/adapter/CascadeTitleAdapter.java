/*
 * Binds each CascadeTitle into a row of the adapter_cascade_title layout that shows only its name.
 */
package com.solriria.admin.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.solriria.admin.R;
import com.solriria.admin.model.CascadeTitle;

import java.util.List;

public class CascadeTitleAdapter extends BaseQuickAdapter<CascadeTitle, BaseViewHolder> {

    public CascadeTitleAdapter(List<CascadeTitle> list) {
        super(R.layout.adapter_cascade_title, list);
    }

    @Override
    protected void convert(BaseViewHolder helper, CascadeTitle item) {
        helper.setText(R.id.name, item.getName());
    }
}
