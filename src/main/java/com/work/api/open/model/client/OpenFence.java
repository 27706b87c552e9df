/*
 * Serializable geofence with a name, type and alarm code, enter and leave time windows, a centre
 * point with radius, an adcode and a vertex list.
 */
package com.work.api.open.model.client;

import java.io.Serializable;
import java.util.List;

public class OpenFence implements Serializable {
    private String adcode;
    private int alarm;
    private String count;
    /**
     * The four window bounds are plain strings; no time format is parsed or compared here.
     */
    private String enterBeginTime;
    private String enterEndTime;
    private String fenceName;
    private int fenceType;
    private String id;
    /**
     * Both the centre lat and lng with radius and the lngLats vertex list are carried; which set
     * applies is not chosen in this class, and unset values read 0 or null.
     */
    private double lat;
    private double lng;
    private List<OpenLngLat> lngLats;
    private String outBeginTime;
    private String outEndTime;
    private int radius;

    public String getAdcode() {
        return adcode;
    }

    public int getAlarm() {
        return alarm;
    }

    public String getCount() {
        return count;
    }

    public String getEnterBeginTime() {
        return enterBeginTime;
    }

    public String getEnterEndTime() {
        return enterEndTime;
    }

    public String getFenceName() {
        return fenceName;
    }

    public int getFenceType() {
        return fenceType;
    }

    public String getId() {
        return id;
    }

    public double getLat() {
        return lat;
    }

    public double getLng() {
        return lng;
    }

    public List<OpenLngLat> getLngLats() {
        return lngLats;
    }

    public String getOutBeginTime() {
        return outBeginTime;
    }

    public String getOutEndTime() {
        return outEndTime;
    }

    public int getRadius() {
        return radius;
    }
}
