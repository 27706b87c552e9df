/*
 * Read-only holder for one approval entry, combining applicant and manager names, status and type
 * codes, dates and times as strings, up to five picture strings and a nested route object.
 */
package com.work.api.open.model.client;

public class OpenApproval {
    private String amount;
    private String applicantName;
    /**
     * Primitive int, so an entry with no status set reads as 0 and cannot be told apart from an
     * explicit 0; the meaning of each code is defined outside this class.
     */
    private int approvalStatus;
    private String content;
    /**
     * date, startDate, endDate, startTime, endTime and gmtModified are all plain strings; no
     * format is parsed or checked here.
     */
    private String date;
    /**
     * Day count held as a String, so any arithmetic needs parsing by the caller.
     */
    private String days;
    private String endDate;
    private String endName;
    private String endTime;
    private String gmtModified;
    /**
     * Like approvalStatus, inOut, maintenanceType and type are primitive ints that read 0 when
     * never assigned.
     */
    private int inOut;
    private int maintenanceType;
    private String managerName;
    private String orderType;
    private String pic1;
    private String pic2;
    private String pic3;
    private String pic4;
    private String pic5;
    private String plateNo;
    private String reason;
    private String remark;
    /**
     * Nested object that stays null unless assigned, so callers need a null check before reading
     * route fields.
     */
    private OpenRoute routeDetail;
    private String startDate;
    private String startName;
    private String startTime;
    private int type;
    private String typeId;
    private String typeName;

    public String getAmount() {
        return amount;
    }

    public String getApplicantName() {
        return applicantName;
    }

    public int getApprovalStatus() {
        return approvalStatus;
    }

    public String getContent() {
        return content;
    }

    public String getDate() {
        return date;
    }

    public String getDays() {
        return days;
    }

    public String getEndDate() {
        return endDate;
    }

    public String getEndName() {
        return endName;
    }

    public String getEndTime() {
        return endTime;
    }

    public String getGmtModified() {
        return gmtModified;
    }

    public int getInOut() {
        return inOut;
    }

    public int getMaintenanceType() {
        return maintenanceType;
    }

    public String getManagerName() {
        return managerName;
    }

    public String getOrderType() {
        return orderType;
    }

    public String getPic1() {
        return pic1;
    }

    public String getPic2() {
        return pic2;
    }

    public String getPic3() {
        return pic3;
    }

    public String getPic4() {
        return pic4;
    }

    public String getPic5() {
        return pic5;
    }

    public String getPlateNo() {
        return plateNo;
    }

    public String getReason() {
        return reason;
    }

    public String getRemark() {
        return remark;
    }

    public OpenRoute getRouteDetail() {
        return routeDetail;
    }

    public String getStartDate() {
        return startDate;
    }

    public String getStartName() {
        return startName;
    }

    public String getStartTime() {
        return startTime;
    }

    public int getType() {
        return type;
    }

    public String getTypeId() {
        return typeId;
    }

    public String getTypeName() {
        return typeName;
    }
}
