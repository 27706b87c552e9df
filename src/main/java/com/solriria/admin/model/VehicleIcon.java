package com.solriria.admin.model;

/**
 * A vehicle's map icon: the image, its name and the value the server stores ("1".."10").
 */
public class VehicleIcon {

    private final int icon;
    private final int name;
    /**
     * The value is text, so compare it with equals rather than as a number.
     */
    private final String value;

    public VehicleIcon(int icon, int name, String value) {
        this.icon = icon;
        this.name = name;
        this.value = value;
    }

    public int getIcon() {
        return icon;
    }

    public int getName() {
        return name;
    }

    public String getValue() {
        return value;
    }
}
