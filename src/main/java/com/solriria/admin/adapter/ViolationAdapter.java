/*
 * Binds one OpenViolation per row into the adapter_violation layout, or into a layout chosen by a
 * subclass in this package.
 */
package com.solriria.admin.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.solriria.admin.R;
import com.work.api.open.model.client.OpenViolation;

import java.util.List;

/**
 * Traffic violation rows: date, points, fine, place and offence.
 */
public class ViolationAdapter extends BaseQuickAdapter<OpenViolation, BaseViewHolder> {

    public ViolationAdapter(List<OpenViolation> data) {
        this(R.layout.adapter_violation, data);
    }

    /**
     * Any layout passed here must contain the date, fen, money, address and content ids used by
     * convert.
     */
    ViolationAdapter(int layoutResId, List<OpenViolation> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, OpenViolation item) {
        // Each getter's value goes straight to setText with no formatting or units added here.
        helper.setText(R.id.date, item.getDate());
        helper.setText(R.id.fen, item.getFen());
        helper.setText(R.id.money, item.getMoney());
        helper.setText(R.id.address, item.getAddress());
        helper.setText(R.id.content, item.getContent());
    }
}
