/*
 * Holds one vehicleId string for a request, null until set.
 */
package com.work.api.open.model;

public class QueryByVehicleIdReq extends BaseReq {
    private String vehicleId;

    public void setVehicleId(String vehicleId) {
        this.vehicleId = vehicleId;
    }
}
