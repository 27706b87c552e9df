/*
 * Goods or task line carrying contact details, start and end places with coordinates, dates and
 * times, goods identity, price, quantity, weight, spec, fees and status codes. It nests further
 * OpenGoods in goods and OpenDriver entries in sons, and can hold customizable fields both
 * directly in customizes and inside openExtend. Many fields, including coordinates, place names,
 * goods code and name, price, quantity, weight, spec, fees, remark and order type id, have setters
 * so the record can be edited after it is read.
 */
package com.work.api.open.model.client;

import java.util.List;

public class OpenGoods {
    private String contactsId;
    private String contactsName;
    private String contactsPhone;
    private String contactsTaskId;
    /**
     * A second OpenCustomize list can sit inside openExtend; this class neither merges nor syncs
     * the two.
     */
    private List<OpenCustomize> customizes;
    /**
     * driverFee, jobFee, price, quantity and weight are strings, so no arithmetic or range check
     * happens here; a caller must parse a value such as "12.50" into a number before adding fees.
     */
    private String driverFee;
    private String endDate;
    /**
     * Coordinates are strings, unlike the double lat and lng in OpenFence and OpenLngLat, so they
     * need parsing before any distance math; an empty or non-numeric value fails at parse time,
     * not here.
     */
    private String endLat;
    private String endLng;
    private String endName;
    private String endTime;
    /**
     * Nested OpenGoods of the same type, null unless assigned, so a tree walk has to stop on null
     * as well as on an empty list.
     */
    private List<OpenGoods> goods;
    private String goodsCode;
    private String goodsName;
    /**
     * goodsStatus and taskStatus are ints that read 0 when unset; their codes are defined outside
     * this class.
     */
    private int goodsStatus;
    private String id;
    private String jobFee;
    private OpenExtend openExtend;
    private String orderType;
    private String orderTypeId;
    private String price;
    private String quantity;
    private String remark;
    /**
     * Drivers attached to this record, reusing OpenDriver; null unless assigned.
     */
    private List<OpenDriver> sons;
    private String spec;
    private String startDate;
    private String startLat;
    private String startLng;
    private String startName;
    private String startTime;
    private String taskNumber;
    private int taskStatus;
    private String weight;

    public String getContactsId() {
        return contactsId;
    }

    public String getContactsName() {
        return contactsName;
    }

    public String getContactsPhone() {
        return contactsPhone;
    }

    public String getContactsTaskId() {
        return contactsTaskId;
    }

    public List<OpenCustomize> getCustomizes() {
        return customizes;
    }

    public void setCustomizes(List<OpenCustomize> customizes) {
        this.customizes = customizes;
    }

    public String getDriverFee() {
        return driverFee;
    }

    public void setDriverFee(String driverFee) {
        this.driverFee = driverFee;
    }

    public String getEndDate() {
        return endDate;
    }

    public String getEndLat() {
        return endLat;
    }

    public void setEndLat(String endLat) {
        this.endLat = endLat;
    }

    public String getEndLng() {
        return endLng;
    }

    public void setEndLng(String endLng) {
        this.endLng = endLng;
    }

    public String getEndName() {
        return endName;
    }

    public void setEndName(String endName) {
        this.endName = endName;
    }

    public String getEndTime() {
        return endTime;
    }

    public List<OpenGoods> getGoods() {
        return goods;
    }

    public String getGoodsCode() {
        return goodsCode;
    }

    public void setGoodsCode(String goodsCode) {
        this.goodsCode = goodsCode;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    public int getGoodsStatus() {
        return goodsStatus;
    }

    public String getId() {
        return id;
    }

    public String getJobFee() {
        return jobFee;
    }

    public void setJobFee(String jobFee) {
        this.jobFee = jobFee;
    }

    public OpenExtend getOpenExtend() {
        return openExtend;
    }

    public String getOrderType() {
        return orderType;
    }

    public String getOrderTypeId() {
        return orderTypeId;
    }

    public void setOrderTypeId(String orderTypeId) {
        this.orderTypeId = orderTypeId;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getQuantity() {
        return quantity;
    }

    public void setQuantity(String quantity) {
        this.quantity = quantity;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public List<OpenDriver> getSons() {
        return sons;
    }

    public String getSpec() {
        return spec;
    }

    public void setSpec(String spec) {
        this.spec = spec;
    }

    public String getStartDate() {
        return startDate;
    }

    public String getStartLat() {
        return startLat;
    }

    public void setStartLat(String startLat) {
        this.startLat = startLat;
    }

    public String getStartLng() {
        return startLng;
    }

    public void setStartLng(String startLng) {
        this.startLng = startLng;
    }

    public String getStartName() {
        return startName;
    }

    public void setStartName(String startName) {
        this.startName = startName;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getTaskNumber() {
        return taskNumber;
    }

    public int getTaskStatus() {
        return taskStatus;
    }

    public String getWeight() {
        return weight;
    }

    public void setWeight(String weight) {
        this.weight = weight;
    }
}
