/*
 * Fully mutable serializable bean with a getter and setter for each of its six string fields:
 * city, driver vehicle type, id, name, type name and value.
 */
package com.work.api.open.model.client;

import java.io.Serializable;

public class OpenOrderType implements Serializable {
    private String cityName;
    private String driverVehicleType;
    private String id;
    private String name;
    private String typeName;
    private String value;

    public String getCityName() {
        return cityName;
    }

    /**
     * Each setter stores the reference as given, with no validation or trimming, so null or empty
     * strings pass straight through to the getters.
     */
    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public String getDriverVehicleType() {
        return driverVehicleType;
    }

    public void setDriverVehicleType(String driverVehicleType) {
        this.driverVehicleType = driverVehicleType;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTypeName() {
        return typeName;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    /**
     * Value is a plain string kept apart from id and name; nothing here ties the three together or
     * keeps them unique.
     */
    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
