/*
 * Holds a fromDate and toDate pair and a handled flag for a request, all plain strings with no
 * format or ordering check.
 */
package com.work.api.open.model;

public class GroupByVehicleReq extends BaseReq {
    private String fromDate;
    private String handled;
    private String toDate;

    public void setFromDate(String fromDate) {
        this.fromDate = fromDate;
    }

    public void setHandled(String handled) {
        this.handled = handled;
    }

    public void setToDate(String toDate) {
        this.toDate = toDate;
    }
}
