/*
 * Leave request that inherits applicant and picture fields from OpenApplyFor and adds a long date,
 * start and end dates and times, a day count, leave type name, requester name, phone, user name
 * and reason.
 */
package com.work.api.open.model.client;

public class OpenLeave extends OpenApplyFor {
    /**
     * A long, unlike the string start and end dates; its unit is not fixed by this class and it
     * reads 0 when unset.
     */
    private long date;
    private String days;
    private String endDate;
    private String endTime;
    private String id;
    private String leaveTypeName;
    private String name;
    private String phone;
    private String reason;
    private String startDate;
    private String startTime;
    private String userName;

    public long getDate() {
        return date;
    }

    public String getDays() {
        return days;
    }

    public String getEndDate() {
        return endDate;
    }

    public String getEndTime() {
        return endTime;
    }

    public String getId() {
        return id;
    }

    public String getLeaveTypeName() {
        return leaveTypeName;
    }

    public String getName() {
        return name;
    }

    public String getPhone() {
        return phone;
    }

    public String getReason() {
        return reason;
    }

    public String getStartDate() {
        return startDate;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getUserName() {
        return userName;
    }
}
