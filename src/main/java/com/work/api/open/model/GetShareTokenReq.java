/*
 * Share-token request holding a vehicleId and three time strings: fromTime, toTime and endTime.
 */
package com.work.api.open.model;

public class GetShareTokenReq extends BaseReq {
    /**
     * endTime is the only field that can be read back, and it is kept apart from fromTime and
     * toTime.
     */
    private String endTime;
    private String fromTime;
    private String toTime;
    private String vehicleId;

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public void setFromTime(String fromTime) {
        this.fromTime = fromTime;
    }

    public void setToTime(String toTime) {
        this.toTime = toTime;
    }

    public void setVehicleId(String vehicleId) {
        this.vehicleId = vehicleId;
    }
}
