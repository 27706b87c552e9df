/*
 * Login request holding phone, password or code, plus signing fields, each stored as given through
 * setters.
 */
package com.work.api.open.model;

public class AppLoginReq extends BaseReq {
    private String appId;
    private String code;
    private String countryCode;
    private String nonce;
    private String password;
    private String phone;
    /**
     * No method here computes or checks sign; it keeps whatever the caller supplies alongside
     * appId, nonce and timestamp.
     */
    private String sign;
    /**
     * timestamp is a string, so its format and unit are set by the caller.
     */
    private String timestamp;

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public void setNonce(String nonce) {
        this.nonce = nonce;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }
}
