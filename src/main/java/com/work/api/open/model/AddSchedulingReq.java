/*
 * Request model for a scheduling entry: customer and contact details, start and end points with
 * names and coordinates, start and end dates and times, fees, driver and vehicle ids, and route,
 * notice and order type references. Every field is a String filled through a setter with no
 * getter, except needSplit, the one boolean.
 */
package com.work.api.open.model;

public class AddSchedulingReq extends BaseReq {
    private String cityId;
    private String contactsAddress;
    private String contactsName;
    private String contactsPhone;
    /**
     * countryCode is held apart from contactsPhone; nothing here joins them.
     */
    private String countryCode;
    private String customerName;
    /**
     * Fees are strings, so no number format or rounding is applied here.
     */
    private String driverFee;
    private String driverId;
    private String driverMessage;
    private String endDate;
    /**
     * Coordinates are strings here, unlike the double lat and lng of AddFenceReq, so callers
     * format them as text themselves.
     */
    private String endLat;
    private String endLng;
    private String endName;
    private String endTime;
    /**
     * extend is a free String like the one on AddGoodsTaskMultiReq; its contents are not shaped
     * here.
     */
    private String extend;
    private String id;
    private String jobFee;
    /**
     * A primitive boolean, so an unset value is false, not absent.
     */
    private boolean needSplit;
    private String noticeId;
    private String orderTypeId;
    private String remark;
    /**
     * routeJson carries the route as a single string, so a GET sends it as one encoded query value
     * rather than a nested structure.
     */
    private String routeJson;
    /**
     * schAssignType is a String, not an int like taskType on AddGoodsTaskMultiReq.
     */
    private String schAssignType;
    private String settlementName;
    private String startDate;
    private String startLat;
    private String startLng;
    private String startName;
    private String startTime;
    private String vehicleId;

    public void setCityId(String cityId) {
        this.cityId = cityId;
    }

    public void setContactsAddress(String contactsAddress) {
        this.contactsAddress = contactsAddress;
    }

    public void setContactsName(String contactsName) {
        this.contactsName = contactsName;
    }

    public void setContactsPhone(String contactsPhone) {
        this.contactsPhone = contactsPhone;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public void setCustomerName(String customerName) {
        this.customerName = customerName;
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

    public void setEndLat(String endLat) {
        this.endLat = endLat;
    }

    public void setEndLng(String endLng) {
        this.endLng = endLng;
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

    public void setNeedSplit(boolean needSplit) {
        this.needSplit = needSplit;
    }

    public void setNoticeId(String noticeId) {
        this.noticeId = noticeId;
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

    public void setSchAssignType(String schAssignType) {
        this.schAssignType = schAssignType;
    }

    public void setSettlementName(String settlementName) {
        this.settlementName = settlementName;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public void setStartLat(String startLat) {
        this.startLat = startLat;
    }

    public void setStartLng(String startLng) {
        this.startLng = startLng;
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
