/*
 * Read-only maintenance record with a name, plate number, int maintenance type, a long date,
 * string start and end dates and a string day count.
 */
package com.work.api.open.model.client;

public class OpenMaintenance {
    /**
     * date is a long while startDate and endDate are strings, so comparing them needs a conversion
     * outside this class.
     */
    private long date;
    private String days;
    private String endDate;
    private int maintenanceType;
    private String name;
    private String plateNo;
    private String startDate;

    public long getDate() {
        return date;
    }

    public String getDays() {
        return days;
    }

    public String getEndDate() {
        return endDate;
    }

    public int getMaintenanceType() {
        return maintenanceType;
    }

    public String getName() {
        return name;
    }

    public String getPlateNo() {
        return plateNo;
    }

    public String getStartDate() {
        return startDate;
    }
}
