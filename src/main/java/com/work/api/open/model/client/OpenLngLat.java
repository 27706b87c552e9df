/*
 * Track point with double latitude and longitude, an address, int speed and stop type, a time
 * string, a long interval and two volume strings, all read through getters.
 */
package com.work.api.open.model.client;

public class OpenLngLat {
    private String addVolume1;
    private String address;
    private double lat;
    private double lng;
    private String reduceVolume1;
    private int speed;
    private int stopType;
    private String time;
    /**
     * A long interval whose unit is not set here; it and the int fields read 0 when unset.
     */
    private long timeInterval;

    public String getAddVolume1() {
        return addVolume1;
    }

    public String getAddress() {
        return address;
    }

    public double getLat() {
        return lat;
    }

    public double getLng() {
        return lng;
    }

    public String getReduceVolume1() {
        return reduceVolume1;
    }

    public int getSpeed() {
        return speed;
    }

    public int getStopType() {
        return stopType;
    }

    public String getTime() {
        return time;
    }

    public long getTimeInterval() {
        return timeInterval;
    }
}
