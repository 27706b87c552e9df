/*
 * Reuses SchedulingOrderTypeAdapter's row for OpenOrderType items, but shows the city name in the
 * type_name view and hides the short_name view.
 */
package com.solriria.admin.adapter;

import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.solriria.admin.R;
import com.work.api.open.model.client.OpenOrderType;

import java.util.List;

public class CityListAdapter extends SchedulingOrderTypeAdapter {

    public CityListAdapter(List<OpenOrderType> list) {
        super(list);
    }

    @Override
    protected void convert(BaseViewHolder helper, OpenOrderType item) {
        ((TextView) helper.getView(R.id.short_name)).setVisibility(View.GONE);
        helper.setText(R.id.type_name, item.getCityName());
    }
}
