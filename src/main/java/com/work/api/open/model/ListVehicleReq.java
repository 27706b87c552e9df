/*
 * Holds the filters for one request: car type, model and type strings, a group code, a keyword,
 * separate date and time strings for each end of a range, a start coordinate pair, a sort key and
 * direction, and offset and length paging ints. Coordinates, dates and times are all kept as
 * strings, so parsing, precision and format are left to whatever reads this object. The class only
 * stores values through setters; it exposes no getters and checks nothing.
 */
package com.work.api.open.model;

public class ListVehicleReq extends BaseReq {
    private String carType;
    private String fromDate;
    private String fromTime;
    private String groupCode;
    private String keyword;
    /**
     * Both paging ints default to zero when their setters are never called.
     */
    private int length;
    private int offset;
    private String sortKey;
    private String sortType;
    /**
     * startLat and startLng are set separately; nothing here keeps them as a pair, so setting one
     * alone leaves the other null.
     */
    private String startLat;
    private String startLng;
    private String toDate;
    private String toTime;
    private String vehicleModel;
    private String vehicleType;

    public void setCarType(String carType) {
        this.carType = carType;
    }

    public void setFromDate(String fromDate) {
        this.fromDate = fromDate;
    }

    public void setFromTime(String fromTime) {
        this.fromTime = fromTime;
    }

    public void setGroupCode(String groupCode) {
        this.groupCode = groupCode;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public void setLength(int length) {
        this.length = length;
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }

    public void setSortKey(String sortKey) {
        this.sortKey = sortKey;
    }

    public void setSortType(String sortType) {
        this.sortType = sortType;
    }

    public void setStartLat(String startLat) {
        this.startLat = startLat;
    }

    public void setStartLng(String startLng) {
        this.startLng = startLng;
    }

    public void setToDate(String toDate) {
        this.toDate = toDate;
    }

    public void setToTime(String toTime) {
        this.toTime = toTime;
    }

    public void setVehicleModel(String vehicleModel) {
        this.vehicleModel = vehicleModel;
    }

    public void setVehicleType(String vehicleType) {
        this.vehicleType = vehicleType;
    }
}
