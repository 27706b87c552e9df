/*
 * Reuses the driver and vehicle pair rows with deletion turned off and adds a status column that
 * shows only when task status is switched on. Two static lookups turn status codes into string
 * resources. getStatus handles scheduling statuses and is also used by SchedulingItemAdapter.
 * getCargoStatus handles per-driver cargo tasks.
 */
package com.solriria.admin.adapter;

import android.view.View;

import com.chad.library.adapter.base.BaseViewHolder;
import com.solriria.admin.R;
import com.work.api.open.model.client.OpenDriver;

import java.util.List;

/**
 * The driver and vehicle pairs inside a scheduling list row; cargo task rows also show each
 * driver's task status.
 */
public class SchedulingTaskAdapterDriverAdapter extends SchedulingDriverVehicleAdapter {

    private boolean isTaskStatus;

    public SchedulingTaskAdapterDriverAdapter(List<OpenDriver> sons) {
        super(sons);
        // Set in the constructor so that the first bind already hides the delete button.
        setShowDelete(false);
    }

    @Override
    protected void convert(BaseViewHolder helper, OpenDriver item) {
        super.convert(helper, item);
        // Visibility is set on every bind because a recycled row may have shown the status before.
        helper.getView(R.id.status).setVisibility(isTaskStatus ? View.VISIBLE : View.GONE);
        if (isTaskStatus) {
            helper.setText(R.id.status, getCargoStatus(item.getTaskStatus()));
        }
    }

    public void setTaskStatus(boolean taskStatus) {
        isTaskStatus = taskStatus;
    }

    /**
     * Text of a scheduling status (one flag of 1..64).
     */
    public static int getStatus(int schedulingStatus) {
        // Only exact single values match; a combined value such as 3 falls through to the default
        // label.
        switch (schedulingStatus) {
            case 1:
                return R.string.label_scheduling_status_1;
            case 2:
                return R.string.label_scheduling_status_2;
            case 4:
                return R.string.label_scheduling_status_4;
            case 8:
                return R.string.label_scheduling_status_8;
            case 16:
                return R.string.label_scheduling_status_16;
            case 32:
                return R.string.label_scheduling_status_32;
            case 64:
                return R.string.label_scheduling_status_64;
            default:
                return R.string.label_scheduling_status;
        }
    }

    /**
     * Text of a cargo task status: 0 or 1 pending, 2 driver notified, 8 completed.
     */
    public static int getCargoStatus(int taskStatus) {
        switch (taskStatus) {
            case 0:
            case 1:
                return R.string.label_scheduling_status_1;
            // Codes 2 and 4 share one label, and code 8 reuses the label of scheduling status 64.
            case 2:
            case 4:
                return R.string.label_scheduling_status_4;
            case 8:
                return R.string.label_scheduling_status_64;
            default:
                return R.string.label_scheduling_status;
        }
    }
}
