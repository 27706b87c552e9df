/*
 * Vehicle list adapter on the sticky base class that hands each row's binding to a private
 * MapVehicleSearchAdapter, so both lists fill the same view ids the same way.
 */
package com.solriria.admin.adapter;

import com.chad.library.adapter.base.BaseViewHolder;
import com.solriria.admin.R;
import com.work.api.open.model.client.OpenVehicle;

import java.util.List;

/**
 * Vehicle rows, bound as in the map search list.
 */
public class VehicleAdapter extends StickyRecyclerAdapter<OpenVehicle> {

    /**
     * Built with no data and never attached to a list; only its convert method is called, on this
     * adapter's holders.
     */
    private final MapVehicleSearchAdapter mRow = new MapVehicleSearchAdapter(null);

    public VehicleAdapter(List<OpenVehicle> data) {
        this(R.layout.adapter_vehicle, data);
    }

    /**
     * Package-private so a subclass in this package can supply another layout with matching view
     * ids.
     */
    VehicleAdapter(int layoutResId, List<OpenVehicle> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, OpenVehicle item) {
        mRow.convert(helper, item);
    }
}
