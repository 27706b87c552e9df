/*
 * Request model for a leave entry: start and end dates and times, days, a leave type with its
 * name, a reason, a user name and an id, all strings with setters only.
 */
package com.work.api.open.model;

public class AddLeaveReq extends BaseReq {
    /**
     * days is a String and is not computed from the dates here; the caller sets it.
     */
    private String days;
    private String endDate;
    private String endTime;
    private String id;
    /**
     * leaveType and leaveTypeName are set apart; nothing here keeps them in step.
     */
    private String leaveType;
    private String leaveTypeName;
    private String reason;
    private String startDate;
    private String startTime;
    private String userName;

    public void setDays(String days) {
        this.days = days;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setLeaveType(String leaveType) {
        this.leaveType = leaveType;
    }

    public void setLeaveTypeName(String leaveTypeName) {
        this.leaveTypeName = leaveTypeName;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }
}
