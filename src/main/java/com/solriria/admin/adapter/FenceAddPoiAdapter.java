/*
 * Shows AMap input tips in the sticky row layout: the tip name, and in the remark slot the
 * district followed directly by the address with no separator.
 */
package com.solriria.admin.adapter;

import com.amap.api.services.help.Tip;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.solriria.admin.R;

import java.util.List;

/**
 * Address suggestions of the geofence search box: name, then district and address.
 */
public class FenceAddPoiAdapter extends BaseQuickAdapter<Tip, BaseViewHolder> {

    public FenceAddPoiAdapter(List<Tip> data) {
        super(R.layout.adapter_sticky, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, Tip item) {
        helper.setText(R.id.name, item.getName());
        helper.setText(R.id.remark, item.getDistrict() + item.getAddress());
    }
}
