package com.solriria.admin.model;

/**
 * A car type offered for a vehicle: its name and its flag bit in the car-type mask.
 */
public class CarType {

    private final int name;
    private final int value;

    /**
     * Both values are kept as given; nothing here checks that value is a single bit.
     */
    public CarType(int name, int value) {
        this.name = name;
        this.value = value;
    }

    public int getName() {
        return name;
    }

    public int getValue() {
        return value;
    }
}
