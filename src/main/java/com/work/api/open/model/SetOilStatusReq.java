/*
 * Holds a vehicleId string and an int status for a request; status stays zero until setStatus
 * runs.
 */
package com.work.api.open.model;

public class SetOilStatusReq extends BaseReq {
    private int status;
    private String vehicleId;

    public void setStatus(int status) {
        this.status = status;
    }

    public void setVehicleId(String vehicleId) {
        this.vehicleId = vehicleId;
    }
}
