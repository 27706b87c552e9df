/*
 * Expense record that inherits applicant, creation time and picture fields from OpenApplyFor and
 * adds amounts, card details, content, date, driver, plate number, remark, travel and type name,
 * all strings read through getters.
 */
package com.work.api.open.model.client;

public class OpenExpense extends OpenApplyFor {
    private String amount;
    private String cardNumber;
    private String cardType;
    private String content;
    private String date;
    private String driverName;
    /**
     * amount and fuelAmount are strings, so any sum or comparison needs the caller to parse them
     * first.
     */
    private String fuelAmount;
    private String plateNo;
    private String remark;
    private String travel;
    private String typeName;

    public String getAmount() {
        return amount;
    }

    public String getCardNumber() {
        return cardNumber;
    }

    public String getCardType() {
        return cardType;
    }

    public String getContent() {
        return content;
    }

    public String getDate() {
        return date;
    }

    public String getDriverName() {
        return driverName;
    }

    public String getFuelAmount() {
        return fuelAmount;
    }

    public String getPlateNo() {
        return plateNo;
    }

    public String getRemark() {
        return remark;
    }

    public String getTravel() {
        return travel;
    }

    public String getTypeName() {
        return typeName;
    }
}
