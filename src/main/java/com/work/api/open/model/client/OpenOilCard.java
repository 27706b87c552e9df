package com.work.api.open.model.client;

import java.io.Serializable;

public class OpenOilCard implements Serializable {
    private String amount;
    private String bindingObject;
    private String bindingType;
    private String cardNumber;
    private String cardType;
    private String cardholder;
    private String curMoney;
    private String gmtModified;
    private String id;
    private String remark;
    private int type;
    private String updateName;
    private String volume;

    public String getAmount() {
        return amount;
    }

    public String getBindingObject() {
        return bindingObject;
    }

    public String getBindingType() {
        return bindingType;
    }

    public String getCardNumber() {
        return cardNumber;
    }

    public String getCardType() {
        return cardType;
    }

    public String getCardholder() {
        return cardholder;
    }

    public String getCurMoney() {
        return curMoney;
    }

    public String getGmtModified() {
        return gmtModified;
    }

    public String getId() {
        return id;
    }

    public String getRemark() {
        return remark;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getUpdateName() {
        return updateName;
    }

    public String getVolume() {
        return volume;
    }
}
