/*
 * Read-only set of five int counts of own and external vehicles and schedulings plus a total
 * vehicle count; OpenScheduling keeps these in its summary map. Each count defaults to 0 when
 * absent.
 */
package com.work.api.open.model.client;

public class OpenTotal {
    private int totalExtScheduling;
    private int totalExtVehicle;
    private int totalOwnScheduling;
    private int totalOwnVehicle;
    private int totalVehicle;

    public int getTotalExtScheduling() {
        return totalExtScheduling;
    }

    public int getTotalExtVehicle() {
        return totalExtVehicle;
    }

    public int getTotalOwnScheduling() {
        return totalOwnScheduling;
    }

    public int getTotalOwnVehicle() {
        return totalOwnVehicle;
    }

    public int getTotalVehicle() {
        return totalVehicle;
    }
}
