/*
 * Scheduling record carrying location, time, driver, vehicle, goods, fee and status fields, and
 * able to nest more records through items, a keyed map of lists and a per-key OpenTotal summary.
 * It implements MultiItemEntity from the BaseRecyclerViewAdapterHelper library, so it can feed a
 * multi-type list adapter, but getItemType returns 0 for every instance, so all records share one
 * view type. Only the country fields, goods code and name, and id have setters; every other field
 * is read-only once the object exists.
 */
package com.work.api.open.model.client;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.List;
import java.util.Map;

public class OpenScheduling implements MultiItemEntity {
    private String actualEnd;
    private String actualEndName;
    private String actualStart;
    private String actualStartName;
    private String cityId;
    private String cityName;
    /**
     * This and the other int status fields (goodsStatus, isGrab, schedulingStatus, schedulingType,
     * taskStatus) default to 0 when never filled, so 0 cannot be told apart from a missing value.
     */
    private int closed;
    private String contactsAddress;
    private String contactsId;
    private String contactsName;
    private String contactsPhone;
    private String content;
    private String countryCode;
    private String countryName;
    private String countryNumber;
    private String customerName;
    private String date;
    private String driverFee;
    private String driverId;
    private String driverMessage;
    private String driverName;
    private String driverPhone;
    private String driverVehicleType;
    private String endDate;
    /**
     * Start and end coordinates are strings here, unlike OpenPoint's doubles, so they must be
     * parsed and may be null or empty.
     */
    private String endLat;
    private String endLng;
    private String endName;
    private String endStop;
    private String endTime;
    /**
     * Weather is kept separately for the start and the end point; either reference may be null.
     */
    private OpenWeather endWeather;
    private String goodsCode;
    private String goodsName;
    private int goodsStatus;
    private String groupSchId;
    private String id;
    private int isGrab;
    /**
     * Same type nested: a record can hold child OpenScheduling records, and each child can hold
     * more, so code that walks items must stop at a null or empty list.
     */
    private List<OpenScheduling> items;
    private String jobFee;
    private String mileage;
    private String minute;
    private String notPickedCount;
    private String noticeId;
    private String noticeName;
    /**
     * openExtend and taskOpenExtend are two independent OpenExtend references; nothing in this
     * class links or syncs them.
     */
    private OpenExtend openExtend;
    private String orderNumber;
    private String orderType;
    private String orderTypeId;
    private String pickedCount;
    private String plateNo;
    private String quantity;
    private String remark;
    /**
     * Holds the full planned route, with its path points and stops, as an OpenRoute.
     */
    private OpenRoute routeDetail;
    private String routeName;
    private String schAssignType;
    private String schAssignTypeName;
    private int schedulingStatus;
    private int schedulingType;
    /**
     * Groups child records under string keys; the class does not define what the keys mean, and
     * both the map and its lists may be null.
     */
    private Map<String, List<OpenScheduling>> schedulings;
    private String settlementName;
    /**
     * Sons are OpenDriver objects, not OpenScheduling, so they are a separate branch from items.
     */
    private List<OpenDriver> sons;
    private String star;
    private String startDate;
    private String startLat;
    private String startLng;
    private String startName;
    private String startStop;
    private String startTime;
    private OpenWeather startWeather;
    /**
     * Maps a string key to an OpenTotal of vehicle and scheduling counts; the same key does not
     * have to appear in schedulings.
     */
    private Map<String, OpenTotal> summary;
    private String taskNumber;
    private OpenExtend taskOpenExtend;
    private int taskStatus;
    /**
     * total and totalSch are separate ints with no derived link; neither is computed from items or
     * schedulings here.
     */
    private int total;
    private int totalSch;
    private String vehicleId;
    private String vehicleModel;
    private String vehicleName;
    private String weight;

    public String getActualEnd() {
        return actualEnd;
    }

    public String getActualEndName() {
        return actualEndName;
    }

    public String getActualStart() {
        return actualStart;
    }

    public String getActualStartName() {
        return actualStartName;
    }

    public String getCityId() {
        return cityId;
    }

    public String getCityName() {
        return cityName;
    }

    public int getClosed() {
        return closed;
    }

    public String getContactsAddress() {
        return contactsAddress;
    }

    public String getContactsId() {
        return contactsId;
    }

    public String getContactsName() {
        return contactsName;
    }

    public String getContactsPhone() {
        return contactsPhone;
    }

    public String getContent() {
        return content;
    }

    public String getCountryCode() {
        return countryCode;
    }

