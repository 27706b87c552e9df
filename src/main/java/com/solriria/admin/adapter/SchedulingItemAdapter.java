package com.solriria.admin.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.solriria.admin.R;
import com.work.api.open.model.client.OpenScheduling;

import java.util.List;

/**
 * A driver's or vehicle's schedulings on one day: times, start and end, status. A start or end on
 * another day than the shown one carries its date.
 */
public class SchedulingItemAdapter extends BaseQuickAdapter<OpenScheduling, BaseViewHolder> {

    private String mDate;

    public SchedulingItemAdapter(List<OpenScheduling> data) {
        super(R.layout.adapter_scheduling_item, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, OpenScheduling item) {
        helper.setText(R.id.date, time(item.getStartDate(), item.getStartTime()) + " - " + time(item.getEndDate(), item.getEndTime()));
        helper.setText(R.id.start_point, item.getStartName());
        helper.setText(R.id.end_point, item.getEndName());
        helper.setText(R.id.status, SchedulingTaskAdapterDriverAdapter.getStatus(item.getSchedulingStatus()));
    }

    private String time(String date, String time) {
        // A null date or the shown day gives the time alone, empty if null; any other day gives
        // date and time as join builds them.
        return date == null || date.equals(mDate) ? (time == null ? "" : time) : SchedulingWaysAdapter.join(date, time);
    }

    /**
     * Read at bind time; set it before the rows are bound or refresh them afterwards.
     */
    public void setDate(String date) {
        mDate = date;
    }
}
