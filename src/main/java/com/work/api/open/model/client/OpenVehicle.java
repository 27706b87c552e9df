/*
 * Serializable vehicle record that mixes fixed data (plate, VIN, engine number, licenses, oil
 * settings, pictures) with live state (position, speed, direction, ACC, GPS and oil status,
 * mileage). It can nest child vehicles through items and carries a string-to-string archivesMap.
 * Most fields are read-only; setters exist only for the three country fields, direction, driver
 * phone, engine number, GPS status, isDoing, parent id and name, plate, VIN and vioType.
 */
package com.work.api.open.model.client;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

public class OpenVehicle implements Serializable {
    private String acc;
    private String accTime;
    private String address;
    /**
     * A free-form string map whose keys are not defined here; it may be null and is returned
     * without copying.
     */
    private Map<String, String> archivesMap;
    private String batteryVoltage;
    private String capacity;
    /**
     * carType, vehicleType, vehicleStatus, oilStatus, imeiDeviceType and isRestriction are int
     * codes that default to 0 when never filled, so 0 may mean missing.
     */
    private int carType;
    private String countryCode;
    private String countryName;
    private String countryNumber;
    private String dateOfPurchase;
    private String degree1;
    private String degreeMax;
    private String degreeMin;
    private int direction;
    private String driverId;
    private String driverName;
    private String driverPhone;
    private String drivingLicense;
    private String engineNo;
    private String fatigueLimit;
    private int gpsStatus;
    /**
     * A long, unlike the string ids, so it is compared by value and reads as 0 when unset.
     */
    private long groupCode;
    private String id;
    private String imei;
    private int imeiDeviceType;
    private String initMiles;
    private int isDoing;
    private int isRestriction;
    /**
     * Same type nested: a vehicle can hold child OpenVehicle entries, so code that walks items
     * must stop at a null or empty list.
     */
    private List<OpenVehicle> items;
    /**
     * Position is in doubles; an unset position reads as 0.0, 0.0, which cannot be told apart from
     * a real point at those coordinates.
     */
    private double lat;
    private double lng;
    /**
     * The main, vice and overall oil volumes are separate strings; nothing here computes one from
     * the others.
     */
    private String mainOilVolume;
    private String maintenanceInterval;
    private String oilCostRef;
    private int oilStatus;
    private String oilType;
    private String oilVolume;
    private String operatingLicense;
    private String parentId;
    private String parentName;
    /**
     * Three separate picture fields, not a list, so any of them may be null on its own.
     */
    private String pic1;
    private String pic2;
    private String pic3;
    private String plateNo;
    private String py;
    private String remark;
    private String schContent;
    private String schedulingId;
    private String speed;
    private String speedLimit;
    private String status;
    private String statusTime;
    private String stopLimit;
    private String time;
    /**
     * todayMiles and totalMiles are floats while todayVol, totalTravel and initMiles are strings,
     * so only the float ones can be used without parsing.
     */
    private float todayMiles;
    private String todayVol;
    private String total;
    private float totalMiles;
    private String totalTravel;
    private String validity;
    private String vehicleCap;
    private String vehicleIcon;
    private String vehicleId;
    private String vehicleModel;
    private String vehicleName;
    private int vehicleStatus;
    private int vehicleType;
    private String viceOilVolume;
    private String vin;
    private String vioType;
    private String voltage;

    public String getAcc() {
        return acc;
    }

    public String getAccTime() {
        return accTime;
    }

    public String getAddress() {
        return address;
    }

    public Map<String, String> getArchivesMap() {
        return archivesMap;
    }

    public String getBatteryVoltage() {
        return batteryVoltage;
    }

    public String getCapacity() {
        return capacity;
    }

