package com.solriria.admin.adapter;

import com.work.api.open.model.client.OpenVehicle;

import java.util.List;

/**
 * Vehicles bound to a geofence; the rows are those of VehicleAdapter.
 */
public class FenceVehicleAdapter extends VehicleAdapter {

    public FenceVehicleAdapter(List<OpenVehicle> data) {
        super(data);
    }
}
