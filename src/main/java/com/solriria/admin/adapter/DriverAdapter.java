/*
 * Fills the shared sticky row layout with a driver's user name and phone number, and puts the
 * plate number in the row's remark slot.
 */
package com.solriria.admin.adapter;

import com.chad.library.adapter.base.BaseViewHolder;
import com.solriria.admin.R;
import com.work.api.open.model.client.OpenDriver;

import java.util.List;

/**
 * Driver rows: name, phone and default vehicle.
 */
public class DriverAdapter extends StickyRecyclerAdapter<OpenDriver> {

    public DriverAdapter(List<OpenDriver> data) {
        super(R.layout.adapter_sticky, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, OpenDriver item) {
        helper.setText(R.id.name, item.getUserName());
        helper.setText(R.id.phone, item.getPhone());
        helper.setText(R.id.remark, item.getPlateNo());
    }
}
