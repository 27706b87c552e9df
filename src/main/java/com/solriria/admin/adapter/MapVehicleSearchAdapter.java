/*
 * Fills a plain vehicle search result row with plate number, vehicle name, and the driver name and
 * phone when the vehicle has them.
 */
package com.solriria.admin.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.solriria.admin.R;
import com.work.api.open.model.client.OpenVehicle;

import java.util.List;

public class MapVehicleSearchAdapter extends BaseQuickAdapter<OpenVehicle, BaseViewHolder> {
    public MapVehicleSearchAdapter(List<OpenVehicle> data) {
        super(R.layout.adapter_vehicle, data);
    }

    @Override
    protected void convert(final BaseViewHolder helper, final OpenVehicle item) {

        helper.setText(R.id.plate_no,item.getPlateNo());
        helper.setText(R.id.name,item.getVehicleName());
        TextView driverName = helper.getView(R.id.driver_name);
        // The visibility set here is always replaced by the branch below.
        driverName.setVisibility(View.GONE);
        // Empty or null driver fields hide their view instead of showing blank text, so rows
        // recycled from vehicles that had a driver don't keep stale values.
        if(TextUtils.isEmpty(item.getDriverName())){
            driverName.setVisibility(View.GONE);
        }else{
            driverName.setVisibility(View.VISIBLE);
            driverName.setText(item.getDriverName());
        }
        //driver_phone
        TextView driverPhone = helper.getView(R.id.driver_phone);
        if(TextUtils.isEmpty(item.getDriverPhone())){
            driverPhone.setVisibility(View.GONE);
        }else{
            driverPhone.setVisibility(View.VISIBLE);
            driverPhone.setText(item.getDriverPhone());
        }

    }
}
