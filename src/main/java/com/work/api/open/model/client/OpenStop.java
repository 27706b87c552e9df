/*
 * Serializable route stop with an address, arrival date, time and remark, string coordinates, a
 * clearLatLng flag and naming fields. Address, arrival fields, coordinates, stop name and the flag
 * can be set, while id, group name, manufacturer name, remark and sort name are read-only.
 * OpenRoute keeps its waypoints as a list of these.
 */
package com.work.api.open.model.client;

import java.io.Serializable;

public class OpenStop implements Serializable {
    private String address;
    private String arrDate;
    private String arrRemark;
    private String arrTime;
    /**
     * A plain boolean that defaults to false; setting it does not clear lat or lng, so code that
     * uses it must act on the coordinates itself.
     */
    private boolean clearLatLng;
    private String groupName;
    private String id;
    /**
     * Coordinates are strings, so an empty or non-numeric value reaches callers unchanged and must
     * be checked before parsing.
     */
    private String lat;
    private String lng;
    private String manufactorName;
    private String remark;
    private String sortName;
    private String stopName;

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getArrDate() {
        return arrDate;
    }

    public void setArrDate(String arrDate) {
        this.arrDate = arrDate;
    }

    public String getArrRemark() {
        return arrRemark;
    }

    public void setArrRemark(String arrRemark) {
        this.arrRemark = arrRemark;
    }

    public String getArrTime() {
        return arrTime;
    }

    public void setArrTime(String arrTime) {
        this.arrTime = arrTime;
    }

    public boolean isClearLatLng() {
        return clearLatLng;
    }

    /**
     * Stores the flag only; no other field changes when it is set.
     */
    public void setClearLatLng(boolean clearLatLng) {
        this.clearLatLng = clearLatLng;
    }

    public String getGroupName() {
        return groupName;
    }

    public String getId() {
        return id;
    }

    public String getLat() {
        return lat;
    }

    /**
     * The lat and lng setters are independent, so a stop can be left with one coordinate updated
     * and the other stale.
     */
    public void setLat(String lat) {
        this.lat = lat;
    }

    public String getLng() {
        return lng;
    }

    public void setLng(String lng) {
        this.lng = lng;
    }

    public String getManufactorName() {
        return manufactorName;
    }

    public String getRemark() {
        return remark;
    }

    public String getSortName() {
        return sortName;
    }

    public String getStopName() {
        return stopName;
    }

    public void setStopName(String stopName) {
        this.stopName = stopName;
    }
}
