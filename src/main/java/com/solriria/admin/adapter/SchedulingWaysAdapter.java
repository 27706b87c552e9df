/*
 * Binds each stop's address, its arrival date and time combined by join, and its arrival remark.
 */
package com.solriria.admin.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.solriria.admin.R;
import com.work.api.open.model.client.OpenStop;

import java.util.List;

/**
 * Waypoints of a route: address, arrival date and time, remark.
 */
public class SchedulingWaysAdapter extends BaseQuickAdapter<OpenStop, BaseViewHolder> {

    public SchedulingWaysAdapter(List<OpenStop> data) {
        super(R.layout.item_ways_detail, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, OpenStop item) {
        helper.setText(R.id.ways_address, item.getAddress());
        helper.setText(R.id.ways_date_time, join(item.getArrDate(), item.getArrTime()));
        helper.setText(R.id.ways_remark, item.getArrRemark());
    }

    /**
     * A missing part becomes empty and the time gets a leading space: join("D", "T") gives "D T",
     * join(null, "T") gives " T" and join("D", null) gives "D". SchedulingItemAdapter uses it too.
     */
    static String join(String date, String time) {
        return (date == null ? "" : date) + (time == null ? "" : " " + time);
    }
}
