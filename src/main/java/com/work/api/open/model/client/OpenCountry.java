/*
 * Mutable triple of code, name and number strings, each with a getter and setter and no
 * validation.
 */
package com.work.api.open.model.client;

public class OpenCountry {
    private String code;
    private String name;
    /**
     * number is a String, so leading zeros or a plus sign survive exactly as given.
     */
    private String number;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }
}
