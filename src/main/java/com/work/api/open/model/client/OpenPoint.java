/*
 * Read-only latitude/longitude pair in doubles, both 0.0 when unset.
 */
package com.work.api.open.model.client;

public class OpenPoint {
    private double lat;
    private double lng;

    public double getLat() {
        return lat;
    }

    public double getLng() {
        return lng;
    }
}