    public int getCarType() {
        return carType;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public String getCountryName() {
        return countryName;
    }

    public void setCountryName(String countryName) {
        this.countryName = countryName;
    }

    public String getCountryNumber() {
        return countryNumber;
    }

    public void setCountryNumber(String countryNumber) {
        this.countryNumber = countryNumber;
    }

    public String getDateOfPurchase() {
        return dateOfPurchase;
    }

    public String getDegree1() {
        return degree1;
    }

    public String getDegreeMax() {
        return degreeMax;
    }

    public String getDegreeMin() {
        return degreeMin;
    }

    public int getDirection() {
        return direction;
    }

    /**
     * Stores the int as given with no range check or normalisation.
     */
    public void setDirection(int direction) {
        this.direction = direction;
    }

    public String getDriverId() {
        return driverId;
    }

    public String getDriverName() {
        return driverName;
    }

    public String getDriverPhone() {
        return driverPhone;
    }

    public void setDriverPhone(String driverPhone) {
        this.driverPhone = driverPhone;
    }

    public String getDrivingLicense() {
        return drivingLicense;
    }

    public String getEngineNo() {
        return engineNo;
    }

    public void setEngineNo(String engineNo) {
        this.engineNo = engineNo;
    }

    public String getFatigueLimit() {
        return fatigueLimit;
    }

    public int getGpsStatus() {
        return gpsStatus;
    }

    /**
     * Overwrites the GPS status code with no validation; other live fields such as lat, lng and
     * speed are not touched.
     */
    public void setGpsStatus(int gpsStatus) {
        this.gpsStatus = gpsStatus;
    }

    public long getGroupCode() {
        return groupCode;
    }

    public String getId() {
        return id;
    }

    public String getImei() {
        return imei;
    }

    public int getImeiDeviceType() {
        return imeiDeviceType;
    }

    public String getInitMiles() {
        return initMiles;
    }

    public int getIsDoing() {
        return isDoing;
    }

    /**
     * Stores the isDoing code as given; schedulingId and schContent stay as they were.
     */
    public void setIsDoing(int isDoing) {
        this.isDoing = isDoing;
    }

    public int getIsRestriction() {
        return isRestriction;
    }

    /**
     * Returns the stored list reference, not a copy, so changes through it alter this vehicle.
     */
    public List<OpenVehicle> getItems() {
        return items;
    }

    public double getLat() {
        return lat;
    }

    public double getLng() {
        return lng;
    }

    public String getMainOilVolume() {
        return mainOilVolume;
    }

    public String getMaintenanceInterval() {
        return maintenanceInterval;
    }

    public String getOilCostRef() {
        return oilCostRef;
    }

    public int getOilStatus() {
        return oilStatus;
    }

    public String getOilType() {
        return oilType;
    }

    public String getOilVolume() {
        return oilVolume;
    }

    public String getOperatingLicense() {
        return operatingLicense;
    }

    public String getParentId() {
        return parentId;
    }

    /**
     * parentId and parentName are set separately, so a caller that changes one must also change
     * the other to keep them matched.
     */
    public void setParentId(String parentId) {
        this.parentId = parentId;
    }

    public String getParentName() {
        return parentName;
    }

    public void setParentName(String parentName) {
        this.parentName = parentName;
    }

    public String getPic1() {
        return pic1;
    }

    public String getPic2() {
        return pic2;
    }

    public String getPic3() {
        return pic3;
    }

    public String getPlateNo() {
        return plateNo;
    }

    public void setPlateNo(String plateNo) {
        this.plateNo = plateNo;
    }

    public String getPy() {
        return py;
    }

    public String getRemark() {
        return remark;
    }

    public String getSchContent() {
        return schContent;
    }

    public String getSchedulingId() {
        return schedulingId;
    }

    public String getSpeed() {
        return speed;
    }

    public String getSpeedLimit() {
        return speedLimit;
    }

    public String getStatus() {
        return status;
    }

    public String getStatusTime() {
        return statusTime;
    }

    public String getStopLimit() {
        return stopLimit;
    }

    public String getTime() {
        return time;
    }

    public float getTodayMiles() {
        return todayMiles;
    }

    public String getTodayVol() {
        return todayVol;
    }

    public String getTotal() {
        return total;
    }

    public float getTotalMiles() {
        return totalMiles;
    }

    public String getTotalTravel() {
        return totalTravel;
    }

    public String getValidity() {
        return validity;
    }

    public String getVehicleCap() {
        return vehicleCap;
    }

    public String getVehicleIcon() {
        return vehicleIcon;
    }

    public String getVehicleId() {
        return vehicleId;
    }

    public String getVehicleModel() {
        return vehicleModel;
    }

    public String getVehicleName() {
        return vehicleName;
    }

    public int getVehicleStatus() {
        return vehicleStatus;
    }

    public int getVehicleType() {
        return vehicleType;
    }

    public String getViceOilVolume() {
        return viceOilVolume;
    }

    public String getVin() {
        return vin;
    }

    public void setVin(String vin) {
        this.vin = vin;
    }

    public String getVioType() {
        return vioType;
    }

    public void setVioType(String vioType) {
        this.vioType = vioType;
    }

    public String getVoltage() {
        return voltage;
    }
}
