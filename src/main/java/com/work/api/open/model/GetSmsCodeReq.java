/*
 * SMS code request sharing appId, countryCode, nonce, phone, sign and timestamp with AppLoginReq,
 * and adding smsType and userType.
 */
package com.work.api.open.model;

public class GetSmsCodeReq extends BaseReq {
    private String appId;
    private String countryCode;
    private String nonce;
    private String phone;
    /**
     * sign is stored as passed; no method here derives it from the other fields.
     */
    private String sign;
    /**
     * smsType and userType are ints, so either reads 0 when its setter is never called.
     */
    private int smsType;
    private String timestamp;
    private int userType;

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public void setNonce(String nonce) {
        this.nonce = nonce;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public void setSmsType(int smsType) {
        this.smsType = smsType;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public void setUserType(int userType) {
        this.userType = userType;
    }
}
