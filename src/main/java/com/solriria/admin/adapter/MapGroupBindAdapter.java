/*
 * Shows vehicles with a checkbox for binding them to a map group. The checked state is read from
 * and written to a list of vehicle ids supplied by the caller, and the same list is returned by
 * getSelectVehicles.
 */
package com.solriria.admin.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.solriria.admin.R;
import com.work.api.open.model.client.OpenVehicle;

import java.util.List;

public class MapGroupBindAdapter extends BaseQuickAdapter<OpenVehicle, BaseViewHolder> {

    /**
     * Must be set through setSelectVehicles before any row is bound, since convert calls contains
     * on it. The caller's list is kept by reference, so checkbox taps change that list directly.
     */
    private List<String> mSelectVehicles;

    public MapGroupBindAdapter(List<OpenVehicle> list) {
        super(R.layout.adapter_map_group_bind, list);
    }

    @Override
    protected void convert(BaseViewHolder holder, OpenVehicle item) {
        CheckBox checkBox = holder.getView(R.id.checked);
        // Set on every bind so a recycled checkbox shows this vehicle's state and not the previous
        // one's.
        checkBox.setChecked(mSelectVehicles.contains(item.getVehicleId()));
        // The checkbox flips itself on click; this only keeps the id list in step, adding the id
        // if absent and removing it if present.
        checkBox.setOnClickListener(view -> {
            if (mSelectVehicles.contains(item.getVehicleId())) {
                mSelectVehicles.remove(item.getVehicleId());
            } else {
                mSelectVehicles.add(item.getVehicleId());
            }
        });

        holder.setText(R.id.name, item.getPlateNo());
        TextView groupName = holder.getView(R.id.group_name);
        if (TextUtils.isEmpty(item.getParentName())) {
            // INVISIBLE keeps the view's space, so rows with and without a group line up the same.
            groupName.setVisibility(View.INVISIBLE);
        } else {
            groupName.setVisibility(View.VISIBLE);
            groupName.setText(getContext().getString(R.string.label_map_group_bind, item.getParentName()));
        }
    }

    public void setSelectVehicles(List<String> vehicleIds) {
        mSelectVehicles = vehicleIds;
    }

    public List<String> getSelectVehicles() {
        return mSelectVehicles;
    }
}
