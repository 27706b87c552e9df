/*
 * Holds a fromDate and toDate range, a handled flag and a vehicleId for a request, all strings
 * stored exactly as given with no parsing, ordering or format checks.
 */
package com.work.api.open.model;

public class ListViolationReq extends BaseReq {
    private String fromDate;
    private String handled;
    private String toDate;
    private String vehicleId;

    public void setFromDate(String fromDate) {
        this.fromDate = fromDate;
    }

    public void setHandled(String handled) {
        this.handled = handled;
    }

    public void setToDate(String toDate) {
        this.toDate = toDate;
    }

    public void setVehicleId(String vehicleId) {
        this.vehicleId = vehicleId;
    }
}
