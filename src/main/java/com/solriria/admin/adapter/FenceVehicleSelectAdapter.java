/*
 * Vehicle rows in the adapter_vehicle_select layout, with a MultiSelect keyed by vehicle id.
 * VehicleAdapter binds the row first, then the check box and the row click that toggles it are
 * added.
 */
package com.solriria.admin.adapter;

import com.chad.library.adapter.base.BaseViewHolder;
import com.solriria.admin.R;
import com.solriria.admin.inter.OnSelectDataChangeListener;
import com.work.api.open.model.client.OpenVehicle;

import java.util.List;

/**
 * Vehicle rows with a check box; the selection is kept across searches and reloads.
 */
public class FenceVehicleSelectAdapter extends VehicleAdapter {

    private final MultiSelect<OpenVehicle> mSelect = new MultiSelect<>(OpenVehicle::getId);

    public FenceVehicleSelectAdapter(List<OpenVehicle> data) {
        super(R.layout.adapter_vehicle_select, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, OpenVehicle item) {
        super.convert(helper, item);
        mSelect.bind(helper, item);
    }

    public void setListener(OnSelectDataChangeListener listener) {
        mSelect.setListener(listener);
    }

    public List<OpenVehicle> getSelectVehicle() {
        return mSelect.get();
    }

    /**
     * The list becomes the selection itself, so later toggles change it in place.
     */
    public void setSelectVehicle(List<OpenVehicle> select) {
        mSelect.set(select);
    }
}
