/*
 * Holds the fields of a vehicle record as write-only values on a BaseReq: callers fill them
 * through setters, and the class itself reads none back. Most values are kept as strings,
 * including numeric-looking ones such as limits and mileage, so no parsing or range check happens
 * here. A malformed number passes through exactly as given.
 */
package com.work.api.open.model;

public class AddVehicleReq extends BaseReq {
    private String capacity;
    /**
     * Primitive int: if setCarType is never called it reads 0, so an unset value cannot be told
     * apart from an explicit 0; the same holds for vehicleStatus and vehicleType.
     */
    private int carType;
    /**
     * Carries a single string, not a map object; any structure inside it is left to whoever builds
     * that text.
     */
    private String columnValueMap;
    private String countryCode;
    private String dateOfPurchase;
    /**
     * degreeMax and degreeMin are independent strings; nothing here checks that the minimum does
     * not exceed the maximum.
     */
    private String degreeMax;
    private String degreeMin;
    private String driverName;
    private String driverPhone;
    private String drivingLicense;
    private String engineNo;
    private String fatigueLimit;
    private String file;
    /**
     * The only boxed numeric field in the class: a Long stays null until set, unlike the int
     * fields that default to 0.
     */
    private Long groupCode;
    private String id;
    private String imei;
    private String initMiles;
    private String maintenanceInterval;
    private String oilCostRef;
    private String oilType;
    private String operatingLicense;
    /**
     * Three fixed picture slots; there is no field for a fourth picture, and unused slots stay
     * null.
     */
    private String pic1;
    private String pic2;
    private String pic3;
    private String plateNo;
    private String remark;
    /**
     * speedLimit, stopLimit and fatigueLimit are strings like the other limits, so units and
     * formats are not enforced here.
     */
    private String speedLimit;
    private String stopLimit;
    private String totalTravel;
    private String vehicleIcon;
    private String vehicleModel;
    private String vehicleName;
    private int vehicleStatus;
    private int vehicleType;
    /**
     * vin and plateNo are separate fields, with no uniqueness or format check in this class.
     */
    private String vin;
    private String vioType;

    public void setCapacity(String capacity) {
        this.capacity = capacity;
    }

    public void setCarType(int carType) {
        this.carType = carType;
    }

    public void setColumnValueMap(String columnValueMap) {
        this.columnValueMap = columnValueMap;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public void setDateOfPurchase(String dateOfPurchase) {
        this.dateOfPurchase = dateOfPurchase;
    }

    public void setDegreeMax(String degreeMax) {
        this.degreeMax = degreeMax;
    }

    public void setDegreeMin(String degreeMin) {
        this.degreeMin = degreeMin;
    }

    public void setDriverName(String driverName) {
        this.driverName = driverName;
    }

    public void setDriverPhone(String driverPhone) {
        this.driverPhone = driverPhone;
    }

    public void setDrivingLicense(String drivingLicense) {
        this.drivingLicense = drivingLicense;
    }

    public void setEngineNo(String engineNo) {
        this.engineNo = engineNo;
    }

    public void setFatigueLimit(String fatigueLimit) {
        this.fatigueLimit = fatigueLimit;
    }

    public void setFile(String file) {
        this.file = file;
    }

    public void setGroupCode(Long groupCode) {
        this.groupCode = groupCode;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public void setInitMiles(String initMiles) {
        this.initMiles = initMiles;
    }

    public void setMaintenanceInterval(String maintenanceInterval) {
        this.maintenanceInterval = maintenanceInterval;
    }

    public void setOilCostRef(String oilCostRef) {
        this.oilCostRef = oilCostRef;
    }

    public void setOilType(String oilType) {
        this.oilType = oilType;
    }

    public void setOperatingLicense(String operatingLicense) {
        this.operatingLicense = operatingLicense;
    }

    public void setPic1(String pic1) {
        this.pic1 = pic1;
    }

    public void setPic2(String pic2) {
        this.pic2 = pic2;
    }

    public void setPic3(String pic3) {
        this.pic3 = pic3;
    }

    public void setPlateNo(String plateNo) {
        this.plateNo = plateNo;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setSpeedLimit(String speedLimit) {
        this.speedLimit = speedLimit;
    }

    public void setStopLimit(String stopLimit) {
        this.stopLimit = stopLimit;
    }

    public void setTotalTravel(String totalTravel) {
        this.totalTravel = totalTravel;
    }

    public void setVehicleIcon(String vehicleIcon) {
        this.vehicleIcon = vehicleIcon;
    }

    public void setVehicleModel(String vehicleModel) {
        this.vehicleModel = vehicleModel;
    }

    public void setVehicleName(String vehicleName) {
        this.vehicleName = vehicleName;
    }

    public void setVehicleStatus(int vehicleStatus) {
        this.vehicleStatus = vehicleStatus;
    }

    public void setVehicleType(int vehicleType) {
        this.vehicleType = vehicleType;
    }

    public void setVin(String vin) {
        this.vin = vin;
    }

    public void setVioType(String vioType) {
        this.vioType = vioType;
    }
}
