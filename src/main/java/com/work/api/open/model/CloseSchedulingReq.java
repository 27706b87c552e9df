/*
 * Gathers the values of a scheduling record as strings set one by one, except schedulingType,
 * which is an int. Nothing is parsed or cross-checked, so an end before a start or a non-numeric
 * fee is stored as given. Seven fields (startDate, startTime, endDate, endTime, mileage,
 * orderTypeId and extend) also appear in ComputeFeeReq.
 */
package com.work.api.open.model;

public class CloseSchedulingReq extends BaseReq {
    /**
     * actualStart and actualEnd are kept apart from the planned startDate/startTime and
     * endDate/endTime pairs; the class does not relate them.
     */
    private String actualEnd;
    private String actualStart;
    private String contactsId;
    /**
     * Both fees are strings, so decimal precision is whatever the caller writes.
     */
    private String driverFee;
    private String driverId;
    private String driverMessage;
    /**
     * Date and time are separate strings; joining them into one moment is left to whoever reads
     * the request.
     */
    private String endDate;
    private String endName;
    private String endTime;
    private String extend;
    private String id;
    private String jobFee;
    private String mileage;
    private String minute;
    private String orderTypeId;
    private String remark;
    /**
     * Route data is one string; no JSON parsing or validation happens in this class.
     */
    private String routeJson;
    /**
     * Reads 0 when unset.
     */
    private int schedulingType;
    private String settlementName;
    private String startDate;
    private String startName;
    private String startTime;
    private String vehicleId;

    public void setActualEnd(String actualEnd) {
        this.actualEnd = actualEnd;
    }

    public void setActualStart(String actualStart) {
        this.actualStart = actualStart;
    }

    public void setContactsId(String contactsId) {
        this.contactsId = contactsId;
    }

    public void setDriverFee(String driverFee) {
        this.driverFee = driverFee;
    }

    public void setDriverId(String driverId) {
        this.driverId = driverId;
    }

    public void setDriverMessage(String driverMessage) {
        this.driverMessage = driverMessage;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public void setEndName(String endName) {
        this.endName = endName;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public void setExtend(String extend) {
        this.extend = extend;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setJobFee(String jobFee) {
        this.jobFee = jobFee;
    }

    public void setMileage(String mileage) {
        this.mileage = mileage;
    }

    public void setMinute(String minute) {
        this.minute = minute;
    }

    public void setOrderTypeId(String orderTypeId) {
        this.orderTypeId = orderTypeId;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setRouteJson(String routeJson) {
        this.routeJson = routeJson;
    }

    public void setSchedulingType(int schedulingType) {
        this.schedulingType = schedulingType;
    }

    public void setSettlementName(String settlementName) {
        this.settlementName = settlementName;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public void setStartName(String startName) {
        this.startName = startName;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public void setVehicleId(String vehicleId) {
        this.vehicleId = vehicleId;
    }
}
