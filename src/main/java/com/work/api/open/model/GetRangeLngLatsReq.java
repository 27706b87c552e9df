/*
 * Range query for a vehicle, holding start and end time strings, a type, and a queryBinding flag.
 */
package com.work.api.open.model;

public class GetRangeLngLatsReq extends BaseReq {
    private String endTime;
    /**
     * Defaults to false unless setQueryBinding(true) is called; the time strings are not compared.
     */
    private boolean queryBinding;
    private String startTime;
    private String type;
    private String vehicleId;

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public void setQueryBinding(boolean queryBinding) {
        this.queryBinding = queryBinding;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setVehicleId(String vehicleId) {
        this.vehicleId = vehicleId;
    }
}
