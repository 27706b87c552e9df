/*
 * Read-only planned route with float mileage and time estimates, a price string, the path as
 * OpenPoint values and the stops as OpenStop values.
 */
package com.work.api.open.model.client;

import java.util.List;

public class OpenRoute {
    private float estMile;
    private float estTime;
    private List<OpenPoint> pathPoints;
    private String price;
    private List<OpenStop> waysPoints;

    public float getEstMile() {
        return estMile;
    }

    public float getEstTime() {
        return estTime;
    }

    /**
     * Path points and stops are separate lists; either may be null.
     */
    public List<OpenPoint> getPathPoints() {
        return pathPoints;
    }

    public String getPrice() {
        return price;
    }

    public List<OpenStop> getWaysPoints() {
        return waysPoints;
    }
}
