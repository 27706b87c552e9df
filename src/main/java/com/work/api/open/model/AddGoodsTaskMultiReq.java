/*
 * Request model for a task over goods: it links to a contact, driver and vehicle by id, holds
 * start and end dates and times as strings and a taskType int, and gives goods both as a GoodsReq
 * object and as a goodsIds string.
 */
package com.work.api.open.model;

public class AddGoodsTaskMultiReq extends BaseReq {
    private String contactsId;
    private String driverId;
    private String endDate;
    private String endTime;
    private String extend;
    /**
     * If the mapper turns this into a nested map, a GET sends it as JSON text in a single query
     * parameter, while a POST nests it in the body.
     */
    private GoodsReq goods;
    private String goodsIds;
    private String id;
    private String remark;
    private String startDate;
    private String startTime;
    /**
     * taskType is an int and stays 0 when unset.
     */
    private int taskType;
    private String vehicleId;

    public void setContactsId(String contactsId) {
        this.contactsId = contactsId;
    }

    public void setDriverId(String driverId) {
        this.driverId = driverId;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public void setExtend(String extend) {
        this.extend = extend;
    }

    public void setGoods(GoodsReq goods) {
        this.goods = goods;
    }

    public void setGoodsIds(String goodsIds) {
        this.goodsIds = goodsIds;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public void setTaskType(int taskType) {
        this.taskType = taskType;
    }

    public void setVehicleId(String vehicleId) {
        this.vehicleId = vehicleId;
    }
}
