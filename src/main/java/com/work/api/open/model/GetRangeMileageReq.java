/*
 * Mileage query by id over a range, given as separate date and time strings for each end.
 */
package com.work.api.open.model;

public class GetRangeMileageReq extends BaseReq {
    /**
     * Nothing checks that both halves of each end are set, or that the end follows the start.
     */
    private String endDate;
    private String endTime;
    private String id;
    private String startDate;
    private String startTime;

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }
}
