package com.solriria.admin.adapter;

import com.work.api.open.model.client.OpenVehicle;

import java.util.List;

/**
 * Vehicles free for a scheduling window; the rows are those of VehicleAdapter.
 */
public class SchedulingVehicleAdapter extends VehicleAdapter {

    public SchedulingVehicleAdapter(List<OpenVehicle> data) {
        super(data);
    }
}
