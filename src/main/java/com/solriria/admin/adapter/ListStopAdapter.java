/*
 * Sticky list of stops that shows each stop's manufacturer name, or its stop name when that is
 * empty, plus a location icon only when both coordinates are present.
 */
package com.solriria.admin.adapter;

import android.text.TextUtils;

import com.chad.library.adapter.base.BaseViewHolder;
import com.solriria.admin.R;
import com.work.api.open.model.client.OpenStop;

import java.util.List;

public class ListStopAdapter extends StickyRecyclerAdapter<OpenStop> {

    public ListStopAdapter(List<OpenStop> list) {
        super(R.layout.adapter_list_stop, list);
    }

    @Override
    protected void convert(BaseViewHolder helper, OpenStop data) {
        // A null or empty manufacturer name falls back to the stop name.
        if (!TextUtils.isEmpty(data.getManufactorName())) {
            helper.setText(R.id.name, data.getManufactorName());
        } else {
            helper.setText(R.id.name, data.getStopName());
        }
        // Both latitude and longitude must be non-empty for the location view to be visible.
        helper.setVisible(R.id.location, !TextUtils.isEmpty(data.getLat()) && !TextUtils.isEmpty(data.getLng()));
    }
}
