/*
 * Read-only driving report for one vehicle and driver over a time span, with speeds, oil costs,
 * mileage, times and counts of harsh driving events. Most values are strings, but mileage is a
 * double and travelTime a long, so the numeric ones need no parsing while the rest do.
 */
package com.work.api.open.model.client;

public class OpenTravelReport {
    private String avgSpeed;
    private String avgTravelOilCost;
    private String endTime;
    private String faultCode;
    private String maxSpeed;
    /**
     * Double mileage sits beside the string totalTravelMiles; the two are independent fields and
     * neither is derived from the other here.
     */
    private double mileage;
    private String name;
    private String plateNo;
    private String startTime;
    private String totTravelOilCost;
    /**
     * totalTime is a string while travelTime below is a long; each keeps its own value and neither
     * is computed from the other.
     */
    private String totalTime;
    private String totalTravelMiles;
    private String totalTravelSlowOilCost;
    private String travelAvgSpeed;
    private String travelMaxSpeed;
    /**
     * The five harsh-event counts (speeding up, lane change, hard stop, slowing, turning) are
     * strings, so a count must be parsed before it can be summed or compared.
     */
    private String travelRushAddSpeedTimes;
    private String travelRushChangeRoadTimes;
    private String travelRushHaltTimes;
    private String travelRushMinusSpeedTimes;
    private String travelRushRotateTimes;
    /**
     * A long that defaults to 0 when absent, so a zero travel time may mean no data.
     */
    private long travelTime;

    public String getAvgSpeed() {
        return avgSpeed;
    }

    public String getAvgTravelOilCost() {
        return avgTravelOilCost;
    }

    public String getEndTime() {
        return endTime;
    }

    public String getFaultCode() {
        return faultCode;
    }

    public String getMaxSpeed() {
        return maxSpeed;
    }

    public double getMileage() {
        return mileage;
    }

    public String getName() {
        return name;
    }

    public String getPlateNo() {
        return plateNo;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getTotTravelOilCost() {
        return totTravelOilCost;
    }

    public String getTotalTime() {
        return totalTime;
    }

    public String getTotalTravelMiles() {
        return totalTravelMiles;
    }

    public String getTotalTravelSlowOilCost() {
        return totalTravelSlowOilCost;
    }

    public String getTravelAvgSpeed() {
        return travelAvgSpeed;
    }

    public String getTravelMaxSpeed() {
        return travelMaxSpeed;
    }

    public String getTravelRushAddSpeedTimes() {
        return travelRushAddSpeedTimes;
    }

    public String getTravelRushChangeRoadTimes() {
        return travelRushChangeRoadTimes;
    }

    public String getTravelRushHaltTimes() {
        return travelRushHaltTimes;
    }

    public String getTravelRushMinusSpeedTimes() {
        return travelRushMinusSpeedTimes;
    }

    public String getTravelRushRotateTimes() {
        return travelRushRotateTimes;
    }

    public long getTravelTime() {
        return travelTime;
    }
}
