package com.work.api.open.model.client;

public class OpenCountry {
    private String code;
    private String name;
    private String number;

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }
}
