/*
 * Tree node that extends OpenVehicle with a name, child nodes of its own type, a string-to-integer
 * count map and two separate OpenVehicle lists, lngLat and lngLats, all read through getters.
 */
package com.work.api.open.model.client;

import java.util.List;
import java.util.Map;

public class OpenGroupNode extends OpenVehicle {
    private List<OpenGroupNode> children;
    private Map<String, Integer> gpsCountMap;
    private List<OpenVehicle> lngLat;
    private List<OpenVehicle> lngLats;
    private String name;

    public List<OpenGroupNode> getChildren() {
        return children;
    }

    public Map<String, Integer> getGpsCountMap() {
        return gpsCountMap;
    }

    public List<OpenVehicle> getLngLat() {
        return lngLat;
    }

    public List<OpenVehicle> getLngLats() {
        return lngLats;
    }

    public String getName() {
        return name;
    }
}
