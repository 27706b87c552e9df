/*
 * Request model for a fence: a name, center lat and lng as doubles, radius as a String, an int
 * alarm, and enter and out time windows as begin and end strings.
 */
package com.work.api.open.model;

public class AddFenceReq extends BaseReq {
    private int alarm;
    private String enterBeginTime;
    private String enterEndTime;
    private String fenceName;
    private Long groupCode;
    private String id;
    /**
     * Doubles start at 0.0 if unset, so an untouched center reads as 0,0, not as missing.
     */
    private double lat;
    private double lng;
    private String outBeginTime;
    private String outEndTime;
    /**
     * radius is text, not a number, so no numeric check happens here.
     */
    private String radius;

    public void setAlarm(int alarm) {
        this.alarm = alarm;
    }

    public void setEnterBeginTime(String enterBeginTime) {
        this.enterBeginTime = enterBeginTime;
    }

    public void setEnterEndTime(String enterEndTime) {
        this.enterEndTime = enterEndTime;
    }

    public void setFenceName(String fenceName) {
        this.fenceName = fenceName;
    }

    public void setGroupCode(Long groupCode) {
        this.groupCode = groupCode;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public void setLng(double lng) {
        this.lng = lng;
    }

    public void setOutBeginTime(String outBeginTime) {
        this.outBeginTime = outBeginTime;
    }

    public void setOutEndTime(String outEndTime) {
        this.outEndTime = outEndTime;
    }

    public void setRadius(String radius) {
        this.radius = radius;
    }
}
