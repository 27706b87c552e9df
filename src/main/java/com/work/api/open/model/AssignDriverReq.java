/*
 * Links three string ids (the record id, a driverId and a vehicleId), each set independently, with
 * no check that any is present.
 */
package com.work.api.open.model;

public class AssignDriverReq extends BaseReq {
    private String driverId;
    private String id;
    private String vehicleId;

    public void setDriverId(String driverId) {
        this.driverId = driverId;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setVehicleId(String vehicleId) {
        this.vehicleId = vehicleId;
    }
}
