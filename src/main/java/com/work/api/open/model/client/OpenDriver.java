/*
 * Serializable driver record combining personal and contact details, an emergency contact, a
 * licence number, a long group code, status and type codes, and the vehicle the driver is linked
 * to. It can also nest further drivers in items alongside an int total, so one instance may carry
 * a list. Most fields are read through getters only, while the driver name, id, plate number, task
 * status and the vehicle id, model and name can be overwritten.
 */
package com.work.api.open.model.client;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

public class OpenDriver implements Serializable {
    /**
     * Map of string keys to string values with no fixed key set in this class; it is null unless
     * assigned, so callers must check before reading.
     */
    private Map<String, String> archivesMap;
    /**
     * countryCode and countryNumber are separate strings from phone and driverPhone; nothing here
     * combines them.
     */
    private String countryCode;
    private String countryNumber;
    private String dateOfJoin;
    private String driverId;
    private String driverName;
    private String driverPhone;
    private String emergencyContact;
    private String emergencyPhone;
    private long groupCode;
    private String homeAddress;
    private String id;
    private String idNo;
    /**
     * Held as a String rather than a boolean, so the accepted values are decided by whoever sets
     * it.
     */
    private String isRestriction;
    private List<OpenDriver> items;
    private String licenseNo;
    private String nickname;
    private String phone;
    private String plateNo;
    private String remark;
    private String shortNumber;
    /**
     * taskStatus, userStatus and userType are ints that read 0 when unset; their codes are defined
     * outside this class.
     */
    private int taskStatus;
    private int total;
    private String userName;
    private int userStatus;
    private int userType;
    /**
     * vehicleId, vehicleModel, vehicleName and plateNo each have their own setter and nothing here
     * keeps them consistent, so changing one without the others leaves the record describing
     * different vehicles.
     */
    private String vehicleId;
    private String vehicleModel;
    private String vehicleName;

    public Map<String, String> getArchivesMap() {
        return archivesMap;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public String getCountryNumber() {
        return countryNumber;
    }

    public String getDateOfJoin() {
        return dateOfJoin;
    }

    public String getDriverId() {
        return driverId;
    }

    public String getDriverName() {
        return driverName;
    }

    public void setDriverName(String driverName) {
        this.driverName = driverName;
    }

    public void setDriverPhone(String driverPhone) {
        this.driverPhone = driverPhone;
    }

    public String getEmergencyContact() {
        return emergencyContact;
    }

    public String getEmergencyPhone() {
        return emergencyPhone;
    }

    public long getGroupCode() {
        return groupCode;
    }

    public String getHomeAddress() {
        return homeAddress;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getIdNo() {
        return idNo;
    }

    public void setIsRestriction(String isRestriction) {
        this.isRestriction = isRestriction;
    }

    public List<OpenDriver> getItems() {
        return items;
    }

    public String getLicenseNo() {
        return licenseNo;
    }

    public String getNickname() {
        return nickname;
    }

    public String getPhone() {
        return phone;
    }

    public String getPlateNo() {
        return plateNo;
    }

    public void setPlateNo(String plateNo) {
        this.plateNo = plateNo;
    }

    public String getRemark() {
        return remark;
    }

    public String getShortNumber() {
        return shortNumber;
    }

    public int getTaskStatus() {
        return taskStatus;
    }

    public void setTaskStatus(int taskStatus) {
        this.taskStatus = taskStatus;
    }

    public int getTotal() {
        return total;
    }

    public String getUserName() {
        return userName;
    }

    public int getUserStatus() {
        return userStatus;
    }

    public int getUserType() {
        return userType;
    }

    public String getVehicleId() {
        return vehicleId;
    }

    public void setVehicleId(String vehicleId) {
        this.vehicleId = vehicleId;
    }

    public String getVehicleModel() {
        return vehicleModel;
    }

    public void setVehicleModel(String vehicleModel) {
        this.vehicleModel = vehicleModel;
    }

    public String getVehicleName() {
        return vehicleName;
    }

    public void setVehicleName(String vehicleName) {
        this.vehicleName = vehicleName;
    }
}
