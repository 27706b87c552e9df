/*
 * Builds each order type row from its type name alone, making the badge view visible again on
 * every bind.
 */
package com.solriria.admin.adapter;

import android.text.TextUtils;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.solriria.admin.R;
import com.work.api.open.model.client.OpenOrderType;

import java.util.List;

/**
 * Order type rows: the first character of the type name as a badge, then the name.
 */
public class SchedulingOrderTypeAdapter extends BaseQuickAdapter<OpenOrderType, BaseViewHolder> {

    public SchedulingOrderTypeAdapter(List<OpenOrderType> data) {
        super(R.layout.adapter_scheduling_order_type, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, OpenOrderType item) {
        String name = item.getTypeName();
        helper.getView(R.id.short_name).setVisibility(View.VISIBLE);
        // substring(0, 1) takes the first char, so "Freight" shows "F"; an empty or null name
        // clears the badge instead of throwing.
        helper.setText(R.id.short_name, TextUtils.isEmpty(name) ? null : name.substring(0, 1));
        helper.setText(R.id.type_name, name);
    }
}
