package com.solriria.admin.adapter;

import android.text.TextUtils;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.solriria.admin.R;
import com.work.api.open.model.client.OpenDriver;

import java.util.List;

/**
 * Driver and vehicle pairs of a scheduling. Cargo drivers carry no vehicle; the delete button,
 * shown unless turned off, drops a pair.
 */
public class SchedulingDriverVehicleAdapter extends BaseQuickAdapter<OpenDriver, BaseViewHolder> {

    private boolean isShowDelete = true;
    private boolean isCargo;

    public SchedulingDriverVehicleAdapter(List<OpenDriver> data) {
        super(R.layout.adapter_scheduling_driver_vehicle, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, OpenDriver item) {
        // Scheduling rows name the driver in driverName, driver records in userName.
        helper.setText(R.id.driver_name, TextUtils.isEmpty(item.getDriverName()) ? item.getUserName() : item.getDriverName());
        helper.setText(R.id.plate_no, item.getPlateNo());
        helper.getView(R.id.plate_no).setVisibility(isCargo ? View.GONE : View.VISIBLE);
        View delete = helper.getView(R.id.delete);
        delete.setVisibility(isShowDelete ? View.VISIBLE : View.GONE);
        // remove takes a data index, so the header count is subtracted, e.g. layout position 2
        // with one header removes item 1.
        delete.setOnClickListener(v -> remove(helper.getLayoutPosition() - getHeaderLayoutCount()));
    }

    /**
     * Read at bind time; set it before the rows are bound.
     */
    public void setShowDelete(boolean showDelete) {
        isShowDelete = showDelete;
    }

    /**
     * Read at bind time; set it before the rows are bound.
     */
    public void setCargo(boolean cargo) {
        isCargo = cargo;
    }
}
