/*
 * Holds company and nickName strings plus carType as an int for a request, whereas ListVehicleReq
 * keeps its carType as a String.
 */
package com.work.api.open.model;

public class UpdateCompanyInfoByRegisterReq extends BaseReq {
    private int carType;
    private String company;
    private String nickName;

    public void setCarType(int carType) {
        this.carType = carType;
    }

    public void setCompany(String company) {
        this.company = company;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }
}