    /**
     * The setters store values unchecked, so callers can overwrite the country fields after the
     * object is filled, with no check that code, name and number still agree.
     */
    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public String getCountryName() {
        return countryName;
    }

    public void setCountryName(String countryName) {
        this.countryName = countryName;
    }

    public String getCountryNumber() {
        return countryNumber;
    }

    public void setCountryNumber(String countryNumber) {
        this.countryNumber = countryNumber;
    }

    public String getCustomerName() {
        return customerName;
    }

    public String getDate() {
        return date;
    }

    public String getDriverFee() {
        return driverFee;
    }

    public String getDriverId() {
        return driverId;
    }

    public String getDriverMessage() {
        return driverMessage;
    }

    public String getDriverName() {
        return driverName;
    }

    public String getDriverPhone() {
        return driverPhone;
    }

    public String getDriverVehicleType() {
        return driverVehicleType;
    }

    public String getEndDate() {
        return endDate;
    }

    public String getEndLat() {
        return endLat;
    }

    public String getEndLng() {
        return endLng;
    }

    public String getEndName() {
        return endName;
    }

    public String getEndStop() {
        return endStop;
    }

    public String getEndTime() {
        return endTime;
    }

    public OpenWeather getEndWeather() {
        return endWeather;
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

    public String getGroupSchId() {
        return groupSchId;
    }

    public String getId() {
        return id;
    }

    /**
     * The id is writable while most other fields are not, so a caller can re-key a record without
     * changing anything else in it.
     */
    public void setId(String id) {
        this.id = id;
    }

    public int getIsGrab() {
        return isGrab;
    }

    /**
     * Returns the stored list reference, not a copy, so changes made through it alter this record;
     * it may be null.
     */
    public List<OpenScheduling> getItems() {
        return items;
    }

    public String getJobFee() {
        return jobFee;
    }

    public String getMileage() {
        return mileage;
    }

    public String getMinute() {
        return minute;
    }

    public String getNotPickedCount() {
        return notPickedCount;
    }

    public String getNoticeId() {
        return noticeId;
    }

    public String getNoticeName() {
        return noticeName;
    }

    public OpenExtend getOpenExtend() {
        return openExtend;
    }

    public String getOrderNumber() {
        return orderNumber;
    }

    public String getOrderType() {
        return orderType;
    }

    public String getOrderTypeId() {
        return orderTypeId;
    }

    public String getPickedCount() {
        return pickedCount;
    }

    public String getPlateNo() {
        return plateNo;
    }

    public String getQuantity() {
        return quantity;
    }

    public String getRemark() {
        return remark;
    }

    public OpenRoute getRouteDetail() {
        return routeDetail;
    }

    public String getRouteName() {
        return routeName;
    }

    public String getSchAssignType() {
        return schAssignType;
    }

    public String getSchAssignTypeName() {
        return schAssignTypeName;
    }

    public int getSchedulingStatus() {
        return schedulingStatus;
    }

    public int getSchedulingType() {
        return schedulingType;
    }

    public Map<String, List<OpenScheduling>> getSchedulings() {
        return schedulings;
    }

    public String getSettlementName() {
        return settlementName;
    }

    public List<OpenDriver> getSons() {
        return sons;
    }

    public String getStar() {
        return star;
    }

    public String getStartDate() {
        return startDate;
    }

    public String getStartLat() {
        return startLat;
    }

    public String getStartLng() {
        return startLng;
    }

    public String getStartName() {
        return startName;
    }

    public String getStartStop() {
        return startStop;
    }

    public String getStartTime() {
        return startTime;
    }

    public OpenWeather getStartWeather() {
        return startWeather;
    }

    public Map<String, OpenTotal> getSummary() {
        return summary;
    }

    public String getTaskNumber() {
        return taskNumber;
    }

    public OpenExtend getTaskOpenExtend() {
        return taskOpenExtend;
    }

    public int getTaskStatus() {
        return taskStatus;
    }

    public int getTotal() {
        return total;
    }

    public int getTotalSch() {
        return totalSch;
    }

    public String getVehicleId() {
        return vehicleId;
    }

    public String getVehicleModel() {
        return vehicleModel;
    }

    public String getVehicleName() {
        return vehicleName;
    }

    public String getWeight() {
        return weight;
    }

    /**
     * Returns a constant 0, so the adapter sees one view type for every record whatever its status
     * or scheduling type.
     */
    @Override
    public int getItemType() {
        return 0;
    }
}
