/*
 * Read-only summary of one tracked trip: driver, plate, speeds kept as strings, an int total
 * distance, a long travel time and a coordinate list.
 */
package com.work.api.open.model.client;

import java.util.List;

public class OpenRange {
    private String avgSpeed;
    private String driverName;
    private List<OpenLngLat> lngLats;
    private String maxSpeed;
    private String plateNo;
    private int totalDistance;
    private long travelTime;

    public String getAvgSpeed() {
        return avgSpeed;
    }

    public String getDriverName() {
        return driverName;
    }

    /**
     * Returns the stored list itself, not a copy, so caller changes show through here; it may be
     * null.
     */
    public List<OpenLngLat> getLngLats() {
        return lngLats;
    }

    public String getMaxSpeed() {
        return maxSpeed;
    }

    public String getPlateNo() {
        return plateNo;
    }

    public int getTotalDistance() {
        return totalDistance;
    }

    public long getTravelTime() {
        return travelTime;
    }
}
